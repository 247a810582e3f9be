/*
 * Base editor activity that owns the current tool menu controller and relays editor events to it.
 * initTool picks the controller type from the tool mode that ScreenUtils reports. attachMenu keeps
 * a ToolMenuScreen as the controller and hands any other menu to that controller as its category.
 * Callbacks that can arrive off the UI thread (refresh, loading state, progress, slice change,
 * image saved) post their work through runOnUiThread and check the menu there. Subclasses supply
 * onToolReady and onPostAction; the other hooks are empty by default.
 */
package app.editor2;

import app.color.ColorToolController;
import app.retouch.RetouchToolController;

import app.editor.LoadState;

import fonts.ScreenUtils;

import android.content.res.Configuration;
import android.os.Bundle;

import com.sydetro.photoeditor.ExportedImageInfo;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.Settings;
import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.photoeditor.ui.PhotoEditorActivity;
import com.sydetro.photoeditor.ui.ToolMenu;
import com.sydetro.touchretouch.MainActivity;

public abstract class EditorActivity extends PhotoEditorActivity implements EditorCallback {

    /**
     * Null until initTool or attachMenu sets it; most relays check for null before use.
     */
    protected ToolMenuScreen toolController;

    /**
     * Tool mode, read once in onCreate and returned by getMode.
     */
    private int mode;

    /**
     * Volatile, and also accessed under the activity's lock through isCancelled and setCancelled.
     */
    private volatile boolean cancelled;

    /**
     * When set, the next non-controller menu to be attached restores all its states and clears the
     * flag.
     */
    private boolean pendingAction;

    /**
     * Calls onDone once at least one image has been saved and the rate-us flag is still unset.
     */
    private void maybeShowRating() {
        if (Settings.getSavedImages(this) >= 1 && !Settings.getRateUsDialogShown(this, false))
            onDone();
    }

    @Override
    protected void attachMenu(ToolMenu menu) {
        // A ToolMenuScreen becomes the controller and is not passed on as a category.
        if (menu instanceof ToolMenuScreen) {
            toolController = (ToolMenuScreen) menu;
            return;
        }
        if (toolController != null)
            toolController.setCategory(menu);
        if (pendingAction) {
            menu.restoreAllStates();
            pendingAction = false;
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    public void initTool() {
        // Builds a controller only when none exists: mode 2 picks retouch, 1 picks color and 0
        // picks the plain tools menu, while any other mode leaves it null. Each branch requires
        // this activity to be a MainActivity.
        if (toolController == null) {
            if (ScreenUtils.getToolMode(this) == 2)
                toolController = new RetouchToolController(EditorActivity.this, ((MainActivity) this).getMainToolMenuRoot());
            else if (ScreenUtils.getToolMode(this) == 1)
                toolController = new ColorToolController(EditorActivity.this, ((MainActivity) this).getMainToolMenuRoot());
            else if (ScreenUtils.getToolMode(this) == 0)
                toolController = new ToolsMenu(EditorActivity.this, ((MainActivity) this).getMainToolMenuRoot());
            PhotoEditor.updateCurrentToolJavaMenu2();
        }
    }

    public abstract void onToolReady();

    /**
     * Called by the tool controller once it is built and attached as the controller.
     */
    public void onToolsMenuCreated() {
    }

    /**
     * Called each time the editor reports its processing done.
     */
    public void onImageProcessed() {
    }

    /**
     * Called by the tool controller when an image session opens: a new image, or one the app
     * restored itself.
     */
    public void onImageOpened(boolean fromProgram, boolean restoringAfterRotate) {
    }

    /**
     * Called when the editor shows another tool pane.
     */
    public void showPane(int paneId, int enterExitAnimMode) {
    }

    /**
     * Setting the rate-us flag makes maybeShowRating stop calling onDone.
     */
    public void markSettingsSaved() {
        Settings.setRateUsDialogShown(this, true);
        Settings.commitPreferences();
    }

    @Override
    public void onToolClose() {
        // Unlike most relays here, onToolClose and onToolOpen use the controller without a null
        // check.
        getToolController().onClose();
    }

    public final ToolMenuScreen getToolController() {
        return toolController;
    }

    @Override
    public synchronized void onEditorRefresh() {
        final EditorActivity self = this;
        runOnUiThread(() -> {
            ToolMenu menu = self.getToolController();
            if (menu != null)
                menu.onRelease();
            self.onPostAction();
            self.onImageProcessed();
        });
    }

    protected synchronized boolean isCancelled() {
        return cancelled;
    }

    protected synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public abstract void onPostAction();

    @Override
    public void onToolOpen() {
        getToolController().onOpen();
    }

    @Override
    public void onApplyChangesFinished2() {
    }

    @Override
    public void onRetryExport() {
        if (toolController != null)
            toolController.onModeChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = ScreenUtils.getToolMode(this);
        SliderPanel.readScreenMetrics(this);
    }

    @Override
    protected void notifyImageSaved(final ExportedImageInfo info) {
        // The saved-images counter is incremented and committed before maybeShowRating reads it,
        // so the first save already meets its threshold of one.
        super.notifyImageSaved(info);
        final EditorActivity self = this;
        runOnUiThread(() -> {
            Settings.setSavedImages(self, Settings.getSavedImages(self) + 1);
            Settings.commitPreferences();
            maybeShowRating();
            if (toolController != null)
                toolController.onImageExported(info);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The controller is detached before the superclass handles the change, and receives the
        // new configuration afterwards.
        if (toolController != null)
            toolController.detachForConfig(newConfig);
        super.onConfigurationChanged(newConfig);
        if (toolController != null) {
            toolController.applyConfiguration(newConfig);
        }

    }

    @Override
    public void onUndoRedoChanged(boolean undoEnabled, boolean redoEnabled) {
        ToolMenu menu = getToolController();
        if (menu != null)
            menu.setUndoRedoEnabled(undoEnabled, redoEnabled);
    }

    @Override
    public void onActiveMenuChanging2(int imageNumber, int total) {
        if (toolController != null)
            toolController.onRangeChanged(imageNumber, total);
    }

    @Override
    public synchronized void setLoadingState(final LoadState state) {
        final EditorActivity self = this;
        runOnUiThread(() -> {
            ToolMenu menu = self.getToolController();
            if (menu != null)
                menu.onAction(state);
            self.onToolReady();
        });
    }

    @Override
    public void onActiveMenuChanged2(int index) {
        // Shows the matching pane with animation mode 0 and clears any pending cancellation.
        if (toolController != null)
            toolController.onSelect(index);
        showPane(index, 0);
        if (isCancelled())
            setCancelled(false);
    }

    @Override
    public synchronized void setProgress(final float progress) {
        final EditorActivity self = this;
        // The menu gets the progress on the UI thread, while the log call runs at once on the
        // calling thread.
        runOnUiThread(() -> {
            ToolMenu menu = self.getToolController();
            if (menu != null)
                menu.onProgress(progress);
        });
        SystemOperations.logWarning("Progress " + progress + " %");
    }

    @Override
    public synchronized void onSliceChanged(int index){
            final EditorActivity self = this;
        runOnUiThread(() -> {
            ToolMenu menu = self.getToolController();
            if (menu != null)
                menu.onOptionChanged(index);
        });
    }
}
