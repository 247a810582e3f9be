package tabs;

import android.view.View;

import app.editor2.EditorScreen;
import app.editor2.TimedPage;

/**
 * Base of the pages that pick one of a row of tabs.
 */
public abstract class BaseTabs extends TimedPage {

    public BaseTabs(EditorScreen screen) {
        super(screen);
    }

    /**
     * A page that listens to touches gets those of its tab strip.
     */
    protected void setTabContainer(View tabs) {
        if (this instanceof View.OnTouchListener) {
            tabs.setOnTouchListener((View.OnTouchListener) this);
        }
    }

    /**
     * Called when the selected tab is set from outside the page.
     */
    protected void onSelectionChanged() {
    }
}
