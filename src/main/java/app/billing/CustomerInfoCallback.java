/*
 * Receives one asynchronous answer: customer info, or the error when the request failed.
 */
package app.billing;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

public interface CustomerInfoCallback {

    void onCustomerInfo(CustomerInfo customerInfo, PurchasesError error);

}
