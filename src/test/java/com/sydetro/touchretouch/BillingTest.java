/*
 * Checks how the app's purchase state settles its plan. A purchase started from a bare activity
 * ends on the free plan, with its source set to the purchase. Setting the static paid flag turns
 * the plan to Plus once the main looper runs. After each test, the flag is reset and
 * PurchaseManager's static instance is cleared by reflection, so no test inherits another's plan.
 */
package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.billing.PlanSource;
import app.billing.PurchaseManager;
import app.billing.RetouchPlan;
import app.core.ProductOffer;

import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The Robolectric application, cast to TRApplication to reach its purchaseState and its store.
     */
    private final TRApplication app = (TRApplication) RuntimeEnvironment.getApplication();

    @After
    public void forgetPurchaseManager() throws Exception {
        // PurchaseManager is a process singleton and never lowers a plan: each test starts anew.
        Purchases.answerPaidForTests = false;
        // The field is static, so it is read and written through reflection with a null receiver.
        Field instance = PurchaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void purchaseThroughTheStandInEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.purchaseState.store.purchase2(activity, ProductOffer.find(app.purchaseState.purchases.getUserId(), "tr_15_yearly_3_t"), "tr_15_yearly_3_t");
        // Runs the queued main-thread work, so the purchase's answer reaches purchaseState before
        // the plan and its source are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RetouchPlan.RetouchFree, app.purchaseState.getPlan());
        assertEquals(PlanSource.BasedOnPurchase, app.purchaseState.planSource());
    }

    @Test
    public void paidAnswerGivesPlus() {
        Purchases.answerPaidForTests = true;
        // No purchase is made here; idling the looper is what lets purchaseState pick up the paid
        // answer before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RetouchPlan.RetouchPlus, app.purchaseState.getPlan());
    }
}
