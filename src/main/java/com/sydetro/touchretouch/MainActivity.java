/*
 * Runs the photo retouching editor screen: it loads the native library at class load, builds the
 * views and the start panel, and routes launch, shortcut and share intents into picking, restoring
 * or clearing an image. Image work moves between three threads: picker results and session
 * restores start on worker threads, engine calls go through runOnGlThread, and view changes come
 * back through runOnUiThread. The overlay view is shown while a tool is busy and hidden after.
 * While it is visible, touches on it are consumed and back presses are ignored unless the start
 * panel is shown. Work passed to runWhenReady waits until write permission is granted, then the
 * stored callback runs once. The native engine calls back into onAction2 for device and settings
 * values, and anything it doesn't answer there falls through to the tools menu and then the base
 * class.
 */
package com.sydetro.touchretouch;

import app.editor.BridgeCommand;
import app.editor.EditAction;
import app.editor.HintPosition;
import app.editor.ImageSource;
import app.editor.LoadState;

import app.core.ActivityHelper;
import app.core.BrushPresets;
import app.core.DialogHelper;
import app.core.ShortcutUtils;
import app.core.UnsavedChangesDialog;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.sydetro.photoeditor.CompletionCallback;
import com.sydetro.photoeditor.ImageFileInfo;
import com.sydetro.photoeditor.ImageLoadListener;
import com.sydetro.photoeditor.ImageOptions;
import com.sydetro.photoeditor.PEAValue;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.photoeditor.UndoDataManager;
import com.sydetro.vulkan.VulkanSurfaceView;

import app.editor2.ToolsMenu;
import app.editor2.EditorActivity;

import app.analytics.PhotoEditorEvents;
import app.modes.ShortcutAction;

import brush.BrushSettings;
import analytics.Analytics;
import device.DisplayScale;
import device.FeatureFlags;
import startup.Bootstrapper;
import startup.Defaults;
import utils.PermissionHelper;
import fonts.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import protection.guard.ProtectionGuard;

import protection.integrity.IntegrityCheck;

