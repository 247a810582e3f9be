/*
 * Timed popup that shows the clone options layout, adds no content of its own, fades its root on
 * hide and reports the root's laid-out height through getContentHeight.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import android.os.Bundle;

import com.sydetro.touchretouch.R;

public class SizedPanel extends TimedPage {
    public SizedPanel(EditorScreen screen) {
        super(screen);
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        FadeAnimator.fadeIn(this.rootView, host);
    }

    public int getContentHeight() {
        // Returns 0 until the root view has been laid out.
        return this.rootView.getHeight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_clone_options;
    }

    @Override
    protected void onPerformHide(AnimationHost host) {
        FadeAnimator.fadeOut(this.rootView, host);
    }

    @Override
    protected void onCreateContent(Bundle savedState) {
    }
}
