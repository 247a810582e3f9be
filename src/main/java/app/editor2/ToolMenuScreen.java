/*
 * Abstract editor screen that also serves as PhotoEditor.ToolMenu, leaving image loading, export,
 * mode changes and back handling to subclasses. It keeps a map from view id to ViewState and
 * writes each newly registered state into a private SharedPreferences file named after the screen
 * class, state class and view id. A ready flag is set on construction and in onInitialized,
 * cleared by deactivate and reported by isActive. invokeViewClick passes a bundle to the tool
 * controller on a view found anywhere in the activity.
 */
package app.editor2;

import animation.ViewState;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sydetro.photoeditor.ExportedImageInfo;
import com.sydetro.photoeditor.ImageFileInfo;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.photoeditor.ui.ToolMenu;
import com.sydetro.photoeditor.ui.PhotoEditorActivity;

public abstract class ToolMenuScreen extends EditorScreen implements PhotoEditor.ToolMenu {
    private final Object viewLock = new Object();
    private View pendingView;
    private boolean ready;
    /**
     * Keyed by view id; a later registration with the same id replaces the earlier state.
     */
    private SparseArray viewStates = new SparseArray();
    private final ViewGroup container;

    public ToolMenuScreen(PhotoEditorActivity activity, ViewGroup rootView, int layoutId) {
        super(activity, rootView, layoutId);
        this.container = rootView;
        this.ready = true;
    }

    public abstract boolean canExport();

    @Override
    public void createMenu(int menuId) {
    }

    public abstract void onClose2();

    /**
     * Whether the tool bar shows, so the editor leaves room for it.
     */
    public abstract boolean isToolMenuVisible();

    /**
     * Closes what the screen shows on top; false when back is not its to handle.
     */
    public abstract boolean consumeBack();

    /**
     * The retouch algorithm setting changed.
     */
    public abstract void onAlgorithmChanged();

    public abstract void onImageExported(ExportedImageInfo info);

    public abstract void onImageLoaded(ImageFileInfo imageInfo, Bundle state);

    public abstract void onModeChanged();

    public abstract void resetEdits();

    @Override
    public void onInitialized() {
        this.ready = true;
    }

    public abstract void restoreImage(ImageFileInfo imageInfo, Bundle state);

    @Override
    public void refreshButtonsValue(int result) {
    }

    public abstract void setCategory(ToolMenu menuCategory);

    private boolean persistViewState(ViewState viewState) {
        String viewStateKey = this.buildStateKey(viewState);
        // A state already marked restored is not written again, and the call reports success.
        if (viewState.isRestored()) return true;
        // Each key names its own preferences file.
        SharedPreferences.Editor sharedPrefs = this.getActivity().getSharedPreferences(viewStateKey, Context.MODE_PRIVATE).edit();
        viewState.saveTo(sharedPrefs);
        // restored records whether commit succeeded, so a failed write is tried again if the same
        // state is persisted again.
        viewState.setRestored(sharedPrefs.commit());
        return viewState.isRestored();
    }

    private String buildStateKey(ViewState viewState) {
        // Example: state id 7 of an animation.ViewState gives "<screen class
        // name>;animation.ViewState;7", so equal ids in different screen classes use different
        // files.
        return String.format("%s;%s;%d", this.getClass().getName(), viewState.getClass().getName(), viewState.getId());
    }

    public void deactivate() {
        this.ready = false;
    }

    protected void invokeViewClick(int viewId, Bundle args) {
        // Looks the id up in the whole activity, not only this screen; a missing view is ignored,
        // otherwise the bundle is set as its tag before the tool controller's onClick receives it.
        View v = this.getActivity().findViewById(viewId);
        if (v != null) {
            v.setTag(args);
            this.getActivity().getToolController().onClick(v);
        }
    }

    public boolean isActive() {
        return this.ready;
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    protected View takePendingView() {
        synchronized (this.viewLock) {
            // Reading and clearing under one lock means two callers never both receive the same
            // view.
            View result = this.pendingView;
            this.pendingView = null;
            return result;
        }
    }

    public void registerView(View controller) {
        ViewState viewState = new ViewState(controller);
        int viewId = viewState.getId();
        ViewState prev = (ViewState) this.viewStates.get(viewId);
        if (prev != null) {
            // A duplicate id is only logged; the new state still replaces the old one below.
            SystemOperations.logWarning("Override view state with id " + viewId);
        }
        this.viewStates.put(viewId, viewState);
        this.persistViewState(viewState);
    }

    public ViewState unregisterView(View controller) {
        // Returns null when the id was never registered, and removing an absent id changes
        // nothing.
        ViewState target = (ViewState) this.viewStates.get(controller.getId());
        this.viewStates.remove(controller.getId());
        return target;
    }
}
