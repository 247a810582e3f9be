/* Stand-in for RevenueCat's Package (see Purchases): the stand-in never answers with any. */
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public abstract class Package {

    public abstract StoreProduct getProduct();
}
