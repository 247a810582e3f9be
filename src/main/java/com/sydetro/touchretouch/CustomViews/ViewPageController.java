/*
 * Shows a horizontal row of equal-width cells, each holding a centered square bubble with the
 * chosen drawable as background, and marks one by its selected state. populatePages rebuilds the
 * cells from pageCount and the current params and drawable, so size and drawable changes appear
 * only when setPageCount rebuilds the row.
 */
package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewPageController extends LinearLayout {

    private LinearLayout.LayoutParams bubbleParams;

    private FrameLayout.LayoutParams bubbleLayout;

    private int pageCount = 4;

    private int drawable;

    private int bubbleSize;

    public ViewPageController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private FrameLayout createPageView() {
        FrameLayout pageView = new FrameLayout(getContext());
        pageView.setLayoutParams(bubbleParams);

        View pointView = new ImageView(getContext());
        pointView.setLayoutParams(bubbleLayout);
        pointView.setBackgroundResource(drawable);
        pageView.addView(pointView);

        return pageView;
    }

    private void initialize() {
        drawable = 2131231002;
        bubbleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());

        // Width 0 with weight 1 splits the row evenly: four cells in 200 px get 50 px each before
        // margins. Every cell is given this same params object.
        bubbleParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        bubbleLayout = new FrameLayout.LayoutParams(bubbleSize, bubbleSize, Gravity.CENTER);

        setOrientation(HORIZONTAL);

        populatePages();
        selectPage(0);
    }

    private void populatePages() {
        removeAllViews();
        for (int count = 0; count < pageCount; ++count)
            addView(createPageView());
    }

    /**
     * Only the child at value is selected and all others are cleared; an index outside the
     * children leaves none selected.
     */
    public void selectPage(int value) {
        for (int count = 0; count < getChildCount(); ++count)
            getChildAt(count).setSelected(count == value);
    }

    /**
     * Rebuilding drops the old cells, so the selection returns to the first; a count of 0 leaves
     * the row empty.
     */
    public void setPageCount(int count, PageChangeListener onPageChangedListener) {
        pageCount = count;
        populatePages();
        selectPage(0);
    }

    public void setBubbleMargins(int margins) {
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margins, getResources().getDisplayMetrics());
        // Existing cells share this params object, so their margins change too, though nothing
        // here requests a new layout.
        bubbleParams.rightMargin = bubbleParams.leftMargin = space;
    }

    public void setBubbleSize(int sizeDp) {
        bubbleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        bubbleLayout = new FrameLayout.LayoutParams(bubbleSize, bubbleSize, Gravity.CENTER);
    }

    public void setDrawable(int d) {
        drawable = d;
    }

    public interface PageChangeListener {

    }
}
