/*
 * Debounces work on a view: stampTime records the latest event time in a view tag, and
 * runAfterDelay waits millis and re-posts itself while that stamp is younger than millis, then
 * runs the action on the UI thread of the view's activity.
 */
package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.View;

import com.sydetro.touchretouch.R;

public abstract class ViewDelayUtils {
    private static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity appears, returning null if none does.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static synchronized long getLastUpdate(View view) {
        // Unboxing the tag requires a prior stampTime; an unset tag is null and throws
        // NullPointerException.
        return (long) view.getTag(R.id.tag_preview_progress);
    }

    /**
     * Запускает действие на UI-потоке, когда с последней метки времени прошло не меньше millis
     */
    public static void runAfterDelay(View view, long millis, Runnable action) {
        new Handler().postDelayed(() -> {
            // Example: with millis 300, a stamp 100 ms old re-posts another 300 ms wait, while a
            // stamp 300 ms old or more runs the action.
            if (System.currentTimeMillis() - getLastUpdate(view) < millis) {
                runAfterDelay(view, millis, action);
            } else {
                getActivityFromView(view).runOnUiThread(action);
            }
        }, millis);
    }

    /**
     * Сохраняет временную метку события в теге
     */
    public static synchronized long stampTime(View view) {
        long stamp = System.currentTimeMillis();
        view.setTag(R.id.tag_preview_progress, stamp);
        return stamp;
    }
}
