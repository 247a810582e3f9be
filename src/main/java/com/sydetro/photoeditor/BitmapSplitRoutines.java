/*
 * Cuts a Bitmap into square tiles of nTexSize pixels that overlap by one pixel, copies each tile
 * into one reused int buffer and uploads it to native slices. splitBitmap asks native code for the
 * tile counts, reserves that many slice ids, and fills them in either a rotated or a plain layout.
 * It then calls the SliceCallback and releases the slices once the callback returns.
 * splitBitmapDefault does the same using the native default tile size.
 */
package com.sydetro.photoeditor;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

public abstract class BitmapSplitRoutines {
  private static native void getSplitTexCount(int[] vector, int width, int height, int texSize);

  private static native void reserveRGBAU8Slices(int[] array, int nTexSize, boolean transposed);

  private static native void loadDataToSlice(int[] pixels, int texId, int nTexSize);

  private static native void releaseRGBAU8Slices(int[] arr, int texSize);

  private static native void transformPixelsArray(int[] array, int gl_orientation);

  public static native int getDefaultTexSize();

  /**
   * Receives the slice ids in fill order plus the output size and grid; the ids are released right
   * after this returns, so they are usable only during the call.
   */
  public interface SliceCallback {
    void onSliceReady(int[] array, int width, int height, int slicesNumX, int slicesNumY, int texSize);
  }

  /**
   * Splits the bitmap into overlapping slices of nTexSize pixels, loads them
   * into native slices and passes them to the callback before releasing them.
   */
  public static void splitBitmap(Bitmap bitmap, ImageOptions options, int nTexSize,
      SliceCallback callback) {
    int splitSrcRow = bitmap.getHeight();
    int splitSrcLine = bitmap.getWidth();

    int[] xy = new int[2];
    getSplitTexCount(xy, splitSrcLine, splitSrcRow, nTexSize);
    int splitTexCountX = xy[0];
    int splitTexCountY = xy[1];

    // One id per tile; the native reserve call fills this array.
    int[] slices = new int[splitTexCountX * splitTexCountY];
    // Reused for every tile; Buffer.clear only resets position and limit, so array cells outside
    // what getPixels writes keep the previous tile's pixels.
    IntBuffer bPixels = IntBuffer.allocate(nTexSize * nTexSize);
    // True only when the width is exactly twice the height, e.g. 2000x1000; 2001x1000 gives
    // quotient 2 but remainder 1, so it is false.
    boolean isPanoramic = (splitSrcLine / splitSrcRow == 2) && (splitSrcLine % splitSrcRow == 0);
    reserveRGBAU8Slices(slices, nTexSize, isPanoramic);

    int width, height;
    int slicesNumX, slicesNumY;
    // Only a rotation of exactly 90 takes this branch; every other value, 180 and 270 included,
    // uses the plain layout below.
    if (options.rotation == 90) {
      height = splitSrcLine;
      width = splitSrcRow;
      slicesNumX = splitTexCountY;
      slicesNumY = splitTexCountX;
      // For a 1000-pixel-high bitmap, nTexSize 512 and two tiles down: 2*511-1000 = 22 pixels of
      // overshoot, so slicesPerLine = 512-23 = 489, the height of the shorter top strip.
      int boundRightBorder = splitTexCountY * (nTexSize - 1) - splitSrcRow;
      int slicesPerLine = nTexSize - (boundRightBorder + 1);

      int slicesIndex = 0;
      for (int row = 0; row < splitTexCountX; row++) {
        int rowInBitmap = row * (nTexSize - 1);
        for (int line = (splitTexCountY - 1); line >= 0; line--) {
          int columnInBitmap = line == 0 ? 0 : ((line - 1) * (nTexSize - 1)) + slicesPerLine - 1;
          // The short top strip is placed from buffer row nTexSize-slicesPerLine, flush with the
          // bottom of the tile.
          int topOffset = line == 0 ? (nTexSize - slicesPerLine) * nTexSize : 0;
          int texWidth = (row + 1) * (nTexSize - 1) >= splitSrcLine ? nTexSize - (((row + 1) * (nTexSize - 1))
              - splitSrcLine + 1) : nTexSize;
          int texHeight = line == 0 ? slicesPerLine : nTexSize;
          ((Buffer) bPixels).clear();
          bitmap.getPixels(bPixels.array(), 0, nTexSize, rowInBitmap, columnInBitmap, texWidth, texHeight);
          ((Buffer) bPixels).clear();
          bitmap.getPixels(bPixels.array(), topOffset, nTexSize, rowInBitmap, columnInBitmap, texWidth,
              texHeight);
          // Only the rotated branch passes tiles through this native call, with the value 1,
          // before upload.
          transformPixelsArray(bPixels.array(), 1);
          loadDataToSlice(bPixels.array(), slices[slicesIndex], nTexSize);
          slicesIndex++;
        }
      }
    } else {
      height = splitSrcRow;
      width = splitSrcLine;
      slicesNumX = splitTexCountX;
      slicesNumY = splitTexCountY;
      for (int col = 0; col < splitTexCountY; col++) {
        for (int row = 0; row < splitTexCountX; row++) {
          // The stride is nTexSize-1, so neighbouring tiles share one pixel row or column.
          int rowInBitmap = row * (nTexSize - 1);
          int columnInBitmap = col * (nTexSize - 1);
          // Trims the last tile to end at the edge: width 1000, nTexSize 512, row 1 gives 1022 >=
          // 1000, so texWidth = 512-23 = 489 and 511+489 = 1000.
          int texWidth = (row + 1) * (nTexSize - 1) >= splitSrcLine ? nTexSize - (((row + 1) * (nTexSize - 1))
              - splitSrcLine + 1) : nTexSize;
          int texHeight = (col + 1) * (nTexSize - 1) >= splitSrcRow ? nTexSize - (((col + 1) * (nTexSize - 1))
              - splitSrcRow + 1) : nTexSize;
          ((Buffer) bPixels).clear();
          bitmap.getPixels(bPixels.array(), 0, nTexSize, rowInBitmap, columnInBitmap, texWidth, texHeight);
          // Slices are stored row-major with row, the x index, varying fastest.
          loadDataToSlice(bPixels.array(), slices[col * splitTexCountX + row], nTexSize);
        }
      }
    }
    // In the rotated case width, height and the tile counts arrive swapped.
    callback.onSliceReady(slices, width, height, slicesNumX, slicesNumY, nTexSize);
    // Runs after the callback returns; slice ids must not be used after this.
    releaseRGBAU8Slices(slices, nTexSize);
  }

  /**
   * Splits the bitmap using the slice size returned by getDefaultTexSize.
   */
  public static void splitBitmapDefault(Bitmap bitmap, ImageOptions options, SliceCallback callback) {
    final int defaultTexSize = getDefaultTexSize();
    splitBitmap(bitmap, options, defaultTexSize, callback);
  }
}
