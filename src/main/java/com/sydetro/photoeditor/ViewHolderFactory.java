package com.sydetro.photoeditor;

import android.view.View;

import animation.ViewState;

/**
 * Creates a ViewState for the given view.
 */
public interface ViewHolderFactory
{
    ViewState createHolder(View view);
}
