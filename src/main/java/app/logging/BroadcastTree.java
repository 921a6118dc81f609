package app.logging;

import java.util.List;

/**
 * Only forwards to Logger.trees; it never emits anything itself.
 */
final class BroadcastTree extends LogTree {
    @Override public final void logVerbose(String message, Object... args) {
        List<LogTree> list = Logger.trees;
        int i = 0;
        // Size is read once per call; with a copy-on-write list each get(i) still reads the
        // current array, so a concurrent removal during the loop can throw
        // IndexOutOfBoundsException.
        for (int size = list.size(); i < size; i++) {
            list.get(i).logVerbose(message, args);
        }
    }

    @Override public final void logDebug(String message, Object... args) {
        List<LogTree> list = Logger.trees;
        int i = 0;
        for (int size = list.size(); i < size; i++) {
            list.get(i).logDebug(message, args);
        }
    }

    @Override public final void logInfo(String message, Object... args) {
        List<LogTree> list = Logger.trees;
        int i = 0;
        for (int size = list.size(); i < size; i++) {
            list.get(i).logInfo(message, args);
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
