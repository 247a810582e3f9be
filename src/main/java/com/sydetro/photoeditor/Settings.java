package com.sydetro.photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Works with values saved in the shared preferences
 */
@SuppressLint("DefaultLocale")
public class Settings {
    /**
     * Staged changes live in this shared static editor until commitPreferences runs. Getters read
     * only committed values, so a value that was put but not yet committed is not visible to them.
     */
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;
    private static boolean editorOpen = false;

    static public boolean save() {
        return commitPreferences();
    }

    /**
     * Saves changed values
     *
     * @return is all values are saved
     */
    static public boolean commitPreferences() {
        // Returns false without touching storage when no put or openEditor happened since the last
        // commit.
        if (editor == null || !editorOpen) {
            return false;
        }

        // The flag is cleared before committing, so a failed commit is not retried by a second
        // call. The staged values of that editor are dropped together with it.
        editorOpen = false;

        boolean result = editor.commit();
        if (!result) {
            SystemOperations.logWarning(String.format("Preferences %s aren't saved.", editor.toString()));
        }

        // Dropping the editor makes the next openEditor start a new one, so values staged after
        // this point are not lost.
        editor = null;
        return result;
    }

    /**
     * Opens editor for changing values
     *
     * @param context is current context
     */
    static public void openEditor(Context context) {
        ensurePreferences(context);
        // Repeated puts reuse one editor, so a batch of puts is written by a single commit.
        if (editor == null) {
            editor = preferences.edit();
        }
        editorOpen = true;
    }

