/*
 * Sizes a dialog's root view from the display metrics. Both dimensions stay MATCH_PARENT unless
 * shouldUseWideLayout picks a wide layout. In that case the width is 70% of the shorter screen
 * side, never below the requested dp minimum. The height is 85% of that side, or of the full
 * height in multi-window mode, capped at the screen height. The context must be an Activity and
 * the view's layout params must be FrameLayout.LayoutParams, because both are cast without checks.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydetro.photoeditor.SystemOperations;

import fonts.ScreenUtils;

public abstract class DialogSizer {

    public static void fitDialogSize(View dialogView, Context context,
                                     DisplayMetrics displayMetrics,
                                     int preferredMinWidthDp) {
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int minWidthPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                preferredMinWidthDp,
                displayMetrics);

        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
        int smallestWidth = Math.min(width, height);

        if (((Activity) context).isInMultiWindowMode()) {
            SystemOperations.logWarning("SWDP [ " + ScreenUtils.getScreenWidthDp(context) + " ]" +
                    " realSWDP [ " + ScreenUtils.getRealScreenWidthDp(context) + " ]");
        }

        // In navigation mode 0 the navigation bar height is taken off the shorter side. For
        // example, 1080 minus a 126 px bar leaves 954, which gives a dialog 667 px wide and 810 px
        // tall.
        if (ScreenUtils.getNavigationMode(context) == 0)
            smallestWidth -= navigationBarHeight;

        int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        if (shouldUseWideLayout(context)) {
            dialogWidth = (int) (smallestWidth * 0.7f);
            dialogWidth = Math.max(dialogWidth, minWidthPx);
            dialogHeight = (int) ((((Activity) context).isInMultiWindowMode()? height : smallestWidth) * 0.85f);
            if (dialogHeight > height) {
                dialogHeight = height;
            }
        }

        dialogView.getLayoutParams().width = dialogWidth;
        dialogView.getLayoutParams().height = dialogHeight;
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        params.gravity = Gravity.CENTER;
    }

    private static boolean shouldUseWideLayout(Context context) {
        boolean isInMultiWindow = ((Activity) context).isInMultiWindowMode();
        float screenWidthDp = ScreenUtils.getScreenWidthDp(context);
        int orientation = ScreenUtils.getOrientation(context);
        int layoutSize = ScreenUtils.getScreenLayout(context);
        // The wide layout applies in landscape outside multi-window, or on a normal-size screen
        // that is at least 500 dp wide in either orientation.
        return ((orientation == Configuration.ORIENTATION_LANDSCAPE) && !isInMultiWindow) ||
                ((layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) && screenWidthDp >= 500);
    }
}
