/*
 * Builds one PurchaseState at startup. It registers with PurchaseManager as both the plan listener
 * and the offerings callback, caches the latest plan and source, and forwards each update to the
 * listeners that screens added under their LifecycleOwner. A lifecycle observer removes those
 * listeners when the screen is destroyed. The other methods open outside screens, show a toast
 * with a restore result, or set Firebase analytics values only while analytics is enabled.
 */
package com.sydetro.touchretouch;

import analytics.Analytics;
import app.billing.OfferingsCallback;
import app.billing.PlanSource;
import app.billing.PlanUpdateListener;
import app.billing.PurchaseManager;
import app.billing.RetouchPlan;
import app.core.ActivityHelper;
import app.core.LegalLinks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: creates the PurchaseManager and keeps the purchase state the screens read,
 * and opens the outside pages and sets the analytics properties the screens ask for.
 */
public class TRApplication extends Application {

    public PurchaseState purchaseState;

    @Override
    public void onCreate() {
        super.onCreate();
        purchaseState = new PurchaseState(PurchaseManager.getInstance(this));
    }

    /**
     * Core for a user who, with no active entitlement, has bought from the store before. Only the
     * store's answer tells that; a new user has bought nothing.
     */
    public boolean resolveFirstInstallPlan() {
        CustomerInfo info = purchaseState.store.getCustomerInfo();
        // A null CustomerInfo gives false, and so does an empty set of purchased product ids; a
        // single id is enough for true.
        return info != null && !info.getAllPurchasedProductIds().isEmpty();
    }

    public void restoreLicense(Activity activity) {
        purchaseState.store.restorePurchases2((info, error) -> {
            // Counts as restored only when info is non-null and has at least one active
            // entitlement; otherwise the toast reports that nothing was restored.
            boolean restored = info != null && !info.getEntitlements().getActive().isEmpty();
            Toast.makeText(activity, restored ? R.string.restore_done : R.string.restore_nothing, Toast.LENGTH_LONG).show();
        });
    }

    public void openSubscriptionSettings(Activity activity) {
        ActivityHelper.openSubscriptionDetails(activity);
    }

    public void openLicence(Activity activity) {
        LegalLinks.openTerms(activity);
    }

    public void openAbout(Context context) {
        context.startActivity(new Intent().setClassName(context, getPackageName() + ".AboutUsActivity"));
    }

    public void setAnalyticsProperty(String name, String value) {
        // While analytics is disabled the property is simply not set.
        if (Analytics.isEnabled())
            FirebaseAnalytics.getInstance(this).setUserProperty(name, value);
    }

    public void setDefaultEventParameters(Bundle parameters) {
        if (Analytics.isEnabled())
            FirebaseAnalytics.getInstance(this).setDefaultEventParameters(parameters);
    }

    /**
     * The plan, its source and the offerings as PurchaseManager last reported them, passed on to
     * the listeners of each screen until that screen is destroyed.
     */
    public static class PurchaseState implements PlanUpdateListener, OfferingsCallback {

        public final PurchaseManager store;
        public final UserPurchases purchases;

        /**
         * Keyed by owner, so each screen holds at most one plan listener, and adding again
         * replaces it.
         */
        private final Map<LifecycleOwner, PlanUpdateListener> planListeners = new HashMap<>();
        private final Map<LifecycleOwner, OfferingsCallback> offeringsListeners = new HashMap<>();
        /**
         * Starting values, returned until PurchaseManager first calls onPlanUpdate.
         */
        private RetouchPlan plan = RetouchPlan.RetouchFree;
        private PlanSource source = PlanSource.Unknown;

        PurchaseState(PurchaseManager store) {
            this.store = store;
            purchases = new UserPurchases(store);
            // From here on PurchaseManager reports to this object, which caches the plan and then
            // forwards it to the screens.
            store.setPlanUpdateListener(this);
            store.setOfferingsCallback(this);
        }

        public RetouchPlan getPlan() {
            return plan;
        }

        public PlanSource planSource() {
            return source;
        }

        public String getActiveProductId() {
            EntitlementInfo entitlement = store.getActiveEntitlement();
            return entitlement == null ? null : entitlement.getProductIdentifier();
        }

        public void addPlanListener(LifecycleOwner owner, PlanUpdateListener listener) {
            planListeners.put(owner, listener);
            // A second add for the same owner registers a second observer; each observer only
            // removes keys on destroy, and removing a missing key does nothing.
            dropOnDestroy(owner);
        }

        public void removePlanListener(LifecycleOwner owner) {
            planListeners.remove(owner);
        }

        public void addOfferingsListener(LifecycleOwner owner, OfferingsCallback listener) {
            offeringsListeners.put(owner, listener);
            dropOnDestroy(owner);
        }

        public void removeOfferingsListener(LifecycleOwner owner) {
            offeringsListeners.remove(owner);
        }

        private void dropOnDestroy(LifecycleOwner owner) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // Clears the owner from both maps at once, whichever map it was added to, so no
                // later update reaches a destroyed screen.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    planListeners.remove(owner);
                    offeringsListeners.remove(owner);
                }
            });
        }

        @Override
        public void onPlanUpdate(RetouchPlan currentPlan, PlanSource planSource) {
            // The cache is set before the listeners run, so a listener that calls getPlan inside
            // the callback sees the new plan.
            plan = currentPlan;
            source = planSource;
            // Iterates over a copy, so a listener may add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (PlanUpdateListener listener : new ArrayList<>(planListeners.values()))
                listener.onPlanUpdate(currentPlan, planSource);
        }

        @Override
        public void onOfferings(Offerings offerings) {
            // Offerings are not cached: a screen that registers after this call sees them only at
            // the next report.
            for (OfferingsCallback listener : new ArrayList<>(offeringsListeners.values()))
                listener.onOfferings(offerings);
        }
    }

    public static class UserPurchases {

        private final PurchaseManager store;

        UserPurchases(PurchaseManager store) {
            this.store = store;
        }

        public EntitlementInfo getEntitlementInfo() {
            return store.getActiveEntitlement();
        }

        public String getUserId() {
            // Reads the RevenueCat shared instance directly rather than going through the stored
            // PurchaseManager.
            return Purchases.getSharedInstance().getAppUserID();
        }
    }
}
