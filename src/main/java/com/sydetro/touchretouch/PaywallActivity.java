/*
 * Draws a subscription screen whose content follows the user's current plan, which is read from
 * the purchase state held on the application object. onCreate registers the activity for plan and
 * offerings updates, fills in placeholder prices, and then picks a first state. Each later update
 * re-runs showPaywallForTier on the UI thread; while no customer info is present, it falls back to
 * the default state. Each show*State method sets the visibility of the same group of bubble views
 * and fills in prices from the offer that getPriceInfo finds for getProductId. A purchase uses
 * that same offer and product id. Taps arrive at a single onClick.
 */
package com.sydetro.touchretouch;

import app.analytics.PhotoEditorEvents;
import app.billing.OfferingsCallback;
import app.billing.PlanSource;
import app.billing.PlanUpdateListener;
import app.billing.RetouchPlan;
import app.core.ActivityHelper;
import app.core.EditorActivity;
import app.core.LegalLinks;
import app.core.ProductOffer;
import analytics.Analytics;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.touchretouch.CustomViews.TRVideoView;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click handler for every button, and receives plan and offerings callbacks from the
 * purchase state. It must unregister from both in onDestroy.
 */
public class PaywallActivity extends EditorActivity implements View.OnClickListener, PlanUpdateListener, OfferingsCallback {

    private TRVideoView videoView;
    private View purchaseButton;
    private View bubbleView;
    private View arrowView;
    /**
     * Number of pixels in one density-independent pixel. It is used to nudge the bubble by one or
     * two dp so that it overlaps its arrow.
     */
    private float dipUnit;
    /**
     * Stays null when the activity has no intent. Its values are read for the settings flag in
     * showPaywallForTier and for "Source" in the read_more branch.
     */
    private Bundle intentExtras;
    private boolean isLtr;

    /**
     * Re-anchors the bubble under the feature button after a configuration change. The work is
     * posted so that it runs after the new layout, when window locations and sizes are current.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final View feature = findViewById(R.id.feature_button);

        feature.post(() -> {

            int[] location0 = new int[2];
            feature.getLocationInWindow(location0);
            int[] location = new int[2];
            ((View)feature.getParent()).getLocationInWindow(location);

            // x is the button's horizontal centre and y its bottom edge, both relative to its
            // parent. For example, a button at window x=300 with width 100 inside a parent at x=20
            // gives x = 280 + 50 = 330.
            positionBubble(bubbleView, arrowView, location0[0] - location[0] + feature.getWidth() / 2.0f, location0[1] - location[1] + feature.getHeight());
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent, intentExtras stays null, and the code that reads it checks for null or
        // reads it later.
        if (intent != null)
            intentExtras = intent.getExtras();

        setContentView(R.layout.activity_paywall);

        contentContainer = findViewById(R.id.paywall_content);
        setupToolbar();
        applyWindowColor(R.color.paywall_background);

        ((TRApplication) getApplication()).purchaseState.addPlanListener(this, this);
        ((TRApplication) getApplication()).purchaseState.addOfferingsListener(this, this);

        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        // Converts 1 dp into pixels for the current display density, for example 3.0 on a display
        // with a density of 3.
        dipUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.f,getResources().getDisplayMetrics());

        videoView = findViewById(R.id.job_video);

        purchaseButton = findViewById(R.id.purchase);
        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.feature_button).setOnClickListener(this);
        purchaseButton.setOnClickListener(this);

        arrowView = findViewById(R.id.bubble_arrow);
        bubbleView = findViewById(R.id.bubble);
        findViewById(R.id.contact_support_button).setOnClickListener(this);
        findViewById(R.id.restore_button).setOnClickListener(this);
        findViewById(R.id.manage_button).setOnClickListener(this);
        findViewById(R.id.hide_bubble_button).setOnClickListener(this);
        findViewById(R.id.plan_yearly).setOnClickListener(this);
        findViewById(R.id.plan_current).setOnClickListener(this);
        findViewById(R.id.accept_plan_button).setOnClickListener(this);
        findViewById(R.id.try_it_button).setOnClickListener(this);
        findViewById(R.id.start_editing).setOnClickListener(this);
        findViewById(R.id.read_more).setOnClickListener(this);

        // Default texts shown until the offer data is applied
        String template = getResources().getString(R.string.template_yearly);
        // Placeholder prices shown until an offer arrives. "%@" in the string resource is replaced
        // by the literal per-period price.
        String billing  = getString(R.string.billing_core).replace("%@", "$1.25");
        ((TextView) findViewById(R.id.trial_1_dsc)).setText(template + "\n" + "$14.99" + " (" + billing + ")");
        ((TextView) findViewById(R.id.trial_2_dsc)).setText(template + " (" + "$14.99" + ")");
        ((TextView) findViewById(R.id.intro_1_dsc)).setText(template + "\n" + "$14.99" + " (" + billing + ")");
        ((TextView) findViewById(R.id.plus_dsc)).setText(getResources().getString(R.string.template_plus) + " (" + getResources().getString(R.string.infinity_symbol) + ")" + "\n" + getResources().getString(R.string.unlimited_devices));
        // Both numbered placeholders are filled so that the core plan description never shows raw
        // template markers.
        String template2 = getResources().getString(R.string.intro_offer_templ).replace("%1$@", "7.49 US$").replace("%2$@", "14.99 US$");
        ((TextView) findViewById(R.id.plan_core_dsc)).setText(template2);

        // When the plan source is still Unknown, the plan has not been decided yet, so the neutral
        // default panel is shown. The plan listener redraws the screen once the plan is known.
        if (((TRApplication) getApplication()).purchaseState.planSource() != PlanSource.Unknown)
            showPaywallForTier(((TRApplication) getApplication()).purchaseState.getPlan());
        else
            showDefaultState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Logs the close event and detaches both listeners before calling super, so the purchase state
     * no longer calls into this finished activity.
     */
    @Override
    protected void onDestroy() {
        Analytics.logEvent(this, PhotoEditorEvents.createRawEvent("SubscriptionViewClosed"));

        ((TRApplication) getApplication()).purchaseState.removePlanListener(this);
        ((TRApplication) getApplication()).purchaseState.removeOfferingsListener(this);
        super.onDestroy();
    }

