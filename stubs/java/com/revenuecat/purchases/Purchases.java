/*
 * Stand-in for RevenueCat's Purchases client (the billing service's Android SDK, not served by
 * Maven Central). It reaches no store and answers as for a user who has paid nothing: customer
 * info with no active entitlement, every purchase cancelled by the user, a restore that finds
 * nothing, and offerings answered with an error as when the store can't be reached. Each answer
 * comes later on the main looper, as the service's do. Only the members the app calls are here.
 * Tests alone may set answerPaidForTests, which makes customer info and restores carry one active
 * entitlement; nothing in the app sets it.
 */
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

public class Purchases {

    /** Set by tests only: true makes customer info carry an active entitlement. */
    public static boolean answerPaidForTests;

    private static Purchases sharedInstance;

    private final String appUserID = UUID.randomUUID().toString();

    public static void setDebugLogsEnabled(boolean enabled) {
    }

    public static Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        later(() -> callback.onReceived(customerInfo()));
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        later(() -> callback.onReceived(customerInfo()));
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        later(() -> callback.onError(new PurchasesError("Purchase was cancelled."), true));
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        later(() -> callback.onError(new PurchasesError("The store can't be reached.")));
    }

    private static CustomerInfo customerInfo() {
        if (!answerPaidForTests)
            return new CustomerInfo(Collections.emptyMap());
        Date renewal = new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        return new CustomerInfo(Collections.singletonMap("plus", new EntitlementInfo("paid_for_tests", renewal)));
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
