/*
 * Keeps the app's subscription state in one lazily created singleton backed by the RevenueCat
 * Purchases SDK. Creating it configures the SDK and starts a customer-info fetch and an offerings
 * fetch, and every SDK answer arrives later through a callback. Each customer-info answer from a
 * fetch, purchase or restore is cached, and its active-entitlement map, or null, goes to
 * updatePlan, which sets currentPlan and activeEntitlement and tells the single
 * PlanUpdateListener. Offerings answers are cached and passed to the single OfferingsCallback.
 * Setting either listener starts a fresh fetch, so the listener gets an answer even if the first
 * one came before it was set.
 */
package app.billing;

import app.core.ActivityHelper;
import app.core.ProductOffer;

import android.app.Activity;
import android.app.Application;

import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.touchretouch.TRApplication;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Map;

public class PurchaseManager {

    /**
     * Volatile so the double-checked locking in getInstance hands every thread a fully built
     * object.
     */
    private static volatile PurchaseManager instance;

    private Application application;

    private EntitlementInfo activeEntitlement;
    private Offerings offerings;
    private CustomerInfo customerInfo;

    /**
     * Starts at RetouchFree; only updatePlan changes it.
     */
    private RetouchPlan currentPlan = RetouchPlan.RetouchFree;

    private PlanUpdateListener planUpdateListener;
    private OfferingsCallback offeringsCallback;

    private PurchaseManager(Application application) {
        configure(application);
    }

