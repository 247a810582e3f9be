/*
 * Builds and starts property animations on Android views, mainly alpha fades and vertical
 * translation. All of them are made by createAnimator, which sets an accelerate-decelerate curve,
 * a duration and a start delay. The fadeIn and fadeOut methods start at once and call runNext on
 * the supplied host when the animation ends, so steps can be chained. The transition methods
 * instead return an unstarted Animator for the caller to start or combine. Fades read the view's
 * current alpha as their start value, so a fade that was interrupted continues from where the view
 * is.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public abstract class FadeAnimator {

    /**
     * Requested transition kinds; createTransitionAnimator builds only FADE_IN and FADE_OUT, and
     * SHOW_BOTTOM or HIDE_BOTTOM make it throw IllegalStateException.
     */
    public enum Transition {
        FADE_IN,
        FADE_OUT,
        SHOW_BOTTOM,
        HIDE_BOTTOM
    }

    /**
     * Shared starter for one-off property animations: the start delay is fixed at zero, and either
     * listener may be null, in which case it is not attached.
     */
    private static void startAnimation(View view, Property property, long duration, float from, float to, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        ObjectAnimator animator = createAnimator(view, property, from, to, duration, 0);
        if (animatorUpdateListener != null) {
            animator.addUpdateListener(animatorUpdateListener);
        }
        if (animatorListenerAdapter != null) {
            animator.addListener(animatorListenerAdapter);
        }
        animator.start();
    }

    public static void translateY(View view, long duration, float from, float to, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        startAnimation(view, View.TRANSLATION_Y, duration, from, to, animatorListenerAdapter, animatorUpdateListener);
    }

    public static Animator animateTransition(View view, Transition transition) {
        // Returns an unstarted animator with the default 200 ms duration; the caller must call
        // start or add it to a set.
        return createTransitionAnimator(view, transition, 200, 0, null, null);
    }

    public static Animator animateTransitionDuration(View view, Transition transition, long duration) {
        return createTransitionAnimator(view, transition, duration, 0, null, null);
    }

    public static Animator createTransitionAnimator(View view, Transition transition, long duration, long startDelay, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, AnimatorListenerAdapter animatorListenerAdapter) {
        ObjectAnimator objectAnimator;
        switch (transition) {
            case FADE_IN:
                // Starts from the current alpha rather than 0, so a view at alpha 0.4 animates
                // from 0.4 to 1.0 over the whole duration instead of jumping.
                objectAnimator = createAnimator(view, View.ALPHA, view.getAlpha(), 1.0f, duration, startDelay);
                break;
            case FADE_OUT:
                objectAnimator = createAnimator(view, View.ALPHA, view.getAlpha(), 0.0f, duration, startDelay);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + transition);
        }
        if (animatorUpdateListener != null) {
            objectAnimator.addUpdateListener(animatorUpdateListener);
        }
        if (animatorListenerAdapter != null) {
            objectAnimator.addListener(animatorListenerAdapter);
        }
        return objectAnimator;
    }

    public static Animator createTransitionAnimatorWithListener(View view, Transition transition, long duration, AnimatorListenerAdapter animatorListenerAdapter) {
        return createTransitionAnimator(view, transition, duration, 0, null, animatorListenerAdapter);
    }

    public static void fadeOutWithDuration(View view, long duration, AnimationHost callback, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        ObjectAnimator animator = createAnimator(view, View.ALPHA, view.getAlpha(), 0.0f, duration, 0);
        if (animatorUpdateListener != null) {
            animator.addUpdateListener(animatorUpdateListener);
        }
        // Animator also reports onAnimationEnd after a cancel, so runNext still runs when the fade
        // is cancelled; a null host just ends the chain.
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator finished) {
                if (callback != null) {
                    callback.runNext();
                }
            }
        });
        animator.start();
    }

    public static void fadeOut(View view, AnimationHost callback) {
        fadeOutWithDuration(view, 200, callback, null);
    }

    /**
     * Every animator here comes from this factory; AccelerateDecelerateInterpolator eases in and
     * out, and the start delay comes before the duration, so a 100 ms delay plus a 200 ms duration
     * finishes 300 ms after start.
     */
    public static ObjectAnimator createAnimator(View view, Property property, float from, float to, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    public static void fadeInWithDuration(View view, long duration, AnimationHost callback, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        ObjectAnimator animator = createAnimator(view, View.ALPHA, view.getAlpha(), 1.0f, duration, 0);
        if (animatorUpdateListener != null) {
            animator.addUpdateListener(animatorUpdateListener);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator finished) {
                if (callback != null) {
                    callback.runNext();
                }
            }
        });
        animator.start();
    }

    public static void fadeIn(View view, AnimationHost callback) {
        fadeInWithDuration(view, 200, callback, null);
    }
}
