/* Stand-in for RevenueCat's SubscriptionOption (see com.revenuecat.purchases.Purchases): never answered. */
package com.revenuecat.purchases.models;

public interface SubscriptionOption {

    PricingPhase getFreePhase();

    PricingPhase getIntroPhase();
}
