package app.oa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Passes the choices made on the settings screen and in the tool panels to the editor screen,
 * whose receiver (MainActivity) applies them: one in-app broadcast each, sent to this package only.
 */
public abstract class OaSwitchHelper {

    public static void applyThemeChoice(Context context) {
        send(context, new Intent("UI_MODE_CHANGED"));
    }

    public static void applyLaunchIconChoice(Context context, int launchIcon) {
        send(context, new Intent("LAUNCH_ICON_CHANGED_5.1").putExtra("LAUNCH_ICON_CHANGED_5.1", launchIcon));
    }

    public static void resetOnboarding(Context context) {
        send(context, new Intent("RESET_ONBOARDING"));
    }

    public static void applyToolNamesChoice(Context context, boolean visible) {
        send(context, new Intent("ShowToolNames").putExtra("ShowToolNames", visible));
    }

    public static void applyFingerHintChoice(Context context) {
        send(context, new Intent("UPDATE_FINGER_HINT_VISIBILITY"));
    }

    /** The retouch algorithm switch of the tool panels; the editor reads the stored choice. */
    public static void applyOaSetting(Context context, boolean useOA) {
        send(context, new Intent("UPDATE_OA_RETOUCH_ALGORITHM"));
    }

    public static void setUseOA(Context context, boolean useOA) {
        applyOaSetting(context, useOA);
    }

    /** Opens the tutorials of the given "Category" through the editor's start panel. */
    public static void openTutorials(Activity activity, Bundle extras) {
        send(activity, new Intent("SHOW_SPECIFIC_TUTORIAL").putExtras(extras));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
