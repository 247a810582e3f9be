/*
 * Draws a row of equal-width text tabs over a thin, vertically centered divider line, with a
 * thicker slider bar that moves under the selected tab. init adds the divider, then the tab row,
 * then the slider, so each later child draws on top of the earlier ones. setItems rebuilds the
 * tabs and, once the view has a width, sizes the slider to one tab and places it without
 * animation. A tap on a tab fades the label colors, slides the bar with an overshoot and then
 * passes the tab's index to the listener. Slider positions are mirrored when the default locale is
 * right-to-left.
 */
package com.sydetro.touchretouch.CustomViews;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetro.touchretouch.R;

import java.util.Locale;

public class CustomSwitcher extends FrameLayout implements View.OnClickListener {
    public CustomSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public interface OnTabSelectedListener {
        void onTabSelected(View tab, int index);
    }

    /**
     * Bar drawn over the divider; its translationX, not its gravity, puts it under a tab.
     */
    private View slider;
    /**
     * Wraps one label in a vertical LinearLayout of width 0 and weight 1, so all tabs split the
     * row equally. The label is the tab's first child, which updateSelection, highlightTab and
     * setSelected cast to TextView. Because the count rises here, setItems resets tabCount before
     * adding tabs.
     */
    private View createTab(Context context, final String name) {
        LinearLayout tabLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.f);
        tabLayout.setLayoutParams(layoutParams);
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        View label = createLabel(context, name);
        tabLayout.addView(label);
        tabLayout.setOnClickListener(this);
        tabCount++;
        return tabLayout;
    }
    /**
     * Holds only tab views, so a tab's child index is its selection index.
     */
    private LinearLayout tabContainer;
    private LinearLayout createTabContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        return container;
    }
    /**
     * Added before the tab row, so it draws beneath the labels and the slider; it is one lineWidth
     * tall and centered.
     */
    private View createDivider(Context context) {
        View view = new View(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, lineWidth);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        view.setBackgroundColor(getResources().getColor(R.color.switcher_label, context.getTheme()));
        addView(view);
        return view;
    }
    /**
     * Starts full width; setItems and onSizeChanged later give it one tab's width and twice
     * lineWidth as height.
     */
    private View createSlider(Context context) {
        View view = new View(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, lineWidth);
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);
        view.setBackgroundColor(getResources().getColor(R.color.darkColorPrimary, context.getTheme()));
        addView(view);
        return view;
    }
    private View createLabel(Context context, final String name) {
        return createLabelView(context, name,11, null, R.color.switcher_label);
    }
    /**
     * A colorResId of -1 keeps the default text color. Autosize lets the text shrink to fit one
     * line, from half the size up to the full size in 1sp steps: 11sp gives 5sp to 11sp, since 5.5
     * truncates to 5. The 28dp top margin pushes the label down from the top of its tab.
     */
    private View createLabelView(Context context, final String label, float size,
                                 Typeface customTypeface, int colorResId) {
        TextView tv = new TextView(context);
        float labelPadding = 28.f;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                ,1.f);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, labelPadding, getResources().getDisplayMetrics());
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(lp);
        if (null != customTypeface) {
            tv.setTypeface(customTypeface);
        }
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setAutoSizeTextTypeUniformWithConfiguration(
                (int) (size * 0.5), (int) size,1, TypedValue.COMPLEX_UNIT_SP);
        tv.setMaxLines(1);
        if (colorResId != -1) {
            tv.setTextColor(context.getResources().getColorStateList(colorResId, context.getTheme()));
        }
        return tv;
    }

    /**
     * Returns the clicked tab's child index, or 0 if it is not found. The chosen label fades to
     * darkColorPrimary; the others fade back to switcher_label only when their color differs, so
     * labels already at rest start no new animation.
     */
    private int updateSelection(View selected) {
        int index = 0;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) ((ViewGroup) tabContainer.getChildAt(i)).getChildAt(0);
            if (tabContainer.getChildAt(i) == selected) {
                animateTextColor(tab,true);
                index = i;
            } else if (tab.getCurrentTextColor() != getResources().getColor(R.color.switcher_label, getContext().getTheme())) {
                animateTextColor(tab, false);
            }
        }
        return index;
    }

    /**
     * Read once from the default locale in init, so a later locale change is not picked up.
     */
    private boolean isLtr;
    /**
     * Number of tabs made by createTab; the slider's width is the view width divided by this.
     */
    private int tabCount;
    private int selectedIndex;
    /**
     * 1dp in pixels: the divider's height and half the slider's height.
     */
    private int lineWidth;
    private void init(Context context) {
        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LAYOUT_DIRECTION_LTR;
        tabCount = 0;
        selectedIndex = 0;
        lineWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        createDivider(context);
        tabContainer = createTabContainer(context);
        // In the layout editor no items are set, so two sample tabs fill the preview.
        if (isInEditMode()) {
            tabContainer.addView(createTab(context, "jpeg"));
            tabContainer.addView(createTab(context, "png"));
        }
        slider = createSlider(context);
    }

    /**
     * The animated path of setTabHighlight; it colors only the given tab and leaves the others as
     * they are.
     */
    private void highlightTab(int index) {
        TextView tab = (TextView) ((ViewGroup) tabContainer.getChildAt(index)).getChildAt(0);
        animateTextColor(tab, true);
    }
    /**
     * The immediate path is the one setItems and setSelected use, where the selection is first
     * shown or jumped to.
     */
    private void setTabHighlight(int index, boolean isAnimated) {
        if (isAnimated) {
            highlightTab(index);
        } else {
            TextView tab = (TextView) ((ViewGroup) tabContainer.getChildAt(index)).getChildAt(0);
            tab.setTextColor(getResources().getColor(R.color.darkColorPrimary, getContext().getTheme()));
        }
    }
    /**
     * Fades from the label's current color over 500ms, so a label caught mid-fade continues from
     * where it is. The animator is kept as the label's tag.
     */
    private void animateTextColor(TextView tv, boolean selected) {
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), tv.getCurrentTextColor(),
                getResources().getColor(selected?R.color.darkColorPrimary:R.color.switcher_label, getContext().getTheme()));
        colorAnimation.setDuration(500);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                tv.setTextColor((Integer)animator.getAnimatedValue());
            }

        });
        tv.setTag(colorAnimation);
        colorAnimation.start();
    }
    /**
     * Stores the index first, because animateSlider reads it for its target.
     */
    private void selectIndex(int index) {
        selectedIndex = index;
        animateSlider();
        invalidate();
    }
    private void animateSlider() {
        // tabs are laid out in mirrored order for right-to-left locales
        float targetX = (float) (getWidth() / tabCount) * (isLtr ? selectedIndex : tabCount - 1 - selectedIndex);
        ObjectAnimator animator = ObjectAnimator.ofFloat(slider, "translationX", slider.getX(), targetX);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(500);
        animator.start();
    }
    /**
     * Uses int arithmetic: width 301 with 3 tabs gives 100 per tab, so index 2 sits at 200 in LTR
     * and at 0 in RTL.
     */
    private void setSliderPos(int index) {
        if (isLtr) {
            slider.setTranslationX(getWidth()/tabCount*index);
        } else {
            slider.setTranslationX(getWidth()/tabCount*(tabCount-1-index));
        }
    }

    public int getSelected() {
        return selectedIndex;
    }

    /**
     * Count and selection are reset before the rebuild so tab indexes start at 0. The slider
     * sizing is posted so it runs after a layout pass, when getWidth() is known.
     */
    public void setItems(String[] items, int selected) {
        tabContainer.removeAllViews();
        tabCount = 0;
        selectedIndex = selected;
        for (String item : items) {
            tabContainer.addView(createTab(getContext(), item));
        }
        post(() -> {
            slider.setLayoutParams(new LayoutParams(getWidth() / tabCount, lineWidth * 2, Gravity.CENTER_VERTICAL));
            setSliderPos(selectedIndex);
            setTabHighlight(selectedIndex, false);
        });
    }

    @Override
    public void onClick(View view) {
        // The view is a tab layout, since only tabs get this listener; updateSelection turns it
        // into an index.
        selectIndex(updateSelection(view));
        if (clickListener != null) {
            clickListener.onTabSelected(view,updateSelection(view));
        }
        invalidate();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the slider one tab wide and under the selected tab after a resize. Skipped with no
        // tabs so nothing divides by zero.
        if (tabCount>0) {
            slider.setLayoutParams(new LayoutParams(getWidth() / tabCount, lineWidth * 2, Gravity.CENTER_VERTICAL));
            setSliderPos(selectedIndex);
        }
    }

    /**
     * A single listener; setting one replaces the earlier one, and null stops notifications.
     */
    private OnTabSelectedListener clickListener;
    public void setOnCustomSwitcherClickListener(OnTabSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Takes an int, so it overloads rather than overrides View.setSelected(boolean). It jumps
     * without animation: the other tabs take the label color, the given tab the selected one.
     */
    public void setSelected(int value) {
        selectedIndex = value;
        setSliderPos(selectedIndex);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) ((ViewGroup) tabContainer.getChildAt(i)).getChildAt(0);
            tab.setTextColor(getResources().getColor(R.color.switcher_label, getContext().getTheme()));
        }
        setTabHighlight(selectedIndex, false);
    }
}
