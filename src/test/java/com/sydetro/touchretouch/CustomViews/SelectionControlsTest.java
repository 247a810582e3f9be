/*
 * Checks the app's custom selection views under Robolectric. A click on a step or a segment must
 * mark that child alone as selected, and the step control must report its index. The switcher's
 * line must follow the selected tab after the switcher widens. RoundedImageView must clip to its
 * current size and redo the clip when its shape changes. The resize helper puts a view alone in an
 * activity and lays it out again at a new size in pixels.
 */
package com.sydetro.touchretouch.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SelectionControlsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clickedStepIsSelectedAndReported() {
        StepsControl steps = new StepsControl(context, null);
        // A one-element array, so the lambda can write the reported index.
        int[] reported = {-1};
        steps.setOnStepChangedListener(index -> reported[0] = index);
        steps.setSteps(new String[]{"a", "b", "c"});

        // Each step is one child; the selected mark sits on that child's first inner view, which
        // is why the checks look one level deeper.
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

    /** The view alone on a screen, given size in px, laid out again after a change of size. */
    private static void resize(View view, int width, int height) {
        // Only the first call attaches the view to a new activity; later calls change the existing
        // layout params, so the second resize is a real change of size.
        if (view.getParent() == null)
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(view, new ViewGroup.LayoutParams(width, height));
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.requestLayout();
        // Idling the main looper runs the pending layout pass, so the new size is applied before
        // the caller reads positions or draws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switcherLineStaysUnderTheSelectedTabWhenTheSwitcherWidens() {
        CustomSwitcher switcher = new CustomSwitcher(context, null);
        // The second argument selects tab index 2, the last of the three.
        switcher.setItems(new String[]{"a", "b", "c"}, 2);
        resize(switcher, 300, 40);
        // Widening from 300 to 600 px moves the tabs. Child 1 holds the tabs and child 2 is the
        // line, whose translationX must equal the third tab's left edge.
        resize(switcher, 600, 40);

        View tab = ((ViewGroup) switcher.getChildAt(1)).getChildAt(2);
        assertEquals(tab.getLeft(), switcher.getChildAt(2).getTranslationX(), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedImageClipsToItsCurrentSizeAndShape() {
        RoundedImageView image = new RoundedImageView(context);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        resize(image, 100, 100);
        // After shrinking from 100 to 50 px, a circle has centre (25,25) and radius 25; the pixel
        // (45,45) lies about 28 px from the centre, so a clip kept from the larger size would
        // leave it red.
        resize(image, 50, 50);
        Bitmap drawn = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // Outside the 50 px circle.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(45, 45));

        image.setShape(RoundedImageView.Shape.ROUNDED_RECT);
        // The shape change is applied on the main looper. After idling, the same pixel must come
        // out red, showing that the clip has followed the new shape.
        shadowOf(Looper.getMainLooper()).idle();
        image.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(45, 45));
    }
}