    /**
     * Ignores the tier that is passed in and reads the plan again from the purchase state. The
     * redraw is posted to the UI thread because the callback may run on another thread.
     */
    @Override
    public void onPlanUpdate(RetouchPlan tier, PlanSource source) {
        runOnUiThread(() -> {
            showPaywallForTier(((TRApplication) getApplication()).purchaseState.getPlan());
        });
    }

    /**
     * New offerings can change prices and intro offers, so the current plan is drawn again with
     * fresh offer data.
     */
    @Override
    public void onOfferings(Offerings offerings) {
        runOnUiThread(() -> {
            showPaywallForTier(((TRApplication) getApplication()).purchaseState.getPlan());
        });
    }

    /**
     * Posts its own work to the UI thread, so it can be called from any thread. The tier it is
     * given decides which panel is shown.
     */
    private void showPaywallForTier(RetouchPlan tier) {
        runOnUiThread(() -> {
            SystemOperations.logWarning("TR: showPaywallForUser " + tier);

            // Without customer info no plan can be shown
            if (((TRApplication) getApplication()).purchaseState.store.getCustomerInfo() == null) {
                showDefaultState();
                return;
            }

            // A tier outside the three handled cases leaves the views exactly as they are.
            switch (tier) {
                case RetouchFree:
                    showTrialState();
                    break;
                case RetouchCore:
                    // A Core user who arrives with the settings flag sees the intro-offer panel
                    // instead of the regular Core panel.
                    if (intentExtras != null && intentExtras.getBoolean("SHOW_RETOUCH_CORE_FROM_SETTINGS"))
                        showIntroOfferState();
                    else
                        showRetouchCoreState();
                    break;
                case RetouchPlus:
                    showRetouchPlusState();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Only makes hide_bubble_button invisible. showBubbleForView makes it visible again before it
     * positions the bubble.
     */
    private void hideBubble() {
        findViewById(R.id.hide_bubble_button).setVisibility(View.INVISIBLE);
    }

    private void playIntroVideo() {
        videoView.setVisibility(View.VISIBLE);
        // Loads the bundled raw video through an android.resource URI built from the package name
        // and the resource id.
        videoView.setVideoUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.paywall));
        videoView.setVideoThumbnail(getResources().getDrawable(R.drawable.paywall_thumbnail, getTheme()));
        videoView.setOnCompletionListener(() -> {
        });
    }

    /**
     * Buys the offer and product id that match the plan at the moment of the tap. A plan change
     * between drawing and tapping therefore changes what is bought.
     */
    private void startPurchase() {
        ((TRApplication) getApplication()).purchaseState.store.purchase2(this, getPriceInfo(), getProductId());
    }

    /**
     * Half opacity marks the two plan labels as secondary while the current plan is selected. Full
     * opacity restores them.
     */
    private void setPlanDimmed(boolean dim) {
        findViewById(R.id.plan_yearly_label).setAlpha(dim ? 0.5f : 1.0f);
        findViewById(R.id.plan_current_label).setAlpha(dim ? 0.5f : 1.0f);
    }

    /**
     * Shows the hide button, then places the bubble under the horizontal centre of the tapped
     * view. It uses the same parent-relative calculation as onConfigurationChanged.
     */
    private void showBubbleForView(View view) {
        findViewById(R.id.hide_bubble_button).setVisibility(View.VISIBLE);
        int location0[] = new int[2];
        view.getLocationInWindow(location0);

        int location[] = new int[2];
        ((View)view.getParent()).getLocationInWindow(location);

        positionBubble(bubbleView, arrowView, location0[0] - location[0] + view.getWidth() / 2.0f, location0[1] - location[1] + view.getHeight());
    }

    /**
     * Dispatches on the view id. Every branch returns, so at most one action runs for each tap.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_button) {
            // Closing is reported as RESULT_CANCELED, the same result used by start_editing and by
            // accepting the current plan.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (id == R.id.purchase) {
            startPurchase();
            return;
        }
        if (id == R.id.feature_button) {
            showBubbleForView(view);
            return;
        }
        if (id == R.id.contact_support_button) {
            hideBubble();
            ActivityHelper.openHelp(PaywallActivity.this);
            return;
        }
        if (id == R.id.restore_button) {
            hideBubble();
            ((TRApplication) getApplication()).restoreLicense(PaywallActivity.this);
            return;
        }
        if (id == R.id.manage_button) {
            hideBubble();
            ((TRApplication) getApplication()).openSubscriptionSettings(PaywallActivity.this);
            return;
        }
        if (id == R.id.hide_bubble_button) {
            hideBubble();
            return;
        }

        // Selecting yearly undims the labels and shows the core description. The selected state
        // set here is what accept_plan_button reads later.
        if (id == R.id.plan_yearly) {
            setPlanDimmed(false);
            findViewById(R.id.plan_yearly).setSelected(true);
            findViewById(R.id.plan_current).setSelected(false);
            findViewById(R.id.plan_core_dsc).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.accept_plan_title)).setText(getString(R.string.start_for_plan));

            Analytics.logEvent(this, PhotoEditorEvents.createSubscriptionPlanEvent("Yearly"));
            return;
        }
        if (id == R.id.plan_current) {
            ((TextView) findViewById(R.id.accept_plan_title)).setText(getString(R.string.current_plan_start));
            setPlanDimmed(true);
            findViewById(R.id.plan_yearly).setSelected(false);
            findViewById(R.id.plan_current).setSelected(true);
            findViewById(R.id.plan_core_dsc).setVisibility(View.INVISIBLE);

            Analytics.logEvent(this, PhotoEditorEvents.createSubscriptionPlanEvent("CurrentPlan"));
            return;
        }
        // Acts on whichever plan row is selected. If neither row is selected, the tap does
        // nothing.
        if (id == R.id.accept_plan_button) {
            if (findViewById(R.id.plan_yearly).isSelected()) {
                Analytics.logEvent(this, PhotoEditorEvents.createSubscriptionContinueEvent("Yearly"));
                startPurchase();
            }
            else if (findViewById(R.id.plan_current).isSelected()) {
                Analytics.logEvent(this, PhotoEditorEvents.createSubscriptionContinueEvent("CurrentPlan"));

                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        if (id == R.id.try_it_button) {
            startPurchase();
            return;
        }
        if (id == R.id.start_editing) {
            Analytics.logEvent(this, PhotoEditorEvents.createRawEvent("SubscriptionStartEditingButtonPressed"));

            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (id == R.id.read_more) {
            ActivityHelper.openTutorials(this);
            // Reads intentExtras without a null check.
            Analytics.logEvent(this, PhotoEditorEvents.createReadMoreViewedEvent(intentExtras.getString("Source")));
            return;
        }
        // The listener for this id is attached only in showTrialState.
        if (id == R.id.read_more_ts) {
            LegalLinks.openTerms(this);
        }
    }

    // Places the bubble and its arrow below the point (x, y), or above it when there is no room below
    public void positionBubble(View bubble, View arrow, float x, float y) {

        // The scroll view's size is read immediately, while the bubble and arrow sizes are read
        // inside the posted task after they have been laid out.
        View scrollView = contentContainer.findViewById(R.id.scrollView);

        int scrollWidth  = scrollView.getWidth();
        int scrollHeight = scrollView.getHeight();

        bubble.post(() -> {
            int arrowWidth  = arrow.getWidth();
            int arrowHeight = arrow.getHeight();

            float center     = arrowWidth / 2.0f;

            int bubbleWidth  = bubble.getWidth();
            int bubbleHeight = bubble.getHeight();

            // The bubble goes below the point when the remaining height holds both the bubble and
            // the arrow. For example, with scrollHeight 800, y 500, bubble height 200 and arrow
            // height 20, 300 > 220 holds, so the bubble goes below with top = 500 + 20 − 1dp.
            if (scrollHeight - y > bubbleHeight + arrowHeight) {
                arrow.setRotation(0f);
                bubble.setTranslationY(y + arrowHeight - dipUnit);
            }
            else {
                // Flipping the arrow makes it point down toward the anchor. The bubble's bottom
                // edge then sits at y, shifted 2dp downward.
                arrow.setRotation(180f);
                bubble.setTranslationY(y - bubbleHeight + 2 * dipUnit);
            }

            // By default, the bubble's left edge starts where the arrow starts. If it would
            // overflow on the right, it is clamped to the right edge. For example, with
            // scrollWidth 400, bubbleWidth 200, center 10 and x 300, 110 < 200 and 100 ≥ 10, so
            // translationX = 200.
            if (scrollWidth - x + center < bubbleWidth)
                if (scrollWidth - x < center)
                    bubble.setTranslationX(scrollWidth - bubbleWidth + center);
                else
                    bubble.setTranslationX(scrollWidth - bubbleWidth);
            else
                bubble.setTranslationX(x - center);

            // The arrow is centred on x and its top sits at y, whichever way the bubble went.
            arrow.setTranslationX(x - center);
            arrow.setTranslationY(y);
        });
    }

    /**
     * Panel for free users: it plays the intro video, shows only trial_4_bubble, and wires the
     * terms link.
     */
    public void showTrialState() {

        playIntroVideo();

        findViewById(R.id.trial_4_bubble).setVisibility(View.VISIBLE);
        findViewById(R.id.trial_4_watermark).setVisibility(View.INVISIBLE);
        findViewById(R.id.intro_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_3_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_5_bubble).setVisibility(View.GONE);
        findViewById(R.id.plus_support).setVisibility(View.GONE);
        findViewById(R.id.read_more_ts).setVisibility(View.VISIBLE);
        findViewById(R.id.read_more_ts).setOnClickListener(this);

        findViewById(R.id.plan_trial).setSelected(true);

        ProductOffer priceInfo = getPriceInfo();
        // Without an offer from the store there is no price to show: the plan alone.
        if (priceInfo.getProduct() == null) {
            ((TextView) findViewById(R.id.trial_1_dsc)).setText(getString(R.string.template_yearly));
            return;
        }

        // The ".00" pattern always prints two decimals and no leading zero, so 0.5 prints as
        // ".50". CEILING rounds up, so 14.991 becomes "15.00".
        DecimalFormat priceFormat = new DecimalFormat(".00");
        priceFormat.setRoundingMode(RoundingMode.CEILING);
        String billing = getString(R.string.billing_yearly);
        String buttonText;
        // With a trial, the button opens the plans and the current-plan row shows the trial text.
        // Without a trial, the button itself shows the yearly price.
        if (priceInfo.isTrial()) {
            String plan = getResources().getString(R.string.template_yearly);
            String trial = " (" + getString(R.string.trial_7_templ) + ")";
            String productFormat = plan + "\n" + priceFormat.format(priceInfo.getPrice()) + " " + priceInfo.getCurrencyCode() + "/" + billing + trial;
            ((TextView) findViewById(R.id.trial_1_dsc)).setText(productFormat);

            buttonText = getResources().getString(R.string.view_plans);

            priceFormat.setRoundingMode(RoundingMode.CEILING);
            // "%@" in the trial string becomes the formatted price followed by the currency code.
            String trialFormat = getString(R.string.seven_days_trial).replace("%@", priceFormat.format(priceInfo.getPrice()) + " " + priceInfo.getCurrencyCode());
            ((TextView) findViewById(R.id.plan_current_dsc)).setText(trialFormat);
            ((TextView) findViewById(R.id.plan_current_dsc)).setTextColor(getResources().getColor(R.color.problemLevelsColor, getTheme()));
        }
        else {
            String productFormat = getResources().getString(R.string.template_yearly) + "\n" + priceFormat.format(priceInfo.getPrice()) + " " + priceInfo.getCurrencyCode() + "/" + billing;
            ((TextView) findViewById(R.id.trial_1_dsc)).setText(productFormat);

            priceFormat.setRoundingMode(RoundingMode.CEILING);
            String subscription = getResources().getString(R.string.subscription);
            buttonText = subscription + " " + priceFormat.format(priceInfo.getPrice()) + " " + priceInfo.getCurrencyCode() + "/" + getResources().getString(R.string.billing_yearly);
            ((TextView) findViewById(R.id.plan_current_dsc)).setText(getResources().getString(R.string.Preferences_All_raw_tools));
        }
        ((TextView) findViewById(R.id.purchase_title)).setText(buttonText);
    }

    /**
     * Panel for Core users coming from settings. It shows intro_2_bubble and describes the intro
     * offer.
     */
    public void showIntroOfferState() {

        playIntroVideo();
        findViewById(R.id.intro_2_bubble).setVisibility(View.VISIBLE);
        findViewById(R.id.trial_4_watermark).setVisibility(View.INVISIBLE);
        findViewById(R.id.trial_4_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_3_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_5_bubble).setVisibility(View.GONE);
        findViewById(R.id.plus_support).setVisibility(View.GONE);
        findViewById(R.id.read_more_ts).setVisibility(View.GONE);

        findViewById(R.id.plan_intro).setSelected(true);

        ProductOffer priceInfo = getPriceInfo();

        DecimalFormat priceFormat = new DecimalFormat(".00");
        priceFormat.setRoundingMode(RoundingMode.CEILING);
        String billing = getString(R.string.billing_yearly);
        String plan = getResources().getString(R.string.template_core);
        // The full description is written first. When no product was found, it is overwritten with
        // just the plan name.
        String productFormat = plan + "\n" + priceFormat.format(priceInfo.getPrice()) + " " + priceInfo.getCurrencyCode() + "/" + billing;
        ((TextView) findViewById(R.id.intro_2_dsc)).setText(productFormat);
        if (priceInfo.getProduct() == null)
            ((TextView) findViewById(R.id.intro_2_dsc)).setText(plan);

        if (priceInfo.isIntroOffer()) {
            // String.replace substitutes every match. So after "%1" becomes the price, the first
            // "$@" call puts the currency after both numbers, and "%2" then becomes the full
            // price. For example, "%1$@ then %2$@" becomes "7.49 USD then 14.99 USD", followed by
            // "/" and the billing period.
            String intro = getString(R.string.intro_offer_templ).replace("%1", priceFormat.format(priceInfo.getPrice())).replace("$@", " " + priceInfo.getCurrencyCode()).replace("%2", priceFormat.format(priceInfo.getFullPrice())).replace("$@", " " + priceInfo.getCurrencyCode()) + "/" + billing;
            ((TextView) findViewById(R.id.plan_yearly_dsc)).setText(intro);
            ((TextView) findViewById(R.id.plan_yearly_dsc)).setTextColor(getResources().getColor(R.color.problemLevelsColor, getTheme()));
            findViewById(R.id.plan_yearly_continue).setVisibility(View.VISIBLE);
        }
        else {
            ((TextView) findViewById(R.id.plan_yearly_dsc)).setText(getResources().getString(R.string.Preferences_All_raw_tools));
            ((TextView) findViewById(R.id.plan_yearly_dsc)).setTextColor(getResources().getColor(R.color.problemLevelsColor, getTheme()));
            findViewById(R.id.plan_yearly_continue).setVisibility(View.GONE);
        }
    }

    /**
     * The Core plan maps to the second id and every other plan to the first. Both the price lookup
     * and the purchase depend on this.
     */
    private String getProductId() {
        return ((TRApplication) getApplication()).purchaseState.getPlan() != RetouchPlan.RetouchCore ? "tr_15_yearly_3_t" : "tr_15_yearly_50_disc_1_y";
    }

    /**
     * The result depends on both the user id and the current plan through getProductId. Callers
     * read getProduct() to tell whether the store supplied an offer.
     */
    private ProductOffer getPriceInfo() {
        // The offer for the product chosen above, from the offerings fetched for this user.
        return ProductOffer.find(((TRApplication) getApplication()).purchaseState.purchases.getUserId(), getProductId());
    }

    /**
     * Shown while the plan is unknown or no customer info exists. It hides the video and shows
     * only trial_5_bubble and plus_support.
     */
    public void showDefaultState() {

        videoView.setVisibility(View.INVISIBLE);

        findViewById(R.id.trial_4_bubble).setVisibility(View.GONE);
        findViewById(R.id.intro_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_3_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_5_bubble).setVisibility(View.VISIBLE);
        findViewById(R.id.plus_support).setVisibility(View.VISIBLE);
        findViewById(R.id.read_more_ts).setVisibility(View.GONE);
    }

    /**
     * Panel for Plus users. It shows trial_3_bubble with the watermark, plus billing text taken
     * from the active entitlement.
     */
    public void showRetouchPlusState() {

        videoView.setVisibility(View.INVISIBLE);

        findViewById(R.id.trial_3_bubble).setVisibility(View.VISIBLE);
        findViewById(R.id.trial_4_watermark).setVisibility(View.VISIBLE);
        findViewById(R.id.trial_4_bubble).setVisibility(View.GONE);
        findViewById(R.id.intro_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_5_bubble).setVisibility(View.GONE);
        findViewById(R.id.plus_support).setVisibility(View.GONE);
        findViewById(R.id.read_more_ts).setVisibility(View.GONE);

        ProductOffer priceInfo = getPriceInfo();
        String productFormat = getResources().getString(R.string.template_yearly);

        // With no active entitlement, the billing line is left unchanged and only the plan label
        // below is set.
        EntitlementInfo entitlementInfo = ((TRApplication) getApplication()).purchaseState.store.getActiveEntitlement();
        if (entitlementInfo != null) {
            Date billingAt = entitlementInfo.getUnsubscribeDetectedAt();
            // The string resource is chosen by whether an unsubscribe has been detected. "%@" is
            // then replaced by the period that ProductOffer formats from the entitlement.
            String productBilling = getResources().getString(billingAt != null ? R.string.next_bill_date : R.string.trial_1_templ).replace("%@", ProductOffer.formatPeriod(entitlementInfo));
            // Drop a doubled last character left by the replacement
            if (productBilling.length()>1 && productBilling.charAt(productBilling.length()-1) == productBilling.charAt(productBilling.length()-2))
                productBilling = productBilling.substring(0,productBilling.length()-1);

            ((TextView) findViewById(R.id.trial_3_dsc)).setText(productBilling);

            // An entitlement for the second product id is labelled with the core template rather
            // than the yearly one.
            if (entitlementInfo.getProductIdentifier().equals("tr_15_yearly_50_disc_1_y"))
                productFormat = getResources().getString(R.string.template_core);
        }
        ((TextView) findViewById(R.id.trial_2_dsc)).setText(productFormat + " (" + priceInfo.getPlanName() + ")");
    }

    /**
     * Panel for Core users. It shows trial_2_bubble and a styled watermark note, and selects the
     * current plan by default.
     */
    public void showRetouchCoreState() {

        videoView.setVisibility(View.INVISIBLE);

        findViewById(R.id.trial_4_watermark).setVisibility(View.INVISIBLE);
        findViewById(R.id.trial_2_bubble).setVisibility(View.VISIBLE);
        findViewById(R.id.trial_4_bubble).setVisibility(View.GONE);
        findViewById(R.id.intro_2_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_3_bubble).setVisibility(View.GONE);
        findViewById(R.id.trial_5_bubble).setVisibility(View.GONE);
        findViewById(R.id.plus_support).setVisibility(View.GONE);
        findViewById(R.id.read_more_ts).setVisibility(View.GONE);

        ProductOffer priceInfo = getPriceInfo();

        DecimalFormat priceFormat = new DecimalFormat(".00");
        // DOWN truncates, so 7.499 is shown as "7.49". The intro text further down switches back
        // to CEILING.
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        String core = getResources().getString(R.string.template_core);
        String billing = getString(R.string.billing_yearly);
        String productFormat = core + "\n" + priceFormat.format(priceInfo.getPrice()) + " " + priceInfo.getCurrencyCode() + "/" + billing;
        ((TextView) findViewById(R.id.intro_1_dsc)).setText(productFormat);
        if (priceInfo.getProduct() == null)
            ((TextView) findViewById(R.id.intro_1_dsc)).setText(core);

        TextView watermark = findViewById(R.id.trial_2_watermark);
        String str = getString(R.string.update_for_no_watermark);
        String strWatermark = getString(R.string.no_watermarks);
        // Requires update_for_no_watermark to contain the no_watermarks text, because the span
        // bounds come from indexOf.
        int start = str.indexOf(strWatermark);
        int end = start + strWatermark.length();
        SpannableStringBuilder spanned = new SpannableStringBuilder(str);
        spanned.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument makes the size 37 dp instead of 37 px.
        spanned.setSpan(new AbsoluteSizeSpan(37, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        watermark.setText(spanned);

        if (priceInfo.isIntroOffer()) {
            priceFormat.setRoundingMode(RoundingMode.CEILING);
            // "%1$@" becomes the price with its currency, and "%2" becomes the full price with its
            // currency. Any "$@" left over then becomes "/" plus the billing period. For example,
            // "%1$@ then %2$@" becomes "7.49 USD then 14.99 USD/year".
            String trialFormat = getResources().getString(R.string.intro_offer_templ).replace("%1$@", priceFormat.format(priceInfo.getPrice()) + " " + priceInfo.getCurrencyCode()).replace("%2", priceFormat.format(priceInfo.getFullPrice()) + " " + priceInfo.getCurrencyCode()).replace("$@", "/" + billing);
            ((TextView) findViewById(R.id.plan_core_dsc)).setText(trialFormat);
            ((TextView) findViewById(R.id.plan_core_dsc)).setTextColor(getResources().getColor(R.color.problemLevelsColor, getTheme()));
            findViewById(R.id.plan_core_continue).setVisibility(View.VISIBLE);
        }
        else {
            ((TextView) findViewById(R.id.plan_core_dsc)).setText(getResources().getString(R.string.Preferences_All_raw_tools));
            ((TextView) findViewById(R.id.plan_core_dsc)).setTextColor(getResources().getColor(R.color.problemLevelsColor, getTheme()));
            findViewById(R.id.plan_core_continue).setVisibility(View.GONE);
        }

        // Starts with the current plan selected and dimmed, and the core description hidden.
        // Accepting without a change therefore takes the CurrentPlan branch.
        findViewById(R.id.plan_yearly).setSelected(false);
        findViewById(R.id.plan_current).setSelected(true);
        findViewById(R.id.plan_core_dsc).setVisibility(View.INVISIBLE);
        setPlanDimmed(true);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        super.onAnimationUpdate(animation);
        // Blends the status bar between the dark and primary colours by the animation fraction.
        fonts.ScreenUtils.animateStatusBar(this, getResources().getColor(R.color.TR_ColorPrimaryDark, getTheme()), getResources().getColor(R.color.TR_ColorPrimary, getTheme()),  useDarkTheme,
                animation.getAnimatedFraction());
        // When the animation is complete, the status bar is set to a single final colour chosen by
        // useDarkTheme.
        if (animation.getAnimatedFraction() == 1.0f)
            fonts.ScreenUtils.setStatusBarColor(this, useDarkTheme ? R.color.TR_ColorPrimaryDark : R.color.TR_ColorPrimary);
    }

    @Override
    protected float getSheetHeightRatio() {
        // The base class's sheet height hook. This screen returns 0.55.
        return 0.55f;
    }
}
