/*
 * Bridges the Java app and a native editor engine in both directions. Outward, the public static
 * methods check that initialize has run and then hand their arguments to matching native methods
 * in JNIWrapper, turning enum arguments into ints with getOrdinal and filling omitted PEAValue
 * arguments with fresh empty values. Inward, the private static methods are called from native
 * code, turn int codes back into enums, and forward to the one EditorListener kept in a static
 * field. setListener, which initialize calls, must have run before native code calls back.
 * initialize must run exactly once before any public method other than isInitialized, isReady and
 * setListener.
 */
package com.sydetro.photoeditor;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.editor.ActionFactory;
import app.editor.ActionVariant;
import app.editor.BridgeCommand;
import app.editor.EditAction;
import app.editor.HintPosition;
import app.editor.OperationResolver;
import app.editor.QueryKind;

/**
 * Exposes Photo Editor functions to keeper application.
 */
public abstract class PhotoEditor
{
    /**
     * Keeper application should implement this interface to enable Photo Editor to interact with environment.
     */
    public interface EditorListener
    {
        /**
         * Must return 0, 1 or 2, because getDeviceType rejects any other number.
         */
        int getDeviceType2();
        boolean checkForFreeSpace2(int freePercent);
        Bitmap getResourceBitmap2(String resourceName, boolean isAlpha);
        int[] getResourceBitmapPixels2(String resourceName, boolean isAlpha);
        String getResourceString2(String resourceName);

        /**
         * Methods with default bodies do nothing unless overridden; all the others must be
         * implemented.
         */
        default void onStartDrawing() {}
        default void onFinishDrawing2() {}

        void showZoomInfo2(int position);
        default void onActiveMenuChanged2(int menuId) {}
        default void onActiveMenuChanging2(int fromId, int toId) {}
        void notifyRedrawOccurred2();
        int getLastSessionId2();

        ToolMenu getToolMenu2(int menuId);

        /**
         * command is converted from the native int by BridgeCommand.fromOrdinal, and the returned
         * PEAValue is handed back to the native caller.
         */
        PEAValue onAction2(BridgeCommand command, PEAValue valueIn, PEAValue valueIn2);
        void performGLActionInBackground2(OperationResolver action, PEAValue valueIn, PEAValue valueIn2, OperationResolver resultAction, PEAValue result1, PEAValue result2);
        void performActionInBackground2(ActionFactory action, PEAValue valueIn, PEAValue valueIn2, OperationResolver resultAction, PEAValue result1, PEAValue result2);

        default void updateCurrentSessionThumbnail2() {}
        default void onResetParameters2() {}
        default void onApplyChangesFinished2() {}

        void setUndoRedoEnabled2(boolean undoEnabled, boolean redoEnabled);
    }

    /**
     * Every tool menu should implement this interface to enable Photo Editor to control it.
     */
    public interface ToolMenu
    {
        void createMenu(int menuId);
        PEAValue onMenuAction(int menuId, BridgeCommand action, PEAValue actionValue, PEAValue actionStructure);
        /**
         * Converts the int with BridgeCommand.fromOrdinal and calls the enum overload, so
         * implementers only need to write the BridgeCommand version.
         */
        default PEAValue onMenuAction(int menuId, int command, PEAValue actionValue, PEAValue actionStructure)
        {
            return onMenuAction(menuId, BridgeCommand.fromOrdinal(command), actionValue, actionStructure);
        }
        void refreshButtonsValue(int buttonId);
    }

    /**
     * Holds declarations only. Being private and abstract, it is never instantiated or reached
     * from outside, so every Java call goes through the checked wrappers below. JNI binds these
     * methods by class, name and signature, so renaming a method or changing a parameter type
     * breaks the link to the native side.
     */
    private abstract static class JNIWrapper
    {
        /**
         * The third parameter receives the slicesCount argument of initialize.
         */
        public static native void init(int textureWidth, int textureHeight, int tileW, float density, int memoryBudget, int slicesPoolSize, float previewScale);

        public static native void setNeedsRedraw();

        public static native float getDisplayScale();
        public static native void setDisplaySize(int width, int height);
        public static native void setMargins(int left, int top, int right, int bottom);
        public static native void setImageMargins(int left, int top, int right, int bottom);

        public static native void onStartOpeningNewImage();

        public static native boolean isLoadingSession();
        public static native boolean isPanoramaImage();
        public static native boolean isImageTransparent();

        public static native void onTouch(float x, float y, int type, int touchID, double eventTime);
        public static native void onDraw(boolean show_pentool, double timeSinceStart_sec);

