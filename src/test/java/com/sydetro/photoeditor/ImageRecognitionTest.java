/*
 * On a blank 64x48 bitmap, face detection returns null while text recognition returns an empty
 * array, so callers must handle both forms of "nothing found".
 */
package com.sydetro.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRecognitionTest {

    @Test
    public void nothingFoundOnAPlainBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        assertNull(FaceDetectionActivity.detectFaces(bitmap));
        assertEquals(0, TextRecognitionActivity.recognizeText(bitmap).length);
    }
}
