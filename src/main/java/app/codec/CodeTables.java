package app.codec;

public abstract class CodeTables {
  public static final byte lookupByte(char ch) {
    // Chars at or above '~' yield 0 instead of indexing the table.
    return ch < '~' ? CodeTableData.byteTable[ch] : 0;
  }

  public static final char lookupChar(int value) {
    // Values of 117 or more yield 0, and negative values throw.
    return value < 117 ? CodeTableData.charTable[value] : 0;
  }
}
