/*
 * Base for editor tool screens built on ToolMenu. Its constructor installs a state factory that
 * picks a view-state wrapper by the view's type. Every root view it inflates and every view added
 * later gets the Roboto Light typeface before callers or the hierarchy see it. getActivity narrows
 * the host to EditorActivity, so screens must be created with one. setEnabledAndSelected posts its
 * change to the UI thread and ties the selected look to the enabled flag.
 */
package app.editor2;

import animation.ViewState;

import fonts.FontUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ui.state.ModeSwitcherState;
import ui.state.NegativeFloatSeekBarState;
import ui.state.NonSwipablePagerState;
import ui.state.SeekBarState;
import ui.state.TextViewState;
import ui.state.ViewPagerState;

import com.sydetro.photoeditor.ui.ToolMenu;
import com.sydetro.photoeditor.ui.PhotoEditorActivity;
import com.sydetro.touchretouch.CustomViews.ModeSwitcher;
import com.sydetro.touchretouch.CustomViews.NegativeFloatSeekBar;
import com.sydetro.touchretouch.CustomViews.NonSwipableViewPager;
import com.sydetro.touchretouch.CustomViews.ProgressView;

import java.util.ArrayList;

public abstract class EditorScreen extends ToolMenu implements ViewTreeObserver.OnPreDrawListener {
    protected FrameLayout frameContainer;
    protected ProgressView progressView;

    public EditorScreen(PhotoEditorActivity activity, ViewGroup container, int layoutResId) {
        super(activity, container, layoutResId);
        // The factory tests the view against each type in turn and returns the first match, so a
        // view of several listed types gets the wrapper of the earliest branch; any other view
        // gets a plain ViewState.
        this.setStateFactory(v -> {
            if (v instanceof SeekBar) {
                return new SeekBarState((SeekBar) v);
            } else if (v instanceof TextView) {
                return new TextViewState((TextView) v);
            } else if (v instanceof ViewPager) {
                return new ViewPagerState(v);
            } else if (v instanceof NonSwipableViewPager) {
                return new NonSwipablePagerState(v);
            } else if (v instanceof ModeSwitcher) {
                return new ModeSwitcherState((ModeSwitcher) v);
            } else if (v instanceof NegativeFloatSeekBar) {
                return new NegativeFloatSeekBarState((NegativeFloatSeekBar) v);
            } else {
                return new ViewState(v);
            }
        });
    }

    @Override
    protected ArrayList inflateRootViews(Context context, LayoutInflater inflater, ViewGroup container, int layoutId) {
        // Fonts are applied after the superclass inflates, so each returned root view is already
        // styled when the caller receives the list.
        ArrayList listViews = super.inflateRootViews(context, inflater, container, layoutId);
        for (Object v : listViews) {
            applyLightFont((View) v);
        }
        return listViews;
    }

    @Override
    protected synchronized void addView(View view) {
        // The font goes on before super.addView, so the view is styled by the time it joins the
        // hierarchy.
        applyLightFont(view);
        super.addView(view);
    }

    @Override
    public final boolean onPreDraw() {
        // Returning true lets every pending draw go ahead, and final keeps subclasses from vetoing
        // draws.
        return true;
    }

    public final void applyLightFont(View window) {
        // The typeface is loaded from the assets path again on every call before FontUtils applies
        // it to the given view.
        FontUtils.applyTypeface(window, FontUtils.loadTypeface(this.getActivity(), "fonts/Roboto-Light.ttf"));
    }

    @Override
    public EditorActivity getActivity() {
        // The cast throws ClassCastException if the screen was created for a PhotoEditorActivity
        // that is not an EditorActivity.
        return (EditorActivity) super.getActivity();
    }

    protected void setEnabledAndSelected(View button, boolean enabled) {
        this.runOnUi(() -> {
            // The null check runs inside the posted task, so a null button is skipped on the UI
            // thread instead of throwing there.
            if (button == null) return;
            button.setEnabled(enabled);
            button.setSelected(enabled);
        });
    }
}
