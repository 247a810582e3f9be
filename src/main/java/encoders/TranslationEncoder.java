package encoders;

import androidx.appcompat.app.w_2;
import encoding.EncoderContext;
import encoding.FieldInfo;
import encoding.ValueEncoder;

/**
 * Singleton holding field descriptors with tags sourceLanguage 1 and targetLanguage 2.
 */
final class TranslationEncoder implements ValueEncoder {
    static final TranslationEncoder INSTANCE = new TranslationEncoder();
    private static final FieldInfo sourceLanguageField;
    private static final FieldInfo targetLanguageField;

    static {
        // Tags must stay unique within this message and must not change once data is written,
        // because readers match fields by tag rather than by name.
        FieldInfo.Builder sourceLanguageBuilder = FieldInfo.builder("sourceLanguage");
        ProtoTagBuilder sourceLanguageTag = new ProtoTagBuilder();
        sourceLanguageTag.tag(1);
        sourceLanguageField = sourceLanguageBuilder.withProperty(sourceLanguageTag.build()).build();
        FieldInfo.Builder targetLanguageBuilder = FieldInfo.builder("targetLanguage");
        ProtoTagBuilder targetLanguageTag = new ProtoTagBuilder();
        targetLanguageTag.tag(2);
        targetLanguageField = targetLanguageBuilder.withProperty(targetLanguageTag.build()).build();
    }

    private TranslationEncoder() {
    }

    // Encoding is not implemented for this type; always throws.
    @Override
    public final void encode(Object value, Object encoderContext) {
        w_2.a(value);
        EncoderContext context = (EncoderContext) encoderContext;
        throw null;
    }
}
