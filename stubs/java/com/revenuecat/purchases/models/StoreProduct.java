/* Stand-in for RevenueCat's StoreProduct (see com.revenuecat.purchases.Purchases): never answered. */
package com.revenuecat.purchases.models;

public interface StoreProduct {

    String getId();

    String getTitle();

    Price getPrice();

    SubscriptionOption getDefaultOption();
}
