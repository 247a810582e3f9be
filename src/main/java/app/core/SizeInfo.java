/*
 * A mutable pair of public int fields, width and height.
 */
package app.core;

public class SizeInfo {
    public int width;
    public int height;

    public SizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
