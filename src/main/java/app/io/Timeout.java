package app.io;

import java.util.concurrent.TimeUnit;

/** How long one operation may take; 0 means no limit. */
public class Timeout {
    private long timeoutNanos;

    public Timeout timeout(long timeout, TimeUnit unit) {
        // TimeUnit.toNanos saturates at Long.MAX_VALUE instead of overflowing.
        this.timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public long timeoutNanos() {
        return timeoutNanos;
    }
}
