/*
 * Checks that detectExtension maps leading file bytes to an extension that includes its dot. The
 * PNG signature gives .png, a JPEG start gives .jpeg, and "MRM" after a zero byte gives .mrw. A
 * header the detector does not list gives null.
 */
package com.sydetro.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ImageFormatDetectorTest {

    @Test
    public void headerBytesNameTheFormat() {
        assertEquals(".png", ImageFormatDetector.detectExtension(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0}));
        assertEquals(".jpeg", ImageFormatDetector.detectExtension(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 1}));
        assertEquals(".mrw", ImageFormatDetector.detectExtension(new byte[]{0, 'M', 'R', 'M', 9}));
        assertNull(ImageFormatDetector.detectExtension(new byte[]{'G', 'I', 'F', '8', '9'}));
    }
}
