package app.core;

import android.app.Activity;

/**
 * The legal pages the screens link to.
 */
public abstract class LegalLinks {

    public static void openTerms(Activity activity) {
        ActivityHelper.openEula(activity);
    }
}
