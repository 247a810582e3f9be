/*
 * Drives a search screen from a SearchState: setState stores the state, posts the matching view
 * changes to the UI queue and shows the page, and a configuration change replays the current
 * state. Each state other than KNotInitialized applies its own mix of view alphas, visibility and
 * clickability, and some also slide the help panel in. A looping slide animation runs in the
 * KSearchMeshes state, and the other layouts pause it. Taps on the search-here and navigate
 * buttons go to an optional SearchListener. Show and hide are 200 ms fades of the root view that,
 * outside the navigate, search-here and pano-rotation states, also animate the window color
 * between the dim and normal background.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import fonts.FontUtils;
import fonts.ScreenUtils;

import com.sydetro.photoeditor.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Property;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class SearchPage extends TimedPage implements View.OnClickListener, View.OnTouchListener {
    private SearchListener listener;
    private View primaryButton;
    private View searchButton;
    private View overlayView;
    private View leftLayer;
    private View statusView;
    /**
     * True when the default locale lays out left to right; read once in onCreateContent and used
     * to mirror the slide offsets.
     */
    private boolean isLtr;
    private View slidingPanel;
    private View rightLayer;
    /**
     * The running slide loop, replaced on each pass; pausing it stops the loop, because a paused
     * set does not reach onAnimationEnd.
     */
    private AnimatorSet currentAnimator;
    private View panelView;
    private View closeButton;
    private View secondaryPanel;
    private View backButton;
    private View arrowView;
    /**
     * KNotInitialized has no case in setState, so replaying it only shows the page.
     */
    private SearchState searchState = SearchState.KNotInitialized;
    private TextView messageView;
    private View hintView;
    private View progressView;
    private View searchHereButton;

    public SearchPage(EditorScreen screen, Bundle args) {
        super(screen, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        backButton      = bindClick(R.id.back_button, this);
        panelView       = findViewById(R.id.sliding_panel);
        hintView        = findViewById(R.id.help_panel);
        secondaryPanel  = findViewById(R.id.info_panel);
        primaryButton   = findViewById(R.id.action_button);
        closeButton     = findViewById(R.id.cancel_search);
        leftLayer       = findViewById(R.id.left_background);
        searchButton    = findViewById(R.id.search_button);
        statusView      = findViewById(R.id.trigger_group);
        overlayView     = findViewById(R.id.black_overlay);
        slidingPanel    = findViewById(R.id.move_group);
        rightLayer      = findViewById(R.id.right_background);
        arrowView       = findViewById(R.id.arrow_icon);
        progressView    = findViewById(R.id.progress_layout);
        searchHereButton = findViewById(R.id.search_here_button);
        messageView     = (TextView) findViewById(R.id.update_description);

        closeButton  .setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        searchButton .setOnClickListener(this);
        // Taps on the overlay reach onClick but match no case there, so they have no effect.
        overlayView  .setOnClickListener(this);
        searchHereButton.setOnClickListener(this);
        findViewById(R.id.navigate_button).setOnClickListener(this);

        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

        // Done once at creation, so the hint width follows the orientation at that time.
        sizeToScreenWidth(hintView);
    }

    // Blends the base color with the opaque overlay color, weighted by the overlay's alpha
    private int blendColor(int baseColor, int overlayColor) {
        // Overlay alpha byte mapped to 0..1; a top byte of 0x80 gives 128 / 255, about 0.502.
        float alpha = ((overlayColor >> 24) & 0xFF) / 255f;
        int r = ((overlayColor >> 16) & 0xFF) << 16;
        int g = ((overlayColor >> 8)  & 0xFF) << 8;
        int b = overlayColor & 0xFF;
        // Subtracting 1 << 24 from the 24-bit RGB sum equals adding 0xFF000000 in int arithmetic,
        // so the color blended in is the overlay at full alpha; 0x80FF0000 becomes 0xFFFF0000.
        return ColorUtils.blendARGB(baseColor, r + g + b - (1 << 24), alpha);
    }

    public void setState(SearchState state) {
        // The state is stored at once. The matching animation is posted to panelView so it runs on
        // the UI queue, after the show(null) call below.
        this.searchState = state;
        panelView.post(() -> {
            // KNotInitialized has no case, so for it only show(null) takes effect.
            switch (state) {
                case KSearchMeshes:
                    resetSlidePosition();
                    slideHintIn();
                    return;
                case KKeepSearching:
                    showSearchStatus(0);
                    return;
                // Shows the update message, then closes the page one second later.
                case KSearchingComplete:
                    showSearchStatus(1);
                    return;
                case KNavigate:
                    resetToInitialState();
                    slideHintIn();
                    return;
                case KSearchHere:
                    showPanoramaHint();
                    return;
                // Only fades the hint out; every other view keeps its current state.
                case KStartPanoRotation:
                    hideHint();
            }
        });
        show(null);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Replays the stored state, so its posted animation and show(null) run again after the
        // configuration changes.
        setState(searchState);
    }

    @Override
    public void onClick(View v) {
        // The back, action and search buttons are also bound to this listener but match no case
        // here.
        switch (v.getId()) {
            case R.id.search_here_button:
                // Acts only in KSearchHere: restarts the slide loop, fades the action button out
                // and disables the close button, then tells the listener, if one is set.
                if (searchState == SearchState.KSearchHere) {
                    resetSlidePosition();
                    flipArrow(primaryButton, arrowView, false);
                    if (listener != null) listener.onSearchHere();
                }
                break;
            case R.id.cancel_search:
                hideDeferred();
                break;
            case R.id.navigate_button:
                if (listener != null) listener.onNavigate();
        }
    }

    /**
     * The arrow always rotates from 0 to 90 degrees, whatever its current rotation; the trigger
     * fades from its current alpha to 1 when enabled, else to 0, over 200 ms.
     */
    private void flipArrow(View trigger, View arrow, boolean enabled) {
        AnimatorSet flip = new AnimatorSet();
        flip.setInterpolator(new AccelerateDecelerateInterpolator());
        flip.playTogether(
                createAnimator(arrow, View.ROTATION, 0f, 90f, 200, 0),
                createAnimator(trigger, View.ALPHA, trigger.getAlpha(), enabled ? 1f : 0f, 200, 0)
        );
        flip.start();
        // The close button's enabled state changes at once, not when the 200 ms flip ends.
        closeButton.setEnabled(enabled);
    }

    /**
     * Each pass picks its direction from panelView's current offset and, on end, calls itself
     * again, so the panel slides back and forth until a layout method pauses the set.
     */
    private void runSlideAnimation() {
        pauseAnimator();
        currentAnimator = new AnimatorSet();
        currentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Forward when the panel is offset, as after resetSlidePosition; a forward pass ends at 0,
        // so the next pass runs backward.
        boolean forward = panelView.getTranslationX() != 0;
        currentAnimator.playTogether(buildSlideAnimations(forward));
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runSlideAnimation();
            }
        });
        currentAnimator.start();
    }

    private void pauseAnimator() {
        if (currentAnimator != null) currentAnimator.pause();
    }

    private Collection buildSlideAnimations(boolean forward) {
        Collection<Animator> animations = new ArrayList<>();
        float halfWidth = slidingPanel.getWidth() / 2f;

        // The search button reaches full alpha within the first 200 ms if it is not there already.
        if (searchButton.getAlpha() != 1f) {
            animations.add(createAnimator(searchButton, View.ALPHA, searchButton.getAlpha(), 1f, 200, 0));
        }

        if (isLtr) {
            // The background layers switch instantly by direction; only the three translations
            // below animate, each over 800 ms.
            leftLayer .setAlpha(forward ? 0f : 1f);
            rightLayer.setAlpha(forward ? 1f : 0f);
            // With a 200 px search button and a 100 px sliding panel, halfWidth is 50: forward
            // jumps the panel to 150 and slides it to -50, backward jumps it to -50 and slides it
            // to 150.
            slidingPanel.setTranslationX(forward ? searchButton.getWidth() - halfWidth : -halfWidth);

            animations.add(createAnimator(panelView, View.TRANSLATION_X, panelView.getTranslationX(),
                    forward ? 0 : searchButton.getWidth() - panelView.getWidth(), 800, 0));
            animations.add(createAnimator(secondaryPanel, View.TRANSLATION_X, secondaryPanel.getTranslationX(),
                    forward ? -secondaryPanel.getWidth() : 0, 800, 0));
            animations.add(createAnimator(slidingPanel, View.TRANSLATION_X, slidingPanel.getTranslationX(),
                    forward ? -halfWidth : searchButton.getWidth() - halfWidth, 800, 0));
        } else {
            // Right-to-left mirrors the LTR signs and also jumps secondaryPanel to its start
            // before it animates.
            leftLayer .setAlpha(forward ? 1f : 0f);
            rightLayer.setAlpha(forward ? 0f : 1f);
            slidingPanel.setTranslationX(forward ? -searchButton.getWidth() + halfWidth : halfWidth);
            secondaryPanel.setTranslationX(forward ? 0f : secondaryPanel.getWidth());

            animations.add(createAnimator(panelView, View.TRANSLATION_X, panelView.getTranslationX(),
                    forward ? 0 : -searchButton.getWidth() + panelView.getWidth(), 800, 0));
            animations.add(createAnimator(secondaryPanel, View.TRANSLATION_X, secondaryPanel.getTranslationX(),
                    forward ? secondaryPanel.getWidth() : 0, 800, 0));
            animations.add(createAnimator(slidingPanel, View.TRANSLATION_X, slidingPanel.getTranslationX(),
                    forward ? halfWidth : -searchButton.getWidth() + halfWidth, 800, 0));
        }
        return animations;
    }

    protected ObjectAnimator createAnimator(View view, Property property, float start, float end, int duration, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, start, end);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void sizeToScreenWidth(View target) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the shorter display side; on a 1080 x 2340 display that is 1080, giving 540 in
        // landscape or 972 for device type 1 in portrait, while other portrait cases keep the
        // layout's width.
        int pageWidth = Math.min(metrics.widthPixels, metrics.heightPixels);

        if (ScreenUtils.getOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            target.getLayoutParams().width = (int)(pageWidth * 0.5);
        } else if (ScreenUtils.getDeviceType(getActivity()) == 1) {
            target.getLayoutParams().width = (int)(pageWidth * 0.9);
        }
    }

    private void slideHintIn() {
        // 100 dp in pixels; at a density of 2.0 the hint starts 200 px below its place.
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, activity.getResources().getDisplayMetrics());
        ArrayList<Animator> entries = new ArrayList<>(2);
        // The hint fades in and rises to its laid-out position together over 100 ms.
        entries.add(createAnimator(hintView, View.ALPHA, 0f, 1f, 100, 0));
        entries.add(createAnimator(hintView, View.TRANSLATION_Y, offset, 0f, 100, 0));

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(entries);
        set.start();
    }

    /**
     * Initial layout: the slide loop stops, controls are hidden, the overlay is fully opaque, back
     * does nothing and the root background is 0, fully transparent.
     */
    private void resetToInitialState() {
        pauseAnimator();
        closeButton.setEnabled(false);
        primaryButton.setAlpha(0f);
        searchButton.setAlpha(0f);
        statusView.setAlpha(0f);
        progressView.setAlpha(0f);
        searchHereButton.setVisibility(View.INVISIBLE);
        overlayView.setAlpha(1f);
        backButton.setClickable(false);
        rootView.setBackgroundColor(0);
    }

    /**
     * Results layout: stops the slide loop, shows only the status group, enables close through
     * flipArrow and restores the normal background.
     */
    private void showResultsState() {
        pauseAnimator();
        messageView.setAlpha(0f);
        overlayView.setAlpha(0f);
        progressView.setAlpha(0f);
        searchHereButton.setVisibility(View.INVISIBLE);
        statusView.setAlpha(1f);
        flipArrow(primaryButton, arrowView, true);
        backButton.setClickable(true);
        rootView.setBackgroundColor(activity.getResources().getColor(R.color.activity_background, activity.getTheme()));
    }

    /**
     * Like the results layout, but shows the message text in place of the status group.
     */
    private void showMessage(String message) {
        pauseAnimator();
        messageView.setAlpha(1f);
        messageView.setText(message);
        statusView.setAlpha(0f);
        overlayView.setAlpha(0f);
        progressView.setAlpha(0f);
        searchHereButton.setVisibility(View.INVISIBLE);
        flipArrow(primaryButton, arrowView, true);
        backButton.setClickable(true);
        rootView.setBackgroundColor(activity.getResources().getColor(R.color.activity_background, activity.getTheme()));
    }

    /**
     * Search-here layout: progress and the search-here button show and flipArrow enables close,
     * but back is not clickable and the background is transparent.
     */
    private void showSearchHereState() {
        pauseAnimator();
        primaryButton.setAlpha(0f);
        searchButton.setAlpha(0f);
        statusView.setAlpha(0f);
        overlayView.setAlpha(0f);
        progressView.setAlpha(1f);
        searchHereButton.setVisibility(View.VISIBLE);
        flipArrow(primaryButton, arrowView, true);
        backButton.setClickable(false);
        rootView.setBackgroundColor(0);
    }

    /**
     * Offsetting the panel by the search button's width makes the first slide pass run forward; if
     * that width is still 0, the offset is 0 and the first pass runs backward.
     */
    private void resetSlidePosition() {
        float width = searchButton.getWidth();
        panelView.setTranslationX(width);
        searchButton.setAlpha(1f);
        overlayView.setAlpha(0f);
        closeButton.setEnabled(false);
        backButton.setClickable(true);
        rootView.setBackgroundColor(activity.getResources().getColor(R.color.activity_background, activity.getTheme()));
        runSlideAnimation();
    }

    private void hideHint() {
        fadeOutHint();
    }

    private void fadeOutHint() {
        // Fades from the hint's current alpha, so a partly shown hint fades from where it is.
        ObjectAnimator fade = createAnimator(hintView, View.ALPHA, hintView.getAlpha(), 0f, 100, 0);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        fade.start();
    }

    @Override
    protected void onPerformHide(AnimationHost host) {
        animateNavigationBar(host, 200);
    }

    private void animateNavigationBar(AnimationHost host, int duration) {
        // Zero-length when called from showEntranceAnimation. On each update outside the navigate,
        // search-here and pano-rotation states, the window color moves from the dim to the normal
        // background by the animation's fraction.
        FadeAnimator.fadeOutWithDuration(rootView, duration, host, v -> {
            if (searchState != SearchState.KNavigate &&
                    searchState != SearchState.KSearchHere &&
                    searchState != SearchState.KStartPanoRotation) {
                int start = activity.getResources().getColor(R.color.activity_background_dim, activity.getTheme());
                int end   = activity.getResources().getColor(R.color.activity_background, activity.getTheme());
                ScreenUtils.animateWindowColor(activity, start, end, false, v.getAnimatedFraction());
            }
        });
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        // Read once before the fade starts, so every update compares against the color the
        // navigation bar had then.
        int origNavColor = activity.getWindow().getNavigationBarColor();
        FadeAnimator.fadeInWithDuration(rootView, 200, host, v -> {
            if (searchState != SearchState.KNavigate &&
                    searchState != SearchState.KSearchHere &&
                    searchState != SearchState.KStartPanoRotation) {
                int start = activity.getResources().getColor(R.color.activity_background_dim, activity.getTheme());
                int end   = activity.getResources().getColor(R.color.activity_background, activity.getTheme());
                // The dim color blended with the normal background at the latter's alpha; the
                // window color animates only when the captured bar color differs from that blend.
                int overlay = blendColor(start, end);
                if (origNavColor != overlay) {
                    ScreenUtils.animateWindowColor(activity, start, end, true, v.getAnimatedFraction());
                }
            }
        });
    }

    public void showEntranceAnimation() {
        // Runs the exit fade with zero duration, with a close as the host.
        animateNavigationBar(() -> hide(), 0);
    }

    private void showPanoramaHint() {
        showSearchHereState();
        slideHintIn();
    }

    /**
     * 0 shows results; 1 shows the update message and closes the page after 1000 ms on the main
     * looper, whatever state is set in between; other values do nothing.
     */
    private void showSearchStatus(int status) {
        switch (status) {
            case 0:
                showResultsState();
                break;
            case 1:
                showMessage(activity.getString(R.string.search_results_update_text));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {hideDeferred();}, 1000);
                break;
        }
    }

    @Override
    protected void applyVisibility(boolean isResumed) {
        super.applyVisibility(isResumed);
        // TimedPage.inflateView applies Roboto Light, and this reapplies Regular to the root view
        // each time visibility is applied.
        FontUtils.applyTypeface(rootView, FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf"));
    }

    /**
     * Each constant other than KNotInitialized selects one case in setState's switch.
     */
    public enum SearchState {
        KNotInitialized,
        KSearchMeshes,
        KKeepSearching,
        KSearchingComplete,
        KNavigate,
        KSearchHere,
        KStartPanoRotation
    }

    /**
     * Null is allowed, since onClick checks the listener before each callback.
     */
    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void onSearchHere();
        void onNavigate();
    }
}
