package com.sydetro.photoeditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Resources manager provides access to application's resources desired by Photo Editor.
 */
public class ResourcesManager
{
    /**
     * Decodes Java bitmap from drawable resources by identifier.
     * @param context application's environment.
     * @param resourceId identifier of drawable resources which contains desired bitmap.
     * @param isAlpha (mandatory) true to decode the resource as a drawable, false to decode its raw stream.
     * @return decoded Java <code>Bitmap</code> if it is successful, null otherwise.
     */
    public static Bitmap getBitmapFromResourceId(Context context, int resourceId, boolean isAlpha)
    {
        // getIdentifier returns 0 for an unknown name, so a failed lookup ends here with null.
        if (resourceId == 0)
        {
            return null;
        }

        Resources resources = context.getResources();

        if (isAlpha)
        {
            try
            {
                // Only NotFoundException is caught here; decodeResource itself returns null when
                // the data cannot be decoded.
                return BitmapFactory.decodeResource(resources, resourceId, null);
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
                SystemOperations.logError("getBitmapFromResources " + e);
                return null;
            }
        }
        else
        {
            try (InputStream stream = resources.openRawResource(resourceId))
            {
                // This branch catches any exception, including a missing resource reported by
                // openRawResource.
                return BitmapFactory.decodeStream(stream);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                SystemOperations.logError("getBitmapFromResources " + e);
                return null;
            }
        }
    }

    /**
     * Decodes Java bitmap from resources by name.
     * @param context application's environment.
     * @param filename name of resources which contains desired bitmap.
     * @param isAlpha (mandatory) true to decode the resource as a drawable, false to decode its raw stream.
     * @return decoded Java <code>Bitmap</code> if it is successful, null otherwise.
     */
    public static Bitmap getBitmapFromResourceName(Context context, String filename, boolean isAlpha)
    {
        SystemOperations.logWarning("getBitmapFromResources: " + filename);
        int index = filename.lastIndexOf(".");
        // Strips only the last extension: "brush.png" becomes "brush", and "a.b.png" becomes
        // "a.b".
        String filenameWithoutExt = (index != -1) ? filename.substring(0, index) : filename;
        int resourceId = getResourceId(context, filenameWithoutExt);
        return getBitmapFromResourceId(context, resourceId, isAlpha);
    }

    public static int getResourceId(Context context, String rsName)
    {
        // Android resource names are lowercase, so mixed-case names still resolve; only drawables
        // of the application package are searched.
        String nmImage = rsName.toLowerCase();

        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        return resources.getIdentifier(nmImage, "drawable", packageName);
    }

    /**
     * Gets the pixel data for resources.
     * @param context application's environment.
     * @param filename name of resources which contains desired pixel data.
     * @param isAlpha (mandatory) true to decode the resource as a drawable, false to decode its raw stream.
     * @return the pixel data for resources, or width and height of -1 if bitmap wasn't found.
     */
    public static int[] getBitmapPixels(Context context, String filename, boolean isAlpha)
    {
        Bitmap resourceBitmap = getBitmapFromResourceName(context, filename, isAlpha);
        if (resourceBitmap == null)
        {
            // A two-element array marks failure, so callers check for width -1.
            return (new int[] {-1, -1});
        }

        int width = resourceBitmap.getWidth();
        int height = resourceBitmap.getHeight();

        // The first two entries hold width and height, pixels follow.
        int[] pixels = new int[width * height + 2];
        pixels[0] = width;
        pixels[1] = height;
        // Pixel (x, y) lands at index 2 + y * width + x; a 3x2 bitmap gives an array of 8.
        resourceBitmap.getPixels(pixels, 2, width, 0, 0, width, height);

        // Recycled because the pixels are already copied and the bitmap never leaves this method.
        resourceBitmap.recycle();

        return pixels;
    }
}