public class MainActivity extends EditorActivity implements ImageLoadListener, VulkanSurfaceView.Renderer,
        View.OnClickListener, View.OnTouchListener {
    static {
        SystemOperations.init("TouchRetouch", 1);
        SystemOperations.loadNativeLibrary();
        Bootstrapper.start(Defaults.CONFIG);
    }

    /**
     * Replaced by each initViews call; most flows show, reveal or refresh it, so initViews must
     * have run before any of them.
     */
    protected StartPanel startPanel;
    private ViewGroup mainToolMenu;
    private ViewGroup toolMenu;
    private View overlayView;
    private VulkanSurfaceView vulkanView;
    /**
     * Set only in onImageLoaded when no tool controller exists yet, and read through
     * isImagePicked.
     */
    protected boolean imagePicked;
    /**
     * Locale at the last initViews call; onConfigurationChanged compares the new locale against
     * it.
     */
    private Locale currentLocale;
    private int smallestScreenWidth;
    /**
     * Becomes true on the first onNewIntent that has an action and is not reset in this class;
     * handleShortcutIntent reads it to choose between showing and revealing the start panel.
     */
    private boolean mNewIntentReceived;
    /**
     * Memory-error dialog from onMemoryLow, kept so that a second low-memory call does not open
     * another one while it is still showing.
     */
    private Dialog progressDialog;
    private BrushSettings brushSettings;
    /**
     * Callback waiting for the write permission; runWhenReady stores it, and
     * onRequestPermissionsResult or onResume runs it and sets it back to null so it runs once.
     */
    private CompletionCallback pendingPermissionCallback;
    /**
     * Kept so onDestroy can unregister the receiver that registerUiModeReceiver created.
     */
    private BroadcastReceiver uiModeReceiver;

    /**
     * Opens this app's system details screen, where the user can grant a permission that was
     * refused with the don't ask again option.
     */
    private void openAppSettings() {
        Intent appSettings = new Intent();
        appSettings.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettings.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(appSettings);
    }

    /**
     * True when any category equals CATEGORY_BROWSABLE; an intent with no categories gives a null
     * set and so returns false. handleIncomingIntent and onNewIntent both use it to skip such
     * intents.
     */
    private boolean isBrowsableIntent(Intent intent) {
        Set<String> categories = intent.getCategories();
        boolean browsable = false;
        if (categories != null) {
            for (String category : categories) {
                if (category.equals(Intent.CATEGORY_BROWSABLE)) {
                    browsable = true;
                }
            }
        }
        return browsable;
    }

    /**
     * In multi-window mode the window draws behind the bars and the status bar gets the selected
     * color. Otherwise the bars are reset only below Android P, because onCreate colors them
     * itself from P on.
     */
    private void updateStatusBarStyle(boolean isInMultiWindowMode) {
        if (isInMultiWindowMode) {
            ScreenUtils.setDrawBehindBars(this);
            ScreenUtils.setStatusBarColor(this, R.color.selected);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                ScreenUtils.resetSystemBars(this);
            }
        }
    }

    /**
     * Handles only ACTION_MAIN intents that carry one of three boolean extras, checked in the
     * order OPEN_GALLERY, CONTINUE, CLEAR_CACHE, so an intent with several extras runs only the
     * first match. Returns true when one matched, which makes the callers skip normal intent
     * handling.
     */
    private boolean handleShortcutIntent() {
        boolean result = false;
        Intent shortcutIntent = getIntent();
        String shortcutAction = shortcutIntent.getAction();
        if (shortcutAction != null) {
            if (shortcutAction.equals(Intent.ACTION_MAIN)) {
                if (shortcutIntent.getBooleanExtra("OPEN_GALLERY", false)) {
                    openPictureFromLibrary();
                    refreshEditorState();
                    result = true;
                } else if (shortcutIntent.getBooleanExtra("CONTINUE", false)) {
                    // When a newer intent has arrived or an image is already loaded, showing the
                    // start panel is enough; otherwise the last session must be restored, and that
                    // has to wait for the GL context.
                    if (mNewIntentReceived || hasImageLoaded()) {
                        startPanel.showPanel();
                    } else {
                        // Polls every 50 ms on a worker thread until the GL context is ready, then
                        // restores the last session on the UI thread; an interrupt is logged and
                        // the loop keeps polling.
                        new Thread(() -> {
                            while (!isGlReady()) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException ex) {
                                    SystemOperations.logError("onNewShortCutIntent " + ex);
                                    ex.printStackTrace();
                                }
                            }
                            runOnUiThread(() -> restoreSession(ShortcutAction.KShortcutsMenu));
                        }).start();
                    }
                    result = true;
                } else if (shortcutIntent.getBooleanExtra("CLEAR_CACHE", false)) {
                    // A panel that a later intent left hidden is brought back before its continue
                    // option is hidden.
                    if (mNewIntentReceived && !startPanel.isShown()) {
                        startPanel.revealPanelDefault();
                    }
                    startPanel.hideContinue();
                    // Same 50 ms wait as the continue case; once the context is ready,
                    // clearCurrentImage runs on the UI thread, discarding the image and disabling
                    // the shortcuts.
                    new Thread(() -> {
                        while (!isGlReady()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                        runOnUiThread(this::clearCurrentImage);
                    }).start();
                    result = true;
                }
            }
        }

        SystemOperations.logWarning("TST onNewShortCutIntent = " + result);
        return result;
    }

    /**
     * Listens for app-internal broadcasts that change the theme, the launch icon, tutorials, tool
     * labels, hints, the retouch algorithm and the finger hint, and applies each one to the
     * running activity.
     */
    private void registerUiModeReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    // A theme change rebuilds the views and the start panel, then recolors both
                    // system bars.
                    if (action.equals("UI_MODE_CHANGED")) {
                        initViews();
                        refreshEditorState();
                        ScreenUtils.setStatusBarColor(MainActivity.this, R.color.selected);
                        ScreenUtils.setNavigationBarColor(MainActivity.this, R.color.selected);
                    } else if (action.equals("LAUNCH_ICON_CHANGED_5.1")) {
                        // -1 is passed on when the extra is absent; below Android Q the activity
                        // finishes after the icon is applied.
                        int launchIconId = intent.getIntExtra("LAUNCH_ICON_CHANGED_5.1", -1);
                        FeatureFlags.applyLaunchIcon(MainActivity.this, launchIconId);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            finish();
                        }
                    } else if (action.equals("SHOW_SPECIFIC_TUTORIAL")) {
                        startPanel.openTutorial(intent.getExtras());
                    } else if (action.equals("ShowToolNames")) {
                        ((ToolsMenu) getToolController()).setToolNamesVisible(intent.getBooleanExtra("ShowToolNames", true));
                        ((ToolsMenu) getToolController()).setChildLabelsVisible(intent.getBooleanExtra("ShowToolNames", true));
                    } else if (action.equals("RESET_ONBOARDING")) {
                        ((ToolsMenu) getToolController()).resetHints();
                    } else if (action.equals("UPDATE_OA_RETOUCH_ALGORITHM")) {
                        // The engine setting is queued on the GL thread before the tool controller
                        // is told that the algorithm changed.
                        updateRetouchAlgorithm();
                        getToolController().onAlgorithmChanged();
                    } else if (action.equals("UPDATE_FINGER_HINT_VISIBILITY")) {
                        updateFingerHintVisibility();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("UI_MODE_CHANGED");
        filter.addAction("LAUNCH_ICON_CHANGED_5.1");
        filter.addAction("SHOW_SPECIFIC_TUTORIAL");
        filter.addAction("ShowToolNames");
        filter.addAction("RESET_ONBOARDING");
        filter.addAction("UPDATE_OA_RETOUCH_ALGORITHM");
        filter.addAction("UPDATE_FINGER_HINT_VISIBILITY");
        uiModeReceiver = receiver;
        // From Android 13 the receiver is registered as not exported, so other apps cannot send
        // broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Asks for read and write storage, plus media location from Android Q, in a single request;
     * the answer comes back in onRequestPermissionsResult with PermissionHelper.REQUEST_CODE.
     */
    private void requestStoragePermissions() {
        List<String> permissionsList = new ArrayList<>(2);
        permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionsList.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }
        String[] permissions = permissionsList.toArray(new String[0]);
        PermissionHelper.requestPermissions(this, permissions, PermissionHelper.REQUEST_CODE);
    }

    /**
     * onRequestPermissionsResult stores the denied flag after a refusal. That flag, combined with
     * whether Android would show a rationale, picks one of three paths.
     */
    private void checkStoragePermissions() {
        boolean shouldShowRequestPermissionRationale = this.shouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permissionAlreadyDenied = Settings.getWriteExternalStorageDenied(this, false);
        if (!shouldShowRequestPermissionRationale && !permissionAlreadyDenied) { // Android doesn't know if we requested the permission at all
            requestStoragePermissions();
        } else if (!shouldShowRequestPermissionRationale && permissionAlreadyDenied) { //User denied with "Don't ask again" option
            showPermissionDeniedDialog();
        } else if (shouldShowRequestPermissionRationale) { //User just denied
            showPermissionRationale();
        }
    }

    /**
     * The dialog is not cancelable. Asking again repeats the request, while exit or a cancel event
     * finishes the activity, so the only ways out are granting the permission or leaving.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.permission_rationale));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ask_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestStoragePermissions();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.exit_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown after a refusal with don't ask again. Go to settings opens the app details screen, the
     * cancel button only closes the dialog, and a cancel event finishes the activity.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.big_permission_rationale));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shared by openImageSession, which passes true, and restoreImageSession, which passes false.
     * The flag picks restoreImage or onImageLoaded on the tool controller, and shortcuts are added
     * afterwards.
     */
    private void persistImageSession(ImageFileInfo info, Bundle extras, boolean openExportPanelRequest) {
        startPanel.showPanel();
        startPanel.refreshThumbnail();
        onEditorRefresh();
        if (openExportPanelRequest) {
            // Posted to the UI thread because restoreImageSession is reached from the worker
            // thread in restoreSessionWithArgs; when there is no tool controller the call is
            // skipped.
            runOnUiThread(() -> {
                if (getToolController() != null) {
                    getToolController().restoreImage(info, extras);
                }
            });
        } else {
            runOnUiThread(() -> {
                if (getToolController() != null) {
                    getToolController().onImageLoaded(info, extras);
                }
            });
        }
        ShortcutUtils.addShortcuts(ShortcutUtils.getShortcutIds(), this, getClass());
    }

    /**
     * Hides the loading panel, brings back the start panel if it is hidden, and shows the message
     * as a toast; string concatenation turns a null message into the text null.
     */
    @Override
    public void onError(Exception e) {
        super.onError(e);
        runOnUiThread(() -> {
            hideLoadingPanel();
            if (!startPanel.isShown()) {
                startPanel.revealPanelDefault();
            }

            String alertText = "" + e.getMessage();
            Toast.makeText(MainActivity.this, alertText, Toast.LENGTH_SHORT).show();
            SystemOperations.logWarning(alertText);
        });
    }

    @Override
    public String getDefaultLoadingErrorName() {
        return getAppTitle();
    }

    /**
     * Posted to the loading layout so it runs on the UI thread. It hides the spinner, hides the
     * overlay through onPostAction and animates the bar colors with 0f as the last argument, where
     * showLoadingPanel passes 1f.
     */
    protected void hideLoadingPanel() {
        findViewById(R.id.layoutLoading).post(() -> {
            findViewById(R.id.progressBarLoading).setVisibility(View.INVISIBLE);
            onPostAction();
            ScreenUtils.animateBarColors(MainActivity.this, getResources().getColor(R.color.selected, getTheme()),
                    getResources().getColor(R.color.canvas, getTheme()), true, 0f);
        });
    }

    /**
     * Called again on UI mode changes and on smallest-width changes, so the views and the start
     * panel are rebuilt each time. The smallest width stored here is what
     * onConfigurationChanged compares against.
     */
    protected void initViews() {
        // A new StartPanel is created on every call and replaces the previous one.
        startPanel = createStartPanel();
        mainToolMenu = findViewById(R.id.shapesMenuRoot);
        toolMenu = findViewById(R.id.toolMenuRoot);
        overlayView = findViewById(R.id.canvasOverlay);
        // Touches that hit the overlay are consumed by this activity's onTouch.
        overlayView.setOnTouchListener(this);
        vulkanView = findViewById(R.id.glSurfaceView);
        attachSurfaceView(vulkanView);

        Configuration configuration = getResources().getConfiguration();
        currentLocale = configuration.getLocales().get(0);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        // Stored as an int so onConfigurationChanged can compare it with the smaller of the new
        // screenWidthDp and screenHeightDp.
        smallestScreenWidth = (int)ScreenUtils.getSmallestScreenWidth(this);
    }

    @Override
    public String getNullMimeTypeMessage() {
        return getAppTitle();
    }

    /**
     * True from onToolReady until onPostAction hides the overlay again.
     */
    public boolean isOverlayVisible() {
        return overlayView.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    /**
     * With multiple pickers allowed a plain content picker is used; otherwise the document picker
     * is asked for read, write and persistable access. The result comes back in onActivityResult
     * with request code 301.
     */
    public void openPictureFromLibrary() {
        Analytics.logEvent(this, PhotoEditorEvents.createRawEvent("OpenPicker"));
        SystemOperations.logWarning("openPictureFromLibrary");
        Intent intent;

        if (com.sydetro.photoeditor.Settings.getMultiplePickersAllowed(this)) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        startActivityForResult(intent, 301);
    }

    /**
     * A recognized shortcut intent wins; otherwise the start panel is refreshed and the intent
     * goes through the editor's normal handling.
     */
    protected void handleLaunchIntent() {
        if (!handleShortcutIntent()) {
            refreshEditorState();
            handleIncomingIntent(getIntent());
        }
    }

    /**
     * Picks a size from total RAM in MB, taking the first match from the top: 4096 or more gives
     * 200, 3072 gives 100, 2560 gives 54, 1792 (1.75 × 1024) gives 24, and 800 gives 16; below 800
     * the starting value of 54 stays. A device with 2000 MB fails the first three tests and gets
     * 24.
     */
    @Override
    protected int getDefaultThumbnailSize() {
        int thumbnailSize = 54;
        int totalRam = ScreenUtils.getTotalRamMb(this);
        if (totalRam >= 4 * 1024) {
            thumbnailSize = 200;
        } else if (totalRam >= 3 * 1024) {
            thumbnailSize = 100;
        } else if (totalRam >= 2560) {
            thumbnailSize = 54;
        } else if (totalRam >= 1.75 * 1024) {
            thumbnailSize = 24;
        } else if (totalRam >= 800) {
            thumbnailSize = 16;
        }

        SystemOperations.logWarning("getMaxLoadedImageSize max MP = " + thumbnailSize + " Device memory = " + totalRam);
        return thumbnailSize;
    }

    /**
     * Uses the same RAM steps as getDefaultThumbnailSize with doubled values of 400, 200, 100, 50
     * and 32, and returns 100 below 800 MB. A device with 3500 MB gets 200.
     */
    @Override
    protected int getMaxSampleSize() {
        int thumbnailSize;
        int totalRam = ScreenUtils.getTotalRamMb(this);
        if (totalRam >= 4 * 1024) {
            thumbnailSize = 400;
        } else if (totalRam >= 3 * 1024) {
            thumbnailSize = 200;
        } else if (totalRam >= 2560) {
            thumbnailSize = 100;
        } else if (totalRam >= 1.75 * 1024) {
            thumbnailSize = 50;
        } else if (totalRam >= 800) {
            thumbnailSize = 32;
        } else {
            thumbnailSize = 100;
        }

        SystemOperations.logWarning("getMaxLoadedPanoImageSize max MP = " + thumbnailSize + " Device memory = " + totalRam);
        return thumbnailSize;
    }

    @Override
    public String getFileNotFoundErrorName() {
        return getAppTitle();
    }

    /**
     * Shows the overlay and the start panel and starts continuous rendering. A worker thread then
     * has the engine restore the last session, reads the stored ImageFileInfo for the session id,
     * updates the layout and passes the result to restoreImageSession. args is null when called
     * from restoreSession and carries ShowExportPanelRequest when called from exportCurrentImage.
     */
    void restoreSessionWithArgs(Bundle args, ShortcutAction shortcutAction) {
        // -1 is the default when no session id is stored; the same id is used for both analytics
        // events and for the session info lookup.
        int sessionId = com.sydetro.photoeditor.Settings.getLastSessionId(this, -1);
        Analytics.logEvent(this, PhotoEditorEvents.createContinueEditingButtonEvent(sessionId));

        onToolReady();
        startPanel.showPanel();
        startContinuousRendering();
        new Thread(() -> {
            setLoadingState(LoadState.Loading);
            TouchRetouchLib.restoreLastSession();
            onEditorRefresh();
            ImageFileInfo info = com.sydetro.photoeditor.Settings.getSessionInfo(MainActivity.this, sessionId);
            updateEditorLayout();
            restoreImageSession(info, args);
            Analytics.logEvent(this, PhotoEditorEvents.createContinueEditingEvent(sessionId, shortcutAction));
        }).start();
    }

    @Override
    public String getChooserTitle() {
        return getResources().getString(R.string.edit_select_image);
    }

    void restoreSession(ShortcutAction shortcutAction) {
        restoreSessionWithArgs(null, shortcutAction);
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

    @Override
    public String getStorageErrorName() {
        return getResources().getString(R.string.abc_no_external_storage_access);
    }

    /**
     * Counterpart of hideLoadingPanel: shows the spinner and the overlay, and animates the bars
     * with 1f as the last argument.
     */
    protected void showLoadingPanel() {
        findViewById(R.id.layoutLoading).post(() -> {
            View progressView = findViewById(R.id.progressBarLoading);
            progressView.setVisibility(View.VISIBLE);
            onToolReady();
            ScreenUtils.animateBarColors(MainActivity.this, getResources().getColor(R.color.selected, getTheme()),
                    getResources().getColor(R.color.canvas, getTheme()), true, 1f);
        });
    }

    @Override
    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    @Override
    public int getTopMargin() {
        // The editor reserves the tool menu height only while the menu is visible; otherwise it
        // reserves 0. getBottomMargin returns the same value.
        return (getToolController() != null && getToolController().isToolMenuVisible()) ? getToolMenuHeight() : 0;
    }

    /**
     * Can be called from any thread, because the overlay change is posted to the UI thread.
     */
    @Override
    public void onToolReady() {
        runOnUiThread(() -> overlayView.setVisibility(View.VISIBLE));
    }

    /**
     * Reads the setting on the GL thread, defaulting to true when nothing is stored, and sends
     * AutoHint when it is on and OffHint when it is off.
     */
    public void updateFingerHintVisibility() {
        runOnGlThread(() -> {
            boolean visible = Settings.getFingerHintVisibility(MainActivity.this, true);
            HintPosition position = visible ? HintPosition.AutoHint : HintPosition.OffHint;
            PhotoEditor.setFingerHintType2(position);
        });
    }

    /**
     * Refreshes the start panel only when an image is loaded or a last session can be restored;
     * the restore check runs only when no image is loaded.
     */
    protected void refreshEditorState() {
        if (hasImageLoaded() || restoreLastSession())
            startPanel.refresh();
    }

    @Override
    public void onPostAction() {
        runOnUiThread(() -> overlayView.setVisibility(View.GONE));
    }

    /**
     * Pushes the current margins to the engine. Top and bottom equal the tool menu height while
     * the menu is visible, left and right are 0, and the image margins are fixed at 50. The tool
     * anchor is recomputed afterwards. Called on surface changes and during a session restore.
     */
    public void updateEditorLayout() {
        int leftMargin = getLeftMargin();
        int topMargin = getTopMargin();
        int rightMargin = getRightMargin();
        int bottomMargin = getBottomMargin();
        PhotoEditor.setMargins2(leftMargin, topMargin, rightMargin, bottomMargin);
        PhotoEditor.setImageMargins2(50, 50, 50, 50);
        PhotoEditor.setNeedsRedraw2();

        updateToolAnchor();
    }

    /**
     * The retouch algorithm and finger hint preferences are sent to the engine right after the
     * base editor is set up.
     */
    @Override
    protected void initEditor() {
        super.initEditor();
        updateRetouchAlgorithm();
        updateFingerHintVisibility();
    }

    /**
     * Posted to the GL thread; sends the stored on/off setting as a PEAValue with the
     * KEdgeAwareRetouchMode action.
     */
    public void updateRetouchAlgorithm() {
        runOnGlThread(() -> {
            boolean isOATechnologyOn = Settings.getUseOARetouchAlgorithm(this);
            PEAValue value = new PEAValue(isOATechnologyOn);
            PhotoEditor.postActionSynchronizedWithValue(EditAction.KEdgeAwareRetouchMode, value);
        });
    }

    /**
     * Tells the engine where the center of the tools icon is, in window coordinates shifted up by
     * the status bar's top edge; when the icon is missing it sends (0, 0).
     */
    public void updateToolAnchor() {
        View toolIcon = findViewById(R.id.toolsIcon);
        if (null != toolIcon) {
            // Posted to the icon so its location and size are read after layout. Example: an icon
            // at (100, 1800), 48 by 48, with the status bar at y 60 gives x = 124 and y = 1800 −
            // 60 + 24 = 1764.
            toolIcon.post(() -> {
                int[] iconLocation = new int[2];
                toolIcon.getLocationInWindow(iconLocation);
                final float x = iconLocation[0] + toolIcon.getWidth() / 2f;

                int[] statusBarLocation = new int[2];
                View statusBar = findViewById(R.id.statusBar);
                statusBar.getLocationInWindow(statusBarLocation);
                final float statusBarHeight = statusBarLocation[1];
                final float y = iconLocation[1] - statusBarHeight + toolIcon.getHeight() / 2f;
                PhotoEditor.setShowOriginalPos2(x, y);
            });
        } else {
            PhotoEditor.setShowOriginalPos2(0, 0);
        }
    }

    /**
     * Runs in three hops. On the GL thread the engine is told that a new image is opening; on the
     * UI thread the loading panel is hidden and the edits are reset; then a new worker thread runs
     * handleImageSelection to load the image.
     */
    @Override
    public void onImageLoaded(Uri uri, ImageOptions options, ImageSource source) {
        SystemOperations.logWarning("MainActivity onImagePicked start");
        startContinuousRendering();
        runOnGlThread(() -> {
            if (PhotoEditor.isInitialized())
                PhotoEditor.onStartOpeningNewImage2();
            runOnUiThread(() -> {
                hideLoadingPanel();
                startPanel.showPanelWith(false, null);
                // Without a tool controller there are no edits to reset, so the pick is only
                // recorded in imagePicked.
                if (getToolController() != null)
                    getToolController().resetEdits();
                else
                    imagePicked = true;
                new Thread(() -> handleImageSelection(uri, options, source)).start();
            });
        });
    }

    /**
     * Each pointer sample goes to the base class first, then to the tools menu.
     */
    @Override
    public void onPointerEvent(VulkanSurfaceView.MotionSample motion) {
        super.onPointerEvent(motion);
        ((ToolsMenu) getToolController()).onTouchPoint(motion);
    }

    /**
     * Caps the font scale at 1.30 before the base context is attached: a system scale of 1.5
     * becomes 1.30, while 1.2 stays unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (newBase.getResources().getConfiguration().fontScale > 1.30f) {
            Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
            overrideConfiguration.fontScale = 1.30f;
            newBase = newBase.createConfigurationContext(overrideConfiguration);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Answers the engine's bridge commands. The listed commands are answered here from settings
     * and device values. Anything else, including notifyProgress after it forwards the progress,
     * goes to the tools menu, and an empty result from the tools menu falls through to the base
     * class.
     */
    @Override
    public PEAValue onAction2(BridgeCommand command, PEAValue arg, PEAValue resultData) {
        if (command == BridgeCommand.getInterfaceParameter) {
            // arg holds the parameter index, and the parameter value is truncated to an int.
            int paramIndex = arg.getInt();
            int paramValue = (int) getParamValue(paramIndex);
            return new PEAValue(paramValue);
        } else if (command == BridgeCommand.getMaxTapSize) {
            // The tap size is a fixed 400 on every device.
            return new PEAValue(400);
        } else if (command == BridgeCommand.notifyProgress) {
            // notifyProgress does not return here: it updates the progress, queues KNotifyProgress
            // on the GL thread and then falls through.
            setProgress(arg.getFloat());
            runOnGlThread(() -> PhotoEditor.doActionDefault(EditAction.KNotifyProgress, arg));
        } else if (command == BridgeCommand.prepareSegmentationModel) {
            boolean isOATechnologyOn = Settings.getUseOARetouchAlgorithm(this);
            return (new PEAValue(isOATechnologyOn));
        } else if (command == BridgeCommand.availableMemoryMB) {
            return (new PEAValue(ScreenUtils.getAvailableMemoryMB(this)));
        } else if (command == BridgeCommand.fixAutoSelection) {
            boolean fixAutoSelection = Settings.getIncludeSelectionEnabled(this, true);
            return (new PEAValue(fixAutoSelection));
        } else if (command == BridgeCommand.getDisplayScaleRatio) {
            float displayScaleRatio = DisplayScale.ratio(this);
            return (new PEAValue(displayScaleRatio));
        }

        ToolsMenu toolsMenu = (ToolsMenu) getToolController();
        if (null != toolsMenu) {
            PEAValue toolResult = toolsMenu.onUserAction(command, arg, resultData);
            if (!toolResult.isEmpty()) {
                return toolResult;
            }
        }

        return super.onAction2(command, arg, resultData);
    }

    /**
     * After the base class opens the session, persistImageSession takes the restoreImage path.
     */
    @Override
    public void openImageSession(ImageFileInfo info, Bundle extras) {
        super.openImageSession(info, extras);
        persistImageSession(info, extras, true);
    }

    /**
     * After the base class restores the session, persistImageSession takes the onImageLoaded path.
     */
    @Override
    public void restoreImageSession(ImageFileInfo info, Bundle extras) {
        super.restoreImageSession(info, extras);
        persistImageSession(info, extras, false);
    }

    /**
     * Browsable intents are refused with false before the base class sees them.
     */
    @Override
    protected boolean handleIncomingIntent(Intent intent) {
        boolean browsableIntent = isBrowsableIntent(intent);
        if (browsableIntent) {
            return false;
        }

        return super.handleIncomingIntent(intent);
    }

    public ViewGroup getMainToolMenuRoot() {
        return mainToolMenu;
    }

    public ViewGroup getToolMenuRoot() {
        return toolMenu;
    }

    /**
     * Returns the kilobyte figure from SystemOperations, unlike the MB figure that the sizing
     * methods use.
     */
    public int getTotalRAM() {
        return SystemOperations.getTotalRamKb();
    }

    /**
     * Besides clearing the image, disables every shortcut listed by getShortcutIds.
     */
    @Override
    public void clearCurrentImage() {
        Analytics.logEvent(this, PhotoEditorEvents.createRawEvent("DiscardChangesPressed"));
        super.clearCurrentImage();
        List<String> shortcutIds = ShortcutUtils.getShortcutIds();
        ShortcutUtils.disableShortcuts(shortcutIds, this, getClass());
    }

    @Override
    public void onContextCreated() {
        super.onContextCreated();
    }

    /**
     * Removes the Vulkan view from its parent on the UI thread, then shows a non-cancelable
     * dialog. Contact sends a report with the device info, the message and the stack trace. Every
     * way out of the dialog finishes the activity.
     */
    @Override
    public void onRenderError(RuntimeException e) {
        runOnUiThread(() -> {
            ViewGroup parent = (ViewGroup)vulkanView.getParent();
            parent.removeView(vulkanView);

            String alertText = e.getMessage();
            String errorCallStack = Log.getStackTraceString(e);
            String errorInfo = ActivityHelper.getDeviceInfo();
            String errorNotification = "\n\n\n" + errorInfo + "\n\nError description:\n\n" + alertText
                    + "\n\n" + errorCallStack;

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("A critical error occurred during application initialization.\n\nPlease contact support team.");
            builder.setCancelable(false);

            builder.setPositiveButton("Contact", (dialog, which) -> {
                ActivityHelper.sendErrorReport(MainActivity.this, errorNotification);
                MainActivity.this.finish();
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> MainActivity.this.finish());

            builder.setOnCancelListener(dialog -> MainActivity.this.finish());

            AlertDialog dialog = builder.create();
            dialog.show();
        });
    }

    /**
     * Request 301 is the picker from openPictureFromLibrary, and cancelling it hides the loading
     * panel. For request 700, night mode is switched on if it is not already on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 301 && resultCode == RESULT_CANCELED) {
            hideLoadingPanel();
        } else if (requestCode == 700) {
            int nightMode = ScreenUtils.getNightMode(this);
            if (nightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                ScreenUtils.setNightMode(this, AppCompatDelegate.MODE_NIGHT_YES);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenUtils.setDrawBehindBars(this);
    }

    /**
     * With the start panel shown, back triggers its primary action, and only when that does
     * nothing is state saved and the activity closed. Without the start panel, back is ignored
     * while the overlay is visible. Otherwise, with an image loaded the tool controller may
     * consume back first, and the start panel is revealed when nothing consumed it.
     */
    @Override
    public void onBackPressed() {
        if (startPanel.isShown()) {
            boolean requestNotHandled = !startPanel.performPrimaryClick();
            if (requestNotHandled) {
                saveStateIfLoaded();
                super.onBackPressed();
            }
        } else if (!isOverlayVisible()) {
            if (hasImageLoaded()) {
                boolean toolHandled = getToolController() != null && getToolController().consumeBack();
                if (!toolHandled) {
                    refreshEditorState();
                    startPanel.revealPanelDefault();
                }
            } else {
                startPanel.revealPanelDefault();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The start panel saves its state before the base class handles the change and reacts to the
     * change afterwards; theme colors are reapplied only once the engine is initialized.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        startPanel.saveStates(newConfig);
        super.onConfigurationChanged(newConfig);
        startPanel.onConfigChanged(newConfig);
        if (PhotoEditor.isInitialized())
            applyThemeColors();

        Locale newLocale = newConfig.getLocales().get(0);
        // A locale change recreates the activity and then ends the process.
        if (!currentLocale.equals(newLocale)) {
            SystemOperations.logWarning("onConfigurationChanged User changed locale to = " + newLocale + " previous = "
                    + currentLocale);
            currentLocale = newLocale;
            MainActivity.this.recreate();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Rotation keeps the smallest width: 411 × 891 dp and 891 × 411 dp both give 411. Views
        // are rebuilt only when the smallest width itself changes.
        int curSmallestWidth = Math.min(newConfig.screenWidthDp, newConfig.screenHeightDp);
        if (curSmallestWidth != smallestScreenWidth) {
            initViews();
            refreshEditorState();
            // Assigned after initViews, which writes its own value first, so the value taken from
            // newConfig is the one that is kept.
            smallestScreenWidth = curSmallestWidth;
            SystemOperations.logWarning("MW smallestScreenWidthDp = " + smallestScreenWidth);
        }

        ScreenUtils.applyConfiguration(this, newConfig);
    }

    /**
     * The integrity and protection checks run before super.onCreate. Night mode is set before
     * setContentView so the layout is inflated in that theme. initViews follows setContentView
     * because it looks up views, and handleLaunchIntent follows initViews because it uses the
     * start panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IntegrityCheck.process(this);
        ProtectionGuard.protect(this);

        super.onCreate(savedInstanceState);

        if(SystemOperations.isVerbose()) {
            SystemOperations.exportLogcat(this);
        }

        brushSettings = new BrushSettings(this, BrushPresets.createBrushPresets());

        // -1 means no theme is stored, so the system setting is followed; a stored value other
        // than yes or no leaves the night mode unchanged.
        int uiTheme = Settings.getRetouchUITheme(this, -1);
        if(uiTheme != -1) {
            switch (uiTheme) {
                case AppCompatDelegate.MODE_NIGHT_YES:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    SystemOperations.logWarning("getUIThemeLook MODE_NIGHT_YES");
                    break;
                case AppCompatDelegate.MODE_NIGHT_NO:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    SystemOperations.logWarning("getUIThemeLook MODE_NIGHT_NO");
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            SystemOperations.logWarning("getUIThemeLook MODE_NIGHT_FOLLOW_SYSTEM");
        }

        setContentView(R.layout.activity_main);

        Settings.incrementAppLaunchCounter(this);
        initViews();

        int currentApiVersion = Build.VERSION.SDK_INT;
        updateStatusBarStyle(isInMultiWindowMode());

        handleLaunchIntent();
        ShortcutUtils.addShortcut(this, getClass());

        // From Android P both bars get the selected color here; below P, updateStatusBarStyle
        // resets them when the window is not in multi-window mode.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            ScreenUtils.setStatusBarColor(this, R.color.selected);
            ScreenUtils.setNavigationBarColor(this, R.color.selected);
        }

        // Registered last and unregistered in onDestroy.
        registerUiModeReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(uiModeReceiver);
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateStatusBarStyle(isInMultiWindowMode);
        SystemOperations.logWarning("MW onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
    }

    /**
     * Stores the intent first, because handleShortcutIntent reads it through getIntent. Shortcut
     * intents win, and ACTION_VIEW gets no further handling here. A non-browsable ACTION_SEND that
     * the editor cannot handle shows a toast, sets RESULT_CANCELED and finishes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        String action = intent.getAction();
        if (action != null) {
            // Set before handleShortcutIntent runs, so that method takes the paths meant for an
            // activity that is already running.
            mNewIntentReceived = true;
            boolean shortcutHandled = handleShortcutIntent();
            if (!shortcutHandled && (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_VIEW))) {
                if (!isBrowsableIntent(intent)) {
                    if (action.equals(Intent.ACTION_SEND)) {
                        boolean intentHandled = handleIncomingIntent(intent);
                        if (!intentHandled) {
                            Toast.makeText(MainActivity.this, getString(R.string.open_different_format),
                                    Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Temporary engine resources are released on the GL thread once the context is ready.
     * Shortcuts are set if an image is loaded, or if write permission is held and a last session
     * can be restored.
     */
    @Override
    protected void onPause() {
        runOnGlThread(() -> {
            if (isGlReady())
                PhotoEditor.postActionDefault(EditAction.KReleaseTempResources);
        });
        super.onPause();

        if (hasImageLoaded() || (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && restoreLastSession())) {
            ShortcutUtils.setShortcuts(this, getClass());
        }
    }

    /**
     * Empty arrays, which Android returns when a request is interrupted, cause the request to be
     * repeated on the main looper. Otherwise only the first result decides, and that is the read
     * permission in the order requestStoragePermissions builds. A refusal records the denied flag,
     * commits preferences and rechecks; a grant runs the pending callback once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (permissions.length != 0 && grantResults.length != 0) {
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Settings.setWriteExternalStorageDenied(this, true);
                    com.sydetro.photoeditor.Settings.commitPreferences();
                    checkStoragePermissions();
                } else if (pendingPermissionCallback != null) {
                    pendingPermissionCallback.onComplete();
                    pendingPermissionCallback = null;
                }
            }
        } else {
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                Handler mainHandler = new Handler(getMainLooper());
                mainHandler.post(this::requestStoragePermissions);
            }
        }
    }


    /**
     * Covers a permission granted outside the dialog, such as on the settings screen opened from
     * showPermissionDeniedDialog; the pending callback then runs once and is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingPermissionCallback != null
                && PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingPermissionCallback.onComplete();
            pendingPermissionCallback = null;
        }
    }

    /**
     * Consumes every touch on the overlay, so touches do not reach the views behind it while it is
     * visible; any other view gets false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return view == overlayView;
    }

    /**
     * Without write permission, the callback is stored, replacing any earlier one, and the
     * permission flow starts; a null callback still starts the flow. With the permission, the
     * callback runs at once.
     */
    @Override
    public void runWhenReady(CompletionCallback callback) {
        if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (callback != null) {
                pendingPermissionCallback = callback;
            }
            checkStoragePermissions();
        } else if(callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Asks the engine for a 300 by 300 thumbnail. When one is returned it is stored and the start
     * panel's thumbnail is refreshed; null leaves both unchanged.
     */
    @Override
    public void updateCurrentSessionThumbnail2() {
        Bitmap thumbnail = PhotoEditor.tryGetCurrentImageThumbnail(300, 300, true);
        if (thumbnail != null) {
            UndoDataManager.storeBitmap(this, thumbnail);
            startPanel.refreshThumbnail();
        }
    }

    /**
     * The layout is pushed to the engine before the tool is initialized on the new surface.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);
        updateEditorLayout();
        initTool();
    }

    public boolean isImagePicked() {
        return this.imagePicked;
    }

    /**
     * The start panel is attached to the loading layout; the method is protected, so a subclass
     * can override it.
     */
    protected StartPanel createStartPanel() {
        ViewGroup root = findViewById(R.id.layoutLoading);
        StartPanel panel = new StartPanel(MainActivity.this, root);
        return panel;
    }

    @Override
    public int getBackgroundColor() {
        return getResources().getColor(R.color.selected, getTheme());
    }

    /**
     * Runs once write permission is held. With an image loaded, the start panel is shown and
     * AnimationEndListener opens the export panel when the animation ends; otherwise the last
     * session is restored with ShowExportPanelRequest set.
     */
    public void exportCurrentImage() {
        runWhenReady(() -> {
            Analytics.logEvent(this, PhotoEditorEvents.createRawEvent("ExportCurrentPressed"));
            if (hasImageLoaded()) {
                startPanel.showPanelWith(true, new AnimationEndListener(this));
            } else {
                Bundle restoreArgs = new Bundle();
                restoreArgs.putBoolean("ShowExportPanelRequest", true);
                restoreSessionWithArgs(restoreArgs, ShortcutAction.KContinueButton);
            }
        });
    }

    /**
     * The pointer argument is not used; the tool controller itself serves as the tool menu.
     */
    @Override
    public PhotoEditor.ToolMenu getToolMenu2(int toolMenuPointer) {
        return (ToolsMenu)getToolController();
    }

    @Override
    public int getBottomMargin() {
        return (getToolController() != null && getToolController().isToolMenuVisible()) ? getToolMenuHeight() : 0;
    }

    /**
     * Opens the memory-error dialog on the UI thread, unless one is already showing.
     */
    @Override
    protected void onMemoryLow() {
        runOnUiThread(() -> {
            if (null != progressDialog && progressDialog.isShowing())
                return;

            String title = getResources().getString(R.string.memory_error);
            String alertText = getResources().getString(R.string.do_retry_memory_error);
            progressDialog = DialogHelper.showProgressDialog(MainActivity.this, title, alertText, true, null);
        });
    }

    public String getAppTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onDone() {
        UnsavedChangesDialog.showRateUsDialog(this);
    }

    @Override
    public int getForegroundColor() {
        return 0x738cc700;
    }

    /**
     * Divides the dimension in pixels by the density from ScreenUtils and rounds the result: 168
     * px at a density of 3.0 gives 56.
     */
    public int getToolMenuHeight() {
        float toolMenuHeight = getResources().getDimension(R.dimen.bottom_tool_panel_height);
        float density = ScreenUtils.getDensity(this);
        return Math.round(toolMenuHeight / density);
    }
}
