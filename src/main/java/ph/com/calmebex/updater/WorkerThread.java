package ph.com.calmebex.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * The base class of tasks to run concurrently.
 */
public abstract class WorkerThread extends Thread {
	private Handler mQueueHandler;
	/**
	 * Client handler and context are held softly, so getters may return null once memory is
	 * reclaimed.
	 */
	private SoftReference<Handler> mClientHandler;
	private SoftReference<Context> mContext;
	private boolean mIsStarted = false;

	public WorkerThread() {

	}

	public WorkerThread(Handler clientHandler) {
		mClientHandler = new SoftReference<Handler>(clientHandler);
	}

	public WorkerThread(Handler clientHandler, Context context) {
		mClientHandler = new SoftReference<Handler>(clientHandler);
		mContext = new SoftReference<Context>(context);
	}
	
	/**
	 * Notifies {@code WorkerThreadQueue} when finished. 
	 */
	@Override
	public void run() {
		// doWork runs on this thread; if it throws, the done message is never sent and the queue
		// stays stuck on this entry.
		doWork();
		// Requires setQueueHandler to have been called first, otherwise this throws on a null
		// handler.
		mQueueHandler.sendEmptyMessage(WorkerThreadQueue.MESSAGE_THREAD_DONE);
	}

	/**
	 * Should perform your task here.
	 */
	public abstract void doWork();

	/**
	 * Records the start so the queue never calls start twice; a second Thread.start would throw.
	 */
	@Override
	public synchronized void start() {
		mIsStarted = true;
		super.start();
	}

	/**
	 * Check if this thread is started.
	 * 
	 * @return True if started.
	 */
	public boolean isStarted() {
		return mIsStarted;
	}

	/**
	 * Set handler for the {@code WorkerThreadQueue}.
	 * Avoid setting this manually, only to be used by {@code WorkerThreadQueue#enqueue(WorkerThread)}.
	 */
	public void setQueueHandler(Handler handler) {
		mQueueHandler = handler;
	}
	
	/**
	 * Get the client to receive messages from this {@code WorkerThread}.
	 */
	public Handler getClientHandler() {
		return mClientHandler != null ? mClientHandler.get() : null;
	}

	/**
	 * Set the client to which this {@code WorkerThread} will send messages.
	 */
	public void setClientHandler(Handler clientHandler) {
		mClientHandler = new SoftReference<Handler>(clientHandler);
	}

	/**
	 * Get the context given to this {@code WorkerThread}.
	 */
	public Context getContext() {
		return mContext != null ? mContext.get() : null;
	}

	/**
	 * Wrapper of {@code Handler#sendMessage(Message)} of {@link WorkerThread#getClientHandler()}.
	 */
	public boolean sendClientMessage(Message msg) {
		Handler h = getClientHandler();
		// Returns false when the client handler is gone instead of throwing.
		return h != null  && h.sendMessage(msg);
	}

	/**
	 * Wrapper of {@code Handler#sendEmptyMessage(int)} of {@link WorkerThread#getClientHandler()}.
	 */
	public boolean sendClientEmptyMessage(int what) {
		Handler h = getClientHandler();
		return h != null && h.sendEmptyMessage(what);
	}

	/**
	 * Sends a {@code Message}, putting this object on the obj field.
	 */
	public boolean sendClientMessageWithSelf(int what) {
		Message m = Message.obtain();
		m.what = what;
		// The receiver gets this thread in obj, so it can tell which worker sent the message.
		m.obj = this;
		return sendClientMessage(m);
	}
}
