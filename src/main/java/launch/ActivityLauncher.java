package launch;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity for a result on behalf of a named caller.
 */
public final class ActivityLauncher {

    public static void startForResult(Activity activity, Intent intent, int requestCode, String caller) {
        activity.startActivityForResult(intent, requestCode);
    }
}
