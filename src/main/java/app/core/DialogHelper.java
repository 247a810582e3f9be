package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sydetro.touchretouch.R;

/**
 * The app's dialogs, all on the dialog_main layout: a header, a text, an optional progress bar and
 * the buttons each kind shows. A tap on a button closes the dialog and passes the button to the
 * caller's listener, which tells them apart by id.
 */
public abstract class DialogHelper {

    /**
     * Accept (btn_accept) and reject (btn_reject, labelled rejectText) buttons. The icon the
     * choice is about is not shown.
     */
    public static Dialog showConfirmDialog(Context context, int iconIndex, String text, String header, String rejectText, View.OnClickListener listener) {
        return show(context, header, text, true, false, listener, new int[]{R.id.btn_accept, R.id.btn_reject}, null, rejectText);
    }

    /**
     * Yes (R.id.yes) and no (R.id.no) buttons.
     */
    public static Dialog showConfirmDialog(Activity activity, String text, String header, String yesText, String noText, boolean cancelable, View.OnClickListener listener) {
        return show(activity, header, text, cancelable, false, listener, new int[]{R.id.yes, R.id.no}, yesText, noText);
    }

    /**
     * One accept button (btn_accept).
     */
    public static Dialog showInfoDialog(Context context, String text, String header, View.OnClickListener listener) {
        return show(context, header, text, true, false, listener, new int[]{R.id.btn_accept}, null, null);
    }

    public static Dialog showProgressDialog(Activity activity, String header, String text, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        Dialog dialog = show(activity, header, text, cancelable, true, null, new int[0], null, null);
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }

    private static Dialog show(Context context, String header, String text, boolean cancelable, boolean progress,
                               View.OnClickListener listener, int[] buttons, String firstText, String secondText) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main, null);
        ((TextView) view.findViewById(R.id.dialog_header)).setText(header);
        ((TextView) view.findViewById(R.id.dialog_text)).setText(text);
        view.findViewById(R.id.dialog_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
        String[] labels = {firstText, secondText};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = view.findViewById(buttons[i]);
            button.setVisibility(View.VISIBLE);
            if (labels[i] != null)
                button.setText(labels[i]);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(v);
            });
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
