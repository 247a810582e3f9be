/*
 * Stand-in for RevenueCat's CustomerInfo (see Purchases): the active entitlements, and the
 * products bought, which the stand-in never has any of.
 */
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class CustomerInfo {

    private final EntitlementInfos entitlements;

    CustomerInfo(Map<String, EntitlementInfo> active) {
        entitlements = new EntitlementInfos(active);
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    public Set<String> getAllPurchasedProductIds() {
        return Collections.emptySet();
    }
}
