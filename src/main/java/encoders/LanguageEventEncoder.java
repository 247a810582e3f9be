package encoders;

import androidx.appcompat.app.w_2;
import encoding.EncoderContext;
import encoding.FieldInfo;
import encoding.ValueEncoder;

/**
 * Singleton holding field descriptors with tags language 1 and inferenceCommonLogEvent 2.
 */
final class LanguageEventEncoder implements ValueEncoder {
    static final LanguageEventEncoder INSTANCE = new LanguageEventEncoder();
    private static final FieldInfo inferenceCommonLogEventField;
    private static final FieldInfo languageField;

    static {
        // Tags must stay unique within this message and must not change once data is written,
        // since readers match fields by tag and not by name.
        FieldInfo.Builder languageBuilder = FieldInfo.builder("language");
        ProtoTagBuilder languageTag = new ProtoTagBuilder();
        languageTag.tag(1);
        languageField = languageBuilder.withProperty(languageTag.build()).build();
        FieldInfo.Builder inferenceCommonLogEventBuilder = FieldInfo.builder("inferenceCommonLogEvent");
        ProtoTagBuilder inferenceCommonLogEventTag = new ProtoTagBuilder();
        inferenceCommonLogEventTag.tag(2);
        inferenceCommonLogEventField = inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventTag.build()).build();
    }

    private LanguageEventEncoder() {
    }

    // Encoding is not implemented for this type; always throws.
    @Override
    public final void encode(Object value, Object encoderContext) {
        w_2.a(value);
        EncoderContext context = (EncoderContext) encoderContext;
        throw null;
    }
}
