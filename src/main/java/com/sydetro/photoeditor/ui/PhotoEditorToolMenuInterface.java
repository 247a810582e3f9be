/*
 * Loads the native library once, when this class is first initialized.
 */
package com.sydetro.photoeditor.ui;

import com.sydetro.photoeditor.SystemOperations;

@SuppressWarnings("unused")
public abstract class PhotoEditorToolMenuInterface {
    static {
        SystemOperations.loadNativeLibrary();
    }

    private long sequence = 0;
}
