/* Stand-in for RevenueCat's Offering (see Purchases): the stand-in never answers with any. */
package com.revenuecat.purchases;

import java.util.List;

public abstract class Offering {

    public abstract List<Package> getAvailablePackages();
}
