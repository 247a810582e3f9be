package encoders;

import androidx.appcompat.app.w_2;
import encoding.EncoderContext;
import encoding.FieldInfo;
import encoding.ValueEncoder;

/**
 * Singleton holding field descriptors with tags eventType 1 and errorCode 2.
 */
final class EventTypeEncoder implements ValueEncoder {
    static final EventTypeEncoder INSTANCE = new EventTypeEncoder();
    private static final FieldInfo errorCodeField;
    private static final FieldInfo eventTypeField;

    static {
        // Tags must stay unique within this message and must not change once data is written,
        // because readers match fields by tag and not by name.
        FieldInfo.Builder eventTypeBuilder = FieldInfo.builder("eventType");
        ProtoTagBuilder eventTypeTag = new ProtoTagBuilder();
        eventTypeTag.tag(1);
        eventTypeField = eventTypeBuilder.withProperty(eventTypeTag.build()).build();
        FieldInfo.Builder errorCodeBuilder = FieldInfo.builder("errorCode");
        ProtoTagBuilder errorCodeTag = new ProtoTagBuilder();
        errorCodeTag.tag(2);
        errorCodeField = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    private EventTypeEncoder() {
    }

    // Encoding is not implemented for this type; always throws.
    @Override
    public final void encode(Object value, Object encoderContext) {
        w_2.a(value);
        EncoderContext context = (EncoderContext) encoderContext;
        throw null;
    }
}
