/*
 * Checks that AsyncTimeout wraps a sink or a source so that calls finishing inside the deadline
 * pass straight through, while a call that outlives it fails with an InterruptedIOException whose
 * message is "timeout". Slow imitates a blocking stream by sleeping on every call and counting how
 * many it got. assertTimesOut sets a 100 ms deadline, makes one wrapped write or read against a
 * ten-second delegate, and then checks the exception, the elapsed time and the thread's interrupt
 * flag.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AsyncTimeoutTest {
    /** A delegate whose every call takes the given time, as a blocking stream would. */
    static final class Slow implements Sink, Source {
        final long millis;
        int calls;

        Slow(long millis) { this.millis = millis; }

        /**
         * The count goes up before the sleep, so a call cut off by the timeout is still counted.
         * An interrupt is rethrown with the message "interrupted", which lets the "timeout"
         * assertion tell the wrapper's failure apart from the delegate's own.
         */
        void block() throws IOException {
            calls++;
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                throw new InterruptedIOException("interrupted");
            }
        }

        @Override public void write(Buffer source, long byteCount) throws IOException { block(); }
        @Override public void flush() throws IOException { block(); }
        @Override public long read(Buffer sink, long byteCount) throws IOException { block(); return byteCount; }
        @Override public void close() throws IOException { block(); }
        @Override public Timeout timeout() { return new Timeout(); }
    }

    private static void assertTimesOut(Slow delegate, boolean read) {
        AsyncTimeout timeout = new AsyncTimeout();
        timeout.timeout(100, TimeUnit.MILLISECONDS);
        long start = System.nanoTime();
        try {
            if (read) timeout.source(delegate).read(new Buffer(), 8);
            else timeout.sink(delegate).write(new Buffer(), 8);
            fail("the call outlived its deadline");
        } catch (InterruptedIOException expected) {
            assertEquals("timeout", expected.getMessage());
        } catch (IOException e) {
            fail(e.toString());
        }
        // Three seconds is far below the delegate's ten-second sleep, so passing shows the call
        // was cut off near the 100 ms deadline rather than run to the end.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(3));
        // After a timeout, the wrapper must not leave the caller's thread with its interrupt flag
        // set.
        assertTrue(!Thread.currentThread().isInterrupted());
    }

    @Test
    public void quickCallsPassWithinTheDeadline() throws IOException {
        AsyncTimeout timeout = new AsyncTimeout();
        timeout.timeout(2, TimeUnit.SECONDS);
        Slow delegate = new Slow(1);
        Sink sink = timeout.sink(delegate);
        sink.write(new Buffer(), 8);
        sink.flush();
        assertEquals(8, timeout.source(delegate).read(new Buffer(), 8));
        // The write, the flush and the read each reach the delegate once, at 1 ms each and well
        // inside 2 s, which makes 3 calls.
        assertEquals(3, delegate.calls);
    }

    @Test
    public void callsThatOutliveTheDeadlineFail() {
        assertTimesOut(new Slow(10000), false);
        assertTimesOut(new Slow(10000), true);
    }
}
