/*
 * Base for editor pages built on MenuItem: hide closes through hideDeferred, show passes its host
 * to hideWithAction, content loads synchronously, and inflated views get Roboto Light before
 * subclasses apply their own fonts.
 */
package app.editor2;

import animation.AnimationHost;

import fonts.FontUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sydetro.photoeditor.ui.MenuItem;

public abstract class TimedPage extends MenuItem {


    public TimedPage(EditorScreen screen) {
        super(screen);
    }

    public TimedPage(EditorScreen screen, Bundle args) {
        super(screen, args);
    }

    public View getContentView() {return rootView;}

    /**
     * Closes the page. MenuItem.hide runs the show animation; pages show through show(host).
     */
    @Override
    public void hide() {
        hideDeferred();
    }

    public void show(AnimationHost host) {
        hideWithAction(host);
    }

    public Context getContext() {return activity;}

    public View findViewById(int id) {return findView(id);}

    /**
     * Closes the page after delay ms, timed through ViewDelayUtils on targetView, but only if the
     * page is still registered when the delay runs out; ModeSelectPage uses 3000 ms.
     */
    protected synchronized void scheduleDelayedAction(long delay, View targetView) {
        ViewDelayUtils.runAfterDelay(targetView, delay, () -> {
            if (isRegistered()) hideDeferred();
        });
    }

    protected synchronized long getViewToken(View anchor) {
        return ViewDelayUtils.stampTime(anchor);
    }

    @Override
    protected View inflateView(int layoutId) {
        View view = super.inflateView(layoutId);
        FontUtils.applyTypeface(view, FontUtils.loadTypeface(getActivity(),  "fonts/Roboto-Light.ttf"));
        return view;
    }

    @Override
    public View bindClick(int id, View.OnClickListener listener) {
        return super.bindClick(id, listener);
    }

    @Override
    protected boolean isLoadAsync() {
        return false;
    }
}
