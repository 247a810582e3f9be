/*
 * Shared interpolator instances plus float and int interpolation helpers for animations.
 * interpolateRange maps a value inside a range onto lerp, and lerpInt rounds only the interpolated
 * offset.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public abstract class AnimationUtils {

    /**
     * Each interpolator is one shared instance, reused by every animation that names it.
     */
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    public static final TimeInterpolator bounceInterpolator = new BounceInterpolator();

    public static final TimeInterpolator anticipateInterpolator = new AnticipateInterpolator();

    public static final TimeInterpolator overshootInterpolator = new OvershootInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Unclamped: a step outside 0..1 extrapolates, e.g. lerp(10, 20, 1.5) = 25.
     */
    public static float lerp(
            final float firstValue,
            final float secondValue,
            final float step
    ) {
        return firstValue + step * (secondValue - firstValue);
    }

    /**
     * Clamps to the end values outside the bounds, so equal bounds never divide by zero. Example:
     * bounds 0..200, value 50 gives a quarter of the way.
     */
    public static float interpolateRange(
            final float firstValue,
            final float secondValue,
            final float minBound,
            final float maxBound,
            final float value
    ) {
        // The tests run in order, so a value equal to both bounds returns firstValue and the
        // division is never reached.
        if (value <= minBound) {
            return firstValue;
        } else if (value >= maxBound) {
            return secondValue;
        } else {
            // E.g. bounds 100..300, value 250: step (250 - 100) / 200 = 0.75, and lerp(0, 40,
            // 0.75) = 30.
            return lerp(firstValue, secondValue,
                    (value - minBound) / (maxBound - minBound));
        }
    }

    /**
     * Rounds only the offset, e.g. lerpInt(0, 3, 0.5) = 0 + round(1.5) = 2.
     */
    public static int lerpInt(
            final int firstValue,
            final int secondValue,
            final float step
    ) {
        // Math.round rounds halves up, so lerpInt(0, -3, 0.5) = round(-1.5) = -1, not -2.
        return firstValue + Math.round(step * (secondValue - firstValue));
    }
}
