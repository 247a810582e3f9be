package animation;

import android.view.animation.Animation;

/**
 * Maps the end of an animation onto onFinished, and forwards each event to the delegate only when
 * the delegate is non-null.
 */
public abstract class CallbackAnimationListener implements Animation.AnimationListener {
    private final Animation.AnimationListener delegate = null;

    public abstract void onFinished();

    /**
     * onFinished runs before the delegate hears of the end.
     */
    public void onAnimationEnd(Animation animation) {
        onFinished();
        Animation.AnimationListener listener = delegate;
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
        Animation.AnimationListener listener = delegate;
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    public void onAnimationStart(Animation animation) {
        Animation.AnimationListener listener = delegate;
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }
}
