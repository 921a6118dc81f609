/*
 * Wraps another source so that read runs between asyncTimeout.enter() and asyncTimeout.exit(...),
 * passing the delegate's result through unchanged, while close reports its outcome to exit(...) in
 * the same way. timeout() returns that same AsyncTimeout.
 */
package app.io;

import java.io.IOException;

/** Source that enforces timeouts on another source. */
final class AsyncTimeoutSource implements Source {
    final Source source;
    final AsyncTimeout asyncTimeout;

    AsyncTimeoutSource(AsyncTimeout asyncTimeout, Source source) {
        this.asyncTimeout = asyncTimeout;
        this.source = source;
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException {
        boolean throwOnTimeout = false;
        asyncTimeout.enter();
        try {
            long result = source.read(sink, byteCount);
            // Raised before the return, so the finally sees true only when the delegated read
            // completed normally; an IOException goes through exit(e) instead.
            throwOnTimeout = true;
            return result;
        } catch (IOException e) {
            throw asyncTimeout.exit(e);
        } finally {
            asyncTimeout.exit(throwOnTimeout);
        }
    }

    @Override public void close() throws IOException {
        boolean throwOnTimeout = false;
        try {
            source.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw asyncTimeout.exit(e);
        } finally {
            asyncTimeout.exit(throwOnTimeout);
        }
    }

    @Override public Timeout timeout() {
        return asyncTimeout;
    }

    @Override public String toString() {
        return "AsyncTimeout.source(" + source + ")";
    }
}
