/*
 * Fills a tutorial pager with a video-and-caption page, or two pages for OBJECTS and CLONE_STAMP,
 * and bindPageView picks the clip, thumbnail and text by category and page index. On page 0 of a
 * two-page tutorial, a finished clip starts the controller's timer and moves the pager to page 1
 * unless the adapter is locked. Every other finished clip calls the controller's maybeFinish.
 * Pausing or switching pages goes through releasePage, and a position saved with setPending is
 * reapplied once when that page is next bound.
 */
package com.sydetro.touchretouch;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.touchretouch.CustomViews.TRVideoView;

import app.editor2.TimerDialog;

public class HintPagerAdapter extends WizardPagerAdapter implements View.OnClickListener{



    private TimerDialog tutorialController;
    /**
     * Once lock() sets this, a finished first clip no longer moves the pager to page 1.
     */
    private boolean locked;
    private ViewPager pager;
    /**
     * Page and position to seek to the next time that page is bound; a millis value of 0 means
     * nothing is pending, and both return to 0 after the restore runs.
     */
    private int pendingPage = 0;
    private int pendingMillis = 0;


    /**
     * Called when the first clip of a two-page tutorial ends: starts the controller timer and
     * shows page 1, but does nothing while locked, so a caller that has paused the pager is not
     * overridden.
     */
    private void advancePage() {
        if(!locked) {
            tutorialController.startTimer();
            pager.setCurrentItem(1);
        }
    }
    /**
     * Used for a tutorial's last clip: when it ends, the controller decides through maybeFinish
     * whether the tutorial is over.
     */
    private void bindCompletion (TRVideoView videoView){

        videoView.setOnCompletionListener(new TRVideoView.CompletionListener() {
            @Override
            public void onCompletion() {

                tutorialController.maybeFinish();


            }
        });
    }


    private TimerDialog.ToolCategory type;


    public HintPagerAdapter(Context context, ViewPager pager, TimerDialog.ToolCategory type, TimerDialog tutorialController) {
        super(context, pager, R.layout.one_page_tutorial);
        this.type = type;
        this.pager = pager;
        this.tutorialController = tutorialController;

        // Only these two categories have a second clip, so they get a second page built from the
        // same layout; bindPageView tells the two pages apart by index.
        if((type == TimerDialog.ToolCategory.OBJECTS) || (type == TimerDialog.ToolCategory.CLONE_STAMP)) {
            addPage(R.layout.one_page_tutorial);
        }
    }



    @Override
    public void onClick(View v) {

        v.getId();
    }

    /**
     * Locks first so that no first-clip completion can advance the pager afterwards, then stops
     * every page except the given one and shows its thumbnail; pages without a cached view are
     * skipped inside releasePage.
     */
    public void pauseAllExcept (int page) {
        lock();
        for(int i = 0; i < getCount(); i++) {
            if(i != page) {
                releasePage(i);
            }
        }

    }

    /**
     * Takes the larger of the live position and the page's pending position, so a restore that was
     * set but not yet applied is not lost. An uncached page yields just the pending value.
     */
    public int getResumeMillis(int page) {
        TRVideoView videoView = null;
        if(getCachedView(page) != null){
          videoView = getCachedView(page).findViewById(R.id.videoView);
        }
        // Example: a live position of 1500 ms with 4000 ms pending for this page returns 4000,
        // while the same query for any other page returns 1500.
        return Math.max(videoView != null ? videoView.getVideoMillis() : 0, page == pendingPage ? pendingMillis : 0);
    }

    /**
     * Looks for the video inside the page's cached view, if there is one, and stops it and shows
     * its thumbnail so the page looks paused rather than blank.
     */
    private void releasePage(int page) {
        TRVideoView currentVideoView = null;
        if(getCachedView(page) != null){
            currentVideoView = getCachedView(page).findViewById(R.id.videoView);
        }
        if(currentVideoView != null) {
            currentVideoView.stopPlayback();
            currentVideoView.showThumbnail();
        }
    }

    public void lock() {
        locked = true;
    }

    /**
     * Releases both pages, then rebinds next from its cached view, which reloads its clip and
     * listeners and applies any pending position saved for that page.
     */
    public void switchPage(int prev, int next) {
        releasePage(prev);
        releasePage(next);
        View nextPageView = getCachedView(next);
        bindPageView(nextPageView, next);
    }

