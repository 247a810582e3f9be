/*
 * Drives the editor's tool bar and the floating panels the native editor asks for. Taps arrive in
 * onClick and become edit actions or toolkit switches, and the editor's bridge commands arrive in
 * onMenuAction, which posts most of its UI work through runOnUi to open, update or close a panel.
 * Each panel reports back through onShown and onDetached, which keep openPanels in the order
 * panels were first shown, so back presses, canvas touches and new images can close them. Views
 * may be built again after a configuration change, and the fields toolMenuHidden and menuId carry
 * the bar's visibility and selection across each rebuild.
 */
package app.editor2;

import app.editor.BridgeCommand;
import app.editor.EditAction;
import app.editor.LoadState;

import app.modes.RenderMode;

import animation.CallbackAnimationListener;

import brush.BrushParams;
import brush.BrushSettings;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetro.photoeditor.ExportedImageInfo;
import com.sydetro.photoeditor.ImageFileInfo;
import com.sydetro.photoeditor.PEAValue;
import com.sydetro.photoeditor.Settings;
import com.sydetro.photoeditor.ui.MenuItem;
import com.sydetro.photoeditor.ui.ToolMenu;
import com.sydetro.touchretouch.MainActivity;
import com.sydetro.touchretouch.R;
import com.sydetro.vulkan.VulkanSurfaceView;

import java.util.ArrayList;

/**
 * The editor's tool controller: the tool bar with undo and redo, the workspace banner, the panels
 * the native editor opens through its menu commands, and the export panel.
 */
public class ToolsMenu extends ToolMenuScreen implements View.OnClickListener {

    /**
     * What the activity does for the tool menu: its setup once the menu is built, banner taps and a
     * support request.
     */
    public interface ToolsListener {
        /**
         * refreshPaywall is true for the call from onInitialized and false for the call from
         * buildViews after a rebuild.
         */
        void attach(Context context, ViewGroup root, ToolsMenu toolsMenu, boolean refreshPaywall);

        /**
         * Receives the upgrade button's taps from onClick.
         */
        void onClickTM(View button);

        void onSupportRequested();
    }

    /**
     * Tool buttons and the toolkit each one switches the editor to.
     */
    private static final int[][] TOOLS = {
            {R.id.tmObjects, 3}, {R.id.tmLines, 23}, {R.id.tmMeshes, 4}, {R.id.tmCloneStamp, 6}, {R.id.tmBlur, 18},
    };

    /**
     * The hint dialog each tool button shows the first time it is chosen, in the order of TOOLS.
     */
    private static final TimerDialog.ToolCategory[] TOOL_HINTS = {
            TimerDialog.ToolCategory.OBJECTS, TimerDialog.ToolCategory.LINES, TimerDialog.ToolCategory.MESHES,
            TimerDialog.ToolCategory.CLONE_STAMP, TimerDialog.ToolCategory.BLUR,
    };

    /**
     * Null until setToolsListener; every use checks for null, so the menu works without one.
     */
    private ToolsListener toolsListener;
    /**
     * Gets each panel's attach, show and detach events after this menu's own bookkeeping of
     * openPanels.
     */
    private MenuItem.MenuItemListener itemListener;
    /**
     * The container of the last buildViews, handed to the listener's attach in onInitialized.
     */
    private ViewGroup root;
    /**
     * The toolkit the editor last selected through onSelect; selectTool matches it against the
     * second column of TOOLS.
     */
    private int menuId;
    /**
     * Kept outside the views so a rebuilt tool bar keeps its visibility; false by default, so the
     * bar shows.
     */
    private boolean toolMenuHidden;
    /**
     * Panels shown and not yet detached, in the order they were first shown; onShown adds,
     * onDetached removes.
     */
    private final ArrayList<MenuItem> openPanels = new ArrayList<>();
    /**
     * The latest panel of each kind below, kept so the next one of its kind can reuse or close it;
     * a reference may outlive its panel, which isOpen detects through openPanels.
     */
    private ExportPanel exportPanel;
    private SliderPanel brushPanel;
    private MenuItem cloneModePanel;
    private MenuItem linePopover;
    private SearchPage searchPage;
    private TabPicker tabPicker;

    public ToolsMenu(EditorActivity activity, ViewGroup root) {
        super(activity, root, R.layout.tool_menu);
    }

