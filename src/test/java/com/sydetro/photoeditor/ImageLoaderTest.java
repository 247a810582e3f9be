/*
 * Writes a real 64x48 JPEG, tags it with an EXIF 90-degree rotation, and then checks what
 * ImageLoader.loadImageOptions reports: the size, MIME type, pixel type, rotation in degrees and
 * extension. The size stays 64x48 and is not swapped for the rotation; the rotation comes back on
 * its own field.
 */
package com.sydetro.photoeditor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void jpegOptionsCarrySizeTypeAndExifRotation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        File file = new File(activity.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The tag is added after compress because Bitmap.compress writes no orientation;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        ImageOptions options = ImageLoader.loadImageOptions(activity, Uri.fromFile(file));

        assertEquals(64, options.outWidth);
        assertEquals(48, options.outHeight);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(ImageOptions.KPixTypeJPG, options.getImageType());
        assertEquals(90, options.rotation);
        // The extension has no leading dot, unlike ImageFormatDetector's ".jpeg".
        assertEquals("jpg", options.extension);
    }
}
