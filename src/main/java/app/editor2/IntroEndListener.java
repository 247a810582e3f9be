/*
 * Once the intro animation set ends, stores true under ObjectsHintWasShown, commits the
 * preferences, then closes the page it was given through hideDeferred.
 */
package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.sydetro.photoeditor.Settings;

class IntroEndListener extends AnimatorListenerAdapter {
    final IntroPage page;

    IntroEndListener(IntroPage page) {
        this.page = page;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Settings.putBoolean(page.getActivity(), "ObjectsHintWasShown", true);
        Settings.commitPreferences();
        page.hideDeferred();
    }
}
