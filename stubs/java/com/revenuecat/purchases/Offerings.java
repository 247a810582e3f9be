/* Stand-in for RevenueCat's Offerings (see Purchases): the stand-in never answers with any. */
package com.revenuecat.purchases;

public abstract class Offerings {

    public abstract Offering getCurrent();
}
