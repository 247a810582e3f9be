package utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a written file to the media scanner, so that galleries list it.
 */
public class MediaScanner {

    public MediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
