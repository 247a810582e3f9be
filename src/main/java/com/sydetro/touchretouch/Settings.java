/*
 * Typed static accessors over the preference store inherited from the base Settings class, each
 * pairing a fixed key with a value type. Getters with a second parameter return that argument when
 * the key has never been written. The other getters fix their defaults in code: analytics and
 * premium tools on, launch icon 1, launch counter 0, the OA retouch algorithm off, and the string
 * values null. commitPreferences is called only in incrementAppLaunchCounter. A few keys are
 * written as literals inside their getters instead of as constants.
 */
package com.sydetro.touchretouch;

import android.content.Context;

public class Settings extends com.sydetro.photoeditor.Settings {

    /**
     * Protected rather than private, so subclasses and this package can use the same key.
     */
    protected static final String WRITE_EXTERNAL_STORAGE_DENIED = "WriteExternalStorageDenied";
    private static final String LAST_ET_INFO = "LastETInfo";
    private static final String FINGER_HINT_VISIBLE = "FingerHintVisibility";
    private static final String INFO_DOT_ANIMATION_ENABLED = "InfoDotAnimationEnabled";
    private static final String INFO_DOT_ENABLED = "InfoDotEnabled";
    private static final String USE_OA_RETOUCH_ALGORITHM = "UseOARetouchAlgorithm";
    private static final String LAST_PAYWALL_INFO = "LastPaywallInfo";

    private static final String PREMIUM_TOOLS_ENABLED = "PremiumToolsEnabled";
    private static final String INCLUDE_SELECTION_ENABLED = "IncludeSelectionEnabled";
    private static final String RETOUCH_UI_THEME = "RetouchUITheme";
    private static final String UNDO_DOT_ENABLED = "UndoDotEnabled";
    private static final String APP_LAUNCH_COUNTER = "AppLaunchCounter";
    private static final String APP_LAUNCH_ICON = "AppLaunchIcon";
    private static final String ANALYTICS_ENABLED  = "AnalyticsEnabled";

    public static void setAnalyticsEnabled(Context context, boolean enabled) {
        Settings.putBoolean(context, ANALYTICS_ENABLED, enabled);
    }

    public static void setAppLaunchIcon(Context context, int value) {
        Settings.putInt(context, APP_LAUNCH_ICON, value);
    }

    /**
     * Reads the counter, adds one and commits at once. A first launch reads the default 0 and
     * stores 1.
     */
    public static void incrementAppLaunchCounter(Context context)
    {
        Settings.putInt(context, APP_LAUNCH_COUNTER, getAppLaunchCounter(context)+1);
        Settings.commitPreferences();
    }


    public static int getAppLaunchCounter(Context context)
    {
        return Settings.getInt(context, APP_LAUNCH_COUNTER, 0);
    }

    public static int getAppLaunchIcon(Context context)
    {
        // Returns 1 when no icon has been stored.
        return Settings.getInt(context, APP_LAUNCH_ICON, 1);
    }


    public static boolean getAnalyticsEnabled(Context context) {
        return Settings.getBoolean(context, ANALYTICS_ENABLED, true);
    }

    public static boolean getPremiumToolsEnabled(Context context) {
        return Settings.getBoolean(context, PREMIUM_TOOLS_ENABLED, true);
    }

    public static void setPremiumToolsEnabled(Context context, boolean enabled) {
        Settings.putBoolean(context, PREMIUM_TOOLS_ENABLED, enabled);
    }

    /**
     * The second argument is only the fallback used when the key is absent; it is never written.
     */
    public static boolean getIncludeSelectionEnabled(Context context, boolean enabled) {
        return Settings.getBoolean(context, INCLUDE_SELECTION_ENABLED, enabled);
    }

    public static void setIncludeSelectionEnabled(Context context, boolean enabled) {
        Settings.putBoolean(context, INCLUDE_SELECTION_ENABLED, enabled);
    }

