/*
 * The welcome wizard: its pager holds a VideoPageItem, and on first launch the button bar is
 * hidden. The Next button on page 0 finishes the wizard. Finishing stops the video, stores false
 * under the welcome key, commits the settings and then lets the base class finish.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydetro.photoeditor.Settings;
import com.sydetro.touchretouch.OnboardingWizard;
import com.sydetro.touchretouch.R;
import com.sydetro.touchretouch.VideoPageItem;
import com.sydetro.touchretouch.WelcomeActivity;

public class WelcomePage extends OnboardingWizard implements View.OnClickListener {

  public WelcomePage(Context context, ViewGroup rootView) {
    super(context, rootView);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.next:
      finishActivity();
      break;
    default:
      super.onClick(view);
      break;
    }
  }

  @Override
  protected void onPageTransition(int oldPosition, int newPosition) {
  }


  @Override
  protected void finishActivity() {
    ((VideoPageItem) getAdapter()).stopVideo();
    // The flag is committed immediately on the next line rather than left pending.
    Settings.putBoolean(context, "NeedToShowWelcome_5.0", false);
    Settings.commitPreferences();
    super.finishActivity();
  }

  @Override
  public void initViews() {
    super.initViews();
    boolean showAutoAssistant = ((WelcomeActivity) context).isFirstLaunch();
    if (showAutoAssistant) {
      hideButtonBar();
    }
    VideoPageItem pageController = new VideoPageItem(context, getViewPager(), showAutoAssistant);
    setPagerAdapter(pageController);
    // Posted because the page's view exists only after the pager has laid it out. If page 0 is
    // still not cached by then, the Next button gets no listener.
    getViewPager().post(() -> {
      View pageView = ((VideoPageItem) getAdapter()).getCachedView(0);
      if (pageView != null) {
        pageView.findViewById(R.id.next).setOnClickListener(WelcomePage.this);
      }
    });
  }
}
