package app.codec;

/**
 * Receives encoded output, with one method per kind of value.
 */
public interface TokenSink {
  void writeChar(final char value);

  void writeString(final String value);

  void writeLong(final long value);

  void writeName(final String value);
}
