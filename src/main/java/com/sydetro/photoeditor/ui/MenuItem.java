/*
 * Base for a panel shown inside a ToolMenu. The constructor inflates the layout through the menu
 * and builds content, either on the calling thread or on a new thread. Then, on the UI thread, it
 * adds the root view at zero alpha and registers itself with the menu. Hiding goes through
 * subclass hooks and ends in finishHide, which removes the view, unregisters the item and reports
 * to the menu. A configuration change repeats the inflate-and-build path with a fresh root view.
 */
package com.sydetro.photoeditor.ui;

import animation.AnimationHost;

import android.animation.Animator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public abstract class MenuItem {

    /**
     * The menu that owns the item is always the listener; the constructor sets it.
     */
    public interface MenuItemListener {

        void onAttached(MenuItem item);

        void onDetached(MenuItem item);

        void onShown(MenuItem item);
    }

    public final com.sydetro.photoeditor.PhotoEditorActivity activity;
    protected final MenuItemListener menuListener;
    protected final ToolMenu menu;
    protected final Bundle state;
    protected View rootView;

    public MenuItem(ToolMenu menuObject) {
        this(menuObject, null);
    }

    /**
     * The subclass hooks getLayoutId, isLoadAsync and onCreateContent run from here, before any
     * subclass constructor body, so they cannot rely on the subclass's own fields being set.
     */
    public MenuItem(ToolMenu menuObject, Bundle state) {
        activity = menuObject.getActivity();
        menu = menuObject;
        menuListener = menuObject;
        this.state = state;
        this.rootView = inflateView(getLayoutId());
        initContent();
    }

    /**
     * The alpha starts at 0, so the view stays invisible until applyVisibility decides. found is
     * true only when the item was already registered, as after a configuration change, and then
     * the view becomes opaque at once.
     */
    private void finishSetup() {
        menu.runOnUi(() -> {
            rootView.setAlpha(0f);
            menu.addView(rootView);
            boolean found = isRegistered();
            if (!found) {
                menu.registerItem(MenuItem.this);
            }
            applyVisibility(found);
        });
    }

    private void initContent() {
        // When async, onCreateContent runs on a new thread and must not touch views; finishSetup
        // posts the view work to the UI thread.
        if (isLoadAsync()) {
            new Thread() {
                @Override
                public void run() {
                    onCreateContent(state);
                    finishSetup();
                }
            }.start();
        } else {
            onCreateContent(state);
            finishSetup();
        }
    }

    private final void notifyAttached() {
        if (menuListener != null) {
            menuListener.onAttached(this);
        }
    }

    public void hide() {
        hideWithAction(null);
    }

    /**
     * Fires onShown to the listener before the subclass hide action runs.
     */
    public final void hideWithAction(AnimationHost action) {
        notifyShowing();
        runHideAction(action);
    }

    protected abstract void runHideAction(AnimationHost action);

    protected View inflateView(int layoutId) {
        return menu.inflateView(layoutId);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public com.sydetro.photoeditor.PhotoEditorActivity getActivity() {
        return activity;
    }

    protected abstract int getLayoutId();

    /**
     * Passes postFinish as the action; when run, it removes and unregisters the item on the UI
     * thread.
     */
    public void hideDeferred() {
        performHide(() -> postFinish());
    }

    /**
     * Reports onDetached to the listener before the subclass hide runs.
     */
    public final void performHide(AnimationHost action) {
        notifyHiding();
        onPerformHide(action);
    }

    protected abstract void onPerformHide(AnimationHost action);

    protected final void playAnimations(View target, Animator... animators) {
        menu.hideView(target, animators);
    }

    protected abstract void onCreateContent(Bundle state);

    protected boolean isRegistered() {
        return menu.containsItem(this);
    }

    protected abstract boolean isLoadAsync();

    /**
     * Because the item is still registered, finishSetup makes the new view opaque straight away.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        menu.removeView(rootView);
        rootView = inflateView(getLayoutId());
        initContent();
    }

    public void onConfigurationChanging(Configuration newConfig) {
    }

    /**
     * false leaves the alpha at 0, so a newly registered item stays hidden until something shows
     * it.
     */
    protected void applyVisibility(boolean loaded) {
        if (loaded) {
            rootView.setAlpha(1f);
        }
    }

    protected final void notifyHiding() {
        if (menuListener != null) {
            menuListener.onDetached(this);
        }
    }

    protected final void notifyShowing() {
        if (menuListener != null) {
            menuListener.onShown(this);
        }
    }

    public final void postFinish() {
        menu.runOnUi(() -> finishHide());

    }

    /**
     * Must run on the UI thread, which postFinish arranges; it ends by firing onAttached.
     */
    public final void finishHide() {
        menu.removeView(rootView);
        menu.unregisterItem(this);
        notifyAttached();
    }


    /**
     * Searches only this item's root view.
     */
    protected View bindClick(int id, final View.OnClickListener listener) {
        View view = rootView.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }
}
