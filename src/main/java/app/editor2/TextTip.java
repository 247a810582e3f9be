package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;
import fonts.FontUtils;

import com.sydetro.photoeditor.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Static fields outlive the instance, so a recreated tip can pick up the last text and token.
 */
public class TextTip extends TimedPage implements View.OnClickListener, View.OnTouchListener {

    // Static so that a recreated tip restores its text.
    private static String hintText;

    // Token of the last tip activation, restored in onCreateContent.
    private static long lastShownTime;

    private TextView textView;
    private View container;

    public TextTip(EditorScreen parentScreen) {
        super(parentScreen);
    }

    @Override
    protected void runHideAction(AnimationHost listener) {
        FadeAnimator.fadeIn(rootView, listener);
    }

    private static boolean tipShowing = false;
    public void showTip(String content, int placeAtY) {
        // Stores the text in the static field while setting it, for restoring after recreation.
        textView.setText(hintText = content);
        Typeface font = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        textView.setTypeface(font);
        // A negative placeAtY keeps the current translation.
        if (placeAtY >= 0) {
            container.setTranslationY(placeAtY);
        }

        // Only the first call while a tip is up shows it with a callback that clears the
        // flag, and later calls just refresh the token and schedule.
        if (!tipShowing) {
            tipShowing = true;
            show(() -> tipShowing = false);
        }
        // Saved so onCreateContent can tag a new root with it and reschedule.
        lastShownTime = getViewToken(rootView);
        scheduleDelayedAction(1000, rootView);
    }

    @Override
    protected int getLayoutId() {
        return 2131493033;
    }

    @Override
    protected void onPerformHide(AnimationHost listener) {
        FadeAnimator.fadeOut(rootView, listener);
    }

    @Override
    protected void onCreateContent(Bundle args) {
        container = findView(R.id.tip_container);
        textView = (TextView) findView(R.id.text_tip_text);
        // Zero means no tip has been shown yet, so there is nothing to restore.
        if (lastShownTime != 0) {
            textView.setText(hintText);
            rootView.setTag(R.id.tag_preview_progress, lastShownTime);
            scheduleDelayedAction(1000, rootView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_bottom_center:
            case R.id.clear_image_no:
                hide();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume all touches
        return true;
    }
}
