/*
 * Exposes a static edition flag, initially false; isLiteEdition returns the same value as
 * isEnabled.
 */
package com.sydetro.photoeditor;

public abstract class ProEdition
{
    private static boolean enabled = false;

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static boolean isLiteEdition()
    {
        return isEnabled();
    }
}
