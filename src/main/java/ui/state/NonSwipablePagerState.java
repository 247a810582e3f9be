package ui.state;

import android.view.View;

/**
 * The state of a NonSwipableViewPager: its current page, as for any ViewPager.
 */
public class NonSwipablePagerState extends ViewPagerState {

    public NonSwipablePagerState(View view) {
        super(view);
    }
}
