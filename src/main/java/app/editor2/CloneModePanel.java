/*
 * Popup panel for choosing one of three clone render modes. Creation arguments carry an anchor
 * position and the current mode. onCreateContent binds the three mode buttons and the root view to
 * onClick, which reports a chosen mode to the optional listener, moves the highlight and hides the
 * panel. Each visibility change reapplies Roboto Regular to the view tree and places the arrow and
 * bubble at the stored position through positionPopup. runHideAction and onPerformHide run 200 ms
 * fades in and out that also step the status bar color on every frame.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;
import fonts.FontUtils;
import fonts.ScreenUtils;

import com.sydetro.photoeditor.R;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.modes.RenderMode;

/**
 * Panel used to select Clone brush mode (classic, locked source, texture)
 */
public class CloneModePanel extends PopupPositioner implements View.OnClickListener, View.OnTouchListener {

    /**
     * Receives the picked mode; it is called before the panel updates its own selection and hides.
     */
    public interface ModeListener {
        void onModeSelected(RenderMode mode);
    }

    /**
     * Views
     */
    private View bubbleView;
    private View arrowView;

    /**
     * Buttons
     */
    private View classicButton;
    private View lockSourceButton;
    private View textureButton;

    /**
     * Position
     */
    private float posX;
    private float posY;

    /**
     * Values
     */
    private RenderMode cloneMode;

    /**
     * Listener
     */
    private ModeListener modeListener;

    public CloneModePanel(EditorScreen parentScreen, Bundle createArgs) {
        super(parentScreen, createArgs);
    }

    /**
     * Highlights only the button matching cloneMode; a null value, as when the arguments lack
     * clone_mode, leaves all three unselected.
     */
    private void updateSelection() {
        classicButton.setSelected(cloneMode == RenderMode.Classic);
        lockSourceButton.setSelected(cloneMode == RenderMode.LockSource);
        textureButton.setSelected(cloneMode == RenderMode.Texture);
    }

    /**
     * Fades rootView in over 200 ms and on each frame passes the animated fraction and a true flag
     * to animateStatusBar to blend between two theme colors; onPerformHide does the same with a
     * fade out and false.
     */
    @Override
    protected void runHideAction(AnimationHost listener) {
        FadeAnimator.fadeInWithDuration(rootView, 200, listener, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int fromColor = activity.getResources().getColor(2131100292, activity.getTheme());
                int toColor = activity.getResources().getColor(2131100532, activity.getTheme());
                ScreenUtils.animateStatusBar(activity, fromColor, toColor, true, animation.getAnimatedFraction());
            }
        });
    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    protected int getLayoutId() {
        return 2131492991;
    }

    @Override
    protected void onPerformHide(AnimationHost listener) {
        FadeAnimator.fadeOutWithDuration(rootView, 200, listener, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int fromColor = activity.getResources().getColor(2131100292, activity.getTheme());
                int toColor = activity.getResources().getColor(2131100532, activity.getTheme());
                ScreenUtils.animateStatusBar(activity, fromColor, toColor, false, animation.getAnimatedFraction());
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle args) {
        // Bundle.getFloat yields 0 for a missing key, so an absent position anchors the popup at
        // the origin.
        posX = args.getFloat("positionX");
        posY = args.getFloat("positionY");
        cloneMode = (RenderMode) args.getSerializable("clone_mode");

        bubbleView = findView(R.id.bubble);
        arrowView = findView(R.id.down_arrow);

        textureButton = findView(R.id.texture_mode);
        classicButton = findView(R.id.const_mode);
        lockSourceButton = findView(R.id.locked_source);

        textureButton.setOnClickListener(this);
        classicButton.setOnClickListener(this);
        lockSourceButton .setOnClickListener(this);

        // The root view is a click target too, so a tap outside the buttons reaches onClick, which
        // hides the panel only if the root's id is hint_popup.
        rootView.setOnClickListener(this);

        updateSelection();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.const_mode) {
            if (modeListener != null) {
                modeListener.onModeSelected(RenderMode.Classic);
            }
            cloneMode = RenderMode.Classic;
            updateSelection();
            hide();
        } else if (id == R.id.locked_source) {
            if (modeListener != null) {
                modeListener.onModeSelected(RenderMode.LockSource);
            }
            cloneMode = RenderMode.LockSource;
            updateSelection();
            hide();
        } else if (id == R.id.texture_mode) {
            if (modeListener != null) {
                modeListener.onModeSelected(RenderMode.Texture);
            }
            cloneMode = RenderMode.Texture;
            updateSelection();
            hide();
        } else if (id == R.id.hint_popup) {
            hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void applyVisibility(boolean visible) {
        super.applyVisibility(visible);
        Typeface font = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        FontUtils.applyTypeface(rootView, font);
        // Positioning is redone on every visibility change, using the posX and posY read at
        // creation.
        positionPopup(arrowView, bubbleView, posX, posY);
    }
}
