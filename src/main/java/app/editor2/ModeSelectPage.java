/*
 * Lets the user pick one of three modes, stored in selectedMode as 1, 2 or 4; it starts at 0,
 * which selects none. Picking a mode marks its view selected, gives it the medium font and the
 * others regular, then closes the page, while the back button only closes it. The page also closes
 * on its own 3000 ms after content is created, if it is still registered then. setMode lets a
 * caller preset the choice and show the page, and getMode reads it back.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import fonts.FontUtils;

import tabs.BaseTabs;

import com.sydetro.photoeditor.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ModeSelectPage extends BaseTabs implements View.OnClickListener, View.OnTouchListener {
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    private View modeOneView;
    private View modeFourView;
    private View modeTwoView;
    private int selectedMode;

    public ModeSelectPage(EditorScreen screen) {
        super(screen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_mode_page;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        bindClick(R.id.back_button, this);
        regularTypeface = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        mediumTypeface  = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Medium.ttf");
        // The typefaces are loaded before these views are bound, and both happen before
        // refreshSelection, which needs all five.
        modeOneView  = bindClick(R.id.select_x1,  this);
        modeFourView = bindClick(R.id.select_x4, this);
        modeTwoView  = bindClick(R.id.select_x2,  this);
        setTabContainer(findViewById(R.id.tab_bar));

        refreshSelection();
        getViewToken(rootView);
        // Closes the page after 3000 ms through TimedPage.scheduleDelayedAction, whether or not a
        // mode was chosen.
        scheduleDelayedAction(3000, rootView);
    }

    /**
     * Medium goes to the view whose number matches selectedMode and regular to the rest; with 0 or
     * any other value all three get regular.
     */
    private void applyFonts() {
        FontUtils.applyTypeface(modeOneView,  selectedMode == 1 ? mediumTypeface : regularTypeface);
        FontUtils.applyTypeface(modeFourView, selectedMode == 4 ? mediumTypeface : regularTypeface);
        FontUtils.applyTypeface(modeTwoView,  selectedMode == 2 ? mediumTypeface : regularTypeface);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            hideDeferred();
            return;
        }

        // A mode tap updates the selected states, stores 1, 2 or 4, reapplies fonts and closes the
        // page; any other id falls through with no effect.
        if (id == R.id.select_x1 || id == R.id.select_x2 || id == R.id.select_x4) {
            findViewById(R.id.select_x1).setSelected(id == R.id.select_x1);
            findViewById(R.id.select_x2).setSelected(id == R.id.select_x2);
            findViewById(R.id.select_x4).setSelected(id == R.id.select_x4);

            if (id == R.id.select_x1)
                selectedMode = 1;
            else if (id == R.id.select_x2)
                selectedMode = 2;
            else if (id == R.id.select_x4)
                selectedMode = 4;
            refreshSelection();
            hideDeferred();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes touches on the view with id workflow_tabs so they go no further; touches on
        // every other view are passed on.
        if (v.getId() == R.id.workflow_tabs)
            return true;
        return false;
    }

    public int getMode() {
        return selectedMode;
    }

    /**
     * Any int is stored. A value other than 1, 2 or 4 leaves every mode view unselected and
     * regular. The page is then shown.
     */
    public void setMode(int mode) {
        selectedMode = mode;
        refreshSelection();
        show(null);
    }

    private void refreshSelection() {
        findViewById(R.id.select_x1).setSelected(selectedMode == 1);
        findViewById(R.id.select_x2).setSelected(selectedMode == 2);
        findViewById(R.id.select_x4).setSelected(selectedMode == 4);
        applyFonts();
    }

    @Override
    protected void applyVisibility(boolean isResumed) {
        super.applyVisibility(isResumed);
        // Runs after the base class, on every visibility change, then the per-mode fonts again.
        FontUtils.applyTypeface(rootView, FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf"));
        applyFonts();
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        FadeAnimator.fadeIn(rootView, host);
    }

    @Override
    protected void onPerformHide(AnimationHost host) {
        FadeAnimator.fadeOut(rootView, host);
    }
}