        /**
         * Every action and query crosses as a plain int plus two PEAValue objects; the native side
         * never sees the Java enums.
         */
        public static native void doActionNonGL(int action, PEAValue valueIn, PEAValue valueIn2);
        public static native PEAValue getUIValue(int infoKind, PEAValue valueIn, PEAValue valueOut);

        public static native int getActiveMenu();
        public static native void switchToMenu(int menuId, boolean forceReloadPage);

        public static native Bitmap getCurrentImageThumbnail(int width, int height, boolean fullSize);
        public static native Bitmap tryToGetCurrentImageThumbnail(int width, int height, boolean fullSize);
        public static native void removeLastSession();
        public static native void updateCurrentToolJavaMenu();
        public static native void setShowOriginalPos(float posX, float posY);
        public static native void setFingerHintType(int hintType);

        public static native void postAction(int action, PEAValue valueIn, PEAValue valueIn2);
        public static native void postActionSynchronized(int action, PEAValue valueIn, PEAValue valueIn2);

        public static native int getSlicesPoolSize();
    }

    /**
     * Initializes <code>PhotoEditor</code> class.
     * @param listener (mandatory) event listener which will receive all the callback from Photo Editor.
     * @param textureWidth (mandatory) preview texture width.
     * @param textureHeight (mandatory) preview texture height.
     * @param density (mandatory) screen density.
     * @param memoryBudget (mandatory) memory budget of the tile cache in MB.
     * @param slicesPoolSize (mandatory) slice pool size the last loaded image needed.
     * @param previewScale (mandatory) preview scale to get image for.
     * @param slicesCount (mandatory) count of Preview Slices to use.
     */
    public static void initialize(@NonNull EditorListener listener, int textureWidth, int textureHeight, int slicesCount, float density, int memoryBudget, int slicesPoolSize, float previewScale)
    {
        // A second call throws before touching the listener or native state. The listener is set
        // before JNIWrapper.init, so any callback the native side makes during init finds it.
        // initialized becomes true only after init returns, so if init throws, the flag stays
        // false and later calls still fail checkInitialized.
        if (initialized) throw new RuntimeException("PhotoEditor is already initialized.");
        setListener(listener);
        JNIWrapper.init(textureWidth, textureHeight, slicesCount, density, memoryBudget, slicesPoolSize, previewScale);
        initialized = true;
    }

    //region General
    /**
     * Gets whether <code>PhotoEditor</code> is initialized.
     * @return true if <code>PhotoEditor</code> is initialized, false otherwise.
     */
    public static boolean isInitialized() { return initialized; }

    /**
     * Gives the same answer as isInitialized.
     */
    public static boolean isReady() { return isInitialized(); }

    public static void setListener(@NonNull EditorListener listener_)
    {
        // @NonNull is only an annotation, so this runtime check is what keeps null out; the
        // callbacks below dereference the field without checking. It needs no prior
        // initialization, and calling it again replaces the listener.
        if (listener_ == null) throw new IllegalArgumentException("Listener cannot be null.");
        listener = listener_;
    }

    private static void checkInitialized()
    {
        // Every wrapper that reaches native code calls this first, directly or through an
        // overload, so a call made before initialize fails here with a RuntimeException instead of
        // reaching the engine.
        if (!isInitialized()) throw new RuntimeException("PhotoEditor is not initialized");
    }
    //endregion

    //region Main interface functions
    public static void setNeedsRedraw2()
    {
        checkInitialized();
        JNIWrapper.setNeedsRedraw();
    }

    public static float getDisplayScale2()
    {
        checkInitialized();
        return JNIWrapper.getDisplayScale();
    }

    public static void setDisplaySize2(int width, int height)
    {
        checkInitialized();
        JNIWrapper.setDisplaySize(width, height);
    }

