package app.core;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import fonts.ScreenUtils;

/**
 * Base of the screens shown beside the editor (paywall, settings, tutorials, welcome). On a tablet,
 * or once applyTabletLayout is called, the screen is a sheet at the bottom of the display,
 * getSheetHeightRatio of its height. The window colour fades in after setupToolbar.
 */
public abstract class EditorActivity extends AppCompatActivity implements ValueAnimator.AnimatorUpdateListener {

    protected View contentView;
    protected View contentContainer;
    protected boolean useDarkTheme;

    private boolean tabletLayout;
    private int windowColor = Color.TRANSPARENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDarkTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (ScreenUtils.isTablet(this))
            applyTabletLayout();
    }

    /**
     * Lets the window colour the bars, and starts the fade of the window and bar colours, which
     * onAnimationUpdate applies.
     */
    protected void setupToolbar() {
        ScreenUtils.setDrawBehindBars(this);
        ValueAnimator fade = ValueAnimator.ofFloat(0.f, 1.f);
        fade.addUpdateListener(this);
        fade.start();
    }

    protected void applyWindowColor(int colorRes) {
        windowColor = getResources().getColor(colorRes, getTheme());
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        getWindow().getDecorView().setBackgroundColor(ColorUtils.setAlphaComponent(windowColor, (int) (Color.alpha(windowColor) * animation.getAnimatedFraction())));
    }

    protected void setBackgroundColorRes(int colorRes) {
        contentView.setBackgroundResource(colorRes);
    }

    protected void setContentLayout(View view) {
        setContentView(view);
    }

    public boolean isTablet() {
        return tabletLayout;
    }

    public void applyTabletLayout() {
        tabletLayout = true;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * getSheetHeightRatio()));
        getWindow().setGravity(Gravity.BOTTOM);
    }

    protected float getSheetHeightRatio() {
        return 1.f;
    }
}
