/*
 * Keeps one ViewState per view id for a menu, both in memory and, optionally, in private
 * SharedPreferences files. saveState snapshots a view, replaces any entry with the same id, and
 * can write it out. loadStates builds fresh states, fills them from preferences, stores them and
 * applies them to the views. restoreView reapplies a stored state. States come from the given
 * factory, or from plain ViewState when none is given.
 */
package com.sydetro.photoeditor.ui;

import animation.ViewState;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;

import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.photoeditor.ViewHolderFactory;

public class MenuStateManager {

    private ToolMenu menu;
    private Context context;
    private SparseArray states;
    private ViewHolderFactory stateFactory;

    public MenuStateManager(ToolMenu menu, ViewHolderFactory stateFactory) {
        this.menu = menu;
        this.context = menu.getActivity();
        states = new SparseArray();
        this.stateFactory = stateFactory != null ? stateFactory : new ViewHolderFactory() {
            @Override
            public ViewState createHolder(View view) {
                return new ViewState(view);
            }
        };
    }

    /**
     * A state already marked restored is not written again; otherwise commit()'s result becomes
     * the flag, so a failed write is tried again next time.
     */
    private boolean writeState(ViewState state) {
        String prefsName = buildPrefsName(state);

        if (state.isRestored()) {
            return true;
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            state.saveTo(editor);
            state.setRestored(editor.commit());
            return state.isRestored();
        }
    }

    /**
     * Example: menu id 3 and state id 7 give "Menu3;" plus the state class name plus ";7".
     */
    private String buildPrefsName(ViewState state) {
        return String.format("%s;%s;%d", menu.getMenuName(), state.getClass().getName(), state.getId());
    }

    public void restoreView(View view) {
        int id = view.getId();
        ViewState s = (ViewState) states.get(id);
        if (s == null) {
            SystemOperations.logWarning("No state was saved for view with id " + id);
            return;
        }
        s.restore(view);
    }

    protected final ViewState createState(View view) {
        return stateFactory.createHolder(view);
    }

    /**
     * Returns true if at least one view had saved data; every view still gets a state stored and
     * restored.
     */
    public boolean loadStates(View[] views) {
        SystemOperations.logWarning("Load menu state " + menu.getMenuId());
        boolean result = false;
        for (View view : views) {

            ViewState newState = createState(view);
            boolean loaded = newState.loadFrom(context.getSharedPreferences(buildPrefsName(newState), Context.MODE_PRIVATE));
            result |= loaded;

            states.put(newState.getId(), newState);
            newState.restore(view);
        }
        return result;
    }

    /**
     * A duplicate id is logged and the new snapshot replaces the old; it is applied only by a
     * later restoreView.
     */
    public void saveState(final View view, boolean saveToPrefs) {
        ViewState state = createState(view);
        int id = state.getId();
        ViewState oldState = (ViewState) states.get(id);
        if (oldState != null) {
            SystemOperations.logWarning("Override view state with id " + id);
        }

        states.put(id, state);
        if (saveToPrefs) {
            writeState(state);
        }


    }
}