    /**
     * Initializes the shared preferences
     *
     * @param context is current context
     */
    static private void ensurePreferences(Context context) {
        // The preferences object is cached on first use. Later calls ignore their context.
        if (preferences == null) {
            preferences = context.getSharedPreferences("InAppPrefs", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the boolean value from the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param defaultValue is the default value that is used if preferences don't have a value
     * @return the value
     */
    static public boolean getBoolean(Context context, String propertyName, boolean defaultValue) {
        ensurePreferences(context);
        return preferences.getBoolean(propertyName, defaultValue);
    }

    /**
     * Returns the float value from the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param defaultValue is the default value that is used if preferences don't have a value
     * @return the value
     */
    static public float getFloat(Context context, String propertyName, float defaultValue) {
        ensurePreferences(context);
        return preferences.getFloat(propertyName, defaultValue);
    }

    /**
     * Returns the integer value from the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param defaultValue is the default value that is used if preferences don't have a value
     * @return the value
     */
    static public int getInt(Context context, String propertyName, int defaultValue) {
        ensurePreferences(context);
        return preferences.getInt(propertyName, defaultValue);
    }

    /**
     * Returns the maximal resolution that is supported by the application
     *
     * @param context is current context
     * @param defaultValue is the default maximal resolution
     * @return the value
     */
    static public int getMaxResolution(Context context, int defaultValue) {
        return getInt(context, "MaxResolution", defaultValue);
    }

    /**
     * Returns the last session ID
     *
     * @param context is current context
     * @param defaultValue is the default session ID
     * @return the last session ID
     */
    static public int getLastSessionId(Context context, int defaultValue) {
        return getInt(context, "LastSessionId", defaultValue);
    }

    /**
     * Returns the maximal resolution that the device can process,
     * chosen by the total RAM of the device.
     *
     * @return the value
     */
    static public int getMaxSupportedResolution() {
        // Maps total RAM in megabytes to a resolution step. Each branch's upper bound is
        // exclusive, for example 1024 MB gives 16 and exactly 1800 MB gives 24.
        int localMaxResolution = 5;
        int totalRam = getTotalRamMb();
        if (totalRam < 500) {
            localMaxResolution = 5;
        } else if (totalRam < 750) {
            localMaxResolution = 8;
        } else if (totalRam < 900) {
            localMaxResolution = 12;
        } else if (totalRam < 1800) {
            localMaxResolution = 16;
        } else {
            localMaxResolution = 24;
        }

        return localMaxResolution;
    }


    /**
     * Returns "true" if application allows using pickers simultaneously and
     * "false" if it isn't
     *
     * @param context is current context
     * @return the value
     */
    @SuppressWarnings("unused")
    static public boolean getMultiplePickersAllowed(Context context) {
        return getBoolean(context, "MultiplePickersAllowed", true);
    }

    /**
     * Returns "true" if the "Rate US" dialog is shown and "false" if it isn't
     *
     * @param context      is current context
     * @param defaultValue is the default value
     * @return the value
     */
    static public boolean getRateUsDialogShown(Context context, boolean defaultValue) {
        return getBoolean(context, "RateUsDialogShown", defaultValue);
    }

    /**
     * Returns "true" if application should save output images to a custom directory
     *
     * @param context is current context
     * @return the value
     */
    static public boolean getSaveToCustomDir(Context context) {
        return getBoolean(context, "SaveToCustomDir", false);
    }

    /**
     * Returns the count of saved images
     *
     * @param context is current context
     * @return the value
     */
    static public int getSavedImages(Context context) {
        return getInt(context, "SavedImages", 0);
    }

    static public int getExportedImagesCount(Context context) {
        return getSavedImages(context);
    }

    /**
     * Returns all session information
     *
     * @param context is current context
     * @param id      is the session ID
     * @return the session information
     */
    static public ImageFileInfo getSessionInfo(Context context, int id) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so session 7 always
        // uses keys like "Session7_uri". putSessionInfo must build the same key names.
        String baseName = String.format(Locale.ENGLISH, "Session%d_", id);
        String uriString = getString(context, baseName + "uri", null);
        // A session saved with no input URI has no "uri" key, so the URI comes back as null.
        Uri uri = uriString != null ? Uri.parse(uriString) : null;
        String name = getString(context, baseName + "name", null);
        String strFile = getString(context, baseName + "image_path", null);
        ImageOptions options = new ImageOptions();
        options.extension = getString(context, baseName + "extension", null);
        options.setImageType(getInt(context, baseName + "imageType", ImageOptions.KPixTypeOthers));
        options.rotation = getInt(context, baseName + "rotation", 0);
        // -1 is returned for width and height when they were never stored.
        options.outWidth = getInt(context, baseName + "outWidth", -1);
        options.outHeight = getInt(context, baseName + "outHeight", -1);
        options.inSampleSize = getInt(context, baseName + "inSampleSize", 1);
        int EXIF = getInt(context, baseName + "EXIF", 0);
        int XMP = getInt(context, baseName + "XMP", 0);

        return new ImageFileInfo(uri, name, -1, strFile, options, EXIF, XMP);
    }

    /**
     * Returns the string value from the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param defaultValue is the default value that is used if preferences don't have a value
     * @return the value
     */
    static public String getString(Context context, String propertyName, String defaultValue) {
        ensurePreferences(context);
        return preferences.getString(propertyName, defaultValue);
    }

    // cached total RAM in megabytes
    private static  Integer  cachedTotalRam = null;

    /**
     * Synchronized so concurrent callers cannot race on the cached value.
     */
    static synchronized private  int getTotalRamMb() {
        if (cachedTotalRam != null) {
            return cachedTotalRam;
        }
        // 1000 MB is returned when the file cannot be read. In that case nothing is cached, so the
        // next call tries again.
        int totalRam = 1000; //Default

        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // Reads the first line, for example "MemTotal:    3891212 kB". Cutting at " kB" and
            // taking the last space-separated token gives "3891212".
            String[] parts = reader.readLine().split(" kB")[0].split(" ");
            totalRam = Integer.parseInt(parts[parts.length - 1]);

            // Integer division truncates, for example 3891212 / 1024 = 3800. Math.round receives
            // an int here, so it changes nothing.
            totalRam = Math.round(totalRam / (1024));

            reader.close();

            cachedTotalRam = Integer.valueOf(totalRam);
        } catch (IOException ex) {
            ex.printStackTrace();
            SystemOperations.logError("getTotalRam " + ex);
        }
        return totalRam;
    }

    /**
     * Sets the boolean value to the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param value        is the value
     */
    static public void putBoolean(Context context, String propertyName, boolean value) {
        // The value is only staged. commitPreferences must be called to persist it.
        openEditor(context);
        editor.putBoolean(propertyName, value);
    }

    /**
     * Sets the float value to the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param value        is the value
     */
    @SuppressWarnings("SameParameterValue")
    static public void putFloat(Context context, String propertyName, float value) {
        openEditor(context);
        editor.putFloat(propertyName, value);
    }

    /**
     * Sets the image quality
     *
     * @param context is current context
     * @param value   is the value
     */
    static public void setImageQuality(Context context, int value) {
        putInt(context, "ImageQuality", value);
    }

    /**
     * Sets the integer value to the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param value        is the value
     */
    static public void putInt(Context context, String propertyName, int value) {
        openEditor(context);
        editor.putInt(propertyName, value);
    }

    /**
     * Sets the last session ID
     *
     * @param context is current context
     * @param value   is the value
     */
    static public void setLastSessionId(Context context, int value) {
        putInt(context, "LastSessionId", value);
    }

    /**
     * Sets "true" if application allows using pickers simultaneously and
     * "false" if it isn't
     *
     * @param context is current context
     * @param value   is the value
     */
    @SuppressWarnings("unused")
    static public void setMultiplePickersAllowed(Context context, boolean value) {
        putBoolean(context, "MultiplePickersAllowed", value);
    }

    /**
     * Sets "true" if the "Rate US" dialog is shown and "false" if it isn't
     *
     * @param context is current context
     * @param value   is the value
     */
    static public void setRateUsDialogShown(Context context, boolean value) {
        putBoolean(context, "RateUsDialogShown", value);
    }

    /**
     * Sets the count of saved images
     *
     * @param context is current context
     * @param value   is the value
     */
    static public void setSavedImages(Context context, int value) {
        putInt(context, "SavedImages", value);
    }

    /**
     * Sets the session information
     *
     * @param context is current context
     * @param id      is the session ID
     * @param value   is the session information
     */
    static public void putSessionInfo(Context context, int id, ImageFileInfo value) {
        // Keys must match those read by getSessionInfo. A null string passed to putString removes
        // the key rather than storing null.
        String baseName = String.format(Locale.ENGLISH, "Session%d_", id);
        putString(context, baseName + "uri", value.getInputImageUri() != null ? value.getInputImageUri().toString() : null);
        putString(context, baseName + "name", value.getName());
        putString(context, baseName + "image_path", value.getPath());

        putString(context, baseName + "extension", value.getOptions().extension);
        putInt(context, baseName + "imageType", value.getOptions().getImageType());
        putInt(context, baseName + "rotation", value.getOptions().rotation);
        putInt(context, baseName + "outWidth", value.getOptions().outWidth);
        putInt(context, baseName + "outHeight", value.getOptions().outHeight);

        putInt(context, baseName + "inSampleSize", value.getOptions().inSampleSize);
        putInt(context, baseName + "EXIF", value.getEXIF());
        putInt(context, baseName + "XMP", value.getXMP());
    }

    /**
     * Sets the string value to the shared preferences
     *
     * @param context      is current context
     * @param propertyName is the property name
     * @param value        is the value
     */
    @SuppressWarnings("SameParameterValue")
    static public void putString(Context context, String propertyName, String value) {
        openEditor(context);
        editor.putString(propertyName, value);
    }
}
