package WelvaLor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * A native buffer holding one value of an ODBC C type (0: untyped, e.g. a length indicator).
 */
public class ValueBuffer extends NativeBuffer {
    private final int type;
    private int length = -1;

    private ValueBuffer(int capacity, int type) {
        super(capacity);
        this.type = type;
    }

    public static ValueBuffer allocate(int size) {
        return allocate(size, 0);
    }

    /**
     * @param size bytes, or a negative value for the width of the C type; at least 8 bytes are allocated
     */
    public static ValueBuffer allocate(int size, int cType) {
        return new ValueBuffer(Math.max(size < 0 ? widthOf(cType) : size, 8), cType);
    }

    private static int widthOf(int cType) {
        switch (cType) {
            case -7: case -6: case -26: case -28:
                return 1;
            case 5: case -15: case -17:
                return 2;
            case 4: case -16: case -18: case 7:
                return 4;
            case 2:
                return 19;
            case 9: case 10: case 91: case 92:
                return 6;
            case 16384:
                return 12;
            case 11: case 93:
                return 16;
            default:
                return 8;
        }
    }

    public int getType() {
        return type;
    }

    public int getCapacity() {
        return buffer.capacity();
    }

    public void release() {
        buffer = null;
    }

    /**
     * Writes a length indicator (SQLLEN).
     */
    public void setLength(long value) {
        buffer.putLong(0, value);
    }

    public long getLong() {
        if (type == -18) {
            return buffer.getInt(0) & 0xffffffffL;
        }
        return type == -16 || type == 4 ? buffer.getInt(0) : buffer.getLong(0);
    }

    public void setLong(long value) {
        if (type == -18) {
            buffer.putInt(0, (int) value);
        } else {
            buffer.putLong(0, value);
        }
    }

    public int getInt() {
        return type == -17 ? buffer.getShort(0) & 0xffff : buffer.getInt(0);
    }

    public void setInt(int value) {
        if (type == -17) {
            buffer.putShort(0, (short) value);
        } else {
            buffer.putInt(0, value);
        }
    }

    public short getShort() {
        return type == -28 ? (short) (buffer.get(0) & 0xff) : buffer.getShort(0);
    }

    public void setShort(short value) {
        if (type == -28) {
            buffer.put(0, (byte) value);
        } else {
            buffer.putShort(0, value);
        }
    }

    public byte getByte() {
        return buffer.get(0);
    }

    public void setByte(byte value) {
        buffer.put(0, value);
    }

    public boolean getBoolean() {
        return buffer.get(0) != 0;
    }

    public void setBoolean(boolean value) {
        buffer.put(0, (byte) (value ? 1 : 0));
    }

    public float getFloat() {
        return buffer.getFloat(0);
    }

    public void setFloat(float value) {
        buffer.putFloat(0, value);
    }

    public double getDouble() {
        return buffer.getDouble(0);
    }

    public void setDouble(double value) {
        buffer.putDouble(0, value);
    }

    /**
     * Reads the text up to the valid length or the terminator; SQL_C_WCHAR is UTF-16LE.
     */
    public String getString(Charset charset) {
        boolean wide = type == -8;
        int n = length;
        if (n < 0) {
            n = 0;
            while (n + (wide ? 1 : 0) < getCapacity() && (buffer.get(n) != 0 || (wide && buffer.get(n + 1) != 0))) {
                n += wide ? 2 : 1;
            }
        }
        byte[] bytes = new byte[n];
        buffer.get(0, bytes);
        return new String(bytes, wide ? StandardCharsets.UTF_16LE : charset != null ? charset : Charset.defaultCharset());
    }

    public void setString(String value, Charset charset) {
        boolean wide = type == -8;
        byte[] bytes = value.getBytes(wide ? StandardCharsets.UTF_16LE : charset != null ? charset : Charset.defaultCharset());
        if (bytes.length + 2 > getCapacity()) {
            // sized in characters by the caller: multi-byte text needs more room
            buffer = ByteBuffer.allocateDirect(bytes.length + 2).order(ByteOrder.nativeOrder());
        }
        setBytes(bytes);
        buffer.put(bytes.length, (byte) 0);
        if (wide) {
            buffer.put(bytes.length + 1, (byte) 0);
        }
    }

    /**
     * Sets the length of the value that the driver wrote (from its length indicator); -1: up to the terminator.
     */
    public void setValidLength(int length) {
        this.length = length;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[length < 0 ? getCapacity() : length];
        buffer.get(0, bytes);
        return bytes;
    }

    public void setBytes(byte[] value) {
        buffer.put(0, value);
        length = value.length;
    }

    /**
     * Copies len bytes of data to the start of the buffer.
     */
    public void setBytes(byte[] data, int off, int len) {
        buffer.put(0, data, off, len);
        length = len;
    }

    // SQL_NUMERIC_STRUCT: precision, scale, sign (1 positive), 16-byte little-endian magnitude
    public BigDecimal getBigDecimal() {
        byte[] magnitude = new byte[16];
        for (int i = 0; i < 16; i++) {
            magnitude[15 - i] = buffer.get(3 + i);
        }
        BigInteger value = new BigInteger(1, magnitude);
        return new BigDecimal(buffer.get(2) == 0 ? value.negate() : value, buffer.get(1));
    }

    public void setBigDecimal(BigDecimal value) {
        BigInteger unscaled = value.unscaledValue();
        byte[] bytes = unscaled.abs().toByteArray();
        buffer.put(0, (byte) Math.max(value.precision(), 1));
        buffer.put(1, (byte) value.scale());
        buffer.put(2, (byte) (unscaled.signum() < 0 ? 0 : 1));
        for (int i = 0; i < 16; i++) {
            buffer.put(3 + i, i < bytes.length ? bytes[bytes.length - 1 - i] : 0);
        }
    }

    public java.sql.Date getDate() {
        return java.sql.Date.valueOf(LocalDate.of(buffer.getShort(0), buffer.getShort(2), buffer.getShort(4)));
    }

    public void setDate(java.sql.Date value) {
        LocalDate d = value.toLocalDate();
        buffer.putShort(0, (short) d.getYear()).putShort(2, (short) d.getMonthValue()).putShort(4, (short) d.getDayOfMonth());
    }

    public Time getTime() {
        return Time.valueOf(LocalTime.of(buffer.getShort(0), buffer.getShort(2), buffer.getShort(4)));
    }

    public void setTime(Time value) {
        LocalTime t = value.toLocalTime();
        buffer.putShort(0, (short) t.getHour()).putShort(2, (short) t.getMinute()).putShort(4, (short) t.getSecond());
    }

    public Timestamp getTimestamp() {
        return Timestamp.valueOf(LocalDateTime.of(buffer.getShort(0), buffer.getShort(2), buffer.getShort(4),
            buffer.getShort(6), buffer.getShort(8), buffer.getShort(10), buffer.getInt(12)));
    }

    public void setTimestamp(Timestamp value) {
        LocalDateTime t = value.toLocalDateTime();
        buffer.putShort(0, (short) t.getYear()).putShort(2, (short) t.getMonthValue()).putShort(4, (short) t.getDayOfMonth())
            .putShort(6, (short) t.getHour()).putShort(8, (short) t.getMinute()).putShort(10, (short) t.getSecond())
            .putInt(12, value.getNanos());
    }

    public void setValue(Object value, Charset charset) {
        SqlValueConverter.setObject(this, value, charset);
    }
}
