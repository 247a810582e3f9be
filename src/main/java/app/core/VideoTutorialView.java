/*
 * A tutorials wizard screen that plays a looping video on the pager page at position 1. When that
 * page becomes current, onPageTransition takes its TextureView and placeholder image and waits for
 * a surface. startVideo then builds a MediaPlayer for the URI stored in the TextureView's tag, and
 * the first rendered frame hides the placeholder. The player is released before each new start and
 * when the activity finishes. initViews also scrolls the pager to the tutorial matching a category
 * passed in the activity's extras.
 */
package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.editor2.TimerDialog;

import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.touchretouch.OnboardingWizard;
import com.sydetro.touchretouch.R;
import com.sydetro.touchretouch.TutorialsActivity;
import com.sydetro.touchretouch.TutorialsPageAdapter;

public class VideoTutorialView extends OnboardingWizard implements
    TextureView.SurfaceTextureListener, View.OnClickListener {

  private TextureView videoView;
  private MediaPlayer player;
  private Surface surface;
  private ImageView placeholderImage;
  private TutorialsPageAdapter pageController;

  public VideoTutorialView(Context context, ViewGroup rootView) {
    super(context, rootView);
    setTitle(2131821440);
  }

  @Override
  public void initViews() {
    super.initViews();
    pageController = new TutorialsPageAdapter(context, getViewPager());
    setPagerAdapter(pageController);
    scrollToCategory();
  }

  @Override
  protected void onPageTransition(int oldPosition, int newPosition) {
    // Only position 1 gets this setup; transitions to other pages leave the player as it is.
    if (newPosition == 1) { //TODO hardcode
      try {
        TutorialsPageAdapter adapter = (TutorialsPageAdapter) getAdapter();
        View placeHolderView = adapter.getCachedView(newPosition);
        placeholderImage = placeHolderView.findViewById(R.id.image);
        videoView = placeHolderView.findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        videoView.setSurfaceTextureListener(this);
        // If the texture already exists, onSurfaceTextureAvailable will not fire for it, so the
        // video is started here directly.
        if (videoView.isAvailable()) {
          startVideo(videoView.getSurfaceTexture());
        }
      } catch (Exception e) {
        // Any failure, such as a missing cached view, is printed, and the page is left without
        // video.
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void finishActivity() {
    releaseVideo();
    super.finishActivity();
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
  }

  // TextureView.SurfaceTextureListener
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    startVideo(surface);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    // Hides the placeholder once the first frame has been drawn; the check skips the call on every
    // later frame.
    if (placeholderImage.getVisibility() == View.VISIBLE) {
      placeholderImage.setVisibility(View.INVISIBLE);
    }
  }

  private void startVideo(SurfaceTexture texture) {
    // Frees any previous player and surface first, so repeated starts do not stack players.
    releaseVideo();
    surface = new Surface(texture);

    try {
      // MediaPlayer.create returns an already prepared player or null. A null result fails on the
      // next call and is caught and logged below.
      player = MediaPlayer.create(context, Uri.parse((String) videoView.getTag()));
      player.setSurface(surface);
      player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          mp.setLooping(true);
          mp.start();
        }
      });
    } catch (Exception e) {
      SystemOperations.logError("onSurfaceTextureAvailable " + e);
      e.printStackTrace();
    }
  }

  private void releaseVideo() {
    if (player != null) {
      player.release();
      player = null;
    }
    if (surface != null) {
      surface.release();
    }
  }

  private void scrollToCategory() {
    final BaseBundle extras = ((TutorialsActivity)context).getExtras();
    if (extras != null) {

      final TimerDialog.ToolCategory category = (TimerDialog.ToolCategory) extras.get("Category");
      // Posted so the pager has its pages in place before selectTutorial runs. Categories without
      // a case leave the pager where it is.
      getViewPager().post(new Runnable() {
        @Override
        public void run() {
          switch (category) {
            case LINES:
              pageController.selectTutorial(2131296735);
              break;
            case OBJECTS:
              pageController.selectTutorial(2131296860);
              break;
            case MESHES:
              pageController.selectTutorial(2131296789);
              break;
            case CLONE_STAMP:
              pageController.selectTutorial(2131296757);
              break;
            case BLUR:
              pageController.selectTutorial(2131296381);
              break;
            default:
                break;
          }

        }
      });
    }
  }
}
