/*
 * Starts MainActivity in a new task that replaces the existing one, through ActivityLauncher with
 * request code 5533 and the tag "InstallApiActivity"; the context must be an EditorActivity, since
 * it is cast.
 */
package app.editor2;

import android.content.Context;
import android.content.Intent;

import com.sydetro.touchretouch.MainActivity;

import launch.ActivityLauncher;

public abstract class AppLauncher {

    public static void launchMainActivity(Context base) {
        Intent intent = new Intent(base, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityLauncher.startForResult((EditorActivity) base, intent, 5533, "InstallApiActivity");
    }
}
