/*
 * Timed tutorial preview for one ToolCategory: a ViewPager of hint pages, a page indicator, a
 * title and a countdown whose length comes from the durations of the category's raw videos. The
 * page index, timer flag, title, configuration flag and saved time are static, so they outlive one
 * instance and carry across the rebuild a configuration change triggers. onConfigurationChanging
 * stores the resume time of the current page, the rebuilt onCreateContent subtracts it from the
 * countdown, and onConfigurationChanged hands it to the adapter and clears it. hide resets the
 * page and timer flag, and each close by the user logs an analytics event with its reason.
 */
package app.editor2;

import animation.AnimationHost;
import animation.FadeAnimator;

import fonts.FontUtils;
import fonts.ScreenUtils;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

import com.sydetro.touchretouch.CustomViews.TimerTextView;
import com.sydetro.touchretouch.CustomViews.ViewPageController;
import com.sydetro.touchretouch.HintPagerAdapter;
import com.sydetro.touchretouch.R;

import analytics.Analytics;

import app.analytics.PhotoEditorEvents;

import app.oa.OaSwitchHelper;

public class TimerDialog extends TimedPage implements View.OnClickListener, View.OnTouchListener {
    /**
     * Title of the current category, written by updateTitle and kept static like the page state.
     */
    private static String categoryTitle;
    /**
     * Index of the page the pager last settled on; static, restored on rebuild and reset to 0 by
     * hide.
     */
    private static int currentPage;
    /**
     * Set by startTimer and cleared by hide or by scrolling back to page 0; maybeFinish closes on
     * the last page only while it is set.
     */
    private static boolean timerRunning;
    /**
     * True only while super.onConfigurationChanged runs, so a rebuild during that call skips the
     * shown event.
     */
    private static boolean configChanged;
    private ToolCategory category;
    private TextView titleView;
    /**
     * Page picked in onPageSelected, copied into currentPage when the scroll state next changes.
     */
    private int pendingPage;
    private TimerTextView timerView;
    private ViewPager pager;
    private ViewPageController pageIndicator;
    private HintPagerAdapter adapter;
    /**
     * Resume time of the current page captured in onConfigurationChanging and cleared after
     * onConfigurationChanged.
     */
    private static int savedMillis;

    public TimerDialog(EditorScreen screen, Bundle params) {
        super(screen, params);
    }

    private String categoryName() {
        switch (category) {
            case BLUR:
                return "Blur";
            case CLONE_STAMP:
                return "CloneStamp";
            case OBJECTS:
                return "Objects";
            case LINES:
                return "Lines";
            case MESHES:
                return "Meshes";
            default:
                return "";
        }
    }

