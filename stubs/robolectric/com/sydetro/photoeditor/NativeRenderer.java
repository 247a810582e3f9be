package com.sydetro.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.ParcelFileDescriptor;

import androidx.core.graphics.ColorUtils;

import app.editor.ExportSetting;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the app's native renderer library, as Robolectric shadows of the classes that
 * declare its native methods (registered in robolectric.properties). It keeps the image it is
 * handed (decoded from the descriptor in splitImage, or put together from the slices of
 * splitBitmap), answers sizes and thumbnails from it, and in saveImageNative encodes it at the
 * requested format (PNG, TIFF, JPEG), size, JPEG quality and background fill to the descriptor or
 * path of the options, closes the descriptor and calls notifyImageSaved as the library does. An
 * image is transparent when any of its pixels is not opaque. It reports every
 * frame presented and every surface created. It does no retouching or drawing: edits and undo are
 * no-ops, of a session it only reopens the image from its stored path (restoreLastSession), and
 * natives not written here answer 0, false or null. RAW files are not
 * decoded; slices are put together in the unrotated layout only.
 */
public class NativeRenderer {

    /** The image the editor works on, as the library holds it. */
    static volatile Bitmap image;
    private static final Map<Integer, int[]> slices = new HashMap<>();
    /**
     * What the editor is told through onTouch, postAction, postActionSynchronized and switchToMenu,
     * in order: the method's name, then its arguments. Tests read it.
     */
    public static final List<Object[]> received = new CopyOnWriteArrayList<>();