    public static void setMargins2(int leftMargin, int topMargin, int rightMargin, int bottomMargin)
    {
        checkInitialized();
        JNIWrapper.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static void setImageMargins2(int leftImageOffset, int topImageOffset, int rightImageOffset, int bottomImageOffset)
    {
        checkInitialized();
        JNIWrapper.setImageMargins(leftImageOffset, topImageOffset, rightImageOffset, bottomImageOffset);
    }

    public static void onStartOpeningNewImage2()
    {
        checkInitialized();
        JNIWrapper.onStartOpeningNewImage();
    }

    public static boolean isLoadingSession2()
    {
        checkInitialized();
        return JNIWrapper.isLoadingSession();
    }
    public static boolean isPanoramaImage2()
    {
        checkInitialized();
        return JNIWrapper.isPanoramaImage();
    }
    public static boolean isImageTransparent2()
    {
        checkInitialized();
        return JNIWrapper.isImageTransparent();
    }

    public static void onTouch2(float pointerX, float pointerY, int actionType, int pointerID, double timeSinceStart_sec)
    {
        checkInitialized();
        JNIWrapper.onTouch(pointerX, pointerY, actionType, pointerID, timeSinceStart_sec);
    }

    public static void onDraw2(boolean pentool, double timeSinceStart_sec)
    {
        checkInitialized();
        JNIWrapper.onDraw(pentool, timeSinceStart_sec);
    }

    /**
     * The native side receives only the int from getOrdinal, so the numbering of ActionFactory
     * must agree with what the engine expects.
     */
    public static void doAction(@NonNull ActionFactory action, PEAValue valueIn, PEAValue valueIn2)
    {
        checkInitialized();
        JNIWrapper.doActionNonGL(action.getOrdinal(), valueIn, valueIn2);
    }

    /**
     * Fills the missing argument with a new KEmpty value rather than null, so the native side
     * always receives two objects.
     */
    public static void doActionDefault(@NonNull ActionFactory action, PEAValue valueIn)
    {
        doAction(action, valueIn, new PEAValue());
    }

    /**
     * infoKind crosses as its ordinal, and whatever PEAValue the native call returns goes back to
     * the caller as is.
     */
    public static PEAValue getUIValue2(@NonNull QueryKind infoKind, PEAValue valueIn, PEAValue valueOut)
    {
        checkInitialized();
        return JNIWrapper.getUIValue(infoKind.getOrdinal(), valueIn, valueOut);
    }

    public static PEAValue getUIValueWithValue(@NonNull QueryKind infoKind, PEAValue valueIn)
    {
        return getUIValue2(infoKind, valueIn, new PEAValue());
    }

    /**
     * Goes through getUIValueWithValue to getUIValue2 with two empty values, so the initialization
     * check happens in getUIValue2.
     */
    public static PEAValue getValue(@NonNull QueryKind infoKind)
    {
        return getUIValueWithValue(infoKind, new PEAValue());
    }
    //endregion

    //region Tool menu's functions
    public static int getActiveMenu2()
    {
        checkInitialized();
        return JNIWrapper.getActiveMenu();
    }

    /**
     * pageChanged is passed as the native forceReloadPage flag.
     */
    public static void switchToMenu(int newMenuID, boolean pageChanged)
    {
        checkInitialized();
        JNIWrapper.switchToMenu(newMenuID, pageChanged);
    }
    //endregion

    //region Session's functions
    public static Bitmap getCurrentImageThumbnail2(int width, int height, boolean saturationIsChanged)
    {
        checkInitialized();
        return JNIWrapper.getCurrentImageThumbnail(width, height, saturationIsChanged);
    }

    public static Bitmap tryGetCurrentImageThumbnail(int width, int height, boolean saturationIsChanged)
    {
        checkInitialized();
        return JNIWrapper.tryToGetCurrentImageThumbnail(width, height, saturationIsChanged);
    }

    public static void removeLastSession2()
    {
        checkInitialized();
        JNIWrapper.removeLastSession();
    }

    public static int getSlicesPoolSize2()
    {
        checkInitialized();
        return JNIWrapper.getSlicesPoolSize();
    }
    //endregion

    //region Interactivity features functions
    public static void updateCurrentToolJavaMenu2()
    {
        checkInitialized();
        JNIWrapper.updateCurrentToolJavaMenu();
    }

    public static void setShowOriginalPos2(float newPosX, float newPosY)
    {
        checkInitialized();
        JNIWrapper.setShowOriginalPos(newPosX, newPosY);
    }

    /**
     * HintPosition crosses as its ordinal.
     */
    public static void setFingerHintType2(@NonNull HintPosition type)
    {
        checkInitialized();
        JNIWrapper.setFingerHintType(type.getOrdinal());
    }
    //endregion

    //region GL thread actions
    public static void postAction2(@NonNull ActionVariant action, PEAValue valueIn, PEAValue valueIn2)
    {
        checkInitialized();
        JNIWrapper.postAction(action.getOrdinal(), valueIn, valueIn2);
    }

    public static void postActionWithValue(@NonNull ActionVariant action, PEAValue valueIn)
    {
        postAction2(action, valueIn, new PEAValue());
    }

    public static void postActionDefault(@NonNull ActionVariant action)
    {
        postAction2(action, new PEAValue(), new PEAValue());
    }

    public static void postActionSynchronized2(@NonNull OperationResolver action, PEAValue valueIn, PEAValue valueIn2)
    {
        checkInitialized();
        JNIWrapper.postActionSynchronized(action.getOrdinal(), valueIn, valueIn2);
    }

    public static void postActionSynchronizedWithValue(@NonNull OperationResolver action, PEAValue valueIn)
    {
        postActionSynchronized2(action, valueIn, new PEAValue());
    }

    public static void postActionSynchronizedDefault(@NonNull OperationResolver action)
    {
        postActionSynchronized2(action, new PEAValue(), new PEAValue());
    }
    //endregion

    // Callbacks invoked from native code.
    private static boolean checkForFreeSpace(int freePercent)
    {
        // None of the callbacks check initialization; each one dereferences listener directly, so
        // a native call arriving before setListener throws NullPointerException.
        return listener.checkForFreeSpace2(freePercent);
    }
    private static int getDeviceType()
    {
        int result = listener.getDeviceType2();
        // Only 0, 1 or 2 pass; a listener returning 3 or -1 makes this throw a RuntimeException to
        // the native caller instead of returning.
        if (result < 0 || result > 2)
        {
            throw new RuntimeException("Device type should be between Device.PHONE and Device.TABLET.");
        }
        return result;
    }
    private static Bitmap getResourceBitmap(String resourceName, boolean isAlpha)
    {
        return listener.getResourceBitmap2(resourceName, isAlpha);
    }
    @Deprecated
    private static int[] getResourceBitmapPixels(String resourceName, boolean isAlpha)
    {
        return listener.getResourceBitmapPixels2(resourceName, isAlpha);
    }
    private static String getResourceString(String resourceID)
    {
        return listener.getResourceString2(resourceID);
    }
    private static void showZoomInfo(int position)
    {
        listener.showZoomInfo2(position);
    }
    private static void onStartDrawing()
    {
        listener.onStartDrawing();
    }
    private static void onFinishDrawing()
    {
        listener.onFinishDrawing2();
    }
    private static void onActiveMenuChanged(int menuId)
    {
        listener.onActiveMenuChanged2(menuId);
    }
    private static void onActiveMenuChanging(int menuIdFrom, int menuIdTo)
    {
        listener.onActiveMenuChanging2(menuIdFrom, menuIdTo);
    }
    private static void notifyRedrawOccurred()
    {
        listener.notifyRedrawOccurred2();
    }
    private static int getLastSessionId()
    {
        return listener.getLastSessionId2();
    }
    /**
     * actionId is converted with BridgeCommand.fromOrdinal, and the listener's PEAValue is
     * returned to native code unchanged.
     */
    private static PEAValue onAction(int actionId, PEAValue actionValue, PEAValue actionStructure)
    {
        return listener.onAction2(BridgeCommand.fromOrdinal(actionId), actionValue, actionStructure);
    }
    /**
     * result1 and result2 are passed through to the listener as the same objects that native code
     * supplied.
     */
    private static void performGLActionInBackground(int gl_action, PEAValue actionValue, PEAValue actionStructure, int resultAction, PEAValue result1, PEAValue result2)
    {
        // A resultAction equal to EditAction.KNoAction's ordinal becomes null, so the listener must
        // accept a null resultAction; other values go through OperationResolver.resolve.
        listener.performGLActionInBackground2(OperationResolver.resolve(gl_action), actionValue, actionStructure,
                resultAction == EditAction.KNoAction.getOrdinal() ? null : OperationResolver.resolve(resultAction), result1, result2);
    }
    private static void performActionInBackground(int action, PEAValue actionValue, PEAValue actionStructure, int resultAction, PEAValue result1, PEAValue result2)
    {
        // Same KNoAction-to-null rule as the GL variant, but the action itself is converted with
        // ActionFactory.fromValue rather than by ordinal.
        listener.performActionInBackground2(ActionFactory.fromValue(action), actionValue, actionStructure,
                resultAction == EditAction.KNoAction.getOrdinal() ? null : OperationResolver.resolve(resultAction), result1, result2);
    }
    private static void updateCurrentSessionThumbnail()
    {
        listener.updateCurrentSessionThumbnail2();
    }
    /**
     * Returns the listener's ToolMenu object for menuId straight to native code.
     */
    private static ToolMenu getToolMenu(int menuId)
    {
        return listener.getToolMenu2(menuId);
    }
    private static void onResetParameters()
    {
        listener.onResetParameters2();
    }
    private static void onApplyChangesFinished()
    {
        listener.onApplyChangesFinished2();
    }
    private static void setUndoRedoEnabled(boolean undoEnabled, boolean redoEnabled)
    {
        // Passes both flags through unchanged; the listener decides how to reflect them.
        listener.setUndoRedoEnabled2(undoEnabled, redoEnabled);
    }

    /**
     * Shared by every callback and replaced by each setListener call; it stays null until the
     * first one.
     */
    private static EditorListener listener;

    /**
     * Set to true only in initialize and never reset, so initialize can succeed at most once while
     * the class stays loaded.
     */
    private static boolean initialized = false;
}