    /**
     * Builds an android.resource URI from the package name and resource id, reads the duration in
     * milliseconds and releases the retriever before parsing; a resource with no duration metadata
     * gives null and parseInt then throws NumberFormatException.
     */
    private int readVideoDuration(int resourceId) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(this.activity, Uri.parse("android.resource://" + this.activity.getPackageName() + "/raw/" + resourceId));
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(duration);
    }

    private void updateTimer(int passed) {
        // Full opacity undoes the zero alpha set when the timer is cancelled during a scroll.
        timerView.setAlpha(1.0f);
        // Two-video categories count the first video only while on page 0, so from page 1 the
        // countdown covers just the second. Example: OBJECTS on page 0 with 4000 ms and 6000 ms
        // videos and 1500 ms passed starts at 8500 ms.
        int totalTime = 0;
        switch (category) {
            case OBJECTS:
                if (TimerDialog.currentPage == 0) {
                    totalTime += readVideoDuration(R.raw.object_removal1);
                }
                totalTime += readVideoDuration(R.raw.object_removal2);
                break;
            case LINES:
                totalTime = readVideoDuration(R.raw.line_retouch2);
                break;
            case MESHES:
                totalTime = readVideoDuration(R.raw.shape_retouch1);
                break;
            case CLONE_STAMP:
                if (TimerDialog.currentPage == 0) {
                    totalTime += readVideoDuration(R.raw.cloning1);
                }
                totalTime += readVideoDuration(R.raw.cloning2);
                break;
            case BLUR:
                totalTime = readVideoDuration(R.raw.blurring1);
                break;
        }
        totalTime -= passed;
        timerView.startTimer(totalTime);
    }

    private void updateTitle() {
        // A category matching no case leaves the previous static title in place, and that title is
        // shown again.
        switch (category) {
            case BLUR:
                categoryTitle = this.activity.getResources().getString(R.string.blur);
                break;
            case CLONE_STAMP:
                categoryTitle = this.activity.getResources().getString(R.string.clone_stamp);
                break;
            case OBJECTS:
                categoryTitle = this.activity.getResources().getString(R.string.remove_object);
                break;
            case LINES:
                categoryTitle = this.activity.getResources().getString(R.string.remove_lines);
                break;
            case MESHES:
                categoryTitle = this.activity.getResources().getString(R.string.remove_mesh);
                break;
        }
        titleView.setText(categoryTitle);
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        FadeAnimator.fadeIn(this.rootView, host);
    }

    /**
     * Close the hint if it has only one page, or the last page is shown while the timer runs
     */
    public void maybeFinish() {
        if (adapter.getCount() == 1 || (TimerDialog.currentPage == adapter.getCount() - 1 && TimerDialog.timerRunning)) {
            // Page numbers are logged one-based, so page index 2 is reported as 3.
            Analytics.logEvent(this.activity, PhotoEditorEvents.createTutorialPreviewClosedEvent(categoryName(), TimerDialog.currentPage + 1, "Timer\u2019s up"));
            this.hide();
        }
    }

    public void startTimer() {
        // Only sets the flag; the countdown itself is started by updateTimer in onCreateContent.
        TimerDialog.timerRunning = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_timer;
    }

    @Override
    public void hide() {
        // Resetting the static page and flag before hiding makes the next dialog open on page 0
        // with no timer running.
        currentPage = 0;
        timerRunning = false;
        super.hide();
    }

    @Override
    protected void onPerformHide(AnimationHost host) {
        FadeAnimator.fadeOut(this.rootView, host);
    }

    @Override
    protected void onCreateContent(Bundle savedState) {
        // The category arrives as a serializable under "Category", the same key the
        // require_more_hints path uses when it opens the tutorials.
        this.category = (ToolCategory) savedState.get("Category");
        this.timerView = (TimerTextView) this.findView(R.id.timer);
        this.titleView = (TextView) this.findView(R.id.title);
        this.pager = (ViewPager) this.findView(R.id.hint_pager);
        this.pageIndicator = (ViewPageController) this.findView(R.id.timer_pager_controller);
        this.adapter = new HintPagerAdapter(this.activity, pager, category, this);
        pager.setAdapter(this.adapter);
        // The indicator is set up only for two or more pages; a single page hides it, and
        // maybeFinish then closes on its first call.
        if (this.adapter.getCount() > 1) {
            this.pageIndicator.setBubbleMargins(0);
            this.pageIndicator.setBubbleSize(8);
            this.pageIndicator.setPageCount(this.adapter.getCount(), null);
            this.pageIndicator.setOnClickListener(this);
        } else {
            this.pageIndicator.setVisibility(View.GONE);
        }

        // Restores the static page after a rebuild; when it is 0 the pager keeps its default first
        // item.
        if (TimerDialog.currentPage > 0) {
            pager.setCurrentItem(TimerDialog.currentPage);
            this.pageIndicator.selectPage(TimerDialog.currentPage);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (TimerDialog.currentPage != positionOffset) {
                    TimerDialog.this.adapter.pauseAllExcept(TimerDialog.currentPage);
                    if (!TimerDialog.timerRunning) {
                        TimerDialog.this.timerView.cancelTimer();
                        TimerDialog.this.timerView.setAlpha(0.0f);
                    }
                }
                // Settling toward page 0 from another page cancels and hides the countdown and
                // clears the running flag.
                if ((TimerDialog.currentPage != TimerDialog.this.pendingPage) && (TimerDialog.this.pendingPage == 0)) {
                    TimerDialog.this.timerView.cancelTimer();
                    TimerDialog.this.timerView.setAlpha(0.0f);
                    TimerDialog.timerRunning = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // switchPage gets the old page first and the new one second, so the adapter is
                // told before currentPage moves to pendingPage.
                if (TimerDialog.this.pendingPage != TimerDialog.currentPage) {
                    TimerDialog.this.adapter.switchPage(TimerDialog.currentPage, TimerDialog.this.pendingPage);
                    TimerDialog.currentPage = TimerDialog.this.pendingPage;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Records the target page and moves the indicator. onPageScrollStateChanged commits
                // it to currentPage later.
                TimerDialog.this.pendingPage = position;
                TimerDialog.this.pageIndicator.selectPage(position);
                // The swipe is logged as automatic while the timer runs and as done by the user
                // otherwise.
                Analytics.logEvent(TimerDialog.this.activity, PhotoEditorEvents.createTutorialPreviewSwipedEvent(categoryName(), position + 1, timerRunning ? "Automatically" : "By user"));
            }
        });

        this.findView(R.id.button_autoclose).setOnClickListener(this);
        this.findView(R.id.require_more_hints).setOnClickListener(this);
        this.findView(R.id.image_page_root).setOnClickListener(this);
        updateTitle();
        // savedMillis is nonzero only between onConfigurationChanging and the end of
        // onConfigurationChanged. Otherwise the full duration is counted.
        updateTimer(savedMillis);
        // A rebuild inside onConfigurationChanged has configChanged set, so only a fresh open logs
        // the shown event.
        if (!configChanged) {
            Analytics.logEvent(this.activity, PhotoEditorEvents.createTutorialPreviewShownEvent(categoryName()));
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // back, dismiss and the autoclose button close alike with the reason "Close button";
        // clicks from the page indicator match no branch and do nothing.
        if (id == R.id.back || id == R.id.dismiss || id == R.id.button_autoclose) {
            Analytics.logEvent(this.activity, PhotoEditorEvents.createTutorialPreviewClosedEvent(categoryName(), TimerDialog.currentPage + 1, "Close button"));
            this.hide();
        } else if (id == R.id.require_more_hints) {
            // Hides this dialog at once, then opens the tutorials for the same category. The
            // screen mode is changed only when it is not already SCREEN_ORIENTATION_USER.
            this.menu.runOnUi(() -> {
                // finishHide is called instead of hide, so currentPage and timerRunning are not
                // reset here and the page logged below is still the one that was showing.
                finishHide();
                if (ScreenUtils.getScreenMode(this.activity) != ActivityInfo.SCREEN_ORIENTATION_USER) {
                    ScreenUtils.setScreenMode(this.activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                Bundle params = new Bundle();
                params.putSerializable("Category", category);
                OaSwitchHelper.openTutorials(activity, params);
                Analytics.logEvent(this.activity, PhotoEditorEvents.createTutorialsPressedEvent(categoryName(), TimerDialog.currentPage + 1));
            });
        } else if (id == R.id.image_page_root) {
            // A tap on the page root outside the content closes with the reason "Outside tap".
            Analytics.logEvent(this.activity, PhotoEditorEvents.createTutorialPreviewClosedEvent(categoryName(), TimerDialog.currentPage + 1, "Outside tap"));
            this.hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning true marks every touch given to this listener as consumed.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The time saved in onConfigurationChanging goes to the adapter for the current page. It
        // and the flag are then cleared so a later dialog starts from the full duration and logs
        // its shown event.
        TimerDialog.configChanged = true;
        super.onConfigurationChanged(newConfig);
        TimerDialog.configChanged = false;
        this.adapter.setPending(TimerDialog.currentPage, TimerDialog.savedMillis);
        TimerDialog.savedMillis = 0;
    }

    @Override
    public void onConfigurationChanging(Configuration newConfig) {
        // Read before the superclass handles the change, while the adapter still holds the playing
        // page.
        TimerDialog.savedMillis = this.adapter.getResumeMillis(TimerDialog.currentPage);
        super.onConfigurationChanging(newConfig);
    }

    @Override
    protected void applyVisibility(boolean isEnabled) {
        super.applyVisibility(isEnabled);
        // Roboto Bold is applied after the superclass has handled the visibility change.
        FontUtils.applyTypeface(rootView, FontUtils.loadTypeface(getContext(), "fonts/Roboto-Bold.ttf"));
    }

    /**
     * Each value needs a case in categoryName, updateTitle and updateTimer; one missing from
     * updateTimer would leave the countdown at minus the passed time.
     */
    public enum ToolCategory {
        OBJECTS,
        LINES,
        MESHES,
        CLONE_STAMP,
        BLUR
    }
}
