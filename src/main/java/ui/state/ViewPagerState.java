/*
 * Saves a ViewPager's current page on construction and switches back to it on restore; persistence
 * is left entirely to the base class.
 */
package ui.state;

import animation.ViewState;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerState extends ViewState {

    private int currentItem = -1;

    public ViewPagerState(View view) {
        super(view);
        currentItem = ((ViewPager)view).getCurrentItem();
    }

    @Override
    public void restore(View view) {
        super.restore(view);
        // A captured index of -1 means no page to restore, so the pager is left as it is.
        if(currentItem != -1 )
            ((ViewPager)view).setCurrentItem(currentItem);
    }
}
