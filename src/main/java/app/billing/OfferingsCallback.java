/*
 * Callback that PurchaseManager hands each successfully fetched set of offerings.
 */
package app.billing;

import com.revenuecat.purchases.Offerings;

public interface OfferingsCallback {

    void onOfferings(Offerings offerings);

}
