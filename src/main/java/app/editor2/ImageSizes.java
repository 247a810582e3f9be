/*
 * Formats image dimensions as "WxH" strings, either fitted to a maximum side or at fixed scales,
 * and parses such strings back into a SizeInfo. The two format arrays pair export format names
 * with their ImageOptions ids by index.
 */
package app.editor2;

import app.core.SizeInfo;

import com.sydetro.photoeditor.ImageOptions;

public class ImageSizes {
    public static final String[] FORMAT_NAMES = new String[]{"JPEG", "PNG", "TIFF"};
    /**
     * Index i here matches FORMAT_NAMES[i], so both arrays must keep the same order and length.
     */
    public static final int[] FORMAT_IDS = {ImageOptions.KPixTypeJPG, ImageOptions.KPixTypePNG, ImageOptions.KPixTypeTIFF};

    public static String fitDimensions(int width, int height, int maxSize) {
        SizeInfo sInfo = new SizeInfo(width, height);
        // A size whose longer side is below maxSize comes back unscaled; a longer side equal to
        // maxSize still goes through the scaling below.
        if (maxSize > Math.max(sInfo.width, sInfo.height)) {
            return ("" + sInfo.width + "x" + sInfo.height);
        }

        // Example: for 4000x2000 and maxSize 1000, scale is 2.0 and the short side becomes 500,
        // giving "1000x500"; a square size falls to the else branch and gives "maxSize x maxSize".
        float scale = ((float) (Math.max(sInfo.width, sInfo.height)) / (float) (Math.min(sInfo.width, sInfo.height)));
        int adjustedValue = (int) ((float) maxSize / scale);

        if (sInfo.width > sInfo.height) {
            return ("" + maxSize + "x" + adjustedValue);
        } else {
            return ("" + adjustedValue + "x" + maxSize);
        }
    }

    /**
     * Размеры изображения при масштабе 50%, 75% и 100%
     */
    public static String[] scaledSizes(int width, int height) {
        String[] result = new String[3];
        // The steps 0.5, 0.75 and 1.0 are exact in binary floats, so the loop runs three times
        // with j as 0, 1 and 2. Example: 3x1 gives "1x1", "2x1" and "3x1", the zero heights being
        // raised to 1.
        for (float i = 0.5f, j = 0; i <= 1.0f; i += 0.25f, ++j) {
            //Для случая, когда исходное изображение мало: размер не меньше 1
            int destWidth = (int) (width * i) < 1 ? 1 : (int) (width * i);
            int destHeight = (int) (height * i) < 1 ? 1 : (int) (height * i);
            result[(int) j] = destWidth + "x" + destHeight;
        }
        return result;
    }

    public static SizeInfo parseSize(String dimensions) {
        // Splits at the first "x"; a string with no "x" gives null, while a non-numeric part makes
        // Integer.parseInt throw NumberFormatException.
        int xPos = dimensions.indexOf("x");
        if (xPos < 0) {
            return null;
        }
        int w = Integer.parseInt(dimensions.substring(0, xPos));
        int h = Integer.parseInt(dimensions.substring(xPos + 1));
        return new SizeInfo(w, h);
    }
}
