/*
 * Receives the outcome of an image load: an error, or the image's URI, options and source.
 */
package com.sydetro.photoeditor;

import android.net.Uri;

import app.editor.ImageSource;

public interface ImageLoadListener {
    public void onError(final Exception error);

    public void onImageLoaded(final Uri imageUri, final ImageOptions info, final ImageSource source);
}
