/*
 * Adapts the view-animation listener so a subclass supplies only onFinished, which runs at each
 * animation end; start, repeat and end events are also passed on to the delegate field whenever it
 * is non-null.
 */
package animation;

import android.view.animation.Animation;

public abstract class CallbackAnimationListener implements Animation.AnimationListener {
    private final Animation.AnimationListener delegate = null;

    public abstract void onFinished();

    public void onAnimationEnd(Animation animation) {
        onFinished();
        if (delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
        if (delegate != null) {
            delegate.onAnimationRepeat(animation);
        }
    }

    public void onAnimationStart(Animation animation) {
        if (delegate != null) {
            delegate.onAnimationStart(animation);
        }
    }
}
