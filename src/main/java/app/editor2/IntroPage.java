/*
 * Plays an intro each time the page becomes visible: it applies Roboto Regular to the root view
 * and posts one AnimatorSet that fades the title, footer, logo and subtitle in and out over 5450
 * ms. The posted code uses the views found in onCreateContent, so that step must run before the
 * page is made visible. When the set ends, IntroEndListener records the hint flag and closes the
 * page. Showing and hiding are zero-length fades of the root view.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import fonts.FontUtils;

import android.view.animation.BounceInterpolator;

import com.sydetro.photoeditor.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Property;
import android.view.View;

public class IntroPage extends TimedPage {

    private View titleView;
    private View logoView;
    private View subtitleView;
    private View footerView;

    public IntroPage(EditorScreen screen) {
        super(screen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.intro;
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        FadeAnimator.fadeInWithDuration(rootView, 0, host, null);
    }

    @Override
    protected void onPerformHide(AnimationHost host) {
        FadeAnimator.fadeOutWithDuration(rootView, 0, host, null);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        logoView     = findViewById(R.id.logo);
        titleView    = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        footerView   = findViewById(R.id.buttonsLayout);
    }

    @Override
    protected void applyVisibility(boolean isResumed) {
        super.applyVisibility(isResumed);
        FontUtils.applyTypeface(rootView, FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf"));
        startIntroAnimation();
    }

    /**
     * Builds an animator that waits offset ms after its set starts, then moves prop from from to
     * to over duration ms; it is not started here.
     */
    protected ObjectAnimator createAnimator(View view, Property prop, float from, float to, int duration, int offset) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, prop, new float[]{from, to});
        anim.setDuration(duration);
        anim.setStartDelay(offset);
        return anim;
    }

    private void startIntroAnimation() {
        // Posted to the root view so the set starts from the UI queue; each call posts a new set
        // with its own end listener.
        rootView.post(() -> {
            Property<View, Float> alphaProp = View.ALPHA;
            ObjectAnimator fadeInTitle    = createAnimator(titleView,  alphaProp, 0f, 1f, 1000, 400);
            ObjectAnimator fadeInFooter   = createAnimator(footerView, alphaProp, 0f, 1f, 1000, 400);
            // Logo timeline: fades in while shrinking from 1.2x over 2400 to 2750 ms, grows back
            // to 1.2x over 3150 to 3750 ms, then fades out over 3750 to 3950 ms.
            ObjectAnimator fadeInLogo     = createAnimator(logoView,   alphaProp, 0f, 1f, 350,  2400);
            ObjectAnimator scaleDownX     = createAnimator(logoView,   View.SCALE_X, 1.2f, 1f,  350, 2400);
            ObjectAnimator scaleDownY     = createAnimator(logoView,   View.SCALE_Y, 1.2f, 1f,  350, 2400);
            ObjectAnimator scaleUpX       = createAnimator(logoView,   View.SCALE_X, 1f, 1.2f, 600, 3150);
            ObjectAnimator scaleUpY       = createAnimator(logoView,   View.SCALE_Y, 1f, 1.2f, 600, 3150);
            ObjectAnimator fadeOutLogo    = createAnimator(logoView,   alphaProp, 1f, 0f, 200, 3750);
            // The subtitle shows at 3950 to 4250 ms. Title and subtitle fade out together at 4850
            // to 5150 ms, and the footer fades out last, ending at 5450 ms, when the set ends.
            ObjectAnimator fadeInDesc     = createAnimator(subtitleView, alphaProp, 0f, 1f, 300, 3950);
            ObjectAnimator fadeOutTitle   = createAnimator(titleView,  alphaProp, 1f, 0f, 300, 4850);
            ObjectAnimator fadeOutDesc    = createAnimator(subtitleView, alphaProp, 1f, 0f, 300, 4850);
            ObjectAnimator fadeOutFooter  = createAnimator(footerView, alphaProp, 1f, 0f, 300, 5150);

            AnimatorSet fullSet = new AnimatorSet();
            // Set on the whole AnimatorSet, the bounce curve is applied to every child animator,
            // so each fade and scale bounces at its end value.
            fullSet.setInterpolator(new BounceInterpolator());
            fullSet.playTogether(fadeInTitle, fadeInFooter, fadeInLogo,
                    scaleDownX, scaleDownY,
                    scaleUpX, scaleUpY,
                    fadeOutLogo, fadeInDesc, fadeOutTitle, fadeOutDesc, fadeOutFooter);
            fullSet.addListener(new IntroEndListener(this));
            fullSet.start();
        });
    }
}
