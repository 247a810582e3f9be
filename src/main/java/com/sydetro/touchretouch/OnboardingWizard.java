/*
 * Runs a step-by-step onboarding dialog whose pages live in a ViewPager inside a container
 * supplied by the caller, with a button bar above them. The constructor inflates the frame,
 * applies one font and wires the buttons. setPagerAdapter must then be given a WizardPagerAdapter.
 * advancePage appends a page, and the adapter's listener disables next during the move.
 * onPageSelected records the target page, and the idle scroll state commits it: it calls
 * onPageTransition, drops the pages left behind after a backward move and enables next again.
 * Pressing next steps back one page, or finishes the activity on the first page.
 */
package com.sydetro.touchretouch;

import fonts.FontUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class OnboardingWizard implements View.OnClickListener {

    protected Context context;

    private PagerAdapter adapter;
    private int currentPage;
    private ViewGroup container;
    private View nextButton;
    private int pendingPage;
    private ViewGroup rootView;
    private ViewGroup buttonBar;
    private View titleView;
    private ViewPager viewPager;
    private View closeButton;

    public OnboardingWizard(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;

        //--- Setting up the dialog frame
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, inflate attaches the layout and returns that parent, so rootView
        // is the container itself and every findViewById below searches all of it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_wizard, this.container);

        Typeface typeFaceText = FontUtils.loadTypeface(context, "fonts/Roboto-Medium.ttf");
        FontUtils.applyTypeface(rootView, typeFaceText);

        // Must run after inflation, since initViews looks up views under rootView and stores the
        // pager that setPagerAdapter later uses.
        initViews();
    }

    protected PagerAdapter getAdapter() {
        return adapter;
    }

    public Animation loadAnimation(int id) {
        return AnimationUtils.loadAnimation(context, id);
    }

    public Animation loadAnimationWithDuration(int id, long duration) {
        Animation animation = loadAnimation(id);
        animation.setDuration(duration);
        return animation;
    }

    protected int getCurrentPageId() {
        // Maps the committed position to its layout id, so it lags behind a scroll that has not
        // reached the idle state yet; with no adapter it returns 0.
        return (adapter != null && ((WizardPagerAdapter)adapter).pageIds != null)
                ? ((WizardPagerAdapter)adapter).pageIds.get(currentPage)
                : 0;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    protected void finishActivity() {
        ((Activity) context).finish();
    }

    public void hideButtonBar() {
        buttonBar.setVisibility(View.GONE);
    }

    protected void hideView (View v, Animation a) {
        // The early return lets a fade-out play only once. INVISIBLE rather than GONE keeps the
        // view's space, so the bar does not shift.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (a != null)
            v.startAnimation(a);
        v.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ) {
            case R.id.next:
                // Next is disabled from addPage until the scroll settles, so taps during a page
                // add are ignored.
                if (v.isEnabled() ) {
                    // On any page but the first it scrolls back one page. On page 0 it closes the
                    // activity.
                    if (viewPager.getCurrentItem() != 0)
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true );
                    else
                        finishActivity();
                }
                break;
            case R.id.close:
                finishActivity();
                break;
        }
    }

    public void initViews() {
        buttonBar = (ViewGroup) rootView.findViewById(R.id.button_bar);
        nextButton = buttonBar.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        titleView = buttonBar.findViewById(R.id.title);

        closeButton = buttonBar.findViewById(R.id.close);
        // The close button starts hidden, and nothing here shows it again.
        closeButton.setVisibility(View.GONE);

        setViewPager((ViewPager) rootView.findViewById(R.id.views_pager));
    }

    protected void onPageTransition(int oldPage, int newPage) {}

    public void setPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Bookkeeping waits until scrolling settles. After a backward move the pages left
                // behind are removed, so only the path forward is kept. Next is then enabled again.
                if (state == ViewPager.SCROLL_STATE_IDLE && pendingPage != currentPage) {
                    onPageTransition(currentPage, pendingPage);

                    // Walks down from the old page, removing the highest position first so lower
                    // positions stay valid: currentPage 3 and pendingPage 1 remove position 3,
                    // then 2. After a forward move the loop does not run.
                    for (int page = currentPage; page > pendingPage; page--)
                        ((WizardPagerAdapter) OnboardingWizard.this.adapter).removePage(page);

                    currentPage = pendingPage;
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The first page shows the title and relabels next with the back string; any later
                // page shows next and fades the title out.
                if (position == 0) {
                    showView(titleView, loadAnimationWithDuration(R.anim.fade_in, 100));
                    setNextButtonText(R.string.nm_back);
                }
                else {
                    showView(nextButton, loadAnimationWithDuration(R.anim.fade_in, 100));
                    hideView(titleView, loadAnimationWithDuration(R.anim.fade_out, 100));
                }

                // Stored here but committed only once scrolling goes idle, or in advancePage when
                // the pager has no width.
                pendingPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        ((WizardPagerAdapter) this.adapter).setPageListener(new WizardPagerAdapter.PageAddListener() {
            public void onPageAdding() {
                nextButton.setEnabled(false);
            }
        });
    }

    public void setNextButtonText(int textId) {
        ((TextView) nextButton).setText(textId);
    }

    protected void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /**
     * addPage disables next through the listener. A pager with no width yet moves to the new page
     * without scrolling, so no idle state follows: the bookkeeping is done here instead.
     */
    protected void advancePage(int pageId) {
		// Hides the title at once, without the fade used in onPageSelected.
		titleView.setVisibility(View.INVISIBLE);
        ((WizardPagerAdapter) adapter).addPage(pageId);
        if (viewPager.getWidth() == 0) {
            // pendingPage is whatever onPageSelected last recorded.
            onPageTransition(currentPage, pendingPage);
            currentPage = pendingPage;
            setNextEnabled(true);
        }
    }

    public void setTitle(int titleId) {
        ((TextView) titleView).setText(titleId);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void showView(View v, Animation a) {
        if (v.getVisibility() == View.VISIBLE)
            return;
        if (a != null)
            v.setAnimation(a);
        v.setVisibility(View.VISIBLE);
    }
}
