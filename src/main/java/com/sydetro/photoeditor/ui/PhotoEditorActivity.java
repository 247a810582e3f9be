package com.sydetro.photoeditor.ui;

import android.os.Bundle;
import android.view.View;

public abstract class PhotoEditorActivity extends com.sydetro.photoeditor.PhotoEditorActivity {
    private Bundle menuParams;

    /**
     * Hook that ToolMenu.hideView calls just before hiding a view; it does nothing by default.
     */
    public void onMenuAnimate(ToolMenu currentMenu, View animateView) {
    }

    /**
     * Called by a menu once its views have been built, so the activity can attach it.
     */
    protected abstract void attachMenu(ToolMenu menu);

    public Bundle getMenuParams() {
        return menuParams;
    }
}
