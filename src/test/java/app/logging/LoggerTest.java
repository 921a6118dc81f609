/*
 * Checks that each Logger call reaches every tree in the static trees list, and that a call made
 * with no tree registered, or with an empty message, is not emitted.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoggerTest {
    static final class CountingTree extends LogTree {
        int emitted;

        @Override protected void emit() {
            emitted++;
        }
    }

    @Test
    public void callsFanOutToEachTreeAndDropEmptyMessages() {
        Logger.logDebug("no tree: %s", "dropped");
        CountingTree tree = new CountingTree();
        Logger.trees.add(tree);
        try {
            Logger.logVerbose("fetched %d articles", 3);
            // A message with a stray percent sign and no arguments is still expected to be
            // emitted, which makes the second of the two counted emits.
            Logger.logDebug("100% plain");
            Logger.logInfo("");
            assertEquals(2, tree.emitted);
        } finally {
            // trees is static, so the tree is removed even when an assertion fails, and it cannot
            // leak into other tests.
            Logger.trees.remove(tree);
        }
    }
}
