/*
 * Abstract base activity that drives a native image editor through a Vulkan surface view: it
 * accepts images from intents and pickers, splits them into slices on the render thread, keeps the
 * editing session in settings and writes edited images through content-resolver file descriptors.
 * Work crosses UI callbacks, short-lived worker or timer threads and the render thread recorded in
 * onContextCreated, to which most editor calls are posted with runOnGlThread and which
 * verifyGlThread enforces. handleImageSelection turns a URI and its options into a queued
 * ImageFileInfo, and onDrawFrame consumes that queue one image per frame. Exports open a target,
 * detach its descriptor and hand it to saveImageToFile; routes that need a user decision park the
 * settings in pendingExport and resume from onActivityResult.
 */
package com.sydetro.photoeditor;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.ActionFactory;
import app.editor.BridgeCommand;
import app.editor.EditAction;
import app.editor.ExportSetting;
import app.editor.ImageSource;
import app.editor.LoadState;
import app.editor.OperationResolver;
import app.editor.SaveAction;

import com.sydetro.vulkan.VulkanSurfaceView;

import errors.DecodeFailure;
import errors.MissingOptions;
import errors.NoDescriptor;
import errors.NullBitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Timer;

import analytics.Analytics;
import analytics.AppTracker;

import brush.BrushSettings;

import utils.MediaScanner;
import fonts.ScreenUtils;

