package app.io;

import java.io.Closeable;
import java.io.IOException;

/** Supplies a stream of bytes. */
public interface Source extends Closeable {
    /** Reads at most byteCount bytes into sink; returns how many were read, or -1 at the end. */
    long read(Buffer sink, long byteCount) throws IOException;

    @Override void close() throws IOException;

    /**
     * The limit each read on this source runs under.
     */
    Timeout timeout();
}