    public static void setLastPaywallInfo(Context context, String info) {
        Settings.putString(context, LAST_PAYWALL_INFO, info);
    }

    public static String getLastPaywallInfo(Context context) {
        // Returns null when nothing has been stored, so callers must handle a missing value.
        return Settings.getString(context, LAST_PAYWALL_INFO, null);
    }

    public static boolean getUseOARetouchAlgorithm(Context context) {
        return Settings.getBoolean(context, USE_OA_RETOUCH_ALGORITHM, false);
    }

    public static void setUseOARetouchAlgorithm(Context context, boolean info) {
        Settings.putBoolean(context, USE_OA_RETOUCH_ALGORITHM, info);
    }

    public static void setInfoDotAnimationEnabled(Context context, boolean enable) {
        Settings.putBoolean(context, INFO_DOT_ANIMATION_ENABLED, enable);
    }

    /**
     * The enable argument is the value returned when the key is unset; it does not change the
     * setting.
     */
    public static boolean getInfoDotAnimationEnabled(Context context, boolean enable) {
        return Settings.getBoolean(context, INFO_DOT_ANIMATION_ENABLED, enable);
    }

    public static void setInfoDotEnabled(Context context, boolean enable) {
        Settings.putBoolean(context, INFO_DOT_ENABLED, enable);
    }

    public static boolean getInfoDotEnabled(Context context, boolean enable) {
        return Settings.getBoolean(context, INFO_DOT_ENABLED, enable);
    }

    public static void setFingerHintVisibility(Context context, boolean visible) {
        Settings.putBoolean(context, FINGER_HINT_VISIBLE, visible);
    }

    public static boolean getFingerHintVisibility(Context context, boolean defaultValue) {
        return Settings.getBoolean(context, FINGER_HINT_VISIBLE, defaultValue);
    }

    public static void setRetouchUITheme(Context context, int theme) {
        Settings.putInt(context, RETOUCH_UI_THEME, theme);
    }

    public static int getRetouchUITheme(Context context, int defaultValue) {
        return Settings.getInt(context, RETOUCH_UI_THEME, defaultValue);
    }

    public static void setUndoDotEnabled(Context context, boolean enable) {
        Settings.putBoolean(context, UNDO_DOT_ENABLED, enable);
    }

    public static boolean getUndoDotEnabled(Context context, boolean enable) {
        return Settings.getBoolean(context, UNDO_DOT_ENABLED, enable);
    }

    /**
     * These keys have no matching setter here. Any writer must use exactly the same literal key
     * strings.
     */
    public static boolean getAllowPhotoUncropping(Context context, boolean defaultStatus) {
        return Settings.getBoolean(context, "AllowPhotoUncropping", defaultStatus);
    }

    public static boolean getAskForChanges(Context context, boolean defaultStatus) {
        return Settings.getBoolean(context, "AskForUnappliedChanges", defaultStatus);
    }

    public static boolean getAutoHideMenus(Context context, boolean defaultStatus) {
        return Settings.getBoolean(context, "AutoHideLevels", defaultStatus);
    }

    public static boolean getKeepHistory(Context context, boolean defaultStatus) {
        return Settings.getBoolean(context, "KeepHistory", defaultStatus);
    }

    public static boolean getWriteExternalStorageDenied(Context context, boolean defaultStatus) {
        return Settings.getBoolean(context, WRITE_EXTERNAL_STORAGE_DENIED, defaultStatus);
    }

    public static void setWriteExternalStorageDenied(Context context, boolean denied) {
        Settings.putBoolean(context, WRITE_EXTERNAL_STORAGE_DENIED, denied);
    }

    public static void setLastETInfo(Context context, String info) {
        Settings.putString(context, LAST_ET_INFO, info);
    }

    public static String getLastETInfo(Context context) {
        // Returns null until setLastETInfo has stored a value.
        return Settings.getString(context, LAST_ET_INFO, null);
    }

}
