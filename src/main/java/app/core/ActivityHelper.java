/*
 * Opens targets outside the app for its screens: web and store pages through view intents, mails
 * to support through mailto intents, and a share chooser for recommending the app. Most calls end
 * in start, which catches a missing handler and logs a warning. openTutorials and openRecommendApp
 * start their intents directly. The plan text from logPlan is shared static state, and support and
 * problem mails append it to the device details.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.touchretouch.R;
import com.sydetro.touchretouch.TRApplication;

/**
 * Opens what the screens link to outside the app: the store, web pages, mails to the support team
 * and the share sheet. The web and mail addresses are placeholders.
 */
public abstract class ActivityHelper {

    private static final String WEBSITE_URL = "https://example.com/";
    private static final String HELP_URL = "https://example.com/help";
    private static final String PRIVACY_POLICY_URL = "https://example.com/privacy";
    private static final String EULA_URL = "https://example.com/terms";
    private static final String OTHER_APPS_URL = "https://example.com/apps";
    private static final String SUPPORT_MAIL = "support@example.com";

    // Plan and customer id, as PurchaseManager last logged them, for the mails to support.
    private static String plan = "";

    /**
     * Replaces the text that getDeviceInfo appends; the last call wins.
     */
    public static void logPlan(String text) {
        plan = text;
    }

    /**
     * Three lines: maker and model, then the Android release, then the logged plan text, which
     * stays empty until logPlan runs.
     */
    public static String getDeviceInfo() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + "\n" + plan;
    }

    public static void openWebsite(Activity activity) {
        view(activity, WEBSITE_URL);
    }

    public static void openHelp(Activity activity) {
        view(activity, HELP_URL);
    }

    public static void openPrivacyPolicy(Activity activity) {
        view(activity, PRIVACY_POLICY_URL);
    }

    public static void openEula(Activity activity) {
        view(activity, EULA_URL);
    }

    public static void openOtherApps(Activity activity) {
        view(activity, OTHER_APPS_URL);
    }

    /**
     * The app's page in the store, where it is rated and reviewed.
     */
    public static void openRateApp(Activity activity) {
        // A market scheme link to this package's page; without an app to open it, start logs a
        // warning.
        view(activity, "market://details?id=" + activity.getPackageName());
    }

    /**
     * This method and the two below all open the same store page.
     */
    public static void openRating(Activity activity) {
        openRateApp(activity);
    }

    public static void openLeaveReview(Activity activity) {
        openRateApp(activity);
    }

    public static void openAppStore(Activity activity) {
        openRateApp(activity);
    }

    public static void openSubscriptionDetails(Activity activity) {
        // The store's subscription list, narrowed to this package.
        view(activity, "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
    }

    public static void showSubscriptionDetails(Activity activity) {
        openSubscriptionDetails(activity);
    }

    /**
     * Handed to the application, which must be a TRApplication for the cast to hold.
     */
    public static void restorePurchases(Activity activity) {
        ((TRApplication) activity.getApplication()).restoreLicense(activity);
    }

    public static void openTutorials(Activity activity) {
        // An explicit intent to TutorialsActivity in this package, named by class.
        activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".TutorialsActivity"));
    }

    public static void openContactSupport(Activity activity) {
        mail(activity, "Support", getDeviceInfo());
    }

    public static void openReportProblem(Activity activity) {
        mail(activity, "Problem report", getDeviceInfo());
    }

    public static void openSuggestFeature(Activity activity) {
        // Sent without device details, unlike support and problem mails.
        mail(activity, "Feature suggestion", "");
    }

    public static void sendErrorReport(Activity activity, String report) {
        mail(activity, "Error report", report);
    }

    public static void openRecommendApp(Activity activity) {
        // A plain text share of the store link; the chooser has no title.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, null));
    }

    private static void mail(Activity activity, String subject, String text) {
        // SENDTO with a mailto URI offers only mail apps; the subject is the app name, a colon and
        // the given subject.
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + ": " + subject)
                .putExtra(Intent.EXTRA_TEXT, text));
    }

    private static void view(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // A device without a store or mail app has nothing to open these with.
    private static void start(Activity activity, Intent intent) {
        // A missing handler is only logged, so the tap does nothing rather than crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SystemOperations.logWarning("No app for " + intent);
        }
    }
}
