/*
 * Fills a shared subscription screen with text that depends on the user's plan, read from the
 * application's purchase state. A subscriber sees plan name, price, a status line and a notice. A
 * core user sees a styled description with one bold line and two bulleted lines. Anyone else sees
 * an offer, whose wording depends on whether the active product is a trial, and several labelled
 * buttons. Each branch sets its own views, and the view ids and strings differ per branch.
 */
package com.sydetro.touchretouch;

import app.billing.RetouchPlan;
import app.core.ProductOffer;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.revenuecat.purchases.EntitlementInfo;

import java.util.Date;

public abstract class SubscriptionViewBinder {
    public static void populateSubscriptionView(View rootView, Activity activity) {

        // The activity's application must be a TRApplication; the same cast is repeated for each
        // lookup below.
        RetouchPlan plan = ((TRApplication) activity.getApplication()).purchaseState.getPlan();

        if (plan == RetouchPlan.RetouchPlus) { // subscription card
            // In this branch the plan is not core, so getProductId yields "tr_15_yearly_3_t" and
            // the price shown comes from that offer, not from the entitlement.
            ProductOffer plus = getProductOffer(activity);
            String title = activity.getResources().getString(R.string.retouch_plus_long);

            // With no entitlement, secondRow stays empty and the text keeps a blank line between
            // price and notice.
            EntitlementInfo purchase = ((TRApplication)activity.getApplication()).purchaseState.purchases.getEntitlementInfo();
            String secondRow = "";
            if (purchase != null) {
                // build 2nd row
                Date expirationDate = purchase.getUnsubscribeDetectedAt();
                // A non-null unsubscribe date picks the expired wording. Otherwise the
                // expires-within wording is used, and both substitute "%@" with the formatted
                // period.
                if (expirationDate != null) {
                    secondRow = activity.getResources().getString(R.string.sub_expired)
                            .replace("%@", ProductOffer.formatPeriod(purchase));
                }
                else {
                    // The length guard below keeps charAt in range. If the substituted text ends
                    // in two equal characters, one is cut: "renews in 1 year.." becomes "renews in
                    // 1 year.".
                    secondRow = activity.getResources().getString(R.string.sub_expires_within)
                            .replace("%@", ProductOffer.formatPeriod(purchase));
                }
                // drop a doubled trailing character
                if (secondRow.length() > 1 && secondRow.charAt(secondRow.length() - 1) == secondRow.charAt(secondRow.length() - 2))
                    secondRow = secondRow.substring(0, secondRow.length() - 1);

                // Only this exact product id swaps the long plan title for the sale title.
                if (purchase.getProductIdentifier().equals("tr_15_yearly_50_disc_1_y"))
                    title = activity.getResources().getString(R.string.new_customer_sale);
            }

            String price = plus.getPriceText();

            String planTitle = activity.getResources().getString(R.string.plan);
            String noticeText = activity.getResources().getString(R.string.sub_notice);

            // Yields "title price", then the status line, an empty line and the notice.
            String planText = title + " " + price + "\n" + secondRow + "\n\n" + noticeText;

            ((TextView) rootView.findViewById(R.id.title1)).setText(planTitle);
            ((TextView) rootView.findViewById(R.id.info1)).setText(planText);

            ((TextView) rootView.findViewById(R.id.button2)).setText(activity.getResources().getString(R.string.compare_plans));
            ((TextView) rootView.findViewById(R.id.button1)).setText(activity.getResources().getString(R.string.restore_purchases));

            // This branch is the only one that hides the progress bar and try button and shows the
            // call to action.
            rootView.findViewById(R.id.subscribe_progress_bar).setVisibility(View.GONE);
            rootView.findViewById(R.id.try_button).setVisibility(View.GONE);
            rootView.findViewById(R.id.cta).setVisibility(View.VISIBLE);
        }
        else if (plan == RetouchPlan.RetouchCore) {
            // Retouch Core plan description
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());

            String freeTitle = activity.getResources().getString(R.string.retouch_plan);
            String retouchCore = activity.getResources().getString(R.string.retouch_core);
            String no_ads = activity.getResources().getString(R.string.no_ads);
            String free_projects = activity.getResources().getString(R.string.free_projects_desc);
            // Joins the title, the bold line and two bullet lines with newlines so each span
            // covers one line.
            String planText = freeTitle + "\n\n" + retouchCore + "\n\n" + no_ads + "\n" + free_projects;

            int retouchCoreIndex[] = new int[2];
            // indexOf takes the first match in the joined text, so if a string also occurred
            // earlier the span would land on that earlier copy. End is start plus length, giving
            // an end-exclusive range for setSpan.
            retouchCoreIndex[0] = planText.indexOf(retouchCore);
            retouchCoreIndex[1] = retouchCoreIndex[0] + retouchCore.length();
            int no_adsIndex[] = new int[2];
            no_adsIndex[0] = planText.indexOf(no_ads);
            no_adsIndex[1] = no_adsIndex[0] + no_ads.length();
            int free_projectsIndex[] = new int[2];
            free_projectsIndex[0] = planText.indexOf(free_projects);
            free_projectsIndex[1] = free_projectsIndex[0] + free_projects.length();

            SpannableStringBuilder ssb = new SpannableStringBuilder(planText);
            // EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is inserted at their edges.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), retouchCoreIndex[0], retouchCoreIndex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new BulletSpan(margin), no_adsIndex[0], no_adsIndex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new BulletSpan(margin), free_projectsIndex[0], free_projectsIndex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((TextView) rootView.findViewById(R.id.version)).setText(ssb);

            ((TextView) rootView.findViewById(R.id.title1)).setText(activity.getResources().getString(R.string.about_retouch_plan));
            ((TextView) rootView.findViewById(R.id.info1)).setText(activity.getResources().getString(R.string.save_new_projects_all_work_locally));

            ((TextView) rootView.findViewById(R.id.button2)).setText(activity.getResources().getString(R.string.what_you_will_get));
            ((TextView) rootView.findViewById(R.id.button1)).setText(activity.getResources().getString(R.string.subscribe_to_core_features));

            ((TextView) rootView.findViewById(R.id.button4)).setText(activity.getResources().getString(R.string.never_see_ads_ever_again));
            ((TextView) rootView.findViewById(R.id.button3)).setText(activity.getResources().getString(R.string.retouch_plus_summary));
        }
        else {
            // neither plan: offer Retouch Plus
            TRApplication app = ((TRApplication) activity.getApplication());
            // Looks up the offer for the currently active product id to decide between the trial
            // and non-trial wording.
            ProductOffer offer = ProductOffer.find(app.purchaseState.purchases.getUserId(), app.purchaseState.getActiveProductId());
            if (offer.isTrial()) {
                String tryRetouchPlus = activity.getResources().getString(R.string.try_retouch_plus_what_will_you_get);
                ((TextView)rootView.findViewById(R.id.version)).setText(tryRetouchPlus);
            }
            else {
                String tryRetouchPlusBtn = activity.getResources().getString(R.string.retouch_plus_what_will_you_get);
                ((TextView)rootView.findViewById(R.id.version)).setText(tryRetouchPlusBtn);
            }

            ((TextView) rootView.findViewById(R.id.title1)).setText(activity.getResources().getString(R.string.by_subscribing_to_retouch_plus));
            String save_everything = activity.getResources().getString(R.string.save_everything_cloud_and_local_recent);
            String saved = activity.getResources().getString(R.string.saved);
            int savedIndex[] = new int[2];
            // The saved string must occur inside the sentence; its first occurrence gets the bold
            // span.
            savedIndex[0] = save_everything.indexOf(saved);
            savedIndex[1] = savedIndex[0] + saved.length();
            SpannableStringBuilder ssb2 = new SpannableStringBuilder(save_everything);
            ssb2.setSpan(new StyleSpan(Typeface.BOLD), savedIndex[0], savedIndex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) rootView.findViewById(R.id.info1)).setText(ssb2);
            // The goodbye label is made visible only in this branch.
            rootView.findViewById(R.id.goodbye_label).setVisibility(View.VISIBLE);

