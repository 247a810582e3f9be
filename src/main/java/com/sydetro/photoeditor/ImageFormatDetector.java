/*
 * Identifies image formats either from the leading bytes of a file or from the extension reported
 * for a Uri. detectExtension tries each signature in SIGNATURE_EXTENSIONS with matchesSignature
 * and returns the mapped extension, with its leading dot, or null. isRawFile and isTiffFile pass
 * fixed extension lists to hasExtension. hasExtension compares those lists, ignoring case, against
 * a dot plus the result of SystemOperations.getMimeExtension for the Uri.
 */
package com.sydetro.photoeditor;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Set;

public abstract class ImageFormatDetector
{
    public static final Byte[] PNG_MAGIC = { (byte)0x89, (byte)'P', (byte)'N', (byte)'G', 0x0D, 0x0A, 0x1A, 0x0A };
    public static final Byte[] JPEG_MAGIC = { (byte)0xFF, (byte)0xD8, (byte)0xFF };
    public static final Byte[] JFIF_MAGIC = { (byte)0xFF, (byte)0xD8, (byte)0xFF, (byte)0xE0 };
    public static final Byte[] EXIF_MAGIC = { (byte)0xFF, (byte)0xD8, (byte)0xFF, (byte)0xE1 };
    public static final Byte[] ADOBE_MAGIC = { (byte)0xFF, (byte)0xD8, (byte)0xFF, (byte)0xEE };
    public static final Byte[] TIFF_II_MAGIC = { (byte)'I', (byte)' ', (byte)'I' };
    public static final Byte[] TIFF_LE_MAGIC = { (byte)'I', (byte)'I', 0x2A, 0x00 };
    public static final Byte[] TIFF_MM_MAGIC = { (byte)'M', (byte)'M', 0x00, 0x2A };
    public static final Byte[] TIFF_MM_ALT_MAGIC = { (byte)'M', (byte)'M', 0x00, 0x2A };
    public static final Byte[] CR2_MAGIC = { (byte)'I', (byte)'I', 0x2A, 0x00, 0x10, 0x00, 0x00, 0x00, (byte)'C', (byte)'R' };
    public static final Byte[] CRW_MAGIC = { (byte)'I', (byte)'I', 0x1A, 0x00, 0x00, 0x00, (byte)'H', (byte)'E', (byte)'A', (byte)'P', (byte)'C', (byte)'C', (byte)'D', (byte)'R', 0x02, 0x00 };
    public static final Byte[] NEF_MAGIC = { (byte)'M', (byte)'M', 0x00, 0x2A, 0x00, 0x00, 0x00, 0x08, 0x00 };
    public static final Byte[] MRW_MAGIC = { 0x00, (byte)'M', (byte)'R', (byte)'M' };
    public static final Byte[] DNG_MAGIC = { (byte)'C', (byte)'R' };

    /**
     * Keys are the signature arrays themselves, which HashMap hashes by identity, so lookups work
     * only with these same array objects and not with equal copies.
     */
    private static final HashMap<Byte[], String> SIGNATURE_EXTENSIONS;

    public static boolean matchesSignature(byte[] bytes, Byte[] signature)
    {
        // Compares only as many bytes as both arrays hold and requires every compared byte to
        // match. A 2-byte input equal to the first two bytes of PNG_MAGIC counts as a match, and
        // an empty input matches every signature.
        int limit = Math.min(bytes.length, signature.length);
        int matches = 0;
        for (int i = 0; i < limit; ++i)
        {
            if (bytes[i] == (byte)signature[i])
                matches++;
        }

        return (matches == limit);
    }

    public static String detectExtension(byte[] bytes)
    {
        // HashMap iteration order is not fixed, and some signatures share leading bytes
        // (TIFF_LE_MAGIC is the first four bytes of CR2_MAGIC). When several signatures match one
        // input, the extension returned depends on which key is reached first.
        for (Byte[] signature: (Set<Byte[]>)SIGNATURE_EXTENSIONS.keySet())
        {
            if (matchesSignature(bytes, signature))
                return SIGNATURE_EXTENSIONS.get(signature);
        }

        return null;
    }

    static
    {
        SIGNATURE_EXTENSIONS = new HashMap<>();
        // Extensions are stored with a leading dot, the same form the hasExtension lists use.
        SIGNATURE_EXTENSIONS.put(PNG_MAGIC, ".png");
        SIGNATURE_EXTENSIONS.put(JPEG_MAGIC, ".jpeg");
        SIGNATURE_EXTENSIONS.put(TIFF_II_MAGIC, ".tiff");
        SIGNATURE_EXTENSIONS.put(TIFF_LE_MAGIC, ".tiff");
        SIGNATURE_EXTENSIONS.put(TIFF_MM_MAGIC, ".tiff");
        SIGNATURE_EXTENSIONS.put(TIFF_MM_ALT_MAGIC, ".tiff");
        SIGNATURE_EXTENSIONS.put(CR2_MAGIC, ".cr2");
        SIGNATURE_EXTENSIONS.put(CRW_MAGIC, ".crw");
        SIGNATURE_EXTENSIONS.put(NEF_MAGIC, ".nef");
        SIGNATURE_EXTENSIONS.put(MRW_MAGIC, ".mrw");
        SIGNATURE_EXTENSIONS.put(DNG_MAGIC, ".dng");
    }

    public static boolean isRawFile(Context context, Uri uri)
    {
        String[] rawExtensions = new String[] {
                ".dng", ".raw", ".nef", ".raf", ".orf", ".srf", ".sr2", ".arw", ".k25", ".kdc", ".dcr",
                ".mef", ".nrw", ".mos", ".pnx", ".crw", ".cr2", ".tif", ".mrw", ".pef", ".srw"
        };

        return hasExtension(context, uri, rawExtensions);
    }

    public static boolean hasExtension(Context context, Uri uri, String[] extensions)
    {
        // The dot is prepended to whatever getMimeExtension returns, so a null result becomes
        // ".null" and matches no listed extension. The comparison below ignores case, so ".DNG"
        // matches ".dng".
        String mimeType = "." + SystemOperations.getMimeExtension(context, uri);

        for (String ext: extensions)
        {
            if (mimeType.equalsIgnoreCase(ext))
                return true;
        }

        return false;
    }

    public static boolean isTiffFile(Context context, Uri uri)
    {
        return hasExtension(context, uri, new String[] { ".tiff", ".tif" });
    }
}
