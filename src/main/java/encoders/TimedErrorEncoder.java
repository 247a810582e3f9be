package encoders;

import androidx.appcompat.app.w_2;
import encoding.EncoderContext;
import encoding.FieldInfo;
import encoding.ValueEncoder;

/**
 * Singleton holding field descriptors with tags language 1, durationMs 2 and errorCode 3.
 */
final class TimedErrorEncoder implements ValueEncoder {
    static final TimedErrorEncoder INSTANCE = new TimedErrorEncoder();
    private static final FieldInfo durationMsField;
    private static final FieldInfo errorCodeField;
    private static final FieldInfo languageField;

    static {
        // Tags are assigned in this block's order. Keep them unique within the message and do not
        // change them once data is written, since readers match fields by tag.
        FieldInfo.Builder languageBuilder = FieldInfo.builder("language");
        ProtoTagBuilder languageTag = new ProtoTagBuilder();
        languageTag.tag(1);
        languageField = languageBuilder.withProperty(languageTag.build()).build();
        FieldInfo.Builder durationMsBuilder = FieldInfo.builder("durationMs");
        ProtoTagBuilder durationMsTag = new ProtoTagBuilder();
        durationMsTag.tag(2);
        durationMsField = durationMsBuilder.withProperty(durationMsTag.build()).build();
        FieldInfo.Builder errorCodeBuilder = FieldInfo.builder("errorCode");
        ProtoTagBuilder errorCodeTag = new ProtoTagBuilder();
        errorCodeTag.tag(3);
        errorCodeField = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    private TimedErrorEncoder() {
    }

    // Encoding is not implemented for this type; always throws.
    @Override
    public final void encode(Object value, Object encoderContext) {
        w_2.a(value);
        EncoderContext context = (EncoderContext) encoderContext;
        throw null;
    }
}
