/*
 * Wraps a plain View with only the base ViewState behaviour, adding no fields.
 */
package ui.state;

import android.view.View;

public class SimpleViewState extends animation.ViewState {

    public SimpleViewState(View view) { super(view); }

    @Override
    public void restore(View view) {
        super.restore(view);
    }
}
