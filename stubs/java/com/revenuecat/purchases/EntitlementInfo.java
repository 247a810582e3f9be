/* Stand-in for RevenueCat's EntitlementInfo (see Purchases): product, expiry, no unsubscribe. */
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {

    private final String productIdentifier;
    private final Date expirationDate;

    EntitlementInfo(String productIdentifier, Date expirationDate) {
        this.productIdentifier = productIdentifier;
        this.expirationDate = expirationDate;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Always null here, unlike RevenueCat, which dates a detected unsubscribe.
     */
    public Date getUnsubscribeDetectedAt() {
        return null;
    }
}
