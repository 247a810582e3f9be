/*
 * Animator callback for CloneStampHint: when the hint animation ends, it stores
 * CloneStampHintWasShown as true, commits preferences and hides the hint.
 */
package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.sydetro.photoeditor.Settings;

class HintEndListener extends AnimatorListenerAdapter {
    final CloneStampHint hint;

    HintEndListener(CloneStampHint hint) {
        this.hint = hint;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Settings.putBoolean(hint.getActivity(), "CloneStampHintWasShown", true);
        Settings.commitPreferences();
        hint.hide();
    }
}
