/*
 * Holds one process-wide list of receivers and hands each posted event or action to every one of
 * them on the main thread, directly when the caller is already there, otherwise later through a
 * Handler.
 */
package events.bus.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The article list's bus: feed results (post, an ArticleResponse) and the header and footer retry
 * taps (postAction: 0 refresh, 1 load more) reach every registered receiver on the main thread.
 */
public final class ListEventBus {

    public interface Receiver {
        void onListEvent(Object event);

        void onListAction(int action);
    }

    private static final ListEventBus instance = new ListEventBus();

    /**
     * Copy-on-write iteration walks a snapshot, so a receiver may unregister itself during
     * delivery; registering one receiver twice makes it called twice.
     */
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public static ListEventBus getInstance() {
        return instance;
    }

    public void register(Receiver receiver) {
        receivers.add(receiver);
    }

    public void unregister(Receiver receiver) {
        receivers.remove(receiver);
    }

    public void post(final Object event) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                for (Receiver receiver : receivers) receiver.onListEvent(event);
            }
        });
    }

    public void postAction(final int action) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                for (Receiver receiver : receivers) receiver.onListAction(action);
            }
        });
    }

    private static void onMainThread(Runnable task) {
        // A post from a background thread runs later, so the receivers are read when the task
        // runs, not when post was called.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
