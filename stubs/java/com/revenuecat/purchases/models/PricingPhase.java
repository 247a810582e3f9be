/* Stand-in for RevenueCat's PricingPhase (see com.revenuecat.purchases.Purchases): never answered. */
package com.revenuecat.purchases.models;

public abstract class PricingPhase {

    public abstract Price getPrice();
}
