/*
 * Wraps another sink so that write, flush and close each run between asyncTimeout.enter() and
 * asyncTimeout.exit(...), and timeout() returns that same AsyncTimeout. All three follow one
 * pattern: a success flag, the delegated call, a catch that throws whatever exit(e) returns, and a
 * finally that hands the flag to exit.
 */
package app.io;

import java.io.IOException;

/** Sink that enforces timeouts on another sink. */
final class AsyncTimeoutSink implements Sink {
    final Sink sink;
    final AsyncTimeout asyncTimeout;

    AsyncTimeoutSink(AsyncTimeout asyncTimeout, Sink sink) {
        this.asyncTimeout = asyncTimeout;
        this.sink = sink;
    }

    @Override public void write(Buffer buffer, long byteCount) throws IOException {
        boolean throwOnTimeout = false;
        asyncTimeout.enter();
        try {
            sink.write(buffer, byteCount);
            // Set only after the delegated call returns normally, so the finally passes true on
            // success and false when any throwable escaped.
            throwOnTimeout = true;
        } catch (IOException e) {
            throw asyncTimeout.exit(e);
        } finally {
            asyncTimeout.exit(throwOnTimeout);
        }
    }

    @Override public void flush() throws IOException {
        boolean throwOnTimeout = false;
        asyncTimeout.enter();
        try {
            sink.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw asyncTimeout.exit(e);
        } finally {
            asyncTimeout.exit(throwOnTimeout);
        }
    }

    @Override public void close() throws IOException {
        boolean throwOnTimeout = false;
        asyncTimeout.enter();
        try {
            sink.close();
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
        return "AsyncTimeout.sink(" + sink + ")";
    }
}
