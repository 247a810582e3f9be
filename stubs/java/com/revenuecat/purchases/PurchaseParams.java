/* Stand-in for RevenueCat's PurchaseParams (see Purchases): holds nothing. */
package com.revenuecat.purchases;

import android.app.Activity;

import com.revenuecat.purchases.models.StoreProduct;

public class PurchaseParams {

    public static class Builder {
        public Builder(Activity activity, StoreProduct product) {
        }

        public PurchaseParams build() {
            return new PurchaseParams();
        }
    }
}
