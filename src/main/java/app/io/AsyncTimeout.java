package app.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A timeout watched by a background thread: when an operation between enter() and exit() outlives
 * the timeout, timedOut() is called on the watchdog thread, and exit reports the timeout with an
 * InterruptedIOException.
 */
public class AsyncTimeout extends Timeout {
    /**
     * A single daemon thread: it never keeps the process alive, and timeouts fire one at a time.
     */
    private static final ScheduledExecutorService WATCHDOG =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "AsyncTimeout Watchdog");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private Thread owner;
    private ScheduledFuture<?> pending;
    private boolean timedOut;

    final synchronized void enter() {
        long timeoutNanos = timeoutNanos();
        // Zero means no limit: nothing is scheduled and owner stays null, so exit reports no
        // timeout.
        if (timeoutNanos == 0) return;
        owner = Thread.currentThread();
        pending = WATCHDOG.schedule(new Runnable() {
            @Override public void run() {
                fire();
            }
        }, timeoutNanos, TimeUnit.NANOSECONDS);
    }

    private synchronized void fire() {
        // cancel(false) can lose the race with a task that already started. Since fire and exit
        // share this lock, such a late fire finds owner null and does nothing.
        if (owner == null) return;
        timedOut = true;
        timedOut();
    }

    /** Stops watching; true when the deadline passed since enter(). */
    private synchronized boolean exit() {
        if (pending != null) pending.cancel(false);
        pending = null;
        boolean result = timedOut;
        if (result) Thread.interrupted(); // the interrupt belonged to the timed-out operation
        owner = null;
        timedOut = false;
        return result;
    }

    final void exit(boolean throwOnTimeout) throws IOException {
        if (exit() && throwOnTimeout) throw new InterruptedIOException("timeout");
    }

    /**
     * Hands the exception back rather than throwing it. On a timeout the original failure is kept
     * as the cause.
     */
    final IOException exit(IOException cause) throws IOException {
        if (!exit()) return cause;
        InterruptedIOException e = new InterruptedIOException("timeout");
        e.initCause(cause);
        return e;
    }

    /**
     * Called on the watchdog thread when the deadline passes. By default it interrupts the thread
     * that entered, which ends a blocking wait in that thread's call.
     */
    protected void timedOut() {
        owner.interrupt();
    }

    /** Returns a sink whose every call must finish within this timeout. */
    public final Sink sink(Sink sink) {
        return new AsyncTimeoutSink(this, sink);
    }

    /** Returns a source whose every read must finish within this timeout. */
    public final Source source(Source source) {
        return new AsyncTimeoutSource(this, source);
    }
}
