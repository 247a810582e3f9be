package encoders;

import androidx.appcompat.app.w_2;
import encoding.EncoderContext;
import encoding.FieldInfo;
import encoding.ValueEncoder;

/**
 * Singleton holding field descriptors with tags errorCode 1, isColdCall 2, imageInfo 3 and
 * detectorOptions 4.
 */
final class DetectionEventEncoder implements ValueEncoder {
    static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();
    private static final FieldInfo detectorOptionsField;
    private static final FieldInfo errorCodeField;
    private static final FieldInfo imageInfoField;
    private static final FieldInfo isColdCallField;

    static {
        // Tags are assigned in this block's order, not in the order the fields are declared. Each
        // tag must stay unique within the message and must not change once data is written, since
        // readers match fields by tag.
        FieldInfo.Builder errorCodeBuilder = FieldInfo.builder("errorCode");
        ProtoTagBuilder errorCodeTag = new ProtoTagBuilder();
        errorCodeTag.tag(1);
        errorCodeField = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
        FieldInfo.Builder isColdCallBuilder = FieldInfo.builder("isColdCall");
        ProtoTagBuilder isColdCallTag = new ProtoTagBuilder();
        isColdCallTag.tag(2);
        isColdCallField = isColdCallBuilder.withProperty(isColdCallTag.build()).build();
        FieldInfo.Builder imageInfoBuilder = FieldInfo.builder("imageInfo");
        ProtoTagBuilder imageInfoTag = new ProtoTagBuilder();
        imageInfoTag.tag(3);
        imageInfoField = imageInfoBuilder.withProperty(imageInfoTag.build()).build();
        FieldInfo.Builder detectorOptionsBuilder = FieldInfo.builder("detectorOptions");
        ProtoTagBuilder detectorOptionsTag = new ProtoTagBuilder();
        detectorOptionsTag.tag(4);
        detectorOptionsField = detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
    }

    private DetectionEventEncoder() {
    }

    // Encoding is not implemented for this type; always throws.
    @Override
    public final void encode(Object value, Object encoderContext) {
        w_2.a(value);
        EncoderContext context = (EncoderContext) encoderContext;
        throw null;
    }
}
