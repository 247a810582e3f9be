/*
 * Maps a MIME type to a file extension through Android's MimeTypeMap, shared through one eagerly
 * created instance. Supplies "dng" when the map returns nothing for "image/dng" in any letter
 * case.
 */
package com.sydetro.photoeditor;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class FileExtensionResolver
{
    private final static FileExtensionResolver instance = new FileExtensionResolver();

    private FileExtensionResolver()
    {
    }

    public static FileExtensionResolver getInstance()
    {
        return instance;
    }

    public String getExtensionFromMimeType(String mimeType)
    {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // MimeTypeMap gives null for types it does not know; the check below replaces that only
        // for the DNG type.
        String extension = mime.getExtensionFromMimeType(mimeType);

        // Fall back to "dng" when MimeTypeMap does not know the DNG type
        if(!TextUtils.isEmpty(mimeType) &&
                TextUtils.isEmpty(extension) &&
                mimeType.equalsIgnoreCase("image/dng"))
            extension = "dng";

        return extension;
    }
}
