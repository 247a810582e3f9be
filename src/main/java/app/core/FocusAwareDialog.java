/*
 * A dialog that reports window focus changes, both gained and lost, to one optional listener after
 * the base class has handled them. The listener receives no flag, so it must query the focus state
 * itself if it needs it.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class FocusAwareDialog extends AppCompatDialog {

    private FocusListener focusListener;

    public FocusAwareDialog(Context context) {
        super(context);
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (focusListener != null) {
            focusListener.onFocusChanged();
        }
    }

    public interface FocusListener {
        void onFocusChanged();
    }
}
