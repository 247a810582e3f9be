/* Stand-in for RevenueCat's StoreTransaction (see com.revenuecat.purchases.Purchases): no purchase completes. */
package com.revenuecat.purchases.models;

public abstract class StoreTransaction {
}
