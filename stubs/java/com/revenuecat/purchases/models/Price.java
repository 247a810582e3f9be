/* Stand-in for RevenueCat's Price (see com.revenuecat.purchases.Purchases): never answered. */
package com.revenuecat.purchases.models;

public abstract class Price {

    public abstract String getFormatted();

    public abstract long getAmountMicros();

    public abstract String getCurrencyCode();
}
