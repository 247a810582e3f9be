/*
 * A pager page shows a grid of tappable blocks and opens a media overlay over it. Tapping a block
 * inflates a layout and animates it from the block's on-screen position while the top panel,
 * bottom panel and close button fade and slide in. The bottom panel then shows a video sized from
 * its first frame, or a thumbnail, or a placeholder. bindPageView must run first: it fills the
 * view fields that onClick, showVideo, stopVideo and ViewState read. A ViewState snapshot taken
 * with newState() and handed back through setPendingState() is reapplied on the next bind, so the
 * overlay can be rebuilt on a freshly bound page.
 */
package com.sydetro.touchretouch;

import app.core.EditorActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sydetro.touchretouch.CustomViews.TRVideoView;
import com.sydetro.touchretouch.CustomViews.VideoProgress;

import java.io.IOException;
import java.util.Locale;

/**
 * Serves as the click listener for the back button, the top panel, the eight blocks and the close
 * button, all registered in bindPageView.
 */
public class VideoPageItem
    extends WizardPagerAdapter
    implements
        View.OnClickListener {

  /**
   * Media now shown in the overlay. showVideo sets it, and blocks 3 and 6 clear it to null, so a
   * restored ViewState replays a video only when one was really showing.
   */
  private VideoSelection selection;

  /**
   * Holds the four resource ids passed to showVideo, so applyPendingState can call showVideo again
   * with the same values.
   */
  public class VideoSelection {
    int videoRes;
    int thumbRes;
    int titleRes;
    int descRes;

    public VideoSelection(int videoRes, int thumbRes, int titleRes, int descRes) {
      this.videoRes = videoRes;
      this.thumbRes = thumbRes;
      this.titleRes = titleRes;
      this.descRes = descRes;
    }
  }

  /**
   * When false, the back button is hidden. When true and the device is in landscape, the tablet
   * layout is applied.
   */
  private boolean enableActions;

  private ScrollView scrollView;
  private ViewGroup  scrollContent;

  /**
   * Remembered by animateOverlay so the close button can reverse the animation on the same pair.
   * overlayView is the view removed from overlayRoot when the hide ends.
   */
  private View sourceView;
  private View overlayView;

  /**
   * Set from outside and used once by applyPendingState, which nulls it inside its posted
   * runnable.
   */
  private ViewState  pendingState;

  /**
   * The ViewState field initializers read the bound views at construction, so call this only after
   * bindPageView has filled those fields.
   */
  public ViewState newState() {
    return new ViewState();
  }

  // Snapshot of the current overlay views, restored by applyPendingState()
  public class ViewState {
    /**
     * Each initializer runs when newState() constructs the object, so every value reflects the
     * views at that moment, not at restore time.
     */
    float  panelTopAlpha       = panelTop.getAlpha();
    int    panelTopVisibility  = panelTop.getVisibility();
    float  panelBottomAlpha    = panelBottom.getAlpha();
    int    panelBottomVisibility = panelBottom.getVisibility();
    float  closeButtonAlpha    = closeButton.getAlpha();
    int    closeButtonVisibility = closeButton.getVisibility();
    float  placeholderAlpha    = placeholderView.getAlpha();
    int    placeholderVisibility   = placeholderView.getVisibility();
    float  thumbAlpha          = thumbView.getAlpha();
    int    thumbVisibility     = thumbView.getVisibility();
    float  videoFrameAlpha     = videoFrame.getAlpha();
    int    videoFrameVisibility   = videoFrame.getVisibility();
    Drawable thumbDrawable     = thumbView.getDrawable();
    CharSequence titleText     = titleView.getText();
    CharSequence descText      = descView.getText();
    /**
     * Playback position, replayed both as the progress start and as the video view position.
     */
    int    videoMillis         = videoView.getVideoMillis();
    VideoSelection selection = VideoPageItem.this.selection;
  }

  /**
   * Hands video_page_1 to the superclass as the page layout. bindPageView treats it the same way
   * as video_page_2.
   */
  public VideoPageItem(Context context, ViewPager pager, boolean enableActions) {
    super(context, pager, R.layout.video_page_1);
    this.enableActions = enableActions;
  }

  /**
   * Stored only; the next bindPageView applies it through applyPendingState.
   */
  public void setPendingState(ViewState state) {
    pendingState = state;
  }

  /**
   * Restores alpha, visibility and text at once. Video or thumbnail sizing is deferred to a posted
   * runnable, because it reads panel and root dimensions.
   */
  private void applyPendingState() {

    if (pendingState != null) {
      panelTop.setAlpha(pendingState.panelTopAlpha);
      panelTop.setVisibility(pendingState.panelTopVisibility);
      panelBottom.setAlpha(pendingState.panelBottomAlpha);
      panelBottom.setVisibility(pendingState.panelBottomVisibility);
      closeButton.setAlpha(pendingState.closeButtonAlpha);
      closeButton.setVisibility(pendingState.closeButtonVisibility);
      titleView.setText(pendingState.titleText);
      descView.setText(pendingState.descText);
      placeholderView.setAlpha(pendingState.placeholderAlpha);
      placeholderView.setVisibility(pendingState.placeholderVisibility);
      thumbView.setAlpha(pendingState.thumbAlpha);
      thumbView.setVisibility(pendingState.thumbVisibility);
      videoFrame.setAlpha(pendingState.videoFrameAlpha);
      videoFrame.setVisibility(pendingState.videoFrameVisibility);
      // Sizes depend on the laid-out panels, so restore the media after layout
      panelBottom.post(() -> {
        // A null selection means a thumbnail or placeholder was showing, so no video is reloaded
        // and only the saved drawable is reapplied.
        if (pendingState.selection != null) {
          showVideo(pendingState.selection.videoRes,
              pendingState.selection.thumbRes,
              pendingState.selection.titleRes,
              pendingState.selection.descRes,
              pendingState.videoMillis);
          // showVideo passes videoMillis only to the progress bar, so the video view is moved to
          // the same position here.
          videoView.setVideoMillis(pendingState.videoMillis);
        }
        if (pendingState.thumbDrawable != null)
          setThumbnail(pendingState.thumbDrawable);
        // Cleared after use so a later bind does not replay the same state.
        pendingState = null;
      });
    }
  }

  /**
   * Records the selection and shows the video frame with its title and description. It reads the
   * clip's duration and first frame from the raw resource, then sizes the frame. Panel sizes must
   * already be measured, which holds even while the panels are INVISIBLE because that visibility
   * keeps their layout size.
   */
  private void showVideo(int videoId, int thumbId, int titleId, int descId, int videoMillis) {

    selection = new VideoSelection(videoId, thumbId, titleId, descId);

    placeholderView.setVisibility(View.GONE);
    thumbView.setVisibility(View.GONE);
    videoFrame.setVisibility(View.VISIBLE);
    titleView.setVisibility(View.VISIBLE);
    descView.setVisibility(View.VISIBLE);

    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    retriever.setDataSource(this.context, Uri.parse("android.resource://" + this.context.getPackageName() + "/raw/" + videoId));
    // The duration metadata is a string of milliseconds, parsed here. videoMillis is the position
    // the progress bar starts from.
    videoProgress.startProgress(Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), videoMillis);
    videoView.setVideoUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + videoId));
    videoView.setVideoThumbnail(context.getResources().getDrawable(thumbId));
    // The first frame is read only for its pixel size, which gives the aspect ratio.
    Bitmap bm = retriever.getFrameAtTime();
    int originalVideoWidth = bm.getWidth();
    int originalVideoHeight = bm.getHeight();
    try {
      retriever.release();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Landscape example: a 1920x1080 clip has aspect 1.778. In a 1000x800 panel the height would
    // be 562, above the cap of 480 (60% of 800), so the frame becomes 853x480.
    float videoAspect = (float)originalVideoWidth / (float)originalVideoHeight;
    if (originalVideoWidth >= originalVideoHeight) {
      int videoWidth = panelBottom.getWidth();
      int videoHeight = (int)(panelBottom.getWidth() / videoAspect);
      int maxVideoHeight = (int)(panelBottom.getHeight() * 0.6f);
      if (videoHeight > maxVideoHeight) {
        videoWidth = (int) (maxVideoHeight * videoAspect);
        videoHeight = maxVideoHeight;
      }
      videoFrame.getLayoutParams().width = videoWidth;
      videoFrame.getLayoutParams().height = videoHeight;
    } else {
      // Portrait clips take half the overlay root's height. Example: root 1600 and a 1080x1920
      // clip (aspect 0.5625) give an 800-high, 450-wide frame.
      int videoHeight = (int)(overlayRoot.getHeight() * 0.5f);
      int videoWidth = (int)(videoHeight * videoAspect);
      videoFrame.getLayoutParams().width = videoWidth;
      videoFrame.getLayoutParams().height = videoHeight;
    }

    titleView.setText(titleId);
    descView.setText(descId);
  }

  /**
   * With both views present, the inflated overlay runs from the source view's bounds. On reveal it
   * scales from 1 to 2 and fades from 1 to 0 while the panels fade in; on hide the same runs
   * backwards. Without both views, only the panels and close button animate.
   */
  private void animateOverlay(final View srcView, View itemView, final boolean reveal) {
    AnimatorSet animatorSet = new AnimatorSet();

    if (srcView != null && itemView != null) {

      this.sourceView = srcView;
      this.overlayView = itemView;

      // Blocks a second close from starting a competing animation. onAnimationEnd re-enables the
      // button.
      closeButton.setEnabled(false);

      if (reveal) {
        int srcWidth = srcView.getWidth();
        int srcHeight = srcView.getHeight();
        int[] srcPos = new int[2];
        srcView.getLocationInWindow(srcPos);
        int[] rootPos = new int[2];
        overlayRoot.getLocationInWindow(rootPos);

        // Added to the root, then given the source's size and moved to the source's position
        // relative to the root. In left-to-right layouts, a source at window x 300 with the root
        // at 0 gives translationX 300.
        overlayRoot.addView(itemView);

        itemView.getLayoutParams().width  = srcWidth;
        itemView.getLayoutParams().height = srcHeight;

        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (direction == View.LAYOUT_DIRECTION_LTR) {
          itemView.setTranslationX(srcPos[0] - rootPos[0]);
        } else {
          // In right-to-left layouts, the offset lines up right edges. Example: root spanning 0 to
          // 1080 and a 300-wide source at x 480 give 780 minus 1080, so translationX is -300.
          itemView.setTranslationX(srcPos[0] + srcWidth - (rootPos[0] + overlayRoot.getWidth()));
        }

        itemView.setTranslationY(srcPos[1] - rootPos[1]);

        // The panels must be visible for their fade-in to show. Hiding them again happens only in
        // onAnimationEnd.
        panelTop.setVisibility(View.VISIBLE);
        panelBottom.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
      }

      final ViewGroup dialogRoot  = overlayRoot;
      final ViewGroup topView	    = panelTop;
      final ViewGroup bottomView	= panelBottom;
      final View      closeButton	= this.closeButton;

      // 10dp converted to pixels. On reveal, the panels start this far down and slide to 0; on
      // hide they stay at 0 and only fade.
      int moveDistance = (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

      animatorSet.play(ObjectAnimator.ofFloat(itemView, View.SCALE_X, reveal ? 1 : 2, reveal ? 2 : 1))
          .with(ObjectAnimator.ofFloat(itemView, View.SCALE_Y, reveal ? 1 : 2, reveal ? 2 : 1))
          .with(ObjectAnimator.ofFloat(itemView, View.ALPHA, reveal ? 1 : 0, reveal ? 0 : 1))
          .with(ObjectAnimator.ofFloat(topView, View.ALPHA, reveal ? 0 : 1, reveal ? 1 : 0))
          .with(ObjectAnimator.ofFloat(topView, View.TRANSLATION_Y, reveal ? moveDistance : 0, 0))
          .with(ObjectAnimator.ofFloat(bottomView, View.ALPHA, reveal ? 0 : 1, reveal ? 1 : 0))
          .with(ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, reveal ? moveDistance : 0, 0))
          .with(ObjectAnimator.ofFloat(closeButton, View.ALPHA, reveal ? 0 : 1, reveal ? 1 : 0))
          .with(ObjectAnimator.ofFloat(closeButton, View.TRANSLATION_Y, reveal ? moveDistance : 0, 0));
      animatorSet.setDuration(300);
      animatorSet.setInterpolator(new DecelerateInterpolator());
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // Only the hide path cleans up: it removes the overlay and sets the panels to INVISIBLE,
          // which keeps their measured size for the next showVideo.
          if (!reveal) {
            dialogRoot.removeView(overlayView);
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
          }
          closeButton.setEnabled(true);
        }
      });
      animatorSet.start();
    } else {
      // Same 300 ms panel fade and 10dp slide as the branch above, without the overlay view.
      animatorSet.play(ObjectAnimator.ofFloat(panelTop, View.ALPHA, reveal ? 0 : 1, reveal ? 1 : 0)).with(ObjectAnimator.ofFloat(panelTop, View.TRANSLATION_Y, reveal ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()) : 0, 0)).with(ObjectAnimator.ofFloat(panelBottom, View.ALPHA, reveal ? 0 : 1, reveal ? 1 : 0)).with(ObjectAnimator.ofFloat(panelBottom, View.TRANSLATION_Y, reveal ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()) : 0, 0)).with(ObjectAnimator.ofFloat(closeButton, View.ALPHA, reveal ? 0 : 1, reveal ? 1 : 0)).with(ObjectAnimator.ofFloat(closeButton, View.TRANSLATION_Y, reveal ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()) : 0, 0));
      animatorSet.setDuration(300);
      animatorSet.setInterpolator(new DecelerateInterpolator());
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          if (!reveal) {
            overlayRoot.removeView(overlayView);
            panelTop.setVisibility(View.INVISIBLE);
            panelBottom.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
          }
          closeButton.setEnabled(true);
        }
      });
      animatorSet.start();
    }
  }

  /**
   * Nothing is released when the page is removed; playback is stopped through stopVideo or the
   * close button.
   */
  @Override
  void onPageRemoving(int position) {
  }

  /**
   * Both layouts are bound identically. Each bind overwrites the view fields, so the fields always
   * point at the most recently bound page.
   */
  @Override
  protected void bindPageView(View page, int position) {
    switch (pageIds.get(position)) {
      case R.layout.video_page_1:
      case R.layout.video_page_2:

        // The regular face is applied to the whole tree first, then the bold face to the help
        // text, so the second call wins for that view.
        fonts.FontUtils.applyTypeface(page, fonts.FontUtils.loadTypeface(context, "fonts/Raleway-Regular.ttf"));
        fonts.FontUtils.applyTypefaceToIds(page, new int[] {R.id.text_help_block}, fonts.FontUtils.loadTypeface(context, "fonts/Roboto-Bold.ttf"));

        page.findViewById(R.id.back_btn).setOnClickListener(this);
        scrollView = page.findViewById(R.id.content_scroll_panel);
        scrollContent = page.findViewById(R.id.content_panel);
        panelTop = page.findViewById(R.id.top_block);
        overlayRoot = page.findViewById(R.id.dialog_root);
        panelBottom = page.findViewById(R.id.bottom_block);
        panelTop.setOnClickListener(this);
        page.findViewById(R.id.block_1).setOnClickListener(this);
        page.findViewById(R.id.block_2).setOnClickListener(this);
        page.findViewById(R.id.block_3).setOnClickListener(this);
        page.findViewById(R.id.block_4).setOnClickListener(this);
        page.findViewById(R.id.block_5).setOnClickListener(this);
        page.findViewById(R.id.block_6).setOnClickListener(this);
        page.findViewById(R.id.block_7).setOnClickListener(this);
        page.findViewById(R.id.block_8).setOnClickListener(this);
        closeButton = page.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        videoFrame = page.findViewById(R.id.video_frame);
        videoView = page.findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        videoProgress = page.findViewById(R.id.video_progress);
        titleView = page.findViewById(R.id.title_text);
        descView = page.findViewById(R.id.desc_text);
        thumbView = page.findViewById(R.id.service_thumb_image_view);
        placeholderView = page.findViewById(R.id.placeholder_inner);

        if (enableActions) {
          // The cast needs the context to be an EditorActivity. Fixing both panels to the tablet
          // width keeps the scroll list and the bottom media panel the same width.
          if (fonts.ScreenUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            ((EditorActivity)context).applyTabletLayout();
            scrollView.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.video_panel_tablet_width);
            panelBottom.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.video_panel_tablet_width);
          }
        } else {
          page.findViewById(R.id.back_btn).setVisibility(View.GONE);
        }

        // Shrink the scroll panel to its content once it has been laid out
        scrollContent.post(() -> {
          // Only shrinks: content taller than the scroll view keeps the view's height, so
          // scrolling still works.
          if (scrollContent.getHeight() < scrollView.getHeight()) {
            scrollView.getLayoutParams().height = scrollContent.getHeight();
          }
        });

        // Runs last, so the restored values land on the views just found.
        applyPendingState();
        break;
    }
  }

  /**
   * Inflated with no parent, so the view is not attached until animateOverlay adds it to
   * overlayRoot.
   */
  private void inflateOverlay(View itemView, int layoutId, boolean reveal) {
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View inflatedOverlay = inflater.inflate(layoutId, null);
    fonts.FontUtils.applyTypeface(inflatedOverlay, fonts.FontUtils.loadTypeface(context, "fonts/Raleway-Regular.ttf"));
    animateOverlay(itemView, inflatedOverlay, reveal);
  }

  /**
   * The height is half the overlay root and the width follows the drawable's intrinsic aspect.
   * Example: root 1600 and a 400x300 drawable give 800 high and 1066 wide.
   */
  private void setThumbnail(Drawable drawable) {
    thumbView.setImageDrawable(drawable);

    float thumbWidth = drawable.getIntrinsicWidth();
    float thumbHeight = drawable.getIntrinsicHeight();

    int realHeight = (int)(overlayRoot.getHeight() * 0.5f);
    int realWidth = (int)(realHeight * thumbWidth / thumbHeight);
    thumbView.getLayoutParams().width = realWidth;
    thumbView.getLayoutParams().height = realHeight;
  }

  /**
   * Lets outside code stop playback without going through the close button.
   */
  public void stopVideo() {
    videoView.stopPlayback();
  }

  /**
   * Blocks 1, 2, 4, 5, 7 and 8 open a video from position 0, block 3 shows a generic thumbnail,
   * and block 6 shows a placeholder without title or text. Each opening block calls inflateOverlay
   * first, so the panels are made visible before showVideo fills them.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.block_1:
        inflateOverlay(v, 2131493048, true);
        showVideo(2131755014,
            2131231246,
            2131820716,
            2131820715,
            0);
        break;
      case R.id.block_2:
        inflateOverlay(v, 2131493055, true);
        showVideo(2131755031,
            2131231300,
            2131821445,
            2131820997,
            0);
        break;
      case R.id.block_3:
        placeholderView.setVisibility(View.GONE);
        thumbView.setVisibility(View.VISIBLE);
        videoFrame.setVisibility(View.GONE);
        setThumbnail(context.getResources().getDrawable(R.drawable.tr_video_thumb_gen));
        titleView.setText(R.string.overview_title);
        descView.setText(R.string.overview_short_desc);
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        inflateOverlay(v, R.layout.video_holder_genric, true);
        // Cleared so a saved state restores this thumbnail rather than an earlier video.
        selection = null;
        break;
      case R.id.block_4:
        inflateOverlay(v, 2131493052, true);
        showVideo(2131755030,
            2131231299,
            2131820930,
            2131820745,
            0);
        break;
      case R.id.block_5:
        inflateOverlay(v, 2131493053, true);
        showVideo(2131755032,
            2131231301,
            2131820708,
            2131821475,
            0);
        break;
      case R.id.block_6:
        thumbView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
        videoFrame.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        inflateOverlay(v, 2131493049, true);
        selection = null;
        break;
      case R.id.block_7:
        inflateOverlay(v, 2131493054, true);
        showVideo(2131755033,
            2131231302,
            2131821054,
            2131820861,
            0);
        break;
      case R.id.block_8:
        inflateOverlay(v, 2131493056, true);
        showVideo(2131755034,
            2131231303,
            2131821441,
            2131821187,
            0);
        break;
      case R.id.close_btn:
        // Reverses the overlay using the views remembered when it opened.
        animateOverlay(sourceView, overlayView, false);
        // Playback stops right away, without waiting for the 300 ms hide to finish.
        videoView.stopPlayback();
        break;
    }
  }

  /**
   * Filled by bindPageView and shared by the animation, sizing and restore code. Their values are
   * undefined until the first bind.
   */
  private VideoProgress videoProgress;
  private View videoFrame;
  private ViewGroup overlayRoot;
  private ViewGroup panelTop;
  private TextView titleView;
  private TextView descView;
  private ViewGroup panelBottom;
  private ImageView thumbView;
  private View placeholderView;
  private TRVideoView videoView;
  private View closeButton;
}
