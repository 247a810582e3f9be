/*
 * Probes an image behind a URI without decoding its pixels, filling an ImageOptions (a
 * BitmapFactory.Options, since decodeStream accepts it) with extension, bounds, rotation and MIME
 * type, then mapping the MIME type to an image type constant. loadImageOptions calls the private
 * helpers in a fixed order (extension, bounds, rotation and paths) and then falls back to format
 * detectors and header sniffing when the bounds decode produced no MIME type. loadImageAsync wraps
 * it on the calling thread and reports either the options or a translated error to the listener.
 */
package com.sydetro.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.editor.ImageSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public abstract class ImageLoader
{
  /**
   * Static, so its entries are shared by every caller and live as long as the class stays loaded.
   */
  public static HashMap<String, byte[]> cache = new HashMap<String, byte[]>();

  /**
   * Relies on the caller having set inJustDecodeBounds, so decodeStream fills outWidth, outHeight
   * and outMimeType without allocating pixels; on failure BitmapFactory leaves the sizes at -1,
   * which loadImageOptions later tests for.
   */
  private static void readImageBounds(Context activity, Uri image_uri_path, ImageOptions options)
  {
    try {
      InputStream input_stream = activity.getContentResolver().openInputStream(image_uri_path);
      BitmapFactory.decodeStream(input_stream, null, options);
      if (input_stream != null) {
        input_stream.close();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sniffs the first 11 bytes through ImageFormatDetector and maps the extension to a MIME string,
   * grouping five camera raw extensions as image/raw; null results when the stream cannot be
   * opened, one read returns fewer than 11 bytes, or the extension is unknown.
   */
  private static String detectMimeType(Context context, Uri image)
  {
    String result = null;
    InputStream stream;
    try {
      stream = context.getContentResolver().openInputStream(image);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      SystemOperations.logError("getImageMimeType " + e);
      return null;
    }

    try {
      byte[] buffer = new byte[11];
      if ((11 == stream.read(buffer))) {
        String ext = ImageFormatDetector.detectExtension(buffer);
        if (null != ext) {
          if (ext.equals(".jpeg"))
          {
            result = "image/jpeg";
          } else if (ext.equals(".png")) {
            result = "image/png";
          } else if (ext.equals(".tiff")) {
            result = "image/tiff";
          } else if (ext.equals(".cr2") ||
                  ext.equals(".crw") ||
                  ext.equals(".nef") ||
                  ext.equals(".mrw") ||
                  ext.equals(".dng")) {
            result = "image/raw";
          }
        }
      }
      stream.close();

    } catch (IOException e) {
      e.printStackTrace();
      SystemOperations.logError("getImageMimeType " + e);
      return result;
    }

    return result;
  }

  public static ImageOptions loadImageOptions(Activity activity, Uri stream_uri) throws FileNotFoundException {
    ImageOptions options = new ImageOptions();
    // Bounds-only decoding at full scale: outWidth and outHeight then report the real image size.
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    options.inSampleSize = 1;
    options.inJustDecodeBounds = true;

    // Order matters: bounds must run before the MIME checks below, and a FileNotFoundException
    // from the rotation step propagates to the caller.
    ImageLoader.readExtension(activity, stream_uri, options);
    ImageLoader.readImageBounds(activity, stream_uri, options);
    ImageLoader.readRotationAndPaths(activity, stream_uri, options);

    // The Android decoder yields no MIME type for formats it cannot read, so TIFF is tried before
    // RAW, and the header sniff comes last.
    if (null == options.outMimeType) {

      if (ImageFormatDetector.isTiffFile(activity, stream_uri)) {
        options.outMimeType = "image/tiff";
      } else if (ImageFormatDetector.isRawFile(activity, stream_uri)) {
        options.outMimeType = "image/raw";
      } else {
        // Fall back to the file header
        String mime_type = ImageLoader.detectMimeType(activity, stream_uri);
        if (mime_type != null) {
          options.outMimeType = mime_type;
        } else {
          // Early exit leaves outMimeType null and the image type unset; loadImageAsync turns this
          // into a NoMimeTypeError.
          return options;
        }
      }
    } else {

      // RAW detection wins even when the decoder did report a type.
      if (ImageFormatDetector.isRawFile(activity, stream_uri)) {
        options.outMimeType = "image/raw";
      }
    }

    // Case-insensitive mapping; any other type, for example image/webp, becomes KPixTypeOthers.
    if (options.outMimeType.equalsIgnoreCase("image/jpeg")) {
      options.setImageType(ImageOptions.KPixTypeJPG);
    } else if (options.outMimeType.equalsIgnoreCase("image/png")) {
      options.setImageType(ImageOptions.KPixTypePNG);
    } else if (options.outMimeType.equalsIgnoreCase("image/tiff")) {
      options.setImageType(ImageOptions.KPixTypeTIFF);
    } else if (options.outMimeType.equalsIgnoreCase("image/raw")) {
      options.setImageType(ImageOptions.KPixTypeRAW);
    } else {
      options.setImageType(ImageOptions.KPixTypeOthers);
    }

    // Negative sizes mean the bounds decode failed; those images and every RAW image get their
    // size from the native reader via a file descriptor, closed in finally.
    if ((options.outWidth < 0) || (options.outHeight < 0) || (options.getImageType() == ImageOptions.KPixTypeRAW)) {

      ParcelFileDescriptor parcelDescriptor = null;
      try {
        parcelDescriptor = SystemOperations.openFileDescriptor(activity, stream_uri);
        PhotoEditorActivity.getImageSize(parcelDescriptor.getFd(), options);
      } finally {
        if (parcelDescriptor != null) {
          try {
            parcelDescriptor.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    // Runs after the size step, so RAW files still got their native size before the type is
    // overwritten.
    if (ProEdition.isEnabled()) {
      options.setImageType(ImageOptions.KPixTypeOthers);
    }

    return options;
  }

  /**
   * Both outcomes are delivered synchronously; with a null listener every result, including
   * errors, is dropped.
   */
  public static void loadImageAsync(final PhotoEditorActivity activity, Uri uri, final ImageSource source, final ImageLoadListener listener)
  {
    if ((null != uri) && (!uri.equals(android.net.Uri.EMPTY))) {
      ImageOptions options;

      try {
        options = loadImageOptions(activity, uri);
      } catch (Exception e) {
        if (e instanceof FileNotFoundException) {
          String errorMessage = e.getMessage();
          // Only a FileNotFoundException carrying exactly this message becomes a StorageError;
          // other ones become a new FileNotFoundException and all remaining exceptions a generic
          // one, each with the activity's text rather than the original cause.
          if ((errorMessage != null) && (errorMessage.equals("StorageFileLoadException[connection_failure]"))) {
            if (null != listener) {
              listener.onError(new ImageErrors.StorageError(activity.getStorageErrorName()));
            }
          } else {
            if (null != listener)
              listener.onError(new FileNotFoundException(activity.getFileNotFoundErrorName()));
          }
          return;
        }
        if (null != listener) {
          listener.onError(new Exception(activity.getDefaultLoadingErrorName()));
        }
        return;
      }

      // A null MIME type here can only come from the early return in loadImageOptions.
      if (null == options.outMimeType) {
        if (null != listener) {
          listener.onError(new ImageErrors.NoMimeTypeError(activity.getNullMimeTypeMessage()));
        }
      }
      else if (null != listener) {
        listener.onImageLoaded(uri, options, source);
      }
    } else if (null != listener) {
      listener.onError(new ImageErrors.EmptyUriError(uri));
    }
  }

  private static void readExtension(Context activity, Uri stream_uri, ImageOptions options)
  {
    options.extension = SystemOperations.getMimeExtension(activity, stream_uri);
  }

  /**
   * The Java and native paths are looked up only for the warning logs; rotation is read from a
   * fresh stream. The rotation step cannot pass out a FileNotFoundException, since its catch
   * covers every IOException.
   */
  private static void readRotationAndPaths(Context activity, Uri stream_uri, ImageOptions options) throws FileNotFoundException
  {
    String imagePath = UriFileHelper.getPathFromUri(activity, stream_uri);
    ParcelFileDescriptor parcelDescriptor = null;
    String nativeImagePath = null;
    try {
      parcelDescriptor = SystemOperations.openFileDescriptor(activity, stream_uri);
      if (parcelDescriptor != null) {
        nativeImagePath = SystemOperations.getImagePath(parcelDescriptor.getFd());
      }
    }
    finally {
      if (parcelDescriptor != null) {
        try {
          parcelDescriptor.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    SystemOperations.logWarning("Getting uri = [ " + stream_uri + " ]");
    SystemOperations.logWarning("Getting java path = [ " + imagePath + " ] can read [ " + SystemOperations.isReadableFile(imagePath) + " ]");
    SystemOperations.logWarning("Getting c++  path = [ " + nativeImagePath + " ] can read [ " + SystemOperations.isReadableFile(nativeImagePath) + " ]");

    try
    {
      InputStream stream = activity.getContentResolver().openInputStream(stream_uri);
      // If reading rotation throws, options.rotation keeps its previous value.
      options.rotation = SystemOperations.getStreamRotation(stream);
      stream.close();
      SystemOperations.logWarning(String.format("Getting image rotation [ %s ] from stream", options.rotation));
    }
    catch (IOException e) {
      SystemOperations.logError("setRotation " + e);
      e.printStackTrace();
    }
  }
}
