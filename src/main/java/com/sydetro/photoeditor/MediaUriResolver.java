/*
 * Works out which URI the app should write to for a picked image and whether write access exists.
 * resolveAccess maps the original to a modifiable form with resolveModifyUri (a MediaStore id URI,
 * a file URI or an unwrapped provider URI) and probes it by opening a descriptor in "wa" mode.
 * Below Android Q a failed probe on removable storage is retried with a tree document URI on that
 * volume, and if that also fails an access intent from StorageVolume.createAccessIntent is
 * returned for the caller to launch. All methods are static and keep no state; results travel back
 * in an immutable UriAccessInfo.
 */
package com.sydetro.photoeditor;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

public abstract class MediaUriResolver {

    /**
     * resolvedUri can be null when resolution failed; accessIntent is set only on the
     * removable-volume failure path; recoverable marks a RecoverableSecurityException seen on
     * Android Q or later.
     */
    public static class UriAccessInfo {
        public final Uri originalUri;
        public final Uri resolvedUri;
        public final boolean writable;
        public final Intent accessIntent;
        public final boolean recoverable;

        public UriAccessInfo(Uri original, Uri resolved, boolean writable, boolean recoverable, Intent intent) {
            this.originalUri = original;
            this.resolvedUri = resolved;
            this.writable = writable;
            this.recoverable = recoverable;
            this.accessIntent = intent;
        }

        /**
         * Copies both flags straight from the probe result.
         */
        public UriAccessInfo(Uri original, Uri resolved, AccessResult result, Intent intent) {
            this(original, resolved, result.granted, result.recoverable, intent);
        }
    }

    public static UriAccessInfo resolveAccess(Context context, Uri original) {
        // A null original yields an all-false, all-null record without touching the content
        // resolver.
        if (original == null) {
            return new UriAccessInfo(null, null, false, false, null);
        }

        // resolved may be null here; any exception from the probe counts as no access.
        Uri resolved = resolveModifyUri(context, original);
        AccessResult result = checkWriteAccess(context, resolved);

        // The removable-volume retry runs only before Android Q.
        if (!result.granted && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            try {
                // Below Q, getStorageVolume skips the URI lookup and derives the volume from the
                // document id; any exception here, such as a non-document URI, is printed and the
                // first probe result kept.
                StorageVolume volume = getStorageVolume(context, original);
                if (volume.isRemovable()) {
                    // For a document id "1234-ABCD:DCIM/a.jpg" and volume id "1234-ABCD", this
                    // builds the tree ".../tree/1234-ABCD:" and a document URI under it with the
                    // same id.
                    Uri treeUri = buildTreeDocumentUri(original, volume.getUuid());
                    result = checkWriteAccess(context, treeUri);
                    if (result.granted) {
                        resolved = treeUri;
                    } else {
                        // A null directory asks for the whole volume; the record keeps the
                        // non-tree resolved URI.
                        Intent accessIntent = volume.createAccessIntent(null);
                        return new UriAccessInfo(original, resolved, result, accessIntent);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on success, on Android Q or later, for non-removable volumes, and after an
        // exception in the retry.
        return new UriAccessInfo(original, resolved, result, null);
    }

    /**
     * Outcome of one write probe: granted and recoverable.
     */
    private static class AccessResult {
        public final boolean granted;
        public final boolean recoverable;

        private AccessResult(boolean granted, boolean recoverable) {
            this.granted = granted;
            this.recoverable = recoverable;
        }
    }

    /**
     * Opens in write-append mode, which does not truncate the file, and closes the descriptor in
     * finally even after the early return. Success gives (true, false); on Q or later a
     * RecoverableSecurityException gives (true, true), so granted is set while recoverable flags
     * the exception; any other SecurityException or exception gives (false, false).
     */
    private static AccessResult checkWriteAccess(Context context, Uri uri) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = context.getContentResolver().openFileDescriptor(uri, "wa");
            return new AccessResult(true, false);
        }
        catch (SecurityException ex) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                    && ex instanceof RecoverableSecurityException) {
                return new AccessResult(true, true);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pfd != null)
                try {
                    pfd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return new AccessResult(false, false);
    }

    /**
     * The authority checks compare constant strings with equals, so a null authority simply gives
     * false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosProvider(Uri uri) {
        return "com.google.android.apps.photos.contentprovider"
                .equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosContent(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * getScheme returns null for a relative URI, which makes this throw; resolveModifyUri's catch
     * then turns it into a null result.
     */
    public static boolean isContentUri(Uri uri) {
        return uri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_CONTENT);
    }


    private static Uri resolveModifyUri(Context context, Uri original) {
        try {
            if (DocumentsContract.isDocumentUri(context, original)) {
                if (isDownloadsDocument(original)) {
                    return original;
                }

                Uri modify = null;
                try {
                    // If the id lookup throws, modify stays null and null is returned from the
                    // catch below.
                    modify = getMediaUriFromId(context, original);
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        return modify;
                    }

                    // On Q or later MediaStore's own mapping is compared as strings with the
                    // id-based URI; when they differ, the id-based URI is returned.
                    final Uri allowmodify = MediaStore.getMediaUri(context, original);
                    return isSameUri(allowmodify, modify) ? allowmodify : modify;
                } catch (final Exception e1) {
                    e1.printStackTrace();
                    SystemOperations.logWarning("getModifyUri: " + e1);
                    return modify;
                }
            } else if (isContentUri(original)) {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    // Below Q a content URI is replaced by a file URI built from its native path.
                    final String imagePath = SystemOperations.getNativeImagePath(context, original);
                    return Uri.fromFile(new File(imagePath));
                }
                // For this authority the last decoded path segment is used directly as a file
                // path.
                if (isGooglePhotosContent(original)) {
                    // The last path segment holds the file path
                    return Uri.fromFile(new File(original.getLastPathSegment()));
                }
                if (isGooglePhotosProvider(original)) {
                    // One of the path segments holds the wrapped content uri
                    Uri result = null;
                    // The first decoded segment that starts with "content:/" is parsed as the
                    // wrapped URI; without one the original is kept.
                    for (String segment : original.getPathSegments()) {
                        if (segment.startsWith("content:/")) {
                            result = Uri.parse(segment);
                            break;
                        }
                    }
                    if (result == null) return original;
                    return result;
                }

                // Remaining content URIs on Q or later are matched against MediaStore by name and
                // directory.
                return getMediaUriFromPath(context, original);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            SystemOperations.logWarning("getModifyUri: " + e);
        }
        return null;
    }

