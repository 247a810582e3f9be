/*
 * Declares four checked exception types for failures in opening an image: two build their message
 * from the failing Uri, and the other two take their message from the caller.
 */
package com.sydetro.photoeditor;

import android.net.Uri;

/**
 * Errors of opening an image, reported to ImageLoadListener.onError.
 */
public class ImageErrors {

    public static class StorageError extends Exception {
        public StorageError(String message) {
            super(message);
        }
    }

    public static class NoMimeTypeError extends Exception {
        public NoMimeTypeError(String message) {
            super(message);
        }
    }

    public static class EmptyUriError extends Exception {
        public EmptyUriError(Uri uri) {
            // String concatenation turns a null Uri into the text "null", so the message is still
            // built.
            super("Empty image uri: " + uri);
        }
    }

    public static class UnresolvableUriError extends Exception {
        public UnresolvableUriError(Uri uri) {
            super("No media entry for " + uri);
        }
    }
}
