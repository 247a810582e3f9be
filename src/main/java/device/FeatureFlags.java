package device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sydetro.touchretouch.Settings;

public class FeatureFlags {

    /**
     * Whether Settings offers the choice of launcher icon: the manifest's LaunchIcon1 to
     * LaunchIcon6 aliases of the launcher activity.
     */
    public static boolean isRetouchToolsEnabled() {
        return true;
    }

    /**
     * Enables the launcher alias of the chosen icon, 1 to 6, disables the others, and stores the
     * choice.
     */
    public static void applyLaunchIcon(Context context, int iconId) {
        PackageManager packageManager = context.getPackageManager();
        for (int i = 1; i <= 6; i++)
            packageManager.setComponentEnabledSetting(new ComponentName(context, context.getPackageName() + ".LaunchIcon" + i),
                    i == iconId ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        Settings.setAppLaunchIcon(context, iconId);
        Settings.commitPreferences();
    }
}
