/*
 * Places a popup and its pointer anchor next to a screen point, choosing below or above the point
 * and shifting the popup sideways so it stays on screen. View sizes are read inside popup.post,
 * after layout, while the screen size is read at call time.
 */
package app.editor2;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import fonts.ScreenUtils;

public abstract class PopupPositioner extends TimedPage {

    /**
     * One density-independent pixel converted to pixels, used to overlap the popup and the anchor
     * slightly.
     */
    private float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
            activity.getResources().getDisplayMetrics());

    public PopupPositioner(EditorScreen host) {
        super(host);
    }

    public PopupPositioner(EditorScreen host, Bundle args) {
        super(host, args);
    }

    public void positionPopup(final View popup, final View anchor, final float currentX, final float currentY) {
        final DisplayMetrics dm = ScreenUtils.getDisplayMetrics(activity);
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        popup.post(() -> {
            final int anchorWidth = anchor.getWidth();
            final int anchorHeight = anchor.getHeight();
            final float halfAnchorWidth = (anchorWidth / 2f);
            final int popupWidth = popup.getWidth();
            final int popupHeight = popup.getHeight();
            // The popup goes below when the space under currentY exceeds anchor plus popup height;
            // otherwise the anchor is flipped 180 degrees and the popup sits above the point.
            if (screenHeight - currentY > anchorHeight + popupHeight) {
                anchor.setRotation(0);
                popup.setTranslationY(anchorHeight + currentY - margin);
            } else {
                anchor.setRotation(180);
                popup.setTranslationY(currentY - popupHeight + margin * 2);
            }
            final float spaceLeft = screenWidth - currentX;
            // Example: screen 1080, currentX 900, half anchor width 20, popup 400. 200 is under 400
            // and 180 is not under 20, so x becomes 680 and the popup's right edge meets the screen
            // edge.
            if (spaceLeft + halfAnchorWidth < popupWidth) {
                // When the point is closer to the right edge than half the anchor width, the popup
                // shifts further right by that half width.
                if (spaceLeft < halfAnchorWidth)
                    popup.setTranslationX(screenWidth - popupWidth + halfAnchorWidth);
                else
                    popup.setTranslationX(screenWidth - popupWidth);
            } else {
                popup.setTranslationX(currentX - halfAnchorWidth);
            }
            // The anchor is always centred horizontally on the point and sits at its height.
            anchor.setTranslationX(currentX - halfAnchorWidth);
            anchor.setTranslationY(currentY);
        });
    }
}
