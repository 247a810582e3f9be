package com.sydetro.photoeditor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import fonts.FileUtils;

/**
 * Common system operations used by the application
 */
public class SystemOperations {
    /**
     * Every path, album and library name below depends on configure having run first.
     */
    private static String appKey;
    private static String albumName;
    private static int logLevel;
    private static String logTag;

    private static String filesDirPath;
    private static String cacheDirPath;
    private static String externalDirPath;

    private static native void logI(String message);

    /**
     * Creates the URI for saving an image
     *
     * @param ctx       is current context
     * @param fileName  is the image name
     * @param extension is the image extension
     * @param mimeType  is the image mime type
     * @return the URI, or null if the media store refuses the image
     */
    static public Uri createImageUri(Context ctx, String fileName, String extension, String mimeType) {
        return createImageUriWithShare(ctx, fileName, extension, mimeType, false);
    }

    /**
     * Creates the URI for saving an image
     *
     * @param ctx         is current context
     * @param fileName    is the image name
     * @param extension   is the image extension
     * @param mimeType    is the image mime type
     * @param shareMethod is the share method
     * @return the URI, or null if the media store refuses the image
     */
    static public Uri createImageUriWithShare(Context ctx, String fileName, String extension, String mimeType, boolean shareMethod) {
        // On Android 10 and later the image is created through MediaStore. Older versions write a
        // file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int counter = 0;
            Uri imageUri;
            ContentValues values;

            // When insert returns null, the display name gets a counter, for example "name
            // (1).jpg" and then "name (2).jpg", and the insert is tried again, ten times in all.
            do {
                values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, buildFileName(fileName, extension, counter));
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                // Relative path is Pictures/<album>, or Pictures/<album>/share when shareMethod is
                // set.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + albumName
                                + (shareMethod ? File.separator + "share" : ""));
                // The entry stays pending, which hides it from other apps, until
                // notifyGalleryAboutChanges clears the flag.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                imageUri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                counter++;
            } while (imageUri == null && counter < 10);

            return imageUri;
        } else {
            String picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + albumName + (shareMethod ? File.separator + "share" : "");

            File pictureFolder = new File(picturePath);
            if (!pictureFolder.exists()) {
                //noinspection ResultOfMethodCallIgnored
                pictureFolder.mkdirs();
            }

            File image = FileUtils.createFile(
                    picturePath,
                    buildFileName(fileName, extension, 0));
            // The authority must match a FileProvider declared with "<package>.fileprovider" in
            // the manifest, otherwise getUriForFile throws.
            Uri imageUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", image);

            // Need to announce Gallery about a new image
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
            ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            return imageUri;
        }
    }

    /**
     * The extension is appended unchanged, so it must already include the dot. For example ("IMG",
     * ".jpg", 2) gives "IMG (2).jpg". A null name is replaced by a timestamp in the
     * yyyyMMdd_HHmmss pattern.
     */
    private static String buildFileName(String fileName, String extension, int counter) {
        String result;
        if (fileName == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = sdf.format(new Date());

            if (counter > 0) {
                date = String.format("%s (%d)", date, counter);
            }

            result = date + extension;
        } else {
            if (counter > 0) {
                fileName = String.format("%s (%d)", fileName, counter);
            }

            result = fileName + extension;
        }

        return result;
    }

    /**
     * Returns the application label
     *
     * @param context is current context
     * @return the application label
     */
    static public String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as a literal string rather than a resource.
        if (stringId == 0)
            return applicationInfo.nonLocalizedLabel.toString();
        return context.getResources().getString(stringId);
    }

    /**
     * Returns the application version
     *
     * @param context is current context
     * @return the application version
     */
    static public String getAppVersion(Context context) {
        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logError("getAppVersion " + e);
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    /**
     * Returns the device model
     *
     * @return the device model
     */
    static public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it. The comparison
        // is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer.concat(" ").concat(model);
        }
    }

    /**
     * Returns the file extension
     *
     * @param fileName is the file name
     * @return the file extension
     */

    static public String getFileExtension(String fileName) {
        return getExtensionPart(fileName, false);
    }

    /**
     * Returns the extension part of the file
     *
     * @param fileName  is the file name
     * @param includeDot is the flag that responds for adding "dot" to the extension
     * @return the extension part of the file
     */
    static public String getExtensionPart(String fileName, boolean includeDot) {
        if (fileName == null) {
            return null;
        }

        // Only the last dot counts. For example "a.tar.gz" gives "gz", or ".gz" with the dot
        // included. A null name gives null and a name with no dot gives "".
        int dotPos = fileName.lastIndexOf(".");
        String result;
        if (dotPos == -1) {
            return "";
        } else if (includeDot) {
            result = fileName.substring(dotPos);
        } else {
            result = fileName.substring(dotPos + 1);
        }

        return result;
    }

    /**
     * Returns the extension by the Uri
     *
     * @param context is current context
     * @param uri     is the Uri
     * @return the extension
     */
    static public String getMimeExtension(Context context, Uri uri) {
        String extension;
        // Content URIs take the extension from the resolver's MIME type. Any other scheme takes it
        // from the path.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            extension = FileExtensionResolver.getInstance().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            //If scheme is a File
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }

        return extension;
    }

    /**
     * Returns the rotation angle that is used by EXIF data
     *
     * @param exif is the EXIF data
     * @return the angle
     */
    static public int getExifRotation(ExifInterface exif) {
        int degrees;

        // Determine orientation from EXIF
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;

            // Mirrored and transposed orientations also fall through to 0.
            default:
                degrees = 0;
        }

        return degrees;
    }

    /**
     * Returns the rotation angle that is used by EXIF data
     *
     * @param is is the stream with EXIF data
     * @return the angle
     */
    static public int getStreamRotation(InputStream is) {
        int degrees = 0;

        ExifInterface exif = getExifInterface(is);
        if (exif != null) {
            degrees = getExifRotation(exif);
        }

        return degrees;
    }

    /**
     * Returns the total RAM
     *
     * @return the total RAM
     */
    static public int getTotalRamKb() {
        RandomAccessFile reader = null;
        String load = null;
        try {
            // Only the first line of /proc/meminfo is read. 0 is returned when it cannot be read.
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
        } catch (IOException ex) {
            logError("getTotalRAM " + ex);
            ex.printStackTrace();
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    logError("getTotalRAM " + ex);
                    ex.printStackTrace();
                }
            }
        }

        // Get the Number value from the string: from its first digit to its last digit
        int length = load.length();
        int firstDigit = -1;
        int lastDigit = -1;
        for (int i = 0; i < length; i++) {
            if (Character.isDigit(load.charAt(i))) {
                if (firstDigit < 0) {
                    firstDigit = i;
                } else {
                    lastDigit = i;
                }
            }
        }

        int totalRam = 0;
        try {
            totalRam = Integer.parseInt(load.substring(firstDigit, lastDigit + 1));
        } catch (NumberFormatException ex) {
            logError("getTotalRAM " + ex);
            ex.printStackTrace();
        }

        return totalRam;
    }

    /**
     * Returns the EXIF information from the file
     *
     * @param is is the file
     * @return the EXIF information
     */
    static public ExifInterface getExifInterface(InputStream is) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(is);
        } catch (IOException e) {
            logError("getExifInterface " + e);
            e.printStackTrace();
        }

        return exif;
    }

    /**
     * Init function to set log level and log tag.
     *
     * @param logTag   is the log tag
     * @param logLevel is the log level
     */
    static public void init(String logTag, int logLevel) {
        configure(logTag, logLevel, null);
    }

    /**
     * Configures the application with the log level, log tag and initialization callback
     *
     * @param logTag   is the log tag
     * @param logLevel is the log level
     * @param icb      is the application initialization callback
     */
    static public void configure(String logTag, int logLevel, InitCallback icb) {
        SystemOperations.logTag = logTag;

        // The log tag also names the photo album. Its lower-case form names the native library and
        // the log files.
        albumName = logTag;
        // Locale.ENGLISH keeps lower-casing independent of the device locale.
        appKey = logTag.toLowerCase(Locale.ENGLISH);

        SystemOperations.logLevel = logLevel;
    }

    /**
     * Checks "verbose" level
     *
     * @return "true" if the "verbose" level is and "false" if it isn't
     */
    static public boolean isVerbose() {
        // Only level 3 counts as verbose, while any level above 1 enables debug output.
        return logLevel == 3;
    }

    /**
     * Prints the log message
     *
     * @param logTag   is the log tag
     * @param message  is the message
     */
    static public void logMessage(String logTag, String message) {
        boolean verbose = isVerbose();
        if (isDebugEnabled()) {
            Log.w(logTag, message);
        }
        if (verbose) {
            // logI is native, so verbose logging needs loadNativeLibrary to have run first.
            logI(logTag + ":" + message);
        }
    }

    /**
     * Removes the extension from file name
     * Example : input = "filename.png", output = "filename"
     *
     * @param fileName is the file name
     * @return the file name without extension
     */
    static public String stripExtension(String fileName) {
        if (fileName == null)
            return null;

        int pos = fileName.lastIndexOf(".");
        if (pos == -1) return fileName;

        return fileName.substring(0, pos);
    }

    /**
     * Checks "debug" level
     *
     * @return "true" if the log level is above 1 and "false" if it isn't
     */
    static public boolean isDebugEnabled() {
        return logLevel > 1;
    }

    /**
     * Dumps the error logcat into a file and copies it when the log file exists
     */
    static public void exportLogcat(Context context) {
        try {
            String filename = context.getFilesDir().toString() + File.separator + appKey + "_logcat.log";
            // Dumps the error-level logcat lines to <files>/<appKey>_logcat.log and waits for
            // logcat to end. The file rotates at 200 kB.
            Runtime.getRuntime().exec("logcat -d -v time -r 200 -f " + filename + " *:E").waitFor();

            File logFile = new File(filename);
            File destFile = getLogFile(context);
            // The copy into <appKey>.log happens only when that file already exists. Otherwise
            // getLogFile shows a toast and returns null.
            if (destFile != null) {
                FileUtils.copyFile(logFile, destFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file instance of the log
     *
     * @param context is current context
     * @return the file instance of the log
     */
    static public File getLogFile(Context context) {
        File file = new File(getLogFilePath(context));
        if (!file.exists()) {
            Toast.makeText(context, "File " + appKey + ".log does not exist!", Toast.LENGTH_LONG).show();
            return null;
        }

        return file;
    }

    /**
     * Returns the path of the log file
     *
     * @param context is current context
     * @return the path of the log file
     */
    static public String getLogFilePath(Context context) {
        return context.getFilesDir().toString() + File.separator + appKey + ".log";
    }

    /**
     * Opens the stream with the file
     *
     * @param context is current context
     * @param uri     is the Uri of file
     * @return the opened stream
     */
    static public ParcelFileDescriptor openFileDescriptor(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openFileDescriptor(uri, "r");
    }

    /**
     * Returns the path of the file
     *
     * @param fd is the opened stream
     * @return the path of the file
     */
    static public native String getImagePath(int fd);

    /**
     * Returns the path of the file that is already opened
     *
     * @param context is current context
     * @param uri     is the file Uri
     * @return the path of the file
     */
    static public String getNativeImagePath(Context context, Uri uri) throws FileNotFoundException {
        String result = "";
        ParcelFileDescriptor pfd = null;
        try {
            pfd = openFileDescriptor(context, uri);
            // The descriptor is closed in finally right after the native call, so the native side
            // cannot keep using it.
            result = getImagePath(pfd.getFd());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The exception is logged and rethrown. On success without a path the result stays "".
            throw e;
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    // Loads the native library named by the application key
    static public void loadNativeLibrary() {
        System.loadLibrary(appKey);
    }

    /**
     * Prints the error message
     *
     * @param message is the error message
     */
    static public void logError(String message) {
        Log.e(logTag, message);
    }

    /**
     * Prints the warning message
     *
     * @param message is the warning message
     */
    static public void logWarning(String message) {
        logMessage(logTag, message);
    }

    static public void d(String message) {
        logWarning(message);
    }

    /**
     * Clears the cache
     *
     * @param context is current context
     */
    static public void clearCache(Context context) {
        File dir = new File(getAppCacheDir(context));
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            // Only the entries inside the cache directory are removed. The directory itself is
            // kept.
            for (File file : fileList) {
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    if (!file.delete()) {
                        logWarning("File wasn't deleted : " + file.getPath());
                    }
                }
            }
        }
    }

    static public String getInternalFilesDirPath(Context context) {
        // The path is cached in a static field after the first call. Later contexts are ignored.
        if (filesDirPath == null) {
            filesDirPath = context.getFilesDir().toString();
            File file = new File(filesDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return filesDirPath;
    }

    static public String getExternalFilesDirPath(Context context) {
        if (externalDirPath == null) {
            File file = context.getExternalFilesDir(null);
            // Falls back to internal storage when shared storage is unavailable and
            // getExternalFilesDir returns null.
            if (file == null) {
                externalDirPath = getInternalFilesDirPath(context);
            } else {
                externalDirPath = file.toString();
            }

            file = new File(externalDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return externalDirPath;
    }

    static public void notifyGalleryAboutChanges(Context context, ImageFileInfo info) {
        try {
            Uri imageUri = info.getSavedImageUri();
            if (imageUri != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    // Clears the pending flag set in createImageUriWithShare so the image becomes
                    // visible. Orientation 0 stops the gallery applying any extra rotation.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    values.put(MediaStore.Images.Media.ORIENTATION, 0);
                    context.getContentResolver().update(imageUri, values, null, null);
                } else {
                    // Before Android 10 the media scanner is asked to index the file. Failures are
                    // only logged.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    context.sendBroadcast(mediaScanIntent);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.ORIENTATION, 0);
                    context.getContentResolver().update(imageUri, values, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SystemOperations.logError("notifyGalleryAboutChanges " + e);
        }
    }

    static public String getAppCacheDir(Context context) {
        if (cacheDirPath == null) {
            cacheDirPath = context.getCacheDir().toString();
            File file = new File(cacheDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return cacheDirPath;
    }

    static public boolean isReadableFile(String fileName) {
        // A null or empty name is treated as unreadable.
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }

        File file = new File(fileName);
        return file.exists() && file.canRead();
    }
}
