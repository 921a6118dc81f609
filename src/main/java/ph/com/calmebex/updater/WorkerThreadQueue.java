package ph.com.calmebex.updater;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Manages instances of {@code WorkerThread}. Adding instances to this queue will
 * cause them to run one at a time in the order they are added.
 */
public abstract class WorkerThreadQueue {
	private static final String TAG = "WorkerThreadQueue";
	public static final int MESSAGE_THREAD_DONE = 0;
	
	private ArrayList<WorkerThread> mQueue = new ArrayList<WorkerThread>();
	private WorkerThread mCurrentWorkerThread;
	/**
	 * This handler is created on the constructing thread, so finish callbacks run there and the
	 * list is only touched from that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_THREAD_DONE) {
				onWorkerThreadFinish();
			}
		};
	};

	/**
	 * Add a thread in the queue.
	 * 
	 * @param workerThread
	 * @return True if added.
	 */
	public boolean enqueue(WorkerThread workerThread) {
		// Duplicates are refused by equals, but runFirst still runs so an idle queue starts its
		// head.
		boolean added = !mQueue.contains(workerThread) ? mQueue.add(workerThread) : false;
		runFirst();
		Log.d(TAG, "enqueue size:" + mQueue.size() + " " + this);
		return added;
	}

	/**
	 * Remove a thread in the queue.
	 * Does NOT remove the thread if running or currently being executed.
	 * 
	 * @param workerThread
	 * @return True if removed.
	 */
	public boolean dequeue(WorkerThread workerThread) {
		final int pos = mQueue.indexOf(workerThread);
		// Position 0 is the running or next-to-run thread and is never removed here.
		boolean removed = (pos != -1 && pos != 0) ? mQueue.remove(workerThread) : false;
		Log.d(TAG, "dequeue size:" + mQueue.size() + " " + this);
		return removed;
	}

	final void onWorkerThreadFinish() {
		// The finished thread is removed before the next head is started, so runFirst picks the
		// following entry.
		mQueue.remove(mCurrentWorkerThread);
		runFirst();
		Log.d(TAG, "onWorkerThreadFinish size:" + mQueue.size() + " " + this);
	}

	private void runFirst() {
		if (mQueue.size() > 0) {
			mCurrentWorkerThread = mQueue.get(0);
			// The head may already be running when enqueue calls this, so it is only started once.
			if (!mCurrentWorkerThread.isStarted()) {
				mCurrentWorkerThread.setQueueHandler(mHandler);
				mCurrentWorkerThread.start();
			}
		}
	}
}
