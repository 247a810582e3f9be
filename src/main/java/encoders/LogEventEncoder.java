package encoders;

import androidx.appcompat.app.w_2;
import encoding.EncoderContext;
import encoding.FieldInfo;
import encoding.ValueEncoder;

/**
 * Singleton holding field descriptors with tags logEventKey 1, eventCount 2 and
 * inferenceDurationStats 3.
 */
final class LogEventEncoder implements ValueEncoder {
    static final LogEventEncoder INSTANCE = new LogEventEncoder();
    private static final FieldInfo eventCountField;
    private static final FieldInfo inferenceDurationStatsField;
    private static final FieldInfo logEventKeyField;

    static {
        // Tags are assigned in this block's order. They must stay unique within the message and
        // must not change once data is written, since readers match fields by tag.
        FieldInfo.Builder logEventKeyBuilder = FieldInfo.builder("logEventKey");
        ProtoTagBuilder logEventKeyTag = new ProtoTagBuilder();
        logEventKeyTag.tag(1);
        logEventKeyField = logEventKeyBuilder.withProperty(logEventKeyTag.build()).build();
        FieldInfo.Builder eventCountBuilder = FieldInfo.builder("eventCount");
        ProtoTagBuilder eventCountTag = new ProtoTagBuilder();
        eventCountTag.tag(2);
        eventCountField = eventCountBuilder.withProperty(eventCountTag.build()).build();
        FieldInfo.Builder inferenceDurationStatsBuilder = FieldInfo.builder("inferenceDurationStats");
        ProtoTagBuilder inferenceDurationStatsTag = new ProtoTagBuilder();
        inferenceDurationStatsTag.tag(3);
        inferenceDurationStatsField = inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsTag.build()).build();
    }

    private LogEventEncoder() {
    }

    // Encoding is not implemented for this type; always throws.
    @Override
    public final void encode(Object value, Object encoderContext) {
        w_2.a(value);
        EncoderContext context = (EncoderContext) encoderContext;
        throw null;
    }
}