    /**
     * Shows or hides every TextView under the group, recursing into nested groups except
     * tmPremiumTools, whose labels setChildLabelsVisible sets on their own.
     */
    private static void setLabelsVisible(ViewGroup group, boolean visible) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                child.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else if (child instanceof ViewGroup && child.getId() != R.id.tmPremiumTools) {
                setLabelsVisible((ViewGroup) child, visible);
            }
        }
    }

    /**
     * A null panel, or one that already detached and left openPanels, counts as closed.
     */
    private boolean isOpen(MenuItem panel) {
        return panel != null && openPanels.contains(panel);
    }

    private void closePanel(MenuItem panel) {
        if (isOpen(panel)) {
            panel.hideDeferred();
        }
    }

    private void closePanels() {
        // Iterates a copy, since a closing panel may leave openPanels through onDetached while the
        // loop runs.
        for (MenuItem panel : new ArrayList<>(openPanels)) {
            panel.hideDeferred();
        }
    }

    /**
     * Selects only the button whose toolkit equals menuId and deselects the rest; no button is
     * selected when none matches.
     */
    private void selectTool() {
        for (int[] tool : TOOLS) {
            findView(tool[0]).setSelected(tool[1] == menuId);
        }
    }

    private Bundle positionArgs(PEAValue position) {
        // The first two packed floats are taken as the x and y of the position.
        float[] xy = position.unpackFloats();
        Bundle args = new Bundle();
        args.putFloat("positionX", xy[0]);
        args.putFloat("positionY", xy[1]);
        return args;
    }

    /**
     * A hint is shown once, until resetHints clears its flag.
     */
    private boolean hintDue(String shownKey) {
        // An unset flag reads false, so every hint is due until it has been shown once.
        return !Settings.getBoolean(getActivity(), shownKey, false);
    }

    /**
     * The tool's hint dialog: its clips, the countdown and its tutorial, once per tool.
     */
    private void showToolHint(TimerDialog.ToolCategory category) {
        // The key is the category's string form followed by ToolHintWasShown, the same key
        // resetHints clears.
        String shownKey = category + "ToolHintWasShown";
        if (!hintDue(shownKey))
            return;
        // The flag is stored and committed before the dialog opens, so the hint counts as shown as
        // soon as it appears.
        Settings.putBoolean(getActivity(), shownKey, true);
        Settings.commitPreferences();
        Bundle args = new Bundle();
        args.putSerializable("Category", category);
        new TimerDialog(this, args).show(null);
    }

    /**
     * Opens the brush sliders of the tool in the toolkit: size alone, or size, hardness,
     * opacity and edge awareness. The bars post their values live, and a finished drag stores them
     * in the session's brush settings.
     */
    private void showBrushPanel(int toolkitId, int toolId) {
        // Each parameter is looked up per toolkit and tool, so the sliders show and store that
        // tool's own values.
        BrushSettings settings = getActivity().getBrushSettings();
        final BrushParams size = settings.getParams(toolkitId, toolId, BrushSettings.BrushParameter.Size);
        final BrushParams hardness = settings.getParams(toolkitId, toolId, BrushSettings.BrushParameter.Hardness);
        final BrushParams opacity = settings.getParams(toolkitId, toolId, BrushSettings.BrushParameter.Opacity);
        final BrushParams edgeAwareness = settings.getParams(toolkitId, toolId, BrushSettings.BrushParameter.EdgeAwareness);
        // Without a size parameter no panel opens, and any brush panel already open stays.
        if (size == null) {
            return;
        }
        // The previous brush panel closes first, so the new one replaces it.
        closePanel(brushPanel);
        Bundle args = new Bundle();
        args.putParcelable("size", size);
        // A tool without a hardness parameter gets the size slider alone.
        if (hardness == null) {
            // The retouch algorithm switch belongs to the objects toolkit.
            args.putBoolean("show_oa_switch", toolkitId == 3);
            args.putBoolean("oa_switch_value", com.sydetro.touchretouch.Settings.getUseOARetouchAlgorithm(getActivity()));
            brushPanel = new SingleSliderPanel(this, args) {
                @Override
                protected void onSliderChanged() {
                    // Every slider move sends the size to the editor at once; only
                    // onSliderReleased writes it into the stored parameter.
                    performAction(EditAction.KSetBrushSize, new PEAValue(getSize()));
                }

                @Override
                protected void onSliderReleased() {
                    size.setValue(getSize());
                }
            };
        } else {
            args.putParcelable("hardness", hardness);
            args.putParcelable("opacity", opacity);
            args.putParcelable("edge_awareness", edgeAwareness);
            brushPanel = new QuadSliderPanel(this, args) {
                @Override
                protected void onSliderChanged() {
                    // A move of any of the four sliders sends all four values, so the editor gets
                    // the panel's whole state on each move.
                    performAction(EditAction.KSetBrushSize, new PEAValue(getSize()));
                    performAction(EditAction.KSetBrushSmoothness, new PEAValue(getHardness()));
                    performAction(EditAction.KSetBrushStrength, new PEAValue(getOpacity()));
                    performAction(EditAction.KSetEdgeAware, new PEAValue(getEdgeAwareness()));
                }

                @Override
                protected void onSliderReleased() {
                    size.setValue(getSize());
                    hardness.setValue(getHardness());
                    opacity.setValue(getOpacity());
                    edgeAwareness.setValue(getEdgeAwareness());
                }
            };
        }
        brushPanel.show(null);
    }

    private void showSearch(SearchPage.SearchState state) {
        // An open search page is reused and only its state changes; a new page, with its listener,
        // is made only when none is open.
        if (!isOpen(searchPage)) {
            searchPage = new SearchPage(this, new Bundle());
            // Search here starts the search at the part of the 360 view shown; navigate, offered
            // when no mesh was found, turns the image into a 360 view to move to another part.
            searchPage.setListener(new SearchPage.SearchListener() {
                @Override
                public void onSearchHere() {
                    performAction(EditAction.KStartPreDelayedMeshesSearch, new PEAValue());
                }

                @Override
                public void onNavigate() {
                    performAction(EditAction.KSetPano360View, new PEAValue(true));
                }
            });
        }
        searchPage.setState(state);
    }

    private void setToolMenuVisible(boolean visible) {
        // The flag changes at once, on the caller's thread, while the view change is posted to the
        // UI thread.
        toolMenuHidden = !visible;
        runOnUi(() -> findView(R.id.tmToolbar).setVisibility(visible ? View.VISIBLE : View.GONE));
        // The editor's margins leave room for the tool bar only while it shows.
        ((MainActivity) getActivity()).updateEditorLayout();
    }

    /**
     * fromProgram is true from onImageLoaded and false from restoreImage; the second argument to
     * onImageOpened is always false here.
     */
    private void openSession(boolean fromProgram, Bundle extras) {
        getActivity().onImageOpened(fromProgram, false);
        // extras may be null, which skips the export request.
        if (extras != null && extras.getBoolean("ShowExportPanelRequest")) {
            showExportPanel();
        }
    }

    @Override
    protected void buildViews(Context context, ViewGroup container) {
        root = container;
        // All tool buttons, undo, redo, export and upgrade share onClick, which tells them apart
        // by id.
        for (int[] tool : TOOLS) {
            bindClick(tool[0], this);
        }
        bindClick(R.id.tmUndo, this);
        bindClick(R.id.tmRedo, this);
        bindClick(R.id.tmExport, this);
        bindClick(R.id.upgradeButton, this);
        // Undo and redo wait until the editor reports them possible.
        setUndoRedoEnabled(false, false);
        // Tool names show unless the ShowToolNames setting is false, and both label groups follow
        // it.
        boolean showNames = Settings.getBoolean(context, "ShowToolNames", true);
        setToolNamesVisible(showNames);
        setChildLabelsVisible(showNames);
        // toolMenuHidden and menuId survive in fields, so a rebuilt bar gets back its visibility
        // and its selected tool.
        findView(R.id.tmToolbar).setVisibility(toolMenuHidden ? View.GONE : View.VISIBLE);
        selectTool();
        // Rebuilt views after a configuration change get the activity's setup again.
        if (toolsListener != null) {
            toolsListener.attach(context, container, this, false);
        }
    }

    /**
     * Runs once the menu is attached as the activity's controller.
     */
    @Override
    public void onInitialized() {
        // The base class runs first, then the activity is told, then the listener attaches with
        // refreshPaywall true.
        super.onInitialized();
        getActivity().onToolsMenuCreated();
        if (toolsListener != null) {
            toolsListener.attach(getActivity(), root, this, true);
        }
    }

    public void setToolsListener(ToolsListener listener) {
        toolsListener = listener;
    }

    public void setMenuItemListener(MenuItem.MenuItemListener listener) {
        itemListener = listener;
    }

    public View getToolView(int id) {
        return findView(id);
    }

    public void setPremiumToolsVisible(boolean visible) {
        findView(R.id.tmPremiumTools).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolNamesVisible(boolean visible) {
        setLabelsVisible((ViewGroup) findView(R.id.tmToolbar), visible);
    }

    public void setChildLabelsVisible(boolean visible) {
        setLabelsVisible((ViewGroup) findView(R.id.tmPremiumTools), visible);
    }

    /**
     * Clears the clone stamp and objects flags that onMenuAction checks and each tool's flag from
     * TOOL_HINTS, then commits once.
     */
    public void resetHints() {
        Settings.putBoolean(getActivity(), "CloneStampHintWasShown", false);
        Settings.putBoolean(getActivity(), "ObjectsHintWasShown", false);
        for (TimerDialog.ToolCategory category : TOOL_HINTS)
            Settings.putBoolean(getActivity(), category + "ToolHintWasShown", false);
        Settings.commitPreferences();
    }

    /**
     * Called on the render thread for every canvas touch, after the editor got it. A finger put
     * down on the canvas closes the open sliders.
     */
    public void onTouchPoint(VulkanSurfaceView.MotionSample motion) {
        // Only a finger going down closes sliders; moves and lifts leave them open.
        if (motion.action == MotionEvent.ACTION_DOWN) {
            // The closing is posted to the UI thread, since this runs on the render thread.
            runOnUi(() -> {
                for (MenuItem panel : new ArrayList<>(openPanels)) {
                    // Only SliderPanel instances close; other open panels stay.
                    if (panel instanceof SliderPanel) {
                        panel.hideDeferred();
                    }
                }
            });
        }
    }

    /**
     * Bridge commands the activity does not answer itself; unhandled ones get an empty value.
     */
    public PEAValue onUserAction(BridgeCommand command, PEAValue value, PEAValue result) {
        // Passes the toolkit last selected through onSelect as the menu id.
        return onMenuAction(getMenuId(), command, value, result);
    }

    /**
     * Every command gets an empty PEAValue back, handled or not, and most of the work here is
     * posted through runOnUi.
     */
    @Override
    public PEAValue onMenuAction(int menuId, BridgeCommand action, PEAValue actionValue, PEAValue actionStructure) {
        if (action == BridgeCommand.showBrushModePannel) {
            // menuId here is the parameter, the toolkit, and the command's int value is the tool
            // whose sliders open.
            runOnUi(() -> showBrushPanel(menuId, actionValue.getInt()));
        } else if (action == BridgeCommand.hideBrushModePannel) {
            runOnUi(() -> closePanel(brushPanel));
        } else if (action == BridgeCommand.showCloneSourceOptions) {
            // The position comes packed with the current clone mode as a third value.
            runOnUi(() -> {
                Bundle args = positionArgs(actionValue);
                // The third float is truncated to an int that indexes RenderMode in declaration
                // order, e.g. 2.0 gives its third constant.
                args.putSerializable("clone_mode", RenderMode.values()[(int) actionValue.unpackFloats()[2]]);
                // A clone source panel already open closes before the new one opens.
                closePanel(cloneModePanel);
                CloneModePanel panel = new CloneModePanel(this, args);
                panel.setModeListener(new FilterSelectionListener(this));
                panel.show(null);
                cloneModePanel = panel;
            });
        } else if (action == BridgeCommand.hideCloneSourceOptions) {
            runOnUi(() -> closePanel(cloneModePanel));
        } else if (action == BridgeCommand.cloneSourceWasSelectedAtPos) {
            runOnUi(() -> {
                // Shown only while the flag is unset; resetHints clears it.
                if (hintDue("CloneStampHintWasShown"))
                    new CloneStampHint(this, positionArgs(actionValue)).show(null);
            });
        } else if (action == BridgeCommand.firstTimeRetouchSelectionAtPos) {
            runOnUi(() -> {
                if (hintDue("ObjectsHintWasShown"))
                    new IntroPage(this).show(null);
            });
        } else if (action == BridgeCommand.showRetouchSelectionOptions) {
            // The options bubble is placed at the objects tool button.
            runOnUi(() -> new OptionsPanel(this) {}.positionBubble(findView(R.id.tmObjects)));
        } else if (action == BridgeCommand.showRetouchSourceOptions) {
            runOnUi(() -> {
                // The editor's own mode is shown; the choice goes back to it as the picker closes.
                tabPicker = new TabPicker(this) {};
                // The picker starts on the editor's current mode, given as an int.
                tabPicker.setSelectedIndex(actionValue.getInt());
                tabPicker.show(null);
            });
        } else if (action == BridgeCommand.startLookingForMeshesAnimation) {
            // These five commands map to search page states, all through showSearch, so one page
            // follows the whole search.
            runOnUi(() -> showSearch(SearchPage.SearchState.KSearchMeshes));
        } else if (action == BridgeCommand.showMeshNotFoundMessage) {
            runOnUi(() -> showSearch(SearchPage.SearchState.KKeepSearching));
        } else if (action == BridgeCommand.showMeshFoundMessage) {
            runOnUi(() -> showSearch(SearchPage.SearchState.KSearchingComplete));
        } else if (action == BridgeCommand.allowToOfferMeshesSearchOn360Pano) {
            runOnUi(() -> showSearch(SearchPage.SearchState.KSearchHere));
        } else if (action == BridgeCommand.panoRotationStarted) {
            runOnUi(() -> showSearch(SearchPage.SearchState.KStartPanoRotation));
        } else if (action == BridgeCommand.hideMeshAnimation) {
            runOnUi(() -> closePanel(searchPage));
        } else if (action == BridgeCommand.showLinePopover) {
            runOnUi(() -> {
                Bundle args = new Bundle();
                args.putBoolean("show_oa_switch", true);
                args.putBoolean("oa_switch_value", com.sydetro.touchretouch.Settings.getUseOARetouchAlgorithm(getActivity()));
                // Replaces any open line popover with a new one whose algorithm switch starts from
                // the stored setting.
                closePanel(linePopover);
                OASwitchPanel panel = new OASwitchPanel(this, args);
                panel.show(null);
                linePopover = panel;
            });
        } else if (action == BridgeCommand.hideLinePopover) {
            runOnUi(() -> closePanel(linePopover));
        } else if (action == BridgeCommand.showToolMenu) {
            // Not posted here: setToolMenuVisible posts its own view change.
            setToolMenuVisible(true);
        } else if (action == BridgeCommand.hideToolMenu) {
            setToolMenuVisible(false);
        }
        return new PEAValue();
    }

    public void showExportPanel() {
        // An open export panel is reused, and show is called in both cases.
        if (!isOpen(exportPanel)) {
            exportPanel = new ExportPanel(this) {};
        }
        exportPanel.show(null);
    }

    /**
     * trialStatus 1 shows the export available text; any other value shows the export used text.
     */
    public void showExportBanner(int trialStatus) {
        ((TextView) findView(R.id.tmBannerText)).setText(trialStatus == 1 ? R.string.tm_banner_export_available : R.string.tm_banner_export_used);
        findView(R.id.tmBanner).setVisibility(View.VISIBLE);
    }

    public void showUpgradeBanner() {
        ((TextView) findView(R.id.tmBannerText)).setText(R.string.tm_banner_upgrade);
        findView(R.id.tmBanner).setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        findView(R.id.tmBanner).setVisibility(View.GONE);
    }

    /**
     * The three below pass the plan's banner on to the export panel while it is open.
     */
    public void sendPanelOption(int trialStatus, ExportPanel.ExportPanelListener listener) {
        if (isOpen(exportPanel)) {
            exportPanel.showExportPanelLeftBanner(trialStatus, listener);
        }
    }

    public void sendPanelCallback(ExportPanel.ExportPanelListener listener) {
        if (isOpen(exportPanel)) {
            exportPanel.showExportPanelUpgradeBanner(listener);
        }
    }

    public void pauseOperation() {
        if (isOpen(exportPanel)) {
            exportPanel.hideExportPanelBanner();
        }
    }

    /**
     * 0 is the export panel.
     */
    public int panelId(MenuItem panel) {
        // Compared by reference, so only the panel held in exportPanel gives 0.
        return panel == exportPanel ? 0 : 1;
    }

    @Override
    public boolean isToolMenuVisible() {
        return !toolMenuHidden;
    }

    /**
     * Back closes the panel opened last.
     */
    @Override
    public boolean consumeBack() {
        // With nothing open, false leaves the back press to the caller.
        if (openPanels.isEmpty()) {
            return false;
        }
        // The last entry is the panel first shown most recently, since onShown never adds one
        // twice.
        openPanels.get(openPanels.size() - 1).hideDeferred();
        return true;
    }

    /**
     * The algorithm switches read the setting each time their panel opens.
     */
    @Override
    public void onAlgorithmChanged() {
    }

    @Override
    public boolean canExport() {
        // Export is allowed only once the activity has an image loaded.
        return getActivity().hasImageLoaded();
    }

    @Override
    public void onClose2() {
        closePanels();
    }

    @Override
    public void onImageExported(ExportedImageInfo info) {
        // Progress is hidden before the result shows; with the panel closed the result is not
        // shown here.
        if (isOpen(exportPanel)) {
            exportPanel.startProgressHide();
            exportPanel.showExportResult(info);
        }
    }

    @Override
    public void onImageLoaded(ImageFileInfo imageInfo, Bundle state) {
        openSession(true, state);
    }

    /**
     * Asked again after the user allowed the export: the export panel opens for it.
     */
    @Override
    public void onModeChanged() {
        showExportPanel();
    }

    /**
     * A new image was picked: its panels close.
     */
    @Override
    public void resetEdits() {
        closePanels();
    }

    @Override
    public void restoreImage(ImageFileInfo imageInfo, Bundle state) {
        openSession(false, state);
    }

    @Override
    public void setCategory(ToolMenu menuCategory) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onSelect(int viewId) {
        // The field changes at once, and the button highlight follows on the UI thread.
        menuId = viewId;
        runOnUi(this::selectTool);
    }

    @Override
    public void onProgress(float position) {
        // Export progress reaches only an open export panel.
        if (isOpen(exportPanel)) {
            exportPanel.setProgress(position);
        }
    }

    @Override
    public void onRangeChanged(int minimum, int maximum) {
    }

    @Override
    public int getMenuId() {
        return menuId;
    }

    /**
     * The editor reports here whether undo and redo are possible.
     */
    @Override
    public void setUndoRedoEnabled(boolean undoEnabled, boolean redoEnabled) {
        setEnabledAndSelected(findView(R.id.tmUndo), undoEnabled);
        setEnabledAndSelected(findView(R.id.tmRedo), redoEnabled);
    }

    @Override
    public void onAction(LoadState action) {
        // Only the Processing state is handled, and only while the export panel is open.
        if (action == LoadState.Processing && isOpen(exportPanel)) {
            exportPanel.showProgress();
        }
    }

    @Override
    protected boolean isReady() {
        return isActive();
    }

    @Override
    public void onClick(View sender) {
        int id = sender.getId();
        if (id == R.id.tmUndo) {
            performAction(EditAction.KEventUndo, new PEAValue());
        } else if (id == R.id.tmRedo) {
            performAction(EditAction.KEventRedo, new PEAValue());
        } else if (id == R.id.tmExport) {
            ((MainActivity) getActivity()).exportCurrentImage();
        } else if (id == R.id.upgradeButton) {
            // The upgrade tap is left to the activity's listener; without one it does nothing.
            if (toolsListener != null)
                toolsListener.onClickTM(sender);
        } else {
            // A tool button switches the editor to its toolkit, then shows that tool's hint the
            // first time; TOOL_HINTS[i] belongs to TOOLS[i].
            for (int i = 0; i < TOOLS.length; i++) {
                if (TOOLS[i][0] == id) {
                    setMenuVisible(TOOLS[i][1], false);
                    showToolHint(TOOL_HINTS[i]);
                }
            }
        }
    }

    @Override
    public void onOptionChanged(int optionId) {
    }

    /**
     * Nothing of this menu animates before a follow-up step, so it runs at once.
     */
    @Override
    protected void runWithCallback(CallbackAnimationListener listener, View... targets) {
        // targets are ignored, and the listener finishes synchronously.
        listener.onFinished();
    }

    @Override
    public void onAttached(MenuItem item) {
        if (itemListener != null)
            itemListener.onAttached(item);
    }

    /**
     * A panel starts closing. The tab picker's choice goes to the editor then.
     */
    @Override
    public void onDetached(MenuItem item) {
        // The panel leaves openPanels before its choice is sent and before the item listener hears
        // of it.
        openPanels.remove(item);
        // Only the tab picker sends a choice on closing: its selected index, as the cloning mode.
        if (item == tabPicker)
            performAction(EditAction.KSetCloningMode, new PEAValue(tabPicker.getSelectedIndex()));
        if (itemListener != null)
            itemListener.onDetached(item);
    }

    @Override
    public void onShown(MenuItem item) {
        // A panel shown again keeps its place, so openPanels stays in first-shown order.
        if (!openPanels.contains(item))
            openPanels.add(item);
        if (itemListener != null)
            itemListener.onShown(item);
    }
}
