/*
 * Declares write operations for column values addressed by ordinal, by name or both, covering
 * nulls, strings, pairs of longs, a flag and byte ranges.
 */
package WelvaLor;

interface ValueSink extends ValueTarget {
    void writeNull(int columnOrdinal);
    
    void writeStringAt(int columnOrdinal, String value);
    
    void writeNamedString(String column, String value);
    
    void writeStringPair(int columnOrdinal, String column, String value);
    
    void writeLongs(int columnOrdinal, long value, long secondValue, int length);
    
    void writeFlag(int value);
    
    void writeBytes(int length, long offset, int columnOrdinal, byte[] value);
    
}
