/*
 * Keeps a single shared DownloadWorkerThreadQueue, created on the first getInstance call; the
 * private constructor blocks other instances.
 */
package ph.com.calmebex.updater;

public class DownloadWorkerThreadQueue extends WorkerThreadQueue {
	private static DownloadWorkerThreadQueue sInstance = null;
	public static DownloadWorkerThreadQueue getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadWorkerThreadQueue();
		}
		return sInstance;
	}
	private DownloadWorkerThreadQueue(){
		super();
	}
	
}
