/*
 * Builds BrushSettings over the stock presets and checks that getParameterValue takes its value
 * from the matching preset. For example, opacity for 3 and 68 is 0.8, and thickness for 18 and
 * 1033 is 0.5. Both are exact matches, with zero tolerance.
 */
package brush;

import static org.junit.Assert.assertEquals;

import app.core.BrushPresets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrushSettingsTest {

    @Test
    public void parameterValueComesFromTheMatchingPreset() {
        BrushSettings settings = new BrushSettings(RuntimeEnvironment.getApplication(), BrushPresets.createBrushPresets());
        assertEquals(0.8f, settings.getParameterValue(3, 68, BrushSettings.BrushParameter.Opacity), 0f);
        assertEquals(0.5f, settings.getParameterValue(18, 1033, BrushSettings.BrushParameter.Thickness), 0f);
    }
}
