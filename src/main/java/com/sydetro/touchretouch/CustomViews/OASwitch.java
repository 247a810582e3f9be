/*
 * Two-option switch built as a vertical slide: a container twice the view's height holds the two
 * labels, and a tap animates its translationY between 0 (first label) and minus the height (second
 * label), passing 0 or 1 to the listener when the animation ends. A filled rounded background sits
 * below the container and a stroked rounded border above it, since later children draw on top.
 * Unlike a plain FrameLayout, it sizes itself in onMeasure from the two label strings plus fixed
 * padding.
 */
package com.sydetro.touchretouch.CustomViews;

import fonts.FontUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sydetro.touchretouch.R;

public class OASwitch extends RoundedFrameLayout implements View.OnClickListener {
    public OASwitch(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public interface OnModeChangedListener {
        void onModeChanged(int state);
    }
    private FrameLayout leftOption;
    private FrameLayout rightOption;
    private BorderView borderView;
    private BackgroundView backgroundView;

    /**
     * A negative offset goes back to 0; any other goes to -getHeight(), over 200ms with
     * deceleration.
     */
    private void animateSlide() {
        float targetY;
        if (container.getTranslationY()<0) {
            targetY = 0.f;
        } else {
            targetY = -getHeight();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", container.getTranslationY(), targetY);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports 0 only if the slide ended exactly at offset 0.
                if (modeListener != null) {
                    modeListener.onModeChanged(container.getTranslationY()==0? 0 : 1);
                }
            }
        });
        animator.start();
    }

    /**
     * A non-null typeface is applied in bold, and labels always show in upper case. A colorResId
     * of -1 keeps the default color.
     */
    private View createOption(Context context, final String label, float size,
                                 Typeface customTypeface, int colorResId) {
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                ,Gravity.CENTER);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(lp);
        if (null != customTypeface) {
            tv.setTypeface(customTypeface, Typeface.BOLD);
        }
        tv.setAllCaps(true);
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (colorResId != -1) {
            tv.setTextColor(context.getResources().getColor(colorResId, context.getTheme()));
        }
        return tv;
    }
    /**
     * Derived from the translation; any nonzero offset, including one mid-animation, counts as 1.
     */
    public int getSelectedIndex() {
        if (container.getTranslationY() == 0) return 0;
        return 1;
    }
    public void init(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        leftOption= new FrameLayout(context);
        rightOption = new FrameLayout(context);
        // Both labels use notSelectedColor, so only the position shows the choice.
        leftOption.addView(createOption(context, context.getResources().getString(R.string.PID_TRANS_SWITCH_OA1), 13f, FontUtils.loadTypeface(context, "fonts/Roboto-Regular.ttf"),R.color.notSelectedColor));
        rightOption.addView(createOption(context, context.getResources().getString(R.string.PID_TRANS_SWITCH_OA2), 13f, FontUtils.loadTypeface(context, "fonts/Roboto-Regular.ttf"),R.color.notSelectedColor));
        container.addView(leftOption);
        container.addView(rightOption);
        backgroundView = new BackgroundView(context);
        borderView = new BorderView(context);
        // The add order sets the draw order: background first, then the labels, then the border on
        // top.
        addView(backgroundView);
        addView(container);
        addView(borderView);
        setOnClickListener(this);
    }
    private LinearLayout container;
    @Override
    public void onClick(View view) {
        animateSlide();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the incoming measure specs. The size is the larger width and larger height of
        // the two label bounds, measured in Roboto-Light at size 14, plus 18dp on each side and
        // 9dp above and below. At density 2, labels 80 and 60 px wide and 20 px tall give
        // 80+72=152 by 20+36=56.
        Rect rightLabelBounds = FontUtils.measureText(getContext(), getContext().getResources().getString(R.string.PID_TRANS_SWITCH_OA2),
                FontUtils.loadTypeface(getContext(), "fonts/Roboto-Light.ttf"), 14f);
        Rect leftLabelBounds = FontUtils.measureText(getContext(), getContext().getResources().getString(R.string.PID_TRANS_SWITCH_OA1),
                FontUtils.loadTypeface(getContext(), "fonts/Roboto-Light.ttf"), 14f);
        int dx =    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                18, getContext().getResources().getDisplayMetrics());
        int dy =    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                9, getContext().getResources().getDisplayMetrics());
        setMeasuredDimension(Math.max(rightLabelBounds.width(), leftLabelBounds.width()) + 2*dx,
                Math.max(rightLabelBounds.height(), leftLabelBounds.height())  + 2*dy
                );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The options, background and border each get the full w by h, and the container gets 2h,
        // so one label fills the view at a time.
        leftOption.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        rightOption.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        container.setLayoutParams(new FrameLayout.LayoutParams(w, h*2));
        backgroundView.setLayoutParams(new LayoutParams(w, h));
        borderView.setLayoutParams(new LayoutParams(w, h));
        measureChildren(0,0);
    }
    private OnModeChangedListener modeListener;
    public void setOnViewChangedListener(OnModeChangedListener l) {
        modeListener = l;
    }
    public void setSelectedIndex(final int index) {
        // Posted so getHeight() is known. Index 0 slides the container back to 0.
        container.post(() -> {
            // Any index other than 1 shows the first label; the listener is not called.
            container.setTranslationY(index == 1 ? -getHeight() : 0);
        });
    }

    /**
     * Strokes a rounded rectangle around the switch; BackgroundView reuses the same drawing with a
     * fill paint.
     */
    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
            // Field initializers run before this body, so strokeWidth already holds 2dp when it is
            // read here.
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(getResources().getColor(R.color.notSelectedColor, context.getTheme()));
        }
        protected Paint paint;

        private RectF bounds;
        /**
         * Half the 2dp stroke: a stroke is centered on its path, so a 1dp inset puts its outer
         * edge on the view's edge instead of being cut off.
         */
        private float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());
        private float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());
        private float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, getResources().getDisplayMetrics());

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Built here only if drawing happens before onSizeChanged has set the bounds.
            if (null == bounds) bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            super.dispatchDraw(canvas);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Recomputed on each resize so the rectangle follows the new size.
            bounds = new RectF(inset, inset, w-inset, h-inset);
        }
    }

    /**
     * Same bounds and corner radius as the border, but the paint is replaced with a fill in
     * view_background, so the stroke setup done by BorderView's constructor goes unused.
     */
    private class BackgroundView extends BorderView {
        public BackgroundView(Context context) {
            super(context);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.view_background, context.getTheme()));
        }
    }

}
