/*
 * Abstract popup with an arrow and bubble placed just below an anchor view. showAt waits for the
 * anchor's layout, computes its horizontal center and bottom edge, positions the popup there and
 * shows it. A click on hint_center or hint_popup records which one in mode and hides.
 * runHideAction and onPerformHide run 200 ms fades in and out that also step the status bar color
 * on every frame.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;
import fonts.FontUtils;
import fonts.ScreenUtils;

import com.sydetro.photoeditor.R;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

public abstract class HintPopup extends PopupPositioner implements View.OnClickListener {

    /**
     * View
     */
    private View arrowView;
    private View bubbleView;

    /**
     * Mode
     */
    private int mode;

    public HintPopup(EditorScreen parentScreen) {
        super(parentScreen);
    }

    @Override
    protected void runHideAction(AnimationHost listener) {
        FadeAnimator.fadeInWithDuration(rootView, 200, listener, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int fromColor = activity.getResources().getColor(2131100292, activity.getTheme());
                int toColor = activity.getResources().getColor(2131100532, activity.getTheme());
                ScreenUtils.animateStatusBar(activity, fromColor, toColor, true, animation.getAnimatedFraction());
            }
        });
    }

    public int getMode() {
        return mode;
    }

    /**
     * x is the anchor's window position and y its window position minus its parent's; with the
     * anchor at (100, 400), parent at window y 300 and size 80 by 40, the target is (140, 140).
     */
    public void showAt(View relativeTo) {
        // Posted so the anchor's location and size are read after layout.
        relativeTo.post(() -> {
            int[] xy = new int[2];
            relativeTo.getLocationInWindow(xy);

            int[] loc = new int[2];
            ((View) relativeTo.getParent()).getLocationInWindow(loc);
            int relX = xy[0];
            int relY = xy[1] - loc[1];

            // Horizontal center and bottom edge of the relative view
            float cxTo = relX + relativeTo.getWidth() / 2f;
            float yTo = relY + relativeTo.getHeight();

            positionPopup(arrowView, bubbleView, cxTo, yTo);
            show(null);
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131493030;
    }

    @Override
    protected void onPerformHide(AnimationHost listener) {
        FadeAnimator.fadeOutWithDuration(rootView, 200, listener, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int fromColor = activity.getResources().getColor(2131100292, activity.getTheme());
                int toColor = activity.getResources().getColor(2131100532, activity.getTheme());
                ScreenUtils.animateStatusBar(activity, fromColor, toColor, false, animation.getAnimatedFraction());
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle args) {
        bubbleView = findView(R.id.bubble);
        arrowView = findView(R.id.down_arrow);
        // Both ids route to onClick, which tells them apart through mode.
        bindClick(R.id.hint_popup, this);
        bindClick(R.id.hint_center, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hint_center) {
            mode = 1;
            hide();
        } else if (id == R.id.hint_popup) {
            mode = 0;
            hide();
        }
    }

    @Override
    protected void applyVisibility(boolean visible) {
        super.applyVisibility(visible);
        Typeface font = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        FontUtils.applyTypeface(rootView, font);
    }
}
