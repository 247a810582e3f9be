/*
 * Pins ImageSizes' string sizes. scaledSizes gives half, three-quarter and full size, e.g.
 * 4000x3000 gives 2000x1500, 3000x2250 and 4000x3000, and 1x1 stays 1x1 at every step.
 * fitDimensions scales the longer side down to the limit and leaves smaller images unchanged.
 * parseSize returns null when there is no "x".
 */
package app.editor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.SizeInfo;

import org.junit.Test;

public class ImageSizesTest {

    @Test
    public void exportSizesKeepTheAspectAndNeverUpscale() {
        assertArrayEquals(new String[]{"2000x1500", "3000x2250", "4000x3000"}, ImageSizes.scaledSizes(4000, 3000));
        assertArrayEquals(new String[]{"1x1", "1x1", "1x1"}, ImageSizes.scaledSizes(1, 1));
        assertEquals("750x1000", ImageSizes.fitDimensions(3000, 4000, 1000));
        assertEquals("400x300", ImageSizes.fitDimensions(400, 300, 1000));
        SizeInfo size = ImageSizes.parseSize("1000x750");
        assertEquals(1000, size.width);
        assertEquals(750, size.height);
        assertNull(ImageSizes.parseSize("1000"));
    }
}
