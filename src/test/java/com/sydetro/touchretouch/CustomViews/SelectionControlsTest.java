package com.sydetro.touchretouch.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectionControlsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clickedStepIsSelectedAndReported() {
        StepsControl steps = new StepsControl(context, null);
        int[] reported = {-1};
        steps.setOnStepChangedListener(index -> reported[0] = index);
        steps.setSteps(new String[]{"a", "b", "c"});

        steps.getChildAt(2).performClick();
        assertEquals(2, steps.getSelected());
        assertEquals(2, reported[0]);
        assertTrue(((ViewGroup) steps.getChildAt(2)).getChildAt(0).isSelected());
        assertFalse(((ViewGroup) steps.getChildAt(0)).getChildAt(0).isSelected());
    }

    @Test
    public void clickedSegmentIsTheOnlySelectedOne() {
        SegmentedControl control = new SegmentedControl(context, null);
        control.getChildAt(1).performClick();
        assertEquals(1, control.getSelected());
        assertTrue(((ViewGroup) control.getChildAt(1)).getChildAt(0).isSelected());
        assertFalse(((ViewGroup) control.getChildAt(0)).getChildAt(0).isSelected());
    }
}
