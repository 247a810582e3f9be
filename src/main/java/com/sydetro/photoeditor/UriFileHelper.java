/*
 * Turns content, file and document Uris into display names or file-system paths, and builds a
 * compact timestamp string. getPathFromUri picks a strategy from the Uri: document Uris from the
 * media, downloads and external-storage providers, other content Uris, file Uris and
 * android.resource Uris. Media lookups go through getDataColumn, which queries the MediaStore DATA
 * column. Downloads paths are built from the public downloads folder plus the name from
 * getDisplayName. Unmatched cases and any exception give null.
 */
package com.sydetro.photoeditor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class UriFileHelper
{
    public static String currentTimestamp()
    {
        // The pattern gives eight date digits, an underscore and six time digits, 15 characters in
        // all, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String timestamp = sdf.format(date);
        return timestamp;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        String result = null;
        String columnName = MediaStore.Images.Media.DATA;
        String[] projection = { columnName };
        Cursor cursor = null;
        try
        {
            // Asks only for the DATA column with the caller's selection. Only the first row is
            // read, and null is returned when the cursor is null or empty.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
            {
                int columnIndex = cursor.getColumnIndexOrThrow(columnName);
                result = cursor.getString(columnIndex);
            }
        }
        finally
        {
            // The cursor is closed even when getColumnIndexOrThrow throws, and that exception
            // still reaches the caller.
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    // Get file name from a content or file Uri
    public static String getDisplayName(ContentResolver contentResolver, Uri uri)
    {
        String result = null;

        String scheme = uri.getScheme();
        if (scheme.equals("content"))
        {
            Cursor cursor = null;
            try
            {
                // DISPLAY_NAME is listed first, so getString(0) below reads the name; a failed
                // query is logged and leaves the cursor null.
                cursor = contentResolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                SystemOperations.logError("getFileName " + e);
            }

            if(cursor != null)
            {
                try
                {
                    if(cursor.moveToFirst())
                    {
                        result = cursor.getString(0);
                    }
                }
                finally
                {
                    cursor.close();
                }
            }

            // Falls back to the last path segment when the provider returned no row or no name.
            if (result == null)
                result = uri.getLastPathSegment();
        }
        else if (scheme.equals("file"))
        {
            result = uri.getLastPathSegment();
        }

        return result;
    }

    public static String getPathFromUri(final Context context, final Uri uri)
    {
        String result = null;

        try
        {
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context, uri))
            {
                if (uri.getAuthority().equals("com.android.providers.media.documents"))     // MediaProvider
                {
                    // Will return "image:x*"
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    // Split at colon, use second item in the array
                    String[] selectionArgs = new String[] { split[1] };
                    // A document id such as "image:42" splits into the type "image" and the id
                    // "42". The id fills the "_id=?" selection against the matching MediaStore
                    // table, and types other than image, video or audio leave the result null.
                    String type = split[0];
                    if (type.equals("image"))
                        result = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                    else if (type.equals("video"))
                        result = getDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                    else
                    {
                        if (type.equals("audio"))
                            result = getDataColumn(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                    }
                }
                else
                {
                    if (uri.getAuthority().equals("com.android.providers.downloads.documents"))
                    {
                        // Appends the display name to the public downloads directory path, whether
                        // or not a file exists there under that name.
                        result = Uri.withAppendedPath(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()),
                                getDisplayName(context.getContentResolver(), uri)).toString();
                    }
                    else
                    {
                        if (uri.getAuthority().equals("com.android.externalstorage.documents"))                 // ExternalStorageProvider
                        {
                            // Will return "primary:1/*"
                            final String docId = DocumentsContract.getDocumentId(uri);
                            final String[] split = docId.split(":");
                            // Only the primary volume is mapped, to the external storage root plus
                            // the part after the colon; other volumes leave the result null.
                            if (split[0].equalsIgnoreCase("primary"))
                            {
                                result = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        }
                    }
                }
            }
            // Handle "content", get the path from the content column
            else if (uri.getScheme().equalsIgnoreCase("content"))
            {
                // The path for photos
                if (uri.getAuthority().equals("com.google.android.apps.photos.content"))
                    result = uri.getLastPathSegment();
                else
                    result = getDataColumn(context, uri, null, null);
            }
            else
            {
                // File Uris return their path component and android.resource Uris return the whole
                // Uri string; any other scheme leaves null.
                if (uri.getScheme().equalsIgnoreCase("file"))
                    result = uri.getPath();
                else
                {
                    if (uri.getScheme().equalsIgnoreCase("android.resource"))
                        result = uri.toString();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions, such as a document id without a colon failing on split[1], are logged
            // and leave the result null.
            e.printStackTrace();
            SystemOperations.logError("getFilePath " + e);
        }

        return result;
    }
}
