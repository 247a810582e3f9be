package device;

import android.content.Context;

import com.sydetro.touchretouch.Settings;

public class FeatureFlags {

    /**
     * Whether Settings offers the choice of launcher icon. This build has one launcher icon.
     */
    public static boolean isRetouchToolsEnabled() {
        return false;
    }

    /**
     * Stores the chosen launcher icon, 1 to 6.
     */
    public static void applyLaunchIcon(Context context, int iconId) {
        Settings.setAppLaunchIcon(context, iconId);
    }
}
