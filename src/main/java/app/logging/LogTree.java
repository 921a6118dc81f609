package app.logging;

/**
 * A facade for handling logging calls. Install instances via {@link Logger#trees}.
 *
 * Use the {@link #logVerbose(String, Object...)} family of methods.
 *
 */
public abstract class LogTree {
    /**
     * Per-thread tag, so one thread's tag never leaks into another thread's log call.
     */
    private final ThreadLocal<String> explicitTag = new ThreadLocal<>();

    /** Log a verbose message with an optional formatted args. */
    public void logVerbose(String message, Object... args) {
        logInternal(message, args);
    }

    /** Log a debug message with an optional formatted args. */
    public void logDebug(String message, Object... args) {
        logInternal(message, args);
    }

    /** Log an info message with an optional formatted args. */
    public void logInfo(String message, Object... args) {
        logInternal(message, args);
    }

    /**
     * Null or empty messages are dropped before formatting, so emit is never called for them.
     */
    private void logInternal(String message, Object... args) {
        if (message != null && message.length() == 0) {
            message = null;
        }
        if (message == null) {
            return;
        }

        // Formatting only runs when args are given, so a message with a literal "%" and no args is
        // passed through unformatted instead of throwing.
        if (args.length > 0) {
            message = String.format(message, args);
        }
        // The tag applies to one call only; it is cleared before emit, whatever the outcome.
        if (explicitTag.get() != null) {
            explicitTag.remove();
        }
        emit();
    }

    /** Writes the log entry; implemented by concrete trees. */
    protected abstract void emit();
}