    private static Bitmap rotated(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return rotation == 0 ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Implements(className = "com.sydetro.photoeditor.PhotoEditor$JNIWrapper")
    public static class ShadowJNIWrapper {
        @Implementation
        protected static void onDraw(boolean showPentool, double time) throws ClassNotFoundException {
            ReflectionHelpers.callStaticMethod(Class.forName("com.sydetro.vulkan.VulkanSurfaceView$VulkanContext"),
                    "setFramePresentingResult", ReflectionHelpers.ClassParameter.from(int.class, 0));
        }

        @Implementation
        protected static void onTouch(float x, float y, int type, int touchId, double eventTime) {
            received.add(new Object[]{"onTouch", x, y, type});
        }

        @Implementation
        protected static void postAction(int action, PEAValue valueIn, PEAValue valueIn2) {
            received.add(new Object[]{"postAction", action, valueIn});
        }

        @Implementation
        protected static void postActionSynchronized(int action, PEAValue valueIn, PEAValue valueIn2) {
            received.add(new Object[]{"postActionSynchronized", action, valueIn});
        }

        @Implementation
        protected static void switchToMenu(int menuId, boolean forceReloadPage) {
            received.add(new Object[]{"switchToMenu", menuId});
        }

        @Implementation
        protected static float getDisplayScale() {
            return 1f;
        }

        @Implementation
        protected static PEAValue getUIValue(int infoKind, PEAValue valueIn, PEAValue valueOut) {
            return new PEAValue();
        }

        @Implementation
        protected static boolean isImageTransparent() {
            if (image == null) return false;
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            return Arrays.stream(pixels).anyMatch(p -> p >>> 24 != 0xFF);
        }

        @Implementation
        protected static Bitmap getCurrentImageThumbnail(int width, int height, boolean fullSize) {
            if (image == null) return null;
            float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
            return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)), Math.max(1, Math.round(image.getHeight() * scale)), true);
        }

        @Implementation
        protected static Bitmap tryToGetCurrentImageThumbnail(int width, int height, boolean fullSize) {
            return getCurrentImageThumbnail(width, height, fullSize);
        }
    }

    @Implements(PhotoEditorActivity.class)
    public static class ShadowPhotoEditorActivity extends ShadowActivity {
        @RealObject
        private PhotoEditorActivity editor;

        @Implementation
        protected static void getImageSize(int fd, ImageOptions options) {
            BitmapFactory.decodeFile(ShadowSystemOperations.getImagePath(fd), options);
        }

        @Implementation
        protected void splitImage(ImageFileInfo info, double thumbSize, double maxSample, boolean doChessboard, boolean hq) throws Exception {
            try (ParcelFileDescriptor pfd = ShadowDetachedFd.detached.remove(info.getFileDescriptor())) {
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(pfd.getFileDescriptor()));
                if (bitmap == null) throw new IllegalArgumentException("Cannot decode " + info.getPath());
                image = rotated(bitmap, info.getOptions().rotation);
            }
        }

        @Implementation
        protected void splitBitmap(int[] ids, int width, int height, int slicesX, int slicesY, int texSize, boolean hq) {
            int[] pixels = new int[width * height];
            for (int i = 0; i < ids.length; i++) {
                int x = (i % slicesX) * (texSize - 1), y = (i / slicesX) * (texSize - 1);
                for (int row = 0; row < texSize && y + row < height; row++) {
                    System.arraycopy(slices.get(ids[i]), row * texSize, pixels, (y + row) * width + x, Math.min(texSize, width - x));
                }
            }
            image = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }

        @Implementation
        protected int getImageWidth() {
            return image == null ? 0 : image.getWidth();
        }

        @Implementation
        protected int getImageHeight() {
            return image == null ? 0 : image.getHeight();
        }

        @Implementation
        protected float getZoom() {
            return 1f;
        }

        @Implementation
        protected void saveImageNative(ExportImageOptions options) throws Exception {
            int width = options.containsValue(ExportSetting.ImageWidthKey) ? options.getInt(ExportSetting.ImageWidthKey) : image.getWidth();
            int height = options.containsValue(ExportSetting.ImageHeightKey) ? options.getInt(ExportSetting.ImageHeightKey) : image.getHeight();
            Bitmap out = Bitmap.createScaledBitmap(image, width, height, true);
            if (options.containsValue(ExportSetting.BackgroundColorKey)) {
                int[] pixels = new int[width * height];
                out.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < pixels.length; i++)
                    pixels[i] = ColorUtils.compositeColors(pixels[i], options.getInt(ExportSetting.BackgroundColorKey));
                out = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            }
            int fd = options.containsValue(ExportSetting.ExportFileDescriptorKey) ? options.getInt(ExportSetting.ExportFileDescriptorKey) : -1;
            String path = fd < 0 ? options.getString(ExportSetting.ExportPathKey) : null;
            ParcelFileDescriptor pfd = fd < 0 ? null : ShadowDetachedFd.detached.remove(fd);
            try (OutputStream stream = pfd != null ? new FileOutputStream(pfd.getFileDescriptor()) : new FileOutputStream(path)) {
                int format = options.getInt(ExportSetting.ImageFormatKey);
                if (format == 1) {
                    BufferedImage tiff = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                    int[] pixels = new int[width * height];
                    out.getPixels(pixels, 0, width, 0, 0, width, height);
                    tiff.setRGB(0, 0, width, height, pixels, 0, width);
                    ImageIO.write(tiff, "tiff", stream);
                } else {
                    int quality = options.containsValue(ExportSetting.JPEGQualityKey) ? options.getInt(ExportSetting.JPEGQualityKey) : 100;
                    out.compress(format == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
                }
            } finally {
                if (pfd != null) pfd.close();
            }
            editor.notifyImageSaved(new ExportedImageInfo(path, fd));
        }
    }

    @Implements(BitmapSplitRoutines.class)
    public static class ShadowBitmapSplitRoutines {
        @Implementation
        protected static int getDefaultTexSize() {
            return 2048;
        }

        @Implementation
        protected static void getSplitTexCount(int[] vector, int width, int height, int texSize) {
            vector[0] = Math.max(1, (width + texSize - 3) / (texSize - 1));
            vector[1] = Math.max(1, (height + texSize - 3) / (texSize - 1));
        }

        @Implementation
        protected static void reserveRGBAU8Slices(int[] ids, int texSize, boolean transposed) {
            for (int i = 0; i < ids.length; i++) ids[i] = i;
        }

        @Implementation
        protected static void loadDataToSlice(int[] pixels, int id, int texSize) {
            slices.put(id, pixels.clone());
        }

        @Implementation
        protected static void releaseRGBAU8Slices(int[] ids, int texSize) {
            slices.clear();
        }
    }

    @Implements(SystemOperations.class)
    public static class ShadowSystemOperations {
        @Implementation
        protected static String getImagePath(int fd) {
            try {
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + fd)).toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Implements(className = "com.sydetro.vulkan.VulkanSurfaceView$VulkanContext")
    public static class ShadowVulkanContext {
        @Implementation
        protected static boolean createSurface(android.view.Surface surface, float density) {
            return true;
        }
    }

    @Implements(className = "com.sydetro.touchretouch.TouchRetouchLib")
    public static class ShadowTouchRetouchLib {
        /** Reopens the image of the last session from the path stored with it. */
        @Implementation
        protected static void restoreLastSession() {
            Context context = RuntimeEnvironment.getApplication();
            ImageFileInfo info = Settings.getSessionInfo(context, Settings.getLastSessionId(context, -1));
            image = BitmapFactory.decodeFile(info.getPath());
        }
    }

    @Implements(NeuralNetworks.class)
    public static class ShadowNeuralNetworks {
    }

    @Implements(HistoryManager.class)
    public static class ShadowHistoryManager {
    }

    /**
     * Robolectric's ParcelFileDescriptor cannot detach its descriptor (the platform's descriptor
     * ownership calls are missing on the JVM). Here detachFd hands out the descriptor's number and
     * keeps the descriptor open until the renderer, which owns a detached descriptor, closes it.
     */
    @Implements(ParcelFileDescriptor.class)
    public static class ShadowDetachedFd extends ShadowParcelFileDescriptor {
        static final Map<Integer, ParcelFileDescriptor> detached = new ConcurrentHashMap<>();
        @RealObject
        private ParcelFileDescriptor descriptor;

        @Implementation
        protected int detachFd() {
            int fd = getFd();
            detached.put(fd, descriptor);
            return fd;
        }
    }
}
