package app.oa;

import android.content.Context;
import android.content.Intent;

/**
 * Passes the choices made on the settings screen to the editor screen, whose receiver
 * (MainActivity) applies them: one in-app broadcast each.
 */
public abstract class OaSwitchHelper {

    public static void refreshOaSwitch(Context context) {
        send(context, new Intent("UI_MODE_CHANGED"));
    }

    public static void applyRetouchTheme(Context context, int launchIcon) {
        send(context, new Intent("LAUNCH_ICON_CHANGED_5.1").putExtra("LAUNCH_ICON_CHANGED_5.1", launchIcon));
    }

    public static void resetOaSwitch(Context context) {
        send(context, new Intent("RESET_ONBOARDING"));
    }

    public static void applyToolNamesChoice(Context context, boolean visible) {
        send(context, new Intent("ShowToolNames").putExtra("ShowToolNames", visible));
    }

    public static void applyFingerHintChoice(Context context) {
        send(context, new Intent("UPDATE_FINGER_HINT_VISIBILITY"));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