    /**
     * Builds a tree on the external storage documents provider rooted at "volumeId:" and addresses
     * the original's document id inside it.
     */
    private static Uri buildTreeDocumentUri(Uri uri, String volumeId) {
        String id = DocumentsContract.getDocumentId(uri);
        Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/" + volumeId + ":");
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, id);
    }

    /**
     * The name is the last piece of the document id split on '/' or ':', so
     * "primary:Pictures/a.jpg" gives "a.jpg". Each image row with exactly that display name is
     * accepted only if MediaStore maps its id URI back to the original document URI, or, when that
     * mapping throws, if both URIs have the same native path. No match or any error ends in
     * UnresolvableUriError.
     */
    private static long getMediaIdFromName(Context context, Uri original) throws ImageErrors.UnresolvableUriError {
        // gets file name from original uri
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
            Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            final String[] paths = DocumentsContract.getDocumentId(original).split("[/:]");
            final String name = paths[paths.length - 1];
            String whereCondition = MediaStore.MediaColumns.DISPLAY_NAME + " = ?";
            cursor = context.getContentResolver().query(base, projection, whereCondition,  new String[]{ name }, null);
            // A null cursor throws here and is caught below, ending in UnresolvableUriError.
            if (cursor.moveToFirst()) {
                do { // check candidate uri to equal original by name and scan origin uri
                    final String foundName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    if (foundName != null && foundName.equals(name)) {
                        final long foundId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                        Uri originUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, foundId);
                        try {
                            Uri orignalUri = MediaStore.getDocumentUri(context, originUri);
                            if (original.equals(orignalUri)) {
                                return foundId;
                            }
                        } catch (final Exception e) {
                            String fileA = SystemOperations.getNativeImagePath(context, original);
                            String fileB = SystemOperations.getNativeImagePath(context, originUri);
                            if (fileA.equals(fileB))
                                return foundId;
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
            SystemOperations.logWarning("getMediaId " + e);
        }
        finally {
            if (cursor != null) cursor.close();
        }
        throw new ImageErrors.UnresolvableUriError(original);
    }

    /**
     * The document id's text after its last colon is parsed as the media id, so "image:42" gives
     * .../images/media/42; a non-numeric id such as "primary:DCIM/a.jpg" falls back to the name
     * lookup, whose UnresolvableUriError propagates.
     */
    private static Uri getMediaUriFromId(Context context, Uri original) throws ImageErrors.UnresolvableUriError {
        long id = -1;
        try {
            String docId = DocumentsContract.getDocumentId(original);
            String[] split = docId.split(":");
            id = Long.parseLong(split[split.length - 1]);
        } catch (final NumberFormatException e) {
            // When documentId is not numeric
            id = getMediaIdFromName(context, original);
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * Media documents are returned unchanged. Otherwise the native path is split into a file name,
     * the candidate rows with that display name are read, and a row matches when it lies on the
     * same volume and the path ends with its RELATIVE_PATH plus the name, e.g.
     * ".../DCIM/Camera/a.jpg" against "DCIM/Camera/" and "a.jpg". No match or any outer error
     * throws UnresolvableUriError.
     */
    private static Uri getMediaUriFromPath(Context context, Uri original) throws ImageErrors.UnresolvableUriError {
        if(isMediaDocument(original)) {
            return original;
        }
        Cursor cursor = null;
        StorageManager manager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        try {
            String imagePath = SystemOperations.getNativeImagePath(context, original);
            int fileNameIndex = imagePath.lastIndexOf('/');
            String fileName = null;
            if (fileNameIndex != -1) {
                fileName = imagePath.substring(fileNameIndex + 1);
            }
            StorageVolume volume = manager.getStorageVolume(new File(imagePath));
            // Define the projection with columns to retrieve
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.RELATIVE_PATH // Directory on media storage
            };
            String selection = MediaStore.Images.Media.DISPLAY_NAME + " = ?";
            String[] selectionArgs = { fileName };
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Execute the query
            cursor = context.getContentResolver().query(
                    queryUri,         // URI to query
                    projection,          // Columns to retrieve
                    selection,           // Where clause
                    selectionArgs,       // Arguments for where clause
                    null                 // Sort order (default is used)
            );

            // Process the results
            if (cursor.moveToFirst()) {
                do {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    String directory = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH));
                    int id = cursor.getInt(idColumn);
                    // Errors for a single row are printed and the next row is tried.
                    try {
                        Uri mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        StorageVolume matchVolume;
                        try {
                            // When the volume of the media URI cannot be found, an equal native
                            // path is accepted as a match instead.
                            matchVolume = manager.getStorageVolume(mediaUri);
                        } catch (final Exception e) {
                            // Compare the file paths when the volume can't be resolved
                            String modifypath = SystemOperations.getNativeImagePath(context, original);
                            String matchpath = SystemOperations.getNativeImagePath(context, mediaUri);
                            if (modifypath.equals(matchpath))
                                return mediaUri;
                            matchVolume = null;
                        }
                        // volume.equals(null) is false, so a row whose volume was not found never
                        // matches here.
                        if (volume.equals(matchVolume) && imagePath.endsWith(directory + fileName)) {
                            return mediaUri;
                        }
                    } catch (final Exception e) { e.printStackTrace(); }
                } while (cursor.moveToNext());
            }
        } catch (final Exception e) {
            e.printStackTrace();
            SystemOperations.logError("getMediaUriFromUri " + e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        throw new ImageErrors.UnresolvableUriError(original);
    }

    /**
     * On Q or later the manager is asked for the URI's volume, with exceptions ignored. Otherwise
     * the UUID from the document id is matched against the known volumes, skipping those without a
     * UUID, and the primary volume is used when no UUID is found or none matches.
     */
    private static StorageVolume getStorageVolume(Context context, Uri original) {
        StorageManager manager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                volume = manager.getStorageVolume(original);
        } catch (Exception ex) {}
        if (volume != null) return volume;

        String targetVolumeUuid = getVolumeUuid(context, original);
        if (targetVolumeUuid != null) {
            List<StorageVolume> volumes = manager.getStorageVolumes();
            for (StorageVolume candidate : volumes) {
                String uuid = candidate.getUuid();
                if (uuid == null) continue;
                if (uuid.equals(targetVolumeUuid)) {
                    volume = candidate;
                    break;
                }
            }
            if (volume == null)
                volume = manager.getPrimaryStorageVolume();
        }
        else {
            volume = manager.getPrimaryStorageVolume();
        }
        return volume;
    }

    /**
     * Takes the second-to-last colon-separated piece of the document id, so "1234-ABCD:DCIM/a.jpg"
     * gives "1234-ABCD"; ids without a colon and non-document URIs give null.
     */
    private static String getVolumeUuid(Context context, Uri original) {
        if (DocumentsContract.isDocumentUri(context, original)) {
            String documentId = DocumentsContract.getDocumentId(original);
            String[] docIdSplit = documentId.split(":");
            if (docIdSplit.length > 1) {
                return docIdSplit[docIdSplit.length - 2];
            }
        }
        return null;
    }

    /**
     * Compares full string forms; a null argument throws, which resolveModifyUri catches by
     * returning the id-based URI.
     */
    private static boolean isSameUri(final Uri thiz, final Uri o) {
        return thiz.toString().equals(o.toString());
    }
}
