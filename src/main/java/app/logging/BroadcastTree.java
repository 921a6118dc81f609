package app.logging;

/**
 * Only forwards to Logger.trees; it never emits anything itself.
 */
final class BroadcastTree extends LogTree {
    @Override public final void logVerbose(String message, Object... args) {
        // The copy-on-write list's iterator walks the array as it was when the loop began, so a
        // tree removed meanwhile by another thread cannot make it read past the end.
        for (LogTree tree : Logger.trees) {
            tree.logVerbose(message, args);
        }
    }

    @Override public final void logDebug(String message, Object... args) {
        for (LogTree tree : Logger.trees) {
            tree.logDebug(message, args);
        }
    }

    @Override public final void logInfo(String message, Object... args) {
        for (LogTree tree : Logger.trees) {
            tree.logInfo(message, args);
        }
    }

    /**
     * Every public log method is overridden to forward, so reaching emit means a log method was
     * added to LogTree without a forwarding override here.
     */
    @Override protected final void emit() {
        throw new AssertionError("Missing override for log method.");
    }
}
