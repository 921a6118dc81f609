package app.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lightweight logging facade that forwards every call to the installed {@link LogTree}s.
 */

public final class Logger {
    /**
     * Copy-on-write list, so trees can be added or removed while another thread is mid-broadcast;
     * each iteration sees a stable snapshot.
     */
    static final List<LogTree> trees = new CopyOnWriteArrayList<>();
    private static final LogTree broadcastTree = new BroadcastTree();

    /**
     * Log a verbose message with optional format args.
     */
    public static void logVerbose(String message, Object... args) {
        // All levels fan out through the single broadcast tree, which walks every installed tree
        // in order.
        broadcastTree.logVerbose(message, args);
    }

    /**
     * Log a debug message with optional format args.
     */
    public static void logDebug(String message, Object... args) {
        broadcastTree.logDebug(message, args);
    }

    public static void logInfo(String message, Object... args) {
        broadcastTree.logInfo(message, args);
    }

}
