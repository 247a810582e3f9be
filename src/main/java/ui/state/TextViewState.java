/*
 * Copies a TextView's text as a String, puts it back on restore and persists it under a literal
 * key beside the base state.
 */
package ui.state;

import animation.ViewState;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

public class TextViewState extends ViewState {
    private String text;

    public TextViewState(TextView view) {
        super(view);
        // toString keeps only the characters, so any styling spans in the view's text are not part
        // of the snapshot.
        this.text = view.getText().toString();
    }

    @Override
    public void restore(View view) {
        super.restore(view);
        ((TextView)view).setText(this.text);
    }

    @Override
    public boolean loadFrom(SharedPreferences sp) {
        text = sp.getString("text", text);
        return super.loadFrom(sp);
    }

    @Override
    public void saveTo(SharedPreferences.Editor editor) {
        super.saveTo(editor);
        editor.putString("text", text);
    }
}