public abstract class PhotoEditorActivity
        extends AppCompatActivity
        implements VulkanSurfaceView.Renderer,
        PhotoEditor.EditorListener,
        ImageLoadListener,
        View.OnClickListener,
        View.OnTouchListener {
    /**
     * Request codes are matched in onActivityResult; REQUEST_CODE_OPEN_CAMERA is matched there but
     * does nothing, and it is not handed to the superclass.
     */
    static final int REQUEST_CODE_OPEN_IMAGE = 301;
    static final int REQUEST_CODE_OPEN_CAMERA = 302;
    private static final int CREATE_FILE_REQUEST_CODE = 43;
    private static final int REQUEST_SAVE_MODIFIED_IMAGE = 55;
    private static final int REQUEST_EXPORT_IMAGE = 57;
    /**
     * Preference key under which the slice pool size from the last native split is stored and read
     * back at editor initialization.
     */
    private static final String LAST_SLICES_NUMBER = "LastSlicesNum";
    /**
     * One mebibyte (1,048,576 bytes), used both to turn byte totals into megabytes and to turn a
     * resolution setting into a pixel count.
     */
    private static final long FILESIZE_MEGABYTE = 1024 * 1024;

    /**
     * Producer and consumer reach this queue only through the synchronized enqueueImage and
     * pollQueuedImage, since images are queued off the render thread and taken on it.
     */
    private LinkedList<ImageFileInfo> imageQueue = new LinkedList<>();
    /**
     * Export settings held across an activity round trip (document picker or permission prompt)
     * and read back by saveModifiedOriginal or DelayedSaveTask when the result arrives.
     */
    ExportSettings pendingExport;
    private VulkanSurfaceView surfaceView;
    /**
     * Set once in onContextCreated; verifyGlThread compares the current thread against it, so
     * before the context exists every verified call throws.
     */
    private Thread renderThread;
    /**
     * Volatile because a worker thread spins on it in handleIncomingIntent while the render thread
     * sets it.
     */
    private volatile boolean glReady;
    private ImageFileInfo mCurrentImageInfo;
    private boolean renderOnDemand;
    /**
     * -1 means not yet measured; getFreeSpace fills it on first use and nothing here measures
     * again, so later calls see the first value.
     */
    private long freeSpaceBytes = -1;
    private boolean imageLoaded;

    protected static native void getImageSize(int fd, ImageOptions options);

    /**
     * Grants read access to the URI and attaches it as the stream before starting the caller's
     * intent.
     */
    private void startWithUri(Intent sendIntent, Uri currentImageUri) {
        attachStreamUri(sendIntent, currentImageUri);
        startActivity(sendIntent);
    }

    /**
     * Second half of the recoverable-permission route: runs on the render thread after the user
     * allowed writing over the original, using the settings parked in pendingExport.
     */
    private void saveModifiedOriginal(ExportSettings settings) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = getContentResolver().openFileDescriptor(getCurrentImageInfo().getModifyOriginalUri(), "w");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing can be written, so, as when the document picker is cancelled, the progress
            // is reported as complete and the UI refreshed.
            setProgress(100);
            onEditorRefresh();
            return;
        }
        // The descriptor is detached so the native save takes ownership of the raw fd; the
        // ParcelFileDescriptor object no longer owns it afterwards.
        saveImageToFile(null, parcelFileDescriptor.detachFd(), settings);
    }

    /**
     * Returns a memory budget in megabytes for the editor: a share of total RAM split across three
     * slices, raised to a fixed floor on devices with at least 4096 MB. With 4096 MB total, 4096 ×
     * 0.5463 ≈ 2237 MB, / 3 = 745, but 4096 ≥ 4096 so the result is max(745, 1206) = 1206. With
     * 8192 MB total, ≈ 4475 / 3 = 1491, which beats 1206.
     */
    private int computeMemoryBudget() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMemBytes = memoryInfo.totalMem;

        double editorMemoryShare = 0.5463367563448158;
        long maxBytes = (long) (totalMemBytes * editorMemoryShare);
        int memorySizeMB = (int) (maxBytes / FILESIZE_MEGABYTE);

        int nMemSlices = 3;
        int tilesCacheSize = memorySizeMB / nMemSlices;

        int minimumMemoryDefaultSize = 4096;
        // Despite its name this is the total device memory in megabytes; only the ≥ 4096 test uses
        // it.
        int imagePartSize = (int) (totalMemBytes / FILESIZE_MEGABYTE);
        int forceDefaultSize = 1206;
        return Math.max(tilesCacheSize, (imagePartSize >= minimumMemoryDefaultSize) ? forceDefaultSize : 0);
    }

    private void logExportEvent(ExportSettings settings) {
        Analytics.logEvent(this, AppTracker.createExportEvent(this, settings));
    }

    /**
     * Computes the duration in milliseconds and seconds, logs it as a warning and sends an import
     * analytics event with the success flag and the seconds, e.g. 2500 ms is reported as 2.5.
     */
    private void logImageLoadTime(boolean isSuccessfull, long startTime) {
        long endTime = System.currentTimeMillis();
        long differenceLong = endTime - startTime;
        float differenceSecond = differenceLong / 1000f;
        String message = "Image loading: startTime [ " + startTime + " ] "
                + "endTime [ " + endTime + " ] "
                + "difference [ " + differenceLong + " ] "
                + "seconds [ " + differenceSecond + " ]";
        SystemOperations.logWarning(message);
        Analytics.logEvent(this, AppTracker.createImportEvent(this, isSuccessfull, differenceSecond));
    }

    @Override
    public void performGLActionInBackground2(final OperationResolver action, final PEAValue valueIn, final PEAValue valueIn2, final OperationResolver resultAction, final PEAValue result1, final PEAValue result2) {
        new Thread(new Runnable() {
            public void run() {
                PhotoEditor.postActionSynchronized2(action, valueIn, valueIn2);
                if (resultAction != null) {
                    postEditorCommand(resultAction, result1, result2);
                }
            }
        }).start();
    }

    @Override
    public void performActionInBackground2(final ActionFactory actionFactory, final PEAValue valueIn, final PEAValue valueIn2, final OperationResolver resultAction, final PEAValue result1, final PEAValue result2) {
        new Thread(new Runnable() {
            public void run() {
                PhotoEditor.doAction(actionFactory, valueIn, valueIn2);
                if (resultAction != null) {
                    postEditorCommand(resultAction, result1, result2);
                }
            }
        }).start();
    }

    /**
     * onMemoryLow is called before false is returned, so the subclass can react first. The
     * free space value is the cached one from getFreeSpace.
     */
    @Override
    public boolean checkForFreeSpace2(int bytes) {
        // Reads the cached value, so a shortage that appears after the first measurement is not
        // seen here.
        long freeSpace = getFreeSpace();
        if (freeSpace < bytes) {
            onMemoryLow();
        }
        return freeSpace >= bytes;
    }

    /**
     * Queues the synchronized native action on the surface view's event queue, i.e. onto the
     * render thread.
     */
    private void postEditorCommand(final OperationResolver action, final PEAValue valueIn, final PEAValue valueIn2) {
        surfaceView.queueEvent(new Runnable() {
            public void run() {
                PhotoEditor.postActionSynchronized2(action, valueIn, valueIn2);
            }
        });
    }

    /**
     * There are three routes. With a custom save directory the export is parked in pendingExport
     * and finished after the document picker returns. Modify-original writes over the input URI.
     * Any other route writes to a newly created media URI. The file descriptor is always opened
     * and the save started on the render thread; a descriptor that cannot be opened ends the
     * export without a save.
     */
    public void exportImage(ExportSettings settings) {
        // The URI and file name are resolved on the calling thread before any render-thread work
        // is queued, so the media-store entry exists before the save is scheduled.
        ImageFileInfo info = getCurrentImageInfo();
        String name = SystemOperations.stripExtension(info.getImageName());

        ExportImageOptions exportImageOptions = settings.getOptions();
        int format = ImageOptions.getFormatFromEIFileType(exportImageOptions.getFileType(ExportSetting.ImageFormatKey));
        final String ext = ImageOptions.getExtensionByFormat(format);
        final String mimeType = ImageOptions.getMimeTypeByFormat(format);

        // With a custom directory the save waits for ACTION_CREATE_DOCUMENT;
        // CREATE_FILE_REQUEST_CODE in onActivityResult then hands off to DelayedSaveTask, or ends
        // with progress 100 on cancel.
        if (Settings.getSaveToCustomDir(this)) {
            pendingExport = settings;
            launchCreateDocument(mimeType, name + ext);
            return;
        }

        Uri uri = null;
        // Modify-original reuses the input URI inside the render-thread runnable, so only other
        // actions create a new media entry here; createImageUri may return null, which the other
        // branch below turns into a failed open.
        if (settings.getAction() != SaveAction.KModifyOriginal) {
            uri = SystemOperations.createImageUri(this, name, ext, mimeType);
            info.setSavedImageUri(uri);
            SystemOperations.logWarning(String.format("Saved image uri = [ %s ]", uri));
        }

        final Uri finalUri = uri;
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (settings.getAction() == SaveAction.KModifyOriginal) {
                    // Marks that a permission prompt was started instead of opening a descriptor,
                    // so the null parcelFileDescriptor is not detached below.
                    boolean errorHandledWithIntentSender = false;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        Uri uri = info.getModifyOriginalUri();
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
                        info.setSavedImageUri(uri);

                    } catch (SecurityException securityException) {
                        // Only Q and later can recover from a write refusal; there the exception's
                        // user action is launched and the result arrives as
                        // REQUEST_SAVE_MODIFIED_IMAGE. Any non-recoverable SecurityException, or
                        // one before Q, is rethrown and ends this render-thread runnable with a
                        // RuntimeException.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            final RecoverableSecurityException recoverableSecurityException;
                            if (securityException instanceof RecoverableSecurityException) {
                                recoverableSecurityException = (RecoverableSecurityException) securityException;
                            } else {
                                throw new RuntimeException(securityException.getMessage(), securityException);
                            }
                            final PendingIntent pendingIntent = recoverableSecurityException.getUserAction().getActionIntent();
                            final IntentSender intentSender = pendingIntent.getIntentSender();
                            try {
                                // Parked before the prompt starts because the resumed save in
                                // onActivityResult has no other way to get the settings.
                                pendingExport = settings;
                                startIntentSenderForResult(intentSender, REQUEST_SAVE_MODIFIED_IMAGE, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException e) {
                                // The prompt could not be shown, so the export ends as if
                                // cancelled: progress is set to complete and the UI refreshed.
                                e.printStackTrace();
                                setProgress(100);
                                onEditorRefresh();
                            }
                            errorHandledWithIntentSender = true;
                        } else {
                            throw new RuntimeException(securityException.getMessage(), securityException);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        setProgress(100);
                        onEditorRefresh();
                        return;
                    }
                    if (!errorHandledWithIntentSender) {
                        final int fd = parcelFileDescriptor.detachFd();
                        saveImageToFile(null, fd, settings);
                    }

                } else {
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        // A media store that refused the new image gave no URI to write to.
                        if (finalUri == null) throw new FileNotFoundException("No media store image");
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(finalUri, "w");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        setProgress(100);
                        onEditorRefresh();
                        return;
                    }
                    final int fd = parcelFileDescriptor.detachFd();
                    saveImageToFile(null, fd, settings);

                }
            }


        });
    }

    /**
     * Must be entered on the render thread; it stamps the current image's XMP and EXIF indices
     * into the export options, flushes uncommitted edits through applyPendingChanges, then queues
     * the native save as a separate render-thread event. For example outputFd 57 with outputFile
     * null sets only the descriptor key and skips the media scan.
     */
    final void saveImageToFile(final File outputFile, final int outputFd, final ExportSettings settings) {
        final ExportImageOptions options = settings.getOptions();
        options.setInt(ExportSetting.XmpUndoIndexKey, mCurrentImageInfo.getXMP());
        options.setInt(ExportSetting.ExifUndoIndexKey, mCurrentImageInfo.getEXIF());
        verifyGlThread();
        setLoadingState(LoadState.Processing);
        // Pending temporary edits are applied before the save event is queued, so the exported
        // pixels include them.
        if (hasTemporaryChanges()) {
            applyPendingChanges();
        }
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (outputFile != null) {
                    options.setString(ExportSetting.ExportPathKey, outputFile.getAbsolutePath());
                }
                // A negative descriptor means none was supplied; the option key is then left as it
                // was, and a file path, when given, is the only target.
                if (outputFd >= 0) {
                    options.setInt(ExportSetting.ExportFileDescriptorKey, outputFd);
                }
                saveImageNative(options);
                // Media scanning applies only to the path route; descriptor writes into
                // media-store URIs are not scanned here.
                if (outputFile != null) {
                    new MediaScanner(PhotoEditorActivity.this, outputFile);
                }
                onEditorRefresh();
                logExportEvent(settings);
            }
        });
    }

    /**
     * Requires the render thread; withZoom is passed as 1 or 0 in the second value, the first
     * value is always 0.
     */
    public void sendEditorCommand(boolean withZoom) {
        verifyGlThread();
        PhotoEditor.postActionSynchronized2(EditAction.KApplyChanges, new PEAValue(0), new PEAValue(withZoom ? 1 : 0));
    }

    /**
     * Called every frame from onDrawFrame, so it returns at once when the queue is empty and
     * otherwise loads exactly one image per frame. Orientation is locked for the duration of the
     * load and set back to user orientation only on success.
     */
    private void loadQueuedImage() {
        final ImageFileInfo fileInfo = pollQueuedImage();
        if (fileInfo == null) {
            return;
        }
        long startTime = System.currentTimeMillis();

        ScreenUtils.setScreenMode(this, ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        setLoadingState(LoadState.Loading);
        ImageOptions options = fileInfo.getOptions();
        // Types other than KPixTypeOthers are split natively from the file info; KPixTypeOthers is
        // decoded to a Java bitmap first and its pixels split through BitmapSplitRoutines.
        if (options.getImageType() != ImageOptions.KPixTypeOthers) {
            try {
                int defaultThumbnailSize = getDefaultThumbnailSize();
                int maxSampleSize = getMaxSampleSize();
                boolean doChessboard = false;
                boolean hq = false;
                splitImage(fileInfo, defaultThumbnailSize, maxSampleSize, doChessboard, hq);
                // The resulting slice pool size is stored so the next initEditor can pass it to
                // PhotoEditor.initialize.
                int count = PhotoEditor.getSlicesPoolSize2();
                persistSliceCount(count);
            } catch (Exception exception) {
                SystemOperations.logError("checkOpenImageEvent " + exception);
                onError(new DecodeFailure());
                logImageLoadTime(false, startTime);
                return;
            }
        } else {
            Bitmap bitmap = decodeBitmap(fileInfo.getInputImageUri(), options);
            if (bitmap == null) {
                onError(new NullBitmap());
                logImageLoadTime(false, startTime);
                return;
            }
            final boolean hq = false;

            // The callback receives slice ids and tiling from BitmapSplitRoutines and forwards
            // them to the native splitBitmap on this same render thread; the bitmap is recycled
            // only after splitting returns.
            BitmapSplitRoutines.splitBitmapDefault(bitmap, options, (int[] slices, int width, int height, int slicesX, int slicesY, int texSize) -> {
                splitBitmap(slices, width, height, slicesX, slicesY, texSize, hq);
            });
            bitmap.recycle();
        }
        // Reaching here means the image is split; onImageSessionReady persists the session with a
        // preview thumbnail and makes the image current.
        onImageSessionReady(fileInfo, null);
        logImageLoadTime(true, startTime);
        ScreenUtils.setScreenMode(this, ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    public boolean isGlReady() {
        return glReady;
    }

    public boolean hasImageLoaded() {
        // True once persistImageSession has stored an image and until clearCurrentImage resets it.
        return mCurrentImageInfo != null;
    }

    /**
     * Runs on the render thread (openImageIn posts it there): creates a shareable media URI,
     * starts the save into it, then queues the send or chooser after the save event, so they run
     * once the save runnable has had its turn.
     */
    private void saveAndShareImage(final Intent sendIntent, ExportSettings settings) {
        verifyGlThread();

        final ImageFileInfo info = getCurrentImageInfo();
        String name = SystemOperations.stripExtension(info.getImageName());

        final ExportImageOptions exportImageOptions = settings.getOptions();
        int format = ImageOptions.getFormatFromEIFileType(exportImageOptions.getFileType(ExportSetting.ImageFormatKey));
        final String ext = ImageOptions.getExtensionByFormat(format);
        final String mimeType = ImageOptions.getMimeTypeByFormat(format);

        // A null URI from the media store is turned into a FileNotFoundException below, ending the
        // share with progress 100 and a refresh.
        final Uri uri = SystemOperations.createImageUriWithShare(this, name, ext, mimeType, true);
        info.setSavedImageUri(uri);

        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            if (uri == null) throw new FileNotFoundException("No media store image");
            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            setProgress(100);
            onEditorRefresh();
            return;
        }
        final int fd = parcelFileDescriptor.detachFd();
        saveImageToFile(null, fd, settings);
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                // A caller-supplied intent gets the URI attached and is started directly; without
                // one a generic ACTION_SEND chooser is shown.
                if (sendIntent != null) {
                    startWithUri(sendIntent, uri);
                } else {
                    shareImage(uri);
                }
                onEditorRefresh();
            }
        });

    }

    /**
     * setFlags replaces any flags already on the intent, so a caller's NEW_TASK flag set before
     * this call would be dropped.
     */
    private void attachStreamUri(Intent sendIntent, Uri uri) {
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
    }

    /**
     * The native context, asset manager and external directory are pushed on every call, even when
     * the view already has a renderer; only the surface setup after the check runs once.
     */
    protected void attachSurfaceView(VulkanSurfaceView surfaceView) {
        setContextNative(this);
        setAssetManager(getAssets());
        setExternalAppDir(SystemOperations.getExternalFilesDirPath(this));

        if (surfaceView.getRenderer() != null) {
            //already initialized
            return;
        }

        // The surface is made transparent and translucent so views behind it can show through,
        // fills its parent, and starts in the on-demand WhenDirty mode.
        this.surfaceView = surfaceView;
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(VulkanSurfaceView.RenderMode.WhenDirty);
        renderOnDemand = false;
        setRenderOnDemand();

    }

    private native void setContextNative(Context context);

    private native void setAssetManager(AssetManager assets);

    private native void setExternalAppDir(String path);

    /**
     * Opens the system document picker to create a file of the given MIME type with a suggested
     * name; the result comes back as CREATE_FILE_REQUEST_CODE.
     */
    private void launchCreateDocument(String mimeType, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, CREATE_FILE_REQUEST_CODE);
    }

    /**
     * Decodes the URI into a bitmap, retrying at double the sample size whenever decoding throws
     * or runs out of memory. Starting from 1 the sizes tried are 1, 2, 4, 8, 16, 32; the next
     * doubling to 64 returns null. The doubling is written into the caller's options, so a later
     * decode starts from the last value tried. A decoder that returns null without throwing is not
     * retried.
     */
    private Bitmap decodeBitmap(Uri uri, ImageOptions options) {

        if (options.inSampleSize > 32)
            return null;

        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            // A fresh options object carries over only the type, sample size, extension and
            // rotation, so bounds-only or other flags on the caller's options do not affect this
            // decode.
            ImageOptions bitmapOptions = new ImageOptions();
            bitmapOptions.setImageType(options.getImageType());
            bitmapOptions.inSampleSize = options.inSampleSize;
            bitmapOptions.extension = options.extension;
            bitmapOptions.rotation = options.rotation;
            inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            SystemOperations.logError("decodeBitmap " + e);
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
            options.inSampleSize *= 2;
            bitmap = decodeBitmap(uri, options);
        }
        return bitmap;

    }

    /**
     * The argument is not read; the gallery is told about the current image info, including the
     * saved URI set during export.
     */
    protected void notifyImageSaved(ExportedImageInfo exportedImageInfo) {
        ImageFileInfo currentImageInfo = getCurrentImageInfo();
        SystemOperations.notifyGalleryAboutChanges(this, currentImageInfo);
    }

    /**
     * NEW_TASK lets the chooser start from any context; attachStreamUri then replaces the flags
     * with the read grant.
     */
    private void shareImage(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        attachStreamUri(intent, uri);
        Intent chooser = Intent.createChooser(intent, getChooserTitle());
        startActivity(chooser);
    }

    /**
     * Saves the session info under the last session id (-1 when none is stored) and commits,
     * clears the cache, optionally stores a 300×300 thumbnail from the native editor, and only
     * then makes fileInfo current, so hasImageLoaded turns true last.
     */
    private void persistImageSession(ImageFileInfo fileInfo, Bundle extras, boolean takePreview) {
        Settings.putSessionInfo(this, Settings.getLastSessionId(this, -1), fileInfo);
        Settings.commitPreferences();
        SystemOperations.clearCache(this);
        if (takePreview) {
            UndoDataManager.storeBitmap(this, PhotoEditor.getCurrentImageThumbnail2(300, 300, true));
        }
        mCurrentImageInfo = fileInfo;
    }

    /**
     * Returns true only if the last session id is among the stored, non-corrupted sessions. With
     * no sessions the active session is reset to -1 and false returned; an id other than -1 that
     * is not found is reported to analytics.
     */
    protected boolean restoreLastSession() {
        boolean result = false;
        UndoDataManager.cleanCorruptedSessions(this);
        int[] sessions = UndoDataManager.getAvailableSessionsIds(this);
        if (sessions == null || sessions.length == 0) {
            UndoDataManager.setActiveSession(this, -1);
            return result;
        }
        int lastSessionId = UndoDataManager.getLastSessionId(this);
        for (int id : sessions) {
            if (id == lastSessionId) {
                result = true;
                break;
            }
        }
        if (!result) {
            if (lastSessionId != -1) {
                logRestoreUnavailable();
            }
        }
        return result;
    }

    private void logRestoreUnavailable() {
        Analytics.logEvent(this, AppTracker.createRestoreUnavailableEvent());
    }

    /**
     * Returns the toolbar height in pixels: 60 dp in landscape, 40 dp otherwise. At density 2.625,
     * 40 dp gives 105 px and 60 dp gives 157.5, truncated to 157.
     */
    protected int getToolbarHeight() {
        int defaultToolbarPortraitHeightSp = 40;
        int defaultToolbarLandscapeRightAlignedHeightSp = 60;
        int toolbarHeight;
        int orientation = ScreenUtils.getOrientation(this);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbarHeight = defaultToolbarLandscapeRightAlignedHeightSp;
        } else {
            toolbarHeight = defaultToolbarPortraitHeightSp;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toolbarHeight, ScreenUtils.getDisplayMetrics(this));
    }

    /**
     * Despite the method name, this sets renderOnDemand to false and switches the view to
     * WhenDirty; startContinuousRendering sets the flag true.
     */
    public void setRenderOnDemand() {
        renderOnDemand = false;
        surfaceView.setRenderMode(VulkanSurfaceView.RenderMode.WhenDirty);
    }

    /**
     * Posts the menu switch to the render thread, so it may run after the call returns.
     */
    public void setEditorOption(final int option, final boolean enabled) {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                PhotoEditor.switchToMenu(option, enabled);
            }
        });
    }

    @Override
    public void showZoomInfo2(int sliceId) {
        onSliceChanged(sliceId);
    }

    /**
     * Measures lazily on first call and then always returns the stored number of bytes.
     */
    protected long getFreeSpace() {
        if (freeSpaceBytes < 0) {
            queryFreeSpace();
        }
        return freeSpaceBytes;
    }

    /**
     * Free bytes are available blocks times block size, e.g. 1,000,000 blocks of 4096 bytes gives
     * 4,096,000,000; 64-bit getters keep large volumes from overflowing.
     */
    private void queryFreeSpace() {
        File file = new File(SystemOperations.getInternalFilesDirPath(this));
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        freeSpaceBytes = availableBlocks * blockSize;
    }

    @Override
    public PEAValue onAction2(BridgeCommand action, PEAValue arg1, PEAValue arg2) {
        return new PEAValue();
    }

    @Override
    public void onDrawFrame(boolean continuousFrame, double timeSec) {
        loadQueuedImage();
        PhotoEditor.onDraw2(continuousFrame, timeSec);
        imageLoaded = true;
    }

    @Override
    public void onRenderError(RuntimeException err) {}

    @Override
    public void onPointerEvent(VulkanSurfaceView.MotionSample sample) {
        PhotoEditor.onTouch2(sample.x, sample.y, sample.action, sample.pointerId, sample.eventTime);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        SystemOperations.logWarning("onSurfaceChanged w = " + width + " h = " + height);
        PhotoEditor.setDisplaySize2(width, height);
        PhotoEditor.setMargins2(getLeftMargin(), getTopMargin(), getRightMargin(), getBottomMargin());
        PhotoEditor.setNeedsRedraw2();
    }

    @Override
    public void onContextCreated() {
        SystemOperations.logWarning("onSurfaceCreated");
        renderThread = Thread.currentThread();
        initEditor();
        glReady = true;
    }

    public abstract void setProgress(float value);

    public native void redo();

    public native void undo();

    public native void saveStateToSession();

    public native void enablePanorama360();

    public native void saveImageNative(ExportImageOptions exportImageOptions);

    public native int getImageWidth();

    public native int getImageHeight();

    public native boolean hasTemporaryChanges();

    protected abstract void onMemoryLow();

    /**
     * Switches the view to continuous frames; setRenderOnDemand goes back to WhenDirty.
     */
    public void startContinuousRendering() {
        renderOnDemand = true;
        surfaceView.setRenderMode(VulkanSurfaceView.RenderMode.Continuously);
    }

    public boolean isPreviewAllowed() {
        return true;
    }

    public abstract void onEditorRefresh();

    @Override
    public int getLastSessionId2() {
        return Settings.getLastSessionId(this, -1);
    }

    @Override
    public int getDeviceType2() {
        return ScreenUtils.getDeviceType(this);
    }

    /**
     * Native split used for image types other than KPixTypeOthers; loadQueuedImage passes the
     * default thumbnail size and max sample size as its two width arguments.
     */
    protected native void splitImage(ImageFileInfo fileInfo, double panoramicModeWidth, double panoramicLosslessWidth, boolean doChessboard, boolean hq);

    @Override
    public Bitmap getResourceBitmap2(String resourceId, boolean forceDummyBitmap) {
        return ResourcesManager.getBitmapFromResourceName(this, resourceId, forceDummyBitmap);
    }

    @Override
    public int[] getResourceBitmapPixels2(String resourceId, boolean forceDummyBitmap) {
        return ResourcesManager.getBitmapPixels(this, resourceId, forceDummyBitmap);
    }

    public native float getZoom();

    @Override
    public String getResourceString2(String resourceId) {
        return null;
    }

    public void showOriginalImage(boolean add) {
        showOriginal(add, false);
    }

    public native void showOriginal(boolean hideWatermark, boolean hideEditor);

    public abstract int getTopMargin();

    public abstract int getLeftMargin();

    public abstract int getRightMargin();

    public abstract int getBottomMargin();

    public abstract int getForegroundColor();

    public abstract int getBackgroundColor();

    /**
     * Posts the subclass foreground and background colors to the editor as brush and back colors;
     * called after both initialization and listener rebinding.
     */
    protected void applyThemeColors() {
        PhotoEditor.postActionWithValue(EditAction.KSetBrushColor, PEAValue.fromJavaColor(getForegroundColor()));
        PhotoEditor.postActionWithValue(EditAction.KSetBackColor, PEAValue.fromJavaColor(getBackgroundColor()));
    }

    protected void persistSliceCount(int sliceCount) {
        Settings.putInt(this, LAST_SLICES_NUMBER, sliceCount);
        Settings.commitPreferences();
    }

    /**
     * -1 means no split has been stored yet.
     */
    protected int getSavedSliceCount() {
        return Settings.getInt(this, LAST_SLICES_NUMBER, -1);
    }

    /**
     * On first use the editor is initialized with screen size, dpi, memory budget, last slice
     * count and thumbnail size; when the native editor already exists, for example after the
     * surface is recreated, only this activity is re-registered as listener.
     */
    protected void initEditor() {
        if (!PhotoEditor.isInitialized()) {
            DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(this);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            int actualDpi = ScreenUtils.getDpi(displayMetrics);
            int memoryBudget = computeMemoryBudget();
            int sliceCount = getSavedSliceCount();
            float thumbnailSize = getDefaultThumbnailSize();
            PhotoEditor.initialize(this, width, height, 0, actualDpi, memoryBudget, sliceCount, thumbnailSize);
        } else {
            PhotoEditor.setListener(this);
        }
        applyThemeColors();
    }

    protected int getDefaultThumbnailSize() {
        return 100;
    }

    /**
     * By default equal to the thumbnail size of 100; subclasses may override either independently.
     */
    protected int getMaxSampleSize() {
        return getDefaultThumbnailSize();
    }

    public abstract void setLoadingState(LoadState loadState);

    public BrushSettings getBrushSettings() {
        return null;
    }

    /**
     * Answers numbered parameter queries: 1 and 2 return 0, 3 the display density, 4 the toolbar
     * height in pixels, 5 a packed pair of offsets, 6 returns 0, and any other id throws.
     */
    protected double getParamValue(int id) {
        double value = 0;
        switch (id) {
            case 1:
            case 2:
                break;
            case 3:
                value = ScreenUtils.getDensity(this);
                break;
            case 4:
                return getToolbarHeight();
            case 5:
                float density = ScreenUtils.getDensity(this);
                int orientation = ScreenUtils.getOrientation(this);
                int mask = 0x0000FFFF;

                // Portrait uses −50 dp horizontally and −100 dp vertically, landscape −100 and
                // −160, converted to pixels by density.
                int dy = (int) (-100 * density);
                int dx = (int) (-50 * density);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dy = (int) (-160 * density);
                    dx = (int) (-100 * density);
                }

                // x offset in the low 16 bits, y offset in the high 16 bits
                return (dx & mask) | (dy << 16);
            case 6:
                return 0;

            default:
                throw new RuntimeException("Unknown param id!");
        }
        return value;
    }

    public abstract void onSliceChanged(int sliceCount);

    public ImageFileInfo getCurrentImageInfo() {
        return mCurrentImageInfo;
    }

    /**
     * Returns null when the queue is empty; synchronized with enqueueImage because images are
     * queued off the render thread.
     */
    public synchronized ImageFileInfo pollQueuedImage() {
        return imageQueue.poll();
    }

    public synchronized void enqueueImage(ImageFileInfo info) {
        imageQueue.add(info);
    }

    public abstract void runWhenReady(CompletionCallback completionCallback);

    /**
     * Commits temporary edits without zoom; like sendEditorCommand it must run on the render
     * thread.
     */
    public void applyPendingChanges() {
        sendEditorCommand(false);
    }

    /**
     * Guards the native session save so pausing with no image does nothing.
     */
    protected void saveStateIfLoaded() {
        if (hasImageLoaded()) {
            saveStateToSession();
        }

    }

    /**
     * Finds the image URI in this order: the intent data string, then EXTRA_STREAM, then the first
     * ClipData item; returns false when none exists or parsing throws. Loading starts on a new
     * thread once the subclass reports readiness, after the rendering context exists.
     */
    protected boolean handleIncomingIntent(Intent intent) {
        String dataString = intent.getDataString();
        try {
            Uri uri;
            if (dataString == null) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return false;
                }
                uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                if (uri == null) {
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item != null) {
                            uri = item.getUri();
                        }
                    }
                }
                if (uri == null) {
                    return false;
                }
            } else {
                uri = Uri.parse(dataString);
            }
            final Uri imageUri = uri;
            runWhenReady(() -> new Thread(new Runnable() {
                @Override
                public void run() {
                    // wait until the rendering context has been created
                    while (!glReady) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException exception) {
                            exception.printStackTrace();
                            SystemOperations.logError("processImageFromExtras " + exception);
                        }
                    }
                    ImageLoader.loadImageAsync(PhotoEditorActivity.this, imageUri, ImageSource.KImageImport, PhotoEditorActivity.this);
                }
            }).start());
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            SystemOperations.logError("processImageFromExtras " + exception);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Each export result either continues the parked save or ends it; cancelled saves set
        // progress to 100 and refresh, except a cancelled modify-original prompt, which only
        // refreshes.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_CAMERA:
                break;
            case REQUEST_CODE_OPEN_IMAGE: {
                if (resultCode == RESULT_OK) {
                    runWhenReady(() -> new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Prepares a Looper on this worker thread before loading, so code
                                // further down that needs a Looper on the current thread can run
                                // here.
                                Looper.prepare();
                                Uri uri = data.getData();
                                boolean multiPickersAllowed = Settings.getMultiplePickersAllowed(PhotoEditorActivity.this);
                                // A persistable write grant is taken only when multiple pickers
                                // are not allowed; the grant keeps access to the URI after this
                                // result.
                                if (!multiPickersAllowed) {
                                    int grantFlags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                                    getContentResolver().takePersistableUriPermission(uri, grantFlags);
                                }
                                ImageLoader.loadImageAsync(PhotoEditorActivity.this, uri, ImageSource.KImagePicker, PhotoEditorActivity.this);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                SystemOperations.logError("onActivityResult error: " + exception);
                            }
                        }
                    }).start());
                }
                break;
            }
            case REQUEST_SAVE_MODIFIED_IMAGE: {
                if (resultCode == RESULT_OK) {
                    // saveModifiedOriginal runs on the render thread because saveImageToFile
                    // verifies that thread.
                    runOnGlThread(new Runnable() {
                        @Override
                        public void run() {
                            saveModifiedOriginal(pendingExport);
                        }
                    });
                } else {
                    onEditorRefresh();
                }
                return;
            }
            case CREATE_FILE_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    // The save is delayed 750 ms and runs on the Timer's thread; DelayedSaveTask
                    // opens the new document there and posts the save to the render thread with
                    // pendingExport.
                    new Timer().schedule(new DelayedSaveTask(this, data), 750);
                } else {
                    setProgress(100);
                    onEditorRefresh();
                }
                return;
            }
            case REQUEST_EXPORT_IMAGE: {
                if (resultCode == RESULT_OK) {
                    onRetryExport();
                }
                return;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract void onRetryExport();

    @Override
    public void onError(Exception e) {
        logImageLoadTime(false, 0);
    }

    public String getNullMimeTypeMessage() {
        return "Image mime type is NULL";
    }

    public String getStorageErrorName() {
        return "StorageFileLoadException";
    }

    public String getFileNotFoundErrorName() {
        return "FileNotFoundException";
    }

    public String getDefaultLoadingErrorName() {
        return "DefaultLoadingException";
    }

    public String getChooserTitle() {
        return "Open in..";
    }

    /**
     * Every render-thread hop in this class goes through the surface view's event queue, so
     * surfaceView must be set by attachSurfaceView first.
     */
    public void runOnGlThread(Runnable runnable) {
        surfaceView.queueEvent(runnable);
    }

    @Override
    public void notifyRedrawOccurred2() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.onPause();
        saveStateIfLoaded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
    }

    public void openImageIn(final ExportSettings settings) {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                saveAndShareImage(null, settings);
            }
        });
    }

    /**
     * Creates a shareable media URI, starts the save into it and places the URI on the clipboard
     * in the same render-thread event, so the clip is set while the queued save is still waiting
     * to run.
     */
    public void copyImageToClipboard(final ExportSettings settings) {

        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                verifyGlThread();
                final ImageFileInfo info = getCurrentImageInfo();
                String name = SystemOperations.stripExtension(info.getImageName());

                final ExportImageOptions exportImageOptions = settings.getOptions();
                int format = ImageOptions.getFormatFromEIFileType(exportImageOptions.getFileType(ExportSetting.ImageFormatKey));
                final String ext = ImageOptions.getExtensionByFormat(format);
                final String mimeType = ImageOptions.getMimeTypeByFormat(format);

                final Uri uri = SystemOperations.createImageUriWithShare(PhotoEditorActivity.this, name, ext, mimeType, true);
                info.setSavedImageUri(uri);

                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    if (uri == null) throw new FileNotFoundException("No media store image");
                    parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    setProgress(100);
                    onEditorRefresh();
                    return;
                }
                final int fd = parcelFileDescriptor.detachFd();
                saveImageToFile(null, fd, settings);

                final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // A raw URI clip with an empty label; receivers read the image from the URI
                // itself.
                final ClipData clip = ClipData.newRawUri("", uri);
                clipboard.setPrimaryClip(clip);

                onEditorRefresh();
            }

        });
    }

    public void setImageQuality(int quality) {
        Settings.setImageQuality(this, quality);
        Settings.commitPreferences();
    }

    /**
     * The current image is cleared on the calling thread at once, while the native removal of the
     * last session runs later on the render thread, queued from a named helper thread.
     */
    public void clearCurrentImage() {
        mCurrentImageInfo = null;

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnGlThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoEditor.removeLastSession2();
                    }
                });
            }
        }, "RemoveLastSessionThread").start();
    }

    /**
     * Default path after a fresh load: open the session with a preview thumbnail;
     * restoreImageSession does the same without one.
     */
    public void onImageSessionReady(ImageFileInfo fileInfo, Bundle extras) {
        openImageSession(fileInfo, extras);
    }

    public void openImageSession(ImageFileInfo fileInfo, Bundle extras) {
        persistImageSession(fileInfo, extras, true);
    }

    public void restoreImageSession(ImageFileInfo fileInfo, Bundle extras) {
        persistImageSession(fileInfo, extras, false);
    }

    /**
     * Turns a chosen URI and its bounds into a queued ImageFileInfo: checks options and MIME type,
     * picks a display name or a timestamp, opens and detaches a descriptor, and prefers a readable
     * path from the URI over the path derived from the descriptor. Any missing piece reports an
     * error and queues nothing.
     */
    protected void handleImageSelection(Uri uri, ImageOptions imageInfo, ImageSource source) {
        if (imageInfo == null || imageInfo.outMimeType == null) {
            onError(new MissingOptions());
            return;
        }

        String name = UriFileHelper.getDisplayName(getContentResolver(), uri);
        if (name == null) {
            name = UriFileHelper.currentTimestamp();
        }

        int originalWidth = imageInfo.outWidth;
        int originalHeight = imageInfo.outHeight;

        int infoQuality = getDefaultThumbnailSize();
        int editQuality = getMaxSampleSize();
        // The resolution setting is read in megapixels and multiplied by 1,048,576 to get a pixel
        // budget for computeScaleFactor.
        int infoSize = Settings.getMaxResolution(this, infoQuality) * (int) FILESIZE_MEGABYTE;
        int editSize = Settings.getMaxResolution(this, editQuality) * (int) FILESIZE_MEGABYTE;

        float infoScaleFactor = computeScaleFactor(originalWidth, originalHeight, infoSize);
        float editScaleFactor = computeScaleFactor(originalWidth, originalHeight, editSize);

        int fd;
        try {
            ParcelFileDescriptor parcelFileDescriptor = SystemOperations.openFileDescriptor(this, uri);
            // The descriptor is detached so the native loader owns the raw fd; a null descriptor
            // or any exception gives -1.
            fd = parcelFileDescriptor != null ? parcelFileDescriptor.detachFd() : -1;
        } catch (Exception e) {
            fd = -1;
        }

        if (fd == -1) {
            onError(new NoDescriptor());
            return;
        }

        String filePath = SystemOperations.getImagePath(fd);
        String uriFilePath = UriFileHelper.getPathFromUri(this, uri);
        if (SystemOperations.isReadableFile(uriFilePath)) {
            filePath = uriFilePath;
        }
        if (imageInfo.getImageType() != ImageOptions.KPixTypeOthers) {
            ImageFileInfo fileInfo = new ImageFileInfo(name, fd, filePath, imageInfo);
            fileInfo.setInputImageUri(uri);
            fileInfo.setPickerOption(source);
            enqueueImage(fileInfo);
        } else {
            imageInfo.inJustDecodeBounds = false;
            // Only KPixTypeOthers images get a sample size, the inverse of the info scale rounded
            // up: scale 1 gives 1, 0.5 gives 2, 0.3 gives ceil(3.33) = 4.
            imageInfo.inSampleSize = (int) Math.ceil(1f / infoScaleFactor);
            ImageFileInfo fileInfo = new ImageFileInfo(name, fd, filePath, imageInfo);
            fileInfo.setInputImageUri(uri);
            fileInfo.setPickerOption(source);
            enqueueImage(fileInfo);
        }
    }

    /**
     * Returns the linear factor that brings width × height down to the pixel budget, or 1 when it
     * already fits. For 4000 × 3000 = 12,000,000 pixels and a budget of 3,000,000, sqrt(0.25)
     * gives 0.5, i.e. 2000 × 1500.
     */
    protected float computeScaleFactor(int originalWidth, int originalHeight, int editSize) {
        int mainImageSize = originalWidth * originalHeight;
        float scale;
        if (mainImageSize <= editSize) {
            scale = 1.0f;
        } else {
            scale = (float) Math.sqrt((float) editSize / mainImageSize);
        }
        return scale;
    }

    protected native void splitBitmap(int[] sliceIds, int width, int height, int slicesX, int slicesY, int texSize, boolean hq);

    /**
     * Throws on any thread other than the one recorded in onContextCreated, including every thread
     * before the context exists.
     */
    protected final void verifyGlThread() {
        if (Thread.currentThread() != renderThread) {
            throw new RuntimeException("This method must be executed on gl thread");
        }
    }

    @Override
    public void setUndoRedoEnabled2(boolean undoEnabled, boolean redoEnabled) {
        onUndoRedoChanged(undoEnabled, redoEnabled);
    }

    public abstract void onUndoRedoChanged(boolean undoEnabled, boolean redoEnabled);
}