    /**
     * Creates the instance on the first call only, and the application passed on later calls is
     * ignored. The first call configures the SDK, so it must come before any other method here,
     * all of which go through Purchases.getSharedInstance().
     */
    public static PurchaseManager getInstance(Application application) {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager(application);
                }
            }
        }
        return instance;
    }

    private void configure(Application application) {
        this.application = application;

        Purchases.setDebugLogsEnabled(false);
        // The SDK must be configured before the two fetches below, since both go through
        // Purchases.getSharedInstance().
        Purchases.configure(new PurchasesConfiguration.Builder(application, "YOUR_REVENUECAT_API_KEY").build());

        fetchCustomerInfo();
        fetchOfferings();
    }

    /**
     * When no listener is set the update is dropped, which is why setPlanUpdateListener fetches
     * again.
     */
    private void notifyPlanUpdate(PlanSource source) {
        if (planUpdateListener != null) {
            planUpdateListener.onPlanUpdate(currentPlan, source);
        }
    }

    private void notifyOfferings(Offerings offerings) {
        if (offeringsCallback != null) {
            offeringsCallback.onOfferings(offerings);
        }
    }

    /**
     * Turns an active-entitlement map, or null, into currentPlan. Any entry makes the plan
     * RetouchPlus and stores that entry as activeEntitlement; with two entries, planName and
     * activeEntitlement both come from whichever one the map yields last. Without Plus, the plan
     * becomes RetouchCore when the application reports a first-install plan. The application must
     * be a TRApplication, or the cast throws ClassCastException.
     */
    private void updatePlan(Map<String, EntitlementInfo> result) {
        String planName = "";

        if (result != null) {
            // the last active entitlement wins
            for (EntitlementInfo ent : result.values()) {
                currentPlan = RetouchPlan.RetouchPlus;
                activeEntitlement = ent;
                // One exact product identifier gets the label Yearly Plan Plus; any other
                // identifier gets Yearly Plan.
                planName = ent.getProductIdentifier().equals("tr_15_yearly_50_disc_1_y") ? "Yearly Plan Plus" : "Yearly Plan";
            }
        }
        if (currentPlan != RetouchPlan.RetouchPlus) {
            if (((TRApplication)this.application).resolveFirstInstallPlan()) {
                currentPlan = RetouchPlan.RetouchCore;
            }
        }

        // The listener is told on every call, even when the plan did not change, and every caller
        // here gets the source BasedOnPurchase.
        notifyPlanUpdate(PlanSource.BasedOnPurchase);
        SystemOperations.logWarning("updateTRAccessLevel: " + currentPlan.toString());

        // Example: RetouchCore with no entitlements logs Plan: Retouch Core, while RetouchPlus
        // logs the planName chosen in the loop.
        final String planVerbose = currentPlan == RetouchPlan.RetouchFree ? "Retouch Free" :
                currentPlan == RetouchPlan.RetouchCore ? "Retouch Core" : planName;
        ActivityHelper.logPlan("Plan: " + planVerbose + "\nCustomer ID: " + Purchases.getSharedInstance().getAppUserID());
    }

    /**
     * Null until updatePlan has seen at least one active entitlement.
     */
    public EntitlementInfo getActiveEntitlement() {
        return activeEntitlement;
    }

    /**
     * The last customer info the service answered with, or null before the first answer.
     */
    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public Offerings getOfferings2() {
        return offerings;
    }

    /**
     * Starts the store purchase flow for the offer's product from the given activity. Success
     * caches the returned customer info and updates the plan from its active entitlements; an
     * error reruns updatePlan with null, so the listener still hears the current plan.
     */
    public void purchase2(Activity activity, ProductOffer productOffer, String oldSku) {
        PurchaseParams.Builder purchaseBuilder = new PurchaseParams.Builder(activity, productOffer.getProduct());

        Purchases.getSharedInstance().purchase(purchaseBuilder.build(), new PurchaseCallback() {
            @Override
            public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
                PurchaseManager.this.customerInfo = customerInfo;
                // An empty active map and null give the same plan, since the loop in updatePlan
                // then has no entry to read.
                if (!customerInfo.getEntitlements().getActive().isEmpty()) {
                    Map<String, EntitlementInfo> result = customerInfo.getEntitlements().getActive();
                    updatePlan(result);
                } else {
                    updatePlan(null);
                }
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean b) {
                updatePlan(null);
            }
        });
    }

    /**
     * On error only a warning is logged: the cached offerings stay as they were and the callback
     * is not called.
     */
    public void fetchOfferings() {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onError(PurchasesError purchasesError) {
                SystemOperations.logWarning("PurchasesError " + purchasesError);
            }

            @Override
            public void onReceived(Offerings offerings) {
                SystemOperations.logWarning("Offerings " + offerings);
                PurchaseManager.this.offerings = offerings;
                notifyOfferings(offerings);
            }
        });
    }

    /**
     * Also called from configure and setPlanUpdateListener. An error still runs updatePlan(null),
     * so the listener is told the current plan.
     */
    public void fetchCustomerInfo() {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(PurchasesError error) {
                SystemOperations.logWarning("PurchasesError " + error);
                updatePlan(null);
            }

            @Override
            public void onReceived(CustomerInfo customerInfo) {
                SystemOperations.logWarning("getCustomerInfo " + customerInfo);
                PurchaseManager.this.customerInfo = customerInfo;
                if (!customerInfo.getEntitlements().getActive().isEmpty()) {
                    Map<String, EntitlementInfo> result = customerInfo.getEntitlements().getActive();
                    updatePlan(result);
                } else {
                    updatePlan(null);
                }
            }
        });
    }

    /**
     * Restores the purchases of the store account. updatePlan runs before the given callback, so
     * the plan listener hears first; the callback gets either the customer info with a null error
     * or null with the error. A null callback is allowed.
     */
    public void restorePurchases2(CustomerInfoCallback callback) {
        Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(PurchasesError error) {
                updatePlan(null);
                if (callback != null) {
                    callback.onCustomerInfo(null, error);
                }
            }

            @Override
            public void onReceived(CustomerInfo customerInfo) {
                PurchaseManager.this.customerInfo = customerInfo;
                if (!customerInfo.getEntitlements().getActive().isEmpty()) {
                    Map<String, EntitlementInfo> result = customerInfo.getEntitlements().getActive();
                    updatePlan(result);
                } else {
                    updatePlan(null);
                }
                if (callback != null) {
                    callback.onCustomerInfo(customerInfo, null);
                }
            }
        });
    }

    /**
     * Only one callback is kept, so this replaces any earlier one, then fetches again so the new
     * callback receives offerings.
     */
    public void setOfferingsCallback(OfferingsCallback callback) {
        this.offeringsCallback = callback;
        fetchOfferings();
    }

    /**
     * Replaces any earlier listener and fetches customer info again, because plan updates sent
     * while no listener was set were dropped.
     */
    public void setPlanUpdateListener(PlanUpdateListener planUpdateListener) {
        this.planUpdateListener = planUpdateListener;
        fetchCustomerInfo();
    }
}
