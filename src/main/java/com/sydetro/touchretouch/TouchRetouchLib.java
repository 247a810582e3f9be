package com.sydetro.touchretouch;

/**
 * The app's own entry points into the native library loaded by MainActivity.
 */
public class TouchRetouchLib {
    /**
     * Reopens the last editing session in the native editor; it returns once the session is
     * loaded. MainActivity calls it on a worker thread and then reads the session's info.
     */
    public static native void restoreLastSession();
}
