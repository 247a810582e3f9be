/*
 * Static helpers that read screen, display, memory and navigation figures from the Context's
 * Resources, Configuration and system services, and that set orientation, night mode and
 * system-bar colours on an Activity's window. Every colour animation goes through animateBarColor,
 * which blends two ARGB colours with one shared ArgbEvaluator and writes the result to the status
 * bar or the navigation bar. A bar colour set through the window shows only while the window draws
 * the bar backgrounds; setDrawBehindBars turns that on and resetSystemBars turns it off.
 */
package fonts;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Screen, window and device figures, and the colours of the system bars.
 */
public class ScreenUtils {

    /**
     * Picks the bar that animateBarColor writes; any value other than STATUS_BAR means the
     * navigation bar.
     */
    public enum BarType { STATUS_BAR, NAVIGATION_BAR }

    /**
     * ArgbEvaluator keeps no state between calls, so one instance serves every blend.
     */
    private static final ArgbEvaluator evaluator = new ArgbEvaluator();

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static float getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * Real metrics cover the whole display, including areas such as the navigation bar, so the
     * result can exceed screenWidthDp.
     */
    public static float getRealScreenWidthDp(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        // Pixels divided by density give dp; for example, 1080 px at density 2.625 is about 411
        // dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float getSmallestScreenWidth(Context context) {
        // The smallest width does not change when the device rotates, so isTablet gives the same
        // answer in either orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * The screen size class, Configuration.SCREENLAYOUT_SIZE_*: 2 is a normal (phone) screen.
     */
    public static int getScreenLayout(Context context) {
        // The mask drops the other screenLayout bits (long, layout direction, round) and keeps
        // only the size class.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isTablet(Context context) {
        // The threshold is a smallest width of 600 dp; for example, a 411 dp phone gives 1 from
        // getDeviceType and an 800 dp tablet gives 2.
        return getSmallestScreenWidth(context) >= 600;
    }

    /**
     * 1 for a phone, 2 for a tablet.
     */
    public static int getDeviceType(Context context) {
        return isTablet(context) ? 2 : 1;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The framework dimen is looked up by name at run time; getIdentifier returns 0 when the
        // dimen is absent, and then the height reported is 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 0 for three buttons, 1 for two buttons, 2 for gestures.
     */
    public static int getNavigationMode(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        // Where the framework integer is absent, 0 is returned, which is the three-button mode.
        return id != 0 ? resources.getInteger(id) : 0;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDpi(DisplayMetrics metrics) {
        return metrics.densityDpi;
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int getTotalRamMb(Context context) {
        // Shifting right by 20 divides bytes by 1,048,576; for example, 4,294,967,296 bytes gives
        // 4096 MB, and the cast to int truncates any remainder.
        return (int) (getMemoryInfo(context).totalMem >> 20);
    }

    public static int getAvailableMemoryMB(Context context) {
        return (int) (getMemoryInfo(context).availMem >> 20);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // A fresh MemoryInfo is filled on each call, so the figures are current at the time of the
        // call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * The requested orientation, ActivityInfo.SCREEN_ORIENTATION_*: 1 portrait, 2 user, 14 locked.
     */
    public static int getScreenMode(Activity activity) {
        return activity.getRequestedOrientation();
    }

    public static void setScreenMode(Activity activity, int mode) {
        activity.setRequestedOrientation(mode);
    }

    /**
     * The tool controller the editor builds: 0 the tools menu, 1 colour, 2 retouch. The app ships
     * the tools menu.
     */
    public static int getToolMode(Context context) {
        return 0;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a resource id, not a colour value; getColor resolves it to ARGB.
        activity.getWindow().setStatusBarColor(activity.getColor(colorRes));
    }

    public static void setNavigationBarColor(Activity activity, int colorRes) {
        activity.getWindow().setNavigationBarColor(activity.getColor(colorRes));
    }

    /**
     * Blends a bar between two colours: forward ends at {@code first}, backward at {@code second}.
     */
    public static void animateBarColor(Activity activity, int first, int second, boolean forward, float fraction, BarType bar) {
        // ArgbEvaluator returns its start colour at fraction 0 and its end colour at 1, so forward
        // runs from second to first and backward runs from first to second; at 0.5 either way
        // gives the channel-wise midpoint.
        int color = forward ? (int) evaluator.evaluate(fraction, second, first) : (int) evaluator.evaluate(fraction, first, second);
        if (bar == BarType.STATUS_BAR) {
            activity.getWindow().setStatusBarColor(color);
        } else {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * Unlike setStatusBarColor, first and second here are ARGB values, not resource ids.
     */
    public static void animateStatusBar(Activity activity, int first, int second, boolean forward, float fraction) {
        animateBarColor(activity, first, second, forward, fraction, BarType.STATUS_BAR);
    }

    /**
     * This blends the navigation bar's colour.
     */
    public static void animateWindowColor(Activity activity, int first, int second, boolean forward, float fraction) {
        animateBarColor(activity, first, second, forward, fraction, BarType.NAVIGATION_BAR);
    }

    public static void animateBarColors(Activity activity, int first, int second, boolean forward, float fraction) {
        // Both bars use the same fraction, so they stay in step during the animation.
        animateStatusBar(activity, first, second, forward, fraction);
        animateWindowColor(activity, first, second, forward, fraction);
    }

    /**
     * Lets the window draw the bar backgrounds in its own colours.
     */
    public static void setDrawBehindBars(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared, or the status bar colour set on the window is not
        // shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void resetSystemBars(Activity activity) {
        // Only the drawing flag is cleared; the translucent-status flag that setDrawBehindBars
        // removed is not put back.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void applyConfiguration(Activity activity, Configuration configuration) {
        // Only multi-window mode decides this; outside it the call changes nothing.
        if (activity.isInMultiWindowMode()) {
            setDrawBehindBars(activity);
        }
    }

    public static int getNightMode(Context context) {
        return AppCompatDelegate.getDefaultNightMode();
    }

    public static void setNightMode(Context context, int mode) {
        // setDefaultNightMode is process-wide in AppCompat and can recreate activities that are
        // already running.
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
