/*
 * Defines a fixed set of export setting keys as singleton objects. Each key is numbered by a
 * per-class counter when it is built, and nameOf maps those numbers to K-prefixed names that
 * toString prints. The ordinals come purely from declaration order, so the constant list and the
 * switch in nameOf must stay aligned.
 */
package app.editor;

public class ExportSetting {

    /**
     * Each constant takes the next ordinal as it is built, so ImageFormatKey is 0 and
     * TiffGPSIndexKey is 10; inserting or reordering a constant shifts every later number.
     */
    public static final ExportSetting ImageFormatKey = new ExportSetting();
    public static final ExportSetting ImageWidthKey = new ExportSetting();
    public static final ExportSetting ImageHeightKey = new ExportSetting();
    public static final ExportSetting ExportPathKey = new ExportSetting();
    public static final ExportSetting ExportFileDescriptorKey = new ExportSetting();
    public static final ExportSetting JPEGQualityKey = new ExportSetting();
    public static final ExportSetting AddAlphaChannelKey = new ExportSetting();
    public static final ExportSetting BackgroundColorKey = new ExportSetting();
    public static final ExportSetting ExifUndoIndexKey = new ExportSetting();
    public static final ExportSetting XmpUndoIndexKey = new ExportSetting();
    public static final ExportSetting TiffGPSIndexKey = new ExportSetting();

    /**
     * Static initializers run in textual order, so the constants above read this field at its
     * default 0; this assignment then runs afterwards and sets the counter back to 0.
     */
    private static int nextOrdinal = 0;
    private final int ordinal = nextOrdinal++;

    protected ExportSetting() {
    }

    public static String nameOf(int ordinal) {
        switch (ordinal) {
            case 0:
                return "KImageFormat";
            case 1:
                return "KImageWidth";
            case 2:
                return "KImageHeight";
            case 3:
                return "KExportPath";
            case 4:
                return "KExportFileDescriptor";
            case 5:
                return "KJPEGQuality";
            case 6:
                return "KAddAlphaChannel";
            case 7:
                return "KBackgroundColor";
            case 8:
                return "KExifUndoIndex";
            case 9:
                return "KXmpUndoIndex";
            case 10:
                return "KTiffGPSIndex";
            default:
                throw new IllegalArgumentException("Cannot get enum name from given id " + ordinal);
        }
    }

    public int getOrdinal() {
        return ordinal;
    }

    @Override
    public String toString() {
        return nameOf(ordinal) + " (" + ordinal + ")";
    }
}
