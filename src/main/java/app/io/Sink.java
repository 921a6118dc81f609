/*
 * Declares a byte receiver; AsyncTimeout.sink hands one to a wrapper whose every call must finish
 * within its timeout.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** Receives a stream of bytes. */
public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount) throws IOException;

    @Override void flush() throws IOException;

    @Override void close() throws IOException;

    Timeout timeout();
}
