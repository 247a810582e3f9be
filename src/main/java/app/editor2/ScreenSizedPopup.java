/*
 * Timed confirmation page with yes and no buttons whose clicks are passed to an optional
 * ClickListener; with no listener set they do nothing. On creation the content root's width is
 * fitted to the screen, and each visibility change reapplies Roboto Regular.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;
import fonts.FontUtils;
import fonts.ScreenUtils;

import com.sydetro.photoeditor.R;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenSizedPopup extends TimedPage implements View.OnClickListener {

    public interface ClickListener {
        void onClick(View v);
    }

    private ClickListener listener;

    public ScreenSizedPopup(EditorScreen parentScreen) {
        super(parentScreen);
    }

    @Override
    protected void runHideAction(AnimationHost listener) {
        FadeAnimator.fadeIn(rootView, listener);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts from the shorter screen side, which is the same in either orientation, then keeps 60%
     * of it in landscape: a 2340 by 1080 landscape display gives (int)(1080 * 0.6) = 648 px, while
     * portrait gives 1080. Only the width field of the existing layout params changes.
     */
    protected void sizeToScreen(View v) {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);

        int w = Math.min(dm.widthPixels, dm.heightPixels);
        if (ScreenUtils.getOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            w = (int) (w * .6);
        }

        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = w;
    }

    @Override
    protected int getLayoutId() {
        return 2131492992;
    }

    @Override
    protected void onPerformHide(AnimationHost listener) {
        FadeAnimator.fadeOut(rootView, listener);
    }

    @Override
    protected void onCreateContent(Bundle args) {
        View yesBtn = findView(R.id.clear_image_yes);
        View noBtn = findView(R.id.clear_image_no);
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        View popupContentRoot = findView(R.id.popup_content_root);
        // sizeToScreen is called only here in this class, during content creation.
        sizeToScreen(popupContentRoot);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    protected void applyVisibility(boolean visible) {
        super.applyVisibility(visible);
        Typeface font = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        FontUtils.applyTypeface(rootView, font);
    }
}
