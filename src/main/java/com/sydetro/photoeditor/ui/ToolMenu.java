/*
 * Base for an editor tool menu that inflates its layout into loose root views, adds them to a
 * FrameLayout container and caches children looked up by id. The constructor inflates on the
 * calling thread and finishes on the UI thread: it attaches the views, lets the subclass build,
 * attaches to the activity, records itself and calls onInitialized. It is also the listener and
 * registry for its MenuItems, and it guards that list with the list's own lock. On configuration
 * changes, detachForConfig snapshots cached views and removes the root views, and
 * applyConfiguration re-inflates, rebuilds, forwards the change to items and restores the
 * snapshots. Edit actions are dispatched by type to the GL thread.
 */
package com.sydetro.photoeditor.ui;

import app.editor.ActionFactory;
import app.editor.ActionVariant;
import app.editor.EditAction;
import app.editor.LoadState;
import app.editor.OperationResolver;

import animation.CallbackAnimationListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sydetro.photoeditor.PEAValue;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.photoeditor.ViewHolderFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ToolMenu extends PhotoEditorToolMenuInterface implements ViewTreeObserver.OnPreDrawListener, MenuItem.MenuItemListener {
    /**
     * Every menu that finished initialisation, weakly held so that the menus of a closed activity
     * go with it; this class only adds to it.
     */
    private static final ArrayList allMenus = new ArrayList(4);

    private final PhotoEditorActivity activity;
    private final int layoutId;
    private final Bundle savedState;
    protected final String menuName;
    /**
     * Top-level views this menu has added to container; replaced by attachViews and extended by
     * addView.
     */
    private ArrayList<View> rootViews;
    /**
     * Filled only by findView, and getViewsArray reads it, so only views that were looked up take
     * part in state save and restore; it is reset to empty whenever root views are reattached.
     */
    private SparseArray<View> viewCache;
    private final ArrayList<MenuItem> menuItems;
    private final ViewGroup container;
    /**
     * Created lazily by ensureStateManager, and replaced at each beginStateSave.
     */
    private MenuStateManager stateManager;
    private ViewHolderFactory stateFactory;
    /**
     * Set only after attachMenu has returned, on the UI thread.
     */
    private boolean initialized;

    public ToolMenu(final PhotoEditorActivity activity, final ViewGroup container, final int layoutId) {
        this.activity = activity;
        this.container = container;
        this.layoutId = layoutId;
        // Resource entry name used as each root view's content description; getMenuName, built
        // from the menu id, is a different string.
        menuName = activity.getResources().getResourceEntryName(layoutId);
        savedState = null;
        menuItems = new ArrayList<>(4);


        // The container, buildViews and onInitialized are touched only inside this runnable.
        // rootViews and viewCache stay null until it runs, which happens at once if the
        // constructor is on the UI thread.
        final ArrayList<View> views = inflateRootViews(activity, getInflater(activity), container, layoutId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemOperations.logWarning("UIMenu start init");
                attachViews(views);
                buildViews(activity, container);
                attachToActivity(activity);
                allMenus.add(new WeakReference<>(ToolMenu.this));
                onInitialized();
                SystemOperations.logWarning("UIMenu end init");
            }
        });
    }

    private void attachViews(ArrayList<View> views) {
        for (View view : views) {
            container.addView(view);
        }
        this.rootViews = views;
        viewCache = new SparseArray<>();
    }

    private void restoreViewState(View view) {
        ensureStateManager();
        stateManager.restoreView(view);
    }

    private void saveViewState(View view, boolean saveToPrefs) {
        ensureStateManager();
        stateManager.saveState(view, saveToPrefs);
    }

    private void attachToActivity(PhotoEditorActivity activity) {
        activity.attachMenu(this);
        initialized = true;
    }

    /**
     * Returns cached views in key order, or an empty array before anything is cached.
     */
    private View[] getViewsArray() {
        int len = viewCache != null ? viewCache.size() : 0;
        final View[] arr = new View[len];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = viewCache.valueAt(i);
        }
        return arr;
    }

    public abstract void onRelease();

    /**
     * Hides a view of the menu unless it is already transparent.
     *
     * @param view     that will be hidden;
     * @param animator that will perform the hide animation; without them the alpha is cleared directly.
     */

    public void hideView(View view, final Animator... animator) {
        // Views that are already transparent are skipped, so onViewHiding and onMenuAnimate fire
        // only when something changes.
        if (view.getAlpha() == 0f) {
            return;
        }
        onViewHiding(this, view);
        getActivity().onMenuAnimate(this, view);

        // The alpha is cleared directly when no animators are passed.
        if (animator != null && animator.length > 0) {
            // All animators start together on a later pass of the view's message loop; the alpha
            // is left to them.
            view.post(() -> {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator);
                set.start();
            });
        } else {
            view.setAlpha(0);
        }
    }

    /**
     * Inflates into a throwaway FrameLayout that carries the parent's layout params, then detaches
     * and returns every top-level child. Example: a layout with three top-level views gives start
     * 0, end 3 and three views. A parent of any other type throws.
     */
    protected ArrayList<View> inflateRootViews(Context context, LayoutInflater inflater, ViewGroup parent, int layoutId) {
        if (!(parent instanceof FrameLayout)) {
            throw new RuntimeException("Root view is not an instance of FrameLayout!");
        }
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(parent.getLayoutParams());
        int start = container.getChildCount();
        inflater.inflate(layoutId, container, true);
        int end = container.getChildCount();
        ArrayList<View> views = new ArrayList<>(end - start);
        while (start < end) {
            View v = container.getChildAt(start);
            v.setContentDescription(menuName);
            views.add(v);
            start++;
        }
        container.removeAllViews();
        return views;
    }

    protected abstract void buildViews(Context context, ViewGroup container);

    protected boolean isInitialized() {
        return initialized;
    }

    /**
     * Guarded by the menuItems lock, as is every access to the list in this class.
     */
    boolean containsItem(MenuItem item) {
        synchronized (menuItems) {
            return menuItems.contains(item);
        }
    }

    /**
     * Compares by identity; a null list counts as empty.
     */
    protected final boolean containsView(View view, View[] viewsList) {
        if (viewsList == null) {
            return false;
        }
        for (View v : viewsList) {
            if (view == v) {
                return true;
            }
        }
        return false;
    }

    public abstract void onSelect(int viewId);

    public abstract void onProgress(float position);

    public abstract void onRangeChanged(int minimum, int maximum);

    public void onOpen() {
    }

    public void onClose() {
    }

    public abstract int getMenuId();

    public abstract void setUndoRedoEnabled(boolean undoEnabled, boolean redoEnabled);

    public abstract void onAction(LoadState action);

    public abstract void onInitialized();

    protected abstract boolean isReady();

    public void onViewHiding(ToolMenu menu, View view) {
    }

    public void onViewShown(ToolMenu menu, View view) {
    }

    public abstract void onClick(View sender);

    /**
     * MenuStateManager names preference files with this, so changing the format leaves earlier
     * saved files unread.
     */
    protected final String getMenuName() {
        return "Menu" + getMenuId();
    }

    public abstract void onOptionChanged(int optionId);

    protected final void bringViewToFront(View view) {
        bringToFrontIn(container, view);
    }

    protected abstract void runWithCallback(CallbackAnimationListener listener, View... targets);

    /**
     * A null Runnable is allowed; it makes the finish callback do nothing.
     */
    protected final void runAfterAnimation(final Runnable afterAnimation, View... targets) {
        runWithCallback(new CallbackAnimationListener() {
            @Override
            public void onFinished() {
                if (afterAnimation != null) {
                    afterAnimation.run();
                }
            }
        }, targets);
    }

    /**
     * Does nothing until isReady. Views are re-inflated and rebuilt before items rebuild their own
     * views and before restoreSavedStates. Only views that findView cached since the reinflation
     * are restored.
     */
    public synchronized void applyConfiguration(Configuration newConfig) {
        if (isReady()) {
            container.removeAllViews();
            PhotoEditorActivity a = this.activity;
            attachViews(inflateRootViews(a, getInflater(a), container, layoutId));
            buildViews(a, container);
            synchronized (this.menuItems) {
                for (MenuItem item : menuItems) {
                    item.onConfigurationChanged(newConfig);
                }
            }
            restoreSavedStates();
        }
    }

    /**
     * Snapshots cached views in memory only (saveToPrefs false), lets items prepare, then takes
     * the root views out of the container while keeping rootViews and the cache.
     */
    public synchronized void detachForConfig(Configuration newConfig) {
        if (isReady()) {
            beginStateSave();
            synchronized (menuItems) {
                for (MenuItem item : menuItems) {
                    item.onConfigurationChanging(newConfig);
                }
            }

            ArrayList<View> views = this.rootViews;
            if (views != null) {
                for (View view : views) {
                    container.removeView(view);
                }
            }
        }
    }

    public PhotoEditorActivity getActivity() {
        return activity;
    }

    protected void setMenuVisible(int option, boolean state) {
        activity.setEditorOption(option, state);
    }

    protected final LayoutInflater getInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The result is discarded by passing a fresh PEAValue.
     */
    public final void performAction(EditAction action, PEAValue params) {
        performActionWithResult(action, params, new PEAValue());
    }

    /**
     * Dispatches by runtime type to one of three PhotoEditor calls, each on the GL thread. The
     * method returns before the action runs, so result is filled only later. Any other EditAction
     * type throws at once.
     */
    public final void performActionWithResult(final EditAction action, final PEAValue params, final PEAValue result) {
        if (action instanceof ActionVariant) {
            activity.runOnGlThread(() -> PhotoEditor.postAction2((ActionVariant) action, params, result));
        } else if (action instanceof OperationResolver) {
            activity.runOnGlThread(() -> PhotoEditor.postActionSynchronized2((OperationResolver) action, params, result));
        } else if (action instanceof ActionFactory) {
            activity.runOnGlThread(() -> PhotoEditor.doAction((ActionFactory) action, params, result));
        } else {
            throw new IllegalArgumentException(
                    "Only PESyncedAction, PENoGLAction and PEPostAction are allowed in performGLAction.");
        }
    }

    public final void runOnGlThread(Runnable action) {
        activity.runOnGlThread(action);
    }

    public final void runOnUi(Runnable action) {
        activity.runOnUiThread(action);
    }

    public final synchronized void removeView(View view) {
        removeViewRecursive(view, false);
    }

    /**
     * Evicts the cache entry only if it holds this same view, then drops the view from rootViews
     * and the container. With sub true it repeats this for every descendant, so cached children
     * are evicted too.
     */
    public final synchronized void removeViewRecursive(View view, boolean sub) {
        int id = view.getId();
        View v = viewCache.get(id);
        if (v == view) {
            viewCache.remove(id);
        }
        rootViews.remove(view);
        container.removeView(view);
        if (sub && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; ++i) {
                removeViewRecursive(group.getChildAt(i), sub);
            }
        }
    }

    /**
     * The state manager logs and skips views that have no snapshot.
     */
    protected void restoreSavedStates() {
        View[] views = getViewsArray();
        for (View view : views) {
            restoreViewState(view);
        }
    }

    public boolean restoreAllStates() {
        ensureStateManager();
        return stateManager.loadStates(getViewsArray());
    }

    /**
     * A new manager replaces the old one, so snapshots from an earlier change are not mixed in.
     */
    protected void beginStateSave() {
        stateManager = new MenuStateManager(this, stateFactory);
        View[] views = getViewsArray();
        for (View view : views) {
            saveViewState(view, false);
        }
    }

    protected final void bringOthersToFront(View view) {
        bringOthersToFront(container, view);
    }

    /**
     * Moves every other child to the front in its existing order, leaving view at the back;
     * nothing moves if view is absent or already first. Example: A,B,V,C with V at 2 moves A, then
     * B, then C, giving V,A,B,C.
     */
    protected final void bringOthersToFront(ViewGroup parent, final View view) {
        int index = indexOfChild(parent, view);
        if (index > 0) {
            for (int i = 0; i < parent.getChildCount(); ++i) {
                if (index != i) {
                    // The children ahead shift down: the next to move is at 0 before view, at 1 after it.
                    parent.getChildAt(i < index ? 0 : 1).bringToFront();
                    parent.requestLayout();
                    parent.invalidate();
                }
            }
        }
    }

    /**
     * Unlike hideView there is no alpha check, so onViewShown fires on every call; without
     * animators the view becomes opaque directly.
     */
    public void showViewAnimated(View view, final Animator... animators) {
        onViewShown(this, view);
        if (animators != null && animators.length > 0) {
            view.post(() -> {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.start();
            });
        } else {
            view.setAlpha(1f);
        }
    }

    protected View bindClick(int id, View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(listener);
        return view;
    }

    protected View bindTouch(int id, View.OnTouchListener listener) {
        View v = findView(id);
        v.setOnTouchListener(listener);
        return v;
    }

    /**
     * Removing an earlier copy first keeps the view from being listed twice; removeView also
     * evicts it from the cache.
     */
    protected synchronized void addView(View view) {
        for (int i = 0; i < rootViews.size(); i++) {
            if (rootViews.get(i) == view) {
                removeView(rootViews.get(i));
            }
        }
        view.setContentDescription(menuName);
        rootViews.add(view);
        container.addView(view);
    }

    protected final int indexOfChild(ViewGroup parent, View view) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (parent.getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing unless view is a direct child of parent.
     */
    protected final void bringToFrontIn(ViewGroup parent, final View view) {
        if (indexOfChild(parent, view) < 0) {
            return;
        }
        view.bringToFront();
        parent.requestLayout();
        parent.invalidate();
    }

    /**
     * container only supplies layout params; the view is returned unattached, and MenuItem adds it
     * later through addView.
     */
    public View inflateView(int layoutId) {
        return getInflater(this.activity).inflate(layoutId, container, false);
    }

    /**
     * Does not check for duplicates; MenuItem calls containsItem before registering.
     */
    void registerItem(MenuItem item) {
        synchronized (menuItems) {
            menuItems.add(item);
        }
    }

    void unregisterItem(MenuItem item) {
        synchronized (menuItems) {
            menuItems.remove(item);
        }
    }

    /**
     * Answers from the cache first; otherwise it searches each root view in order and caches the
     * first match. A miss returns null and is not cached, so repeated misses search again.
     */
    public final synchronized View findView(int id) {
        View view = viewCache.get(id);
        if (view != null) {
            return view;
        }

        for (View v : rootViews) {
            View found = v.findViewById(id);
            if (found == null) {
                continue;
            }
            viewCache.put(id, found);
            return found;
        }

        return null;
    }

    /**
     * The factory is read only when a manager is created, so a later setStateFactory takes effect
     * at the next beginStateSave.
     */
    protected final void ensureStateManager() {
        if (stateManager == null) {
            stateManager = new MenuStateManager(this, stateFactory);
        }
    }

    /**
     * null makes the state manager fall back to plain ViewState.
     */
    protected void setStateFactory(ViewHolderFactory factory) {
        this.stateFactory = factory;
    }
}
