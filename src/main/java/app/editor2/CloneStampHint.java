/*
 * Timed page that plays a tap hint for the clone stamp at a screen point given in the creation
 * arguments, using a ring, a dot and a tooltip. Every visibility change reapplies the font and
 * posts a layout step that centers ring and dot on the point, places the tooltip above it and
 * starts a bounce-interpolated animator set. HintEndListener, attached to that set, records the
 * hint as shown and hides the page when the set ends. Its fade hooks take zero time.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;
import fonts.FontUtils;

import android.view.animation.BounceInterpolator;

import com.sydetro.photoeditor.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;

/**
 * Animated hint for the clone stamp tool; marks itself as shown when the animation ends.
 */
public class CloneStampHint extends TimedPage {

    private View ringView;
    private View dotView;
    private View tooltipView;

    /**
     * Vertical gap in pixels between the point and the tooltip center: 54 dp, which is 162 px at
     * density 3.
     */
    private float tooltipOffset;

    private float posX;
    private float posY;

    public CloneStampHint(EditorScreen parentScreen, Bundle args) {
        super(parentScreen, args);
    }

    @Override
    protected void runHideAction(AnimationHost listener) {
        FadeAnimator.fadeInWithDuration(rootView, 0, listener, null);
    }

    /**
     * Builds a float animator on a view property with its own duration and start delay, so every
     * step of the hint can be timed inside one playTogether set.
     */
    protected ObjectAnimator createAnimator(View v, Property prop, float from, float to, int duration, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, prop, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    @Override
    protected int getLayoutId() {
        return 2131493004;
    }

    @Override
    protected void onPerformHide(AnimationHost listener) {
        FadeAnimator.fadeOutWithDuration(rootView, 0, listener, null);
    }

    @Override
    protected void onCreateContent(Bundle args) {
        posX = args.getFloat("positionX");
        posY = args.getFloat("positionY");

        ringView = findView(R.id.ring_view);
        dotView = findView(R.id.dot_view);
        tooltipView = findView(R.id.tooltip);

        tooltipOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    protected void applyVisibility(boolean visible) {
        super.applyVisibility(visible);
        Typeface font = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        FontUtils.applyTypeface(rootView, font);
        layoutAndAnimate();
    }

    private void layoutAndAnimate() {
        // Posted so it runs after layout; before that getWidth and getHeight can return 0 and the
        // views would be offset from the point.
        rootView.post(() -> {
            ringView.setX(posX - ringView.getWidth() / 2f);
            ringView.setY(posY - ringView.getHeight() / 2f);

            dotView.setX(posX - dotView.getWidth() / 2f);
            dotView.setY(posY - dotView.getHeight() / 2f);

            float tooltipW = tooltipView.getWidth();
            float tooltipX = posX - tooltipW / 2f;
            // Clamps the tooltip inside the root: with root width 1080 and tooltip width 200, posX
            // 20 gives 0 instead of -80, and posX 1050 gives 880 instead of 950.
            if (tooltipX < 0) {
                tooltipX = 0;
            } else if (tooltipX + tooltipW > rootView.getWidth()) {
                tooltipX = rootView.getWidth() - tooltipW;
            }
            tooltipView.setX(tooltipX);
            tooltipView.setY(posY - tooltipView.getHeight() / 2f - tooltipOffset);

            // Timeline in ms: the ring fades in at scale 1.2 from 300 to 650, shrinks to 1.0 from
            // 1050 to 1450 while dot and tooltip fade in, grows back to 1.2 from 2750 to 3150
            // while dot and tooltip fade out, then fades out from 3250 to 3500, when the set ends.
            ObjectAnimator ringScaleXIn  = createAnimator(ringView, View.SCALE_X, 1.2f, 1.2f, 350,  300);
            ObjectAnimator ringScaleYIn  = createAnimator(ringView, View.SCALE_Y, 1.2f, 1.2f, 350,  300);
            ObjectAnimator ringAlphaIn   = createAnimator(ringView, View.ALPHA,   0.0f, 1.0f, 350,  300);

            ObjectAnimator ringScaleXTap = createAnimator(ringView, View.SCALE_X, 1.2f, 1.0f, 400,  1050);
            ObjectAnimator ringScaleYTap = createAnimator(ringView, View.SCALE_Y, 1.2f, 1.0f, 400,  1050);
            ObjectAnimator dotAlphaIn    = createAnimator(dotView,  View.ALPHA,   0.0f, 1.0f, 400,  1050);

            ObjectAnimator tooltipAlphaIn = createAnimator(tooltipView, View.ALPHA, 0.0f, 1.0f, 400, 1050);
            ObjectAnimator tooltipAlphaOut = createAnimator(tooltipView, View.ALPHA, 1.0f, 0.0f, 400, 2750);
            ObjectAnimator dotAlphaOut = createAnimator(dotView, View.ALPHA, 1.0f, 0.0f, 400, 2750);

            ObjectAnimator ringScaleXOut = createAnimator(ringView, View.SCALE_X, 1.0f, 1.2f, 400, 2750);
            ObjectAnimator ringScaleYOut = createAnimator(ringView, View.SCALE_Y, 1.0f, 1.2f, 400, 2750);
            ObjectAnimator ringAlphaOut = createAnimator(ringView, View.ALPHA, 1.0f, 0.0f, 250, 3250);

            AnimatorSet set = new AnimatorSet();
            // The interpolator set on the AnimatorSet applies to every child animator, so the
            // alpha fades bounce too.
            set.setInterpolator(new BounceInterpolator());
            set.playTogether(ringScaleXIn, ringScaleYIn, ringAlphaIn,
                    ringScaleXTap, ringScaleYTap, dotAlphaIn,
                    tooltipAlphaIn, tooltipAlphaOut, dotAlphaOut,
                    ringScaleXOut, ringScaleYOut, ringAlphaOut);
            set.addListener(new HintEndListener(CloneStampHint.this));

            set.start();
        });
    }
}
