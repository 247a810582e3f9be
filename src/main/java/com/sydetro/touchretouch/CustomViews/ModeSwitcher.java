/*
 * Shows one of two stacked labels, MAN and AUTO, through a rounded clip and toggles between them
 * on a tap. The inner vertical container is twice the view's height, with one option per half;
 * translationY 0 shows MAN and minus the height shows AUTO, so the selected index is read back
 * from the translation rather than stored. Each tap animates the container to the other position
 * and, when the animation ends, passes 0 or 1 to the listener.
 */
package com.sydetro.touchretouch.CustomViews;

import fonts.FontUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sydetro.touchretouch.R;

public class ModeSwitcher extends RoundedFrameLayout implements View.OnClickListener {
    public ModeSwitcher(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public interface OnModeChangedListener {
        void onModeChanged(int state);
    }
    private FrameLayout autoOption;
    private FrameLayout manOption;

    /**
     * Any negative offset returns to 0; an offset of 0 or more slides up one full view height.
     */
    private void animateSlide() {
        float targetY;
        if (container.getTranslationY()<0) {
            targetY = 0.f;
        } else {
            targetY = -getHeight();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", container.getTranslationY(), targetY);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports 0 only when the final offset is exactly 0, the end value of a slide back
                // down.
                if (modeListener != null) {
                    modeListener.onModeChanged(container.getTranslationY()==0? 0 : 1);
                }
            }
        });
        animator.start();
    }

    /**
     * Reads padding, so init sets that first. A colorResId of -1 keeps the default color.
     */
    private View createOption(Context context, final String label, float size,
                                 Typeface customTypeface, int colorResId) {
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                ,Gravity.CENTER);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(lp);
        if (null != customTypeface) {
            tv.setTypeface(customTypeface);
        }
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (colorResId != -1) {
            tv.setTextColor(context.getResources().getColor(colorResId, context.getTheme()));
        }
        return tv;
    }
    private int padding;
    /**
     * Any nonzero offset, including one taken mid-slide, counts as 1.
     */
    public int getSelectedIndex() {
        if (container.getTranslationY() == 0) return 0;
        return 1;
    }
    public void init(Context context) {
        padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        manOption= new FrameLayout(context);
        autoOption = new FrameLayout(context);
        // MAN and AUTO keep fixed colors; a tap only moves them and does not recolor them.
        manOption.addView(createOption(context, "MAN", 13f, FontUtils.loadTypeface(context, "fonts/Roboto-Medium.ttf"),R.color.notSelectedColor));
        autoOption.addView(createOption(context, "AUTO", 13f, FontUtils.loadTypeface(context, "fonts/Roboto-Medium.ttf"),R.color.selectedColor));
        container.addView(manOption);
        container.addView(autoOption);
        container.setBackgroundColor(getResources().getColor(R.color.view_background, context.getTheme()));
        addView(container);
        // The whole view is the click target, so a tap anywhere toggles it.
        setOnClickListener(this);
    }
    private LinearLayout container;
    @Override
    public void onClick(View view) {
        animateSlide();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each option gets the full view size and the container twice the height, so exactly one
        // option fits the visible area. measureChildren is passed 0, which is
        // MeasureSpec.UNSPECIFIED, so the children are measured again with the new params.
        manOption.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        autoOption.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        container.setLayoutParams(new FrameLayout.LayoutParams(w, h*2));
        measureChildren(0,0);
    }
    private OnModeChangedListener modeListener;
    public void setOnViewChangedListener(OnModeChangedListener l) {
        modeListener = l;
    }
    /**
     * Posted so getHeight() is known. Index 0 slides the container back to 0.
     */
    public void setSelectedIndex(final int index) {
        container.post(new Runnable() {
            @Override
            public void run() {
                // Any index other than 1 gives 0. Unlike a tap, this does not call the listener.
                container.setTranslationY(index == 1 ? -getHeight() : 0);
            }
        });
    }
}
