/*
 * Shows that Settings.putInt is buffered. getSavedImages, which reads the "SavedImages" key, still
 * gives 0 until commitPreferences runs. commitPreferences returns true when it wrote pending
 * changes, and false on a second call with nothing pending.
 */
package com.sydetro.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void putValuesShowOnlyAfterOneCommit() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.putInt(context, "SavedImages", 4);
        assertEquals(0, Settings.getSavedImages(context));

        assertTrue(Settings.commitPreferences());
        assertEquals(4, Settings.getSavedImages(context));
        assertFalse(Settings.commitPreferences());
    }
}
