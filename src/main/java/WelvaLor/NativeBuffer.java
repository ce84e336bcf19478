package WelvaLor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Memory handed to ODBC: a direct buffer in native byte order (read by the C code), or none (a NULL pointer).
 */
public class NativeBuffer {
    ByteBuffer buffer;

    NativeBuffer(int capacity) {
        buffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }
}
