/*
 * Round-trips thickness maps through ThicknessStore's file. Before any save, loading gives null. A
 * saved map, with a zero value and a large key, loads back equal. An empty map loads back as an
 * empty map, not as null. After deleteThicknessFile succeeds, loading gives null again. The steps
 * depend on order, because each one reads what the previous one wrote.
 */
package app.thickness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThicknessStoreTest {

    @Test
    public void savedThicknessesLoadBackFromTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ThicknessStore.loadThickness(context));

        HashMap<Integer, Float> saved = new HashMap<>();
        saved.put(0, 9.25f);
        saved.put(7, 0f);
        saved.put(1033, 0.5f);
        ThicknessStore.saveThickness(context, saved);
        assertEquals(saved, ThicknessStore.loadThickness(context));

        ThicknessStore.saveThickness(context, new HashMap<>());
        assertEquals(new HashMap<>(), ThicknessStore.loadThickness(context));
        assertTrue(ThicknessStore.deleteThicknessFile(context));
        assertNull(ThicknessStore.loadThickness(context));
    }
}
