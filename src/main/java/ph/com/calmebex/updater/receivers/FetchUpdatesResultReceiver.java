/*
 * Result receiver that passes each result to one replaceable callback; results that arrive while
 * no callback is set are dropped. The Handler given to the constructor chooses the thread that
 * runs onReceiveResult.
 */
package ph.com.calmebex.updater.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class FetchUpdatesResultReceiver extends ResultReceiver {

	public interface FetchUpdatesCallback {
		void onFetchUpdatesReceiveResult(int resultCode, Bundle resultData);
	}

	private FetchUpdatesCallback mFetchUpdatesCallback;

	public FetchUpdatesResultReceiver(Handler handler) {
		super(handler);
	}

	public void setFetchUpdatesCallback(FetchUpdatesCallback callback) {
		mFetchUpdatesCallback = callback;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mFetchUpdatesCallback != null) {
			mFetchUpdatesCallback.onFetchUpdatesReceiveResult(resultCode, resultData);
		}
	}

}