            ((TextView) rootView.findViewById(R.id.button2)).setText(activity.getResources().getString(R.string.never_see_ads_ever_again));
            ((TextView) rootView.findViewById(R.id.button1)).setText(activity.getResources().getString(R.string.keep_using_retouch_core));

            ((TextView) rootView.findViewById(R.id.button4)).setText(activity.getResources().getString(R.string.compare_plans));
            ((TextView) rootView.findViewById(R.id.button3)).setText(activity.getResources().getString(R.string.restore_purchases));

            ((TextView) rootView.findViewById(R.id.button7)).setText(activity.getResources().getString(R.string.solve_many_automated_puzzles));
            ((TextView) rootView.findViewById(R.id.button6)).setText(activity.getResources().getString(R.string.msg_advist));
        }
    }

    private static String getProductId(Activity activity) {
        RetouchPlan plan = ((TRApplication) activity.getApplication()).purchaseState.getPlan();
        // Any plan other than core, including none, gets the first id, and core gets the other
        // one.
        if (plan != RetouchPlan.RetouchCore )
            return "tr_15_yearly_3_t";
        return "tr_15_yearly_50_disc_1_y"; // yearly
    }

    private static ProductOffer getProductOffer(Activity activity){
        // Pairs the user id with the id chosen by getProductId for the offer lookup.
        return ProductOffer.find(((TRApplication) activity.getApplication()).purchaseState.purchases.getUserId(), getProductId(activity));
    }
}
