package widgets;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * A row of children, side by side in layout direction, clipped to a rectangle whose corner radius
 * is the height divided by the rounded coefficient.
 */
public class RoundedFrameLayout extends LinearLayout {

    public RoundedFrameLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setRoundedCoefficient(final float coefficient) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / coefficient);
            }
        });
        setClipToOutline(true);
    }
}
