package WelvaLor;

import java.nio.charset.Charset;

/**
 * The buffer that holds one bound value.
 */
public interface ColumnBinding {
    BoundParam getDescriptor();

    boolean isStreamed();

    ValueBuffer getBuffer();

    <T> T getAs(Class<T> type, Charset charset);
}
