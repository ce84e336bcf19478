package WelvaLor;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * One statement parameter: its types, its data and length buffers (kept here while ODBC may read them),
 * its direction, and the stream sent at execution time.
 */
public class BoundParam implements ColumnBinding {
    private final short sqlType;
    private final short cType;
    private final ValueBuffer data;
    private ValueBuffer lengthInd;
    private int length = -1777;
    private String name;
    private InputStream stream;
    private int direction = 1;
    private boolean used;
    private boolean bound;
    private boolean dataAtExec;

    public BoundParam(short sqlType, short cType, ValueBuffer data, ValueBuffer lengthInd) {
        this.sqlType = sqlType;
        this.cType = cType;
        this.data = data;
        this.lengthInd = lengthInd;
    }

    public short getSqlType() {
        return sqlType;
    }

    public short getCType() {
        return cType;
    }

    public ValueBuffer getDataBuffer() {
        return data;
    }

    public ValueBuffer getLengthBuffer() {
        return lengthInd;
    }

    public void setLengthBuffer(ValueBuffer lengthInd) {
        this.lengthInd = lengthInd;
    }

    /**
     * @return the stream length, -1777 when there is none
     */
    public int getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public InputStream getStream() {
        return stream;
    }

    /**
     * Sends the value as a stream at execution time: the length indicator becomes SQL_LEN_DATA_AT_EXEC(length),
     * or SQL_DATA_AT_EXEC when the length is not known.
     */
    public void setStream(InputStream stream, long length) {
        this.stream = stream;
        this.length = (int) length;
        if (lengthInd == null) {
            lengthInd = ValueBuffer.allocate(8);
        }
        lengthInd.setLength(length >= 0 ? -100L - length : -2L);
        dataAtExec = true;
    }

    public void setValue(Object value, Charset charset) {
        data.setValue(value, charset);
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isDataAtExec() {
        return dataAtExec;
    }

    public void setDataAtExec(boolean dataAtExec) {
        this.dataAtExec = dataAtExec;
    }

    /**
     * @param direction SQL_PARAM_INPUT (1), SQL_PARAM_INPUT_OUTPUT (2) or SQL_PARAM_OUTPUT (4)
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    /** @return true for an input parameter */
    public boolean isInput() {
        return direction == 1;
    }

    /** @return true for an input/output parameter */
    public boolean isInputOutput() {
        return direction == 2;
    }

    /** @return true for an output parameter */
    public boolean isOutput() {
        return direction == 4;
    }

    /** @return true for the streamed variant of the direction (ODBC 3.8); never set here */
    public boolean isStreamDirection() {
        return false;
    }

    /**
     * @return this parameter: its length is the declared stream length
     */
    public BoundParam getDescriptor() {
        return this;
    }

    public boolean isStreamed() {
        return stream != null;
    }

    public ValueBuffer getBuffer() {
        return data;
    }

    public <T> T getAs(Class<T> type, Charset charset) {
        return SqlValueConverter.getAs(data, type, charset);
    }
}