    public void setPending(int page, int millis) {
        pendingPage = page;
        pendingMillis = millis;
    }

    @Override
    void onPageRemoving(int page_index) {
    }

    @Override
    protected void bindPageView(View view, final int page_index) {
        SystemOperations.logWarning("HintsAdapter initPage " + view + " page_index " + page_index);

        TextView textView;

        fonts.FontUtils.applyTypeface(view, fonts.FontUtils.loadTypeface(context, "fonts/Roboto-Regular.ttf" ));
        textView = view.findViewById(R.id.textView);

        final TRVideoView videoView = view.findViewById(R.id.videoView);
        // Made visible on every bind before the category switch; the default branch leaves the
        // video with no source set.
        videoView.setVisibility(View.VISIBLE);
        switch (type) {
            case LINES:

                videoView.setVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.line_retouch2));
                videoView.setVideoThumbnail(context.getResources().getDrawable(R.drawable.line_thumbnail));
                textView.setText(context.getResources().getText(R.string.linear_tutorial));
                bindCompletion(videoView);
                break;
            case CLONE_STAMP:
                // Page 0 wires its own completion listener to advancePage instead of
                // bindCompletion, so the tutorial moves on to the second clip rather than
                // finishing.
                if( page_index == 0) {
                    videoView.setVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cloning1));
                    videoView.setVideoThumbnail(context.getResources().getDrawable(R.drawable.clone_thumbnail_1));
                    videoView.setOnCompletionListener(new TRVideoView.CompletionListener() {
                        @Override
                        public void onCompletion() {

                            advancePage();
                        }
                    });
                    textView.setText(context.getResources().getText(R.string.clone_tutorial_1));
                }
                else
                {
                    // The second page sets its clip through updateVideoUri, unlike the other
                    // branches, which use setVideoUri.
                    videoView.updateVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cloning2));
                    videoView.setVideoThumbnail(context.getResources().getDrawable(R.drawable.clone_thumbnail_2));
                    textView.setText(context.getResources().getText(R.string.clone_tutorial_2));
                    bindCompletion(videoView);
                }
                break;
            case MESHES:
                videoView.setVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.shape_retouch1));
                videoView.setVideoThumbnail(context.getResources().getDrawable(R.drawable.mesh_thumbnail));
                textView.setText(context.getResources().getText(R.string.mesh_tutorial));
                bindCompletion(videoView);
                break;
            case BLUR:
                videoView.setVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.blurring1));
                videoView.setVideoThumbnail(context.getResources().getDrawable(R.drawable.blur_thumbnail));
                textView.setText(context.getResources().getText(R.string.blur_tutorial));
                bindCompletion(videoView);
                break;
            case OBJECTS:
                // Same two-page pattern as CLONE_STAMP: page 0 advances the pager when its clip
                // ends, and page 1 hands completion to the controller.
                if (page_index == 0) {
                    videoView.setVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.object_removal1));
                    videoView.setVideoThumbnail(context.getResources().getDrawable(R.drawable.objects_thumbnail_1));
                    videoView.setOnCompletionListener(new TRVideoView.CompletionListener() {
                        @Override
                        public void onCompletion() {
                            advancePage();
                        }
                    });
                    textView.setText(context.getResources().getText(R.string.objects_tutorial_1));
                }
                else {
                    videoView.updateVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.object_removal2));
                    videoView.setVideoThumbnail(context.getResources().getDrawable(R.drawable.objects_thumbnail_2));
                    textView.setText(context.getResources().getText(R.string.objects_tutorial_2));
                    bindCompletion(videoView);
                }
                break;
            default:
                break;
        }
        // Restore the saved playback position once, then clear it
        if(page_index == pendingPage && pendingMillis > 0) {
            // Posted to the view's queue so the seek runs only after this bind has returned.
            // Clearing the fields makes later binds start from 0 unless setPending is called
            // again. Example: setPending(1, 4000) seeks page 1 to 4000 ms on its next bind, then
            // the fields reset to page 0 and 0 ms.
            videoView.post(() -> {
                videoView.setVideoMillis(pendingMillis);
                pendingMillis = 0;
                pendingPage = 0;
            });
        }
    }
}
