/*
 * Abstract four-tab panel where selectedIndex 0 to 3 decides which tab view is selected and drawn
 * in Roboto Medium, the rest in Roboto Regular. onCreateContent loads both fonts, binds the tabs
 * and a select_mode button to onClick and hands the modes container to BaseTabs. Picking a tab
 * updates the index and hides the panel, and setSelectedIndex also notifies subclasses through
 * onSelectionChanged.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;
import fonts.FontUtils;

import tabs.BaseTabs;

import com.sydetro.photoeditor.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

/**
 * Panel with 4 tabs
 */
public abstract class TabPicker extends BaseTabs implements View.OnClickListener {

    /**
     * Views
     */
    private View firstTab;
    private View secondTab;
    private View thirdTab;
    private View fourthTab;

    /**
     * 0 by default, so the first tab is selected until changed.
     */
    private int selectedIndex;

    private Typeface regularFont;
    private Typeface mediumFont;

    public TabPicker(EditorScreen parentScreen) {
        super(parentScreen);
    }

    /**
     * Any index outside 0 to 3 leaves every tab unselected and in the regular font.
     */
    private void updateTabs() {
        firstTab.setSelected(selectedIndex == 0);
        secondTab.setSelected(selectedIndex == 1);
        thirdTab.setSelected(selectedIndex == 2);
        fourthTab.setSelected(selectedIndex == 3);
        applyFonts();
    }

    private void applyFonts() {
        FontUtils.applyTypeface(firstTab, selectedIndex == 0 ? mediumFont : regularFont);
        FontUtils.applyTypeface(secondTab, selectedIndex == 1 ? mediumFont : regularFont);
        FontUtils.applyTypeface(thirdTab, selectedIndex == 2 ? mediumFont : regularFont);
        FontUtils.applyTypeface(fourthTab, selectedIndex == 3 ? mediumFont : regularFont);
    }

    @Override
    protected void runHideAction(AnimationHost listener) {
        FadeAnimator.fadeIn(rootView, listener);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        updateTabs();
        onSelectionChanged();
    }

    @Override
    protected int getLayoutId() {
        return 2131493023;
    }

    @Override
    protected void onPerformHide(AnimationHost listener) {
        FadeAnimator.fadeOut(rootView, listener);
    }

    @Override
    protected void onCreateContent(Bundle args) {
        bindClick(R.id.select_mode, this);

        regularFont = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        // Both fonts must be loaded before updateTabs below, since applyFonts passes them to every
        // tab.
        mediumFont = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Medium.ttf");

        firstTab = bindClick(R.id.customization_tip_dot, this);
        secondTab = bindClick(R.id.customization_tip_hand, this);
        thirdTab = bindClick(R.id.customization_tip_copy, this);
        fourthTab = bindClick(R.id.customization_tip_texture, this);

        setTabContainer(findView(R.id.modes_container));

        updateTabs();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_mode) {
            hide();
        } else if (id == R.id.customization_tip_dot || id == R.id.customization_tip_hand || id == R.id.customization_tip_copy || id == R.id.customization_tip_texture) {
            if (id == R.id.customization_tip_dot) {
                selectedIndex = 0;
            } else if (id == R.id.customization_tip_hand) {
                selectedIndex = 1;
            } else if (id == R.id.customization_tip_copy) {
                selectedIndex = 2;
            } else if (id == R.id.customization_tip_texture) {
                selectedIndex = 3;
            }
            updateTabs();
            hide();
        }
    }

    @Override
    protected void applyVisibility(boolean visible) {
        super.applyVisibility(visible);
        // Applied to rootView on each visibility change, then the per-tab fonts again.
        Typeface font = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        FontUtils.applyTypeface(rootView, font);
        // applyFonts runs after the root pass so the selected tab ends in the medium font even if
        // the root pass reached the tab views.
        applyFonts();
    }
}
