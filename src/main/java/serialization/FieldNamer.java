package serialization;

/**
 * Returns a field name for a value written by the given serializer.
 */
public interface FieldNamer extends DescriptorProvider {
    String fieldName(Serializer serializer, Object value);
}
