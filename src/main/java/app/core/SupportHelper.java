package app.core;

import android.app.Activity;

/**
 * Contact with the support team.
 */
public abstract class SupportHelper {

    public static void contactSupport(Activity activity) {
        ActivityHelper.openContactSupport(activity);
    }
}
