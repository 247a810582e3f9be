/*
 * Clips itself and its children to a rounded rectangle whose corners can be rounded one by one. To
 * keep a corner square, the outline provider pushes the outline rectangle past the view by the
 * radius on the sides next to that corner, so its rounded part falls outside the view. Radius and
 * corner mode come from styled attributes, and start and end corners swap when the default locale
 * is right-to-left.
 */
package com.sydetro.touchretouch.CustomViews;

import app.core.StyleAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import java.util.Locale;

public class RoundedFrameLayout extends FrameLayout {
    /**
     * In pixels; stays 0 when there are no attributes, which gives square corners.
     */
    private float cornerRadius;
    /**
     * Bit flags as getOutline reads them: 1 bottom-end, 16 bottom-start, 256 top-end, 4096
     * top-start. Only the combinations that have a case are honored; any other value rounds all
     * four corners.
     */
    private int cornerMode;
    private boolean isLtr;

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleAttrIds.roundedFrameLayout, 0, 0);

            try {
                // Radius from attribute 0, 6dp by default, truncated to whole pixels: 6dp at
                // density 2.625 is 15.75, kept as 15.
                cornerRadius = (int)a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getResources().getDisplayMetrics()));
                cornerMode = a.getInt(1, 0);
            } finally {
                a.recycle();
            }
        }

        // Read once at construction and used only in getOutline.
        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        applyOutline();
    }

    private void applyOutline() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                switch (cornerMode) {
                    // In LTR the rect runs from -r,-r to w,h, which hides the top-left, top-right
                    // and bottom-left corners and leaves only the bottom-right rounded.
                    case 1:
                        if (isLtr) {
                            outline.setRoundRect((int)(0 - cornerRadius), (int)(0 - cornerRadius), w, h, cornerRadius);
                        } else {
                            outline.setRoundRect(0, (int)(0 - cornerRadius), (int)(w + cornerRadius), h, cornerRadius);
                        }
                        break;
                    case 16:
                        if (isLtr) {
                            outline.setRoundRect(0, (int)(0 - cornerRadius), (int)(w + cornerRadius), h, cornerRadius);
                        } else {
                            outline.setRoundRect((int)(0 - cornerRadius), (int)(0 - cornerRadius), w, h, cornerRadius);
                        }
                        break;
                    // 17 is 1|16: only the top edge is pushed up, so both bottom corners are
                    // rounded.
                    case 17:
                        outline.setRoundRect(0, (int)(0 - cornerRadius), w, h, cornerRadius);
                        break;
                    case 256:
                        if (isLtr) {
                            outline.setRoundRect((int)(0 - cornerRadius), 0, w, (int)(h + cornerRadius), cornerRadius);
                        } else {
                            outline.setRoundRect(0, 0, (int)(w + cornerRadius), (int)(h + cornerRadius), cornerRadius);
                        }
                        break;
                    // 257 is 256|1: in LTR the left edge is pushed out, so both right corners are
                    // rounded.
                    case 257:
                        if (isLtr) {
                            outline.setRoundRect((int)(0 - cornerRadius), 0, w, h, cornerRadius);
                        } else {
                            outline.setRoundRect(0, 0, (int)(w + cornerRadius), h, cornerRadius);
                        }

                        break;
                    case 4096:
                        if (isLtr) {
                            outline.setRoundRect(0, 0, (int)(w + cornerRadius), (int)(h + cornerRadius), cornerRadius);
                        } else {
                            outline.setRoundRect((int)(0 - cornerRadius), 0, w, (int)(h + cornerRadius), cornerRadius);
                        }
                        break;
                    case 4112:
                        if (isLtr) {
                            outline.setRoundRect(0, 0, (int)(w + cornerRadius), h, cornerRadius);
                        } else {
                            outline.setRoundRect((int)(0 - cornerRadius), 0, w, h, cornerRadius);
                        }

                        break;
                    // 4352 is 4096|256: the bottom edge is pushed down, so both top corners are
                    // rounded.
                    case 4352:
                        outline.setRoundRect(0, 0, w, (int)(h + cornerRadius), cornerRadius);
                        break;
                    default:
                        outline.setRoundRect(0, 0, w, h, cornerRadius);
                        break;
                }
            }
        });

        // Without clipping, the outline would shape only the shadow; with it, children are cut at
        // the rounded edge.
        setClipToOutline(true);
    }

    /**
     * Takes dp, not pixels, and unlike the attribute path the converted value is not truncated.
     * Installing a new provider makes the view rebuild its outline with the new radius.
     */
    public void setRoundedRectRadius(int radius) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                    getResources().getDisplayMetrics());

        applyOutline();
    }
}
