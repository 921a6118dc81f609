/*
 * Passes an install broadcast's data string, unchanged, to the running UpdaterListActivity's list.
 * Nothing happens beyond logging unless the receiving context is an UpdaterListActivity and
 * getInstance returns a non-null activity.
 */
package ph.com.calmebex.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {

	private static final String TAG = "InstallFinishReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "" + intent.getAction());

		String rawPackageName = intent.getDataString();

		Log.d(TAG, "Received install package broadcast");
		if (context instanceof UpdaterListActivity) {
			UpdaterListActivity currentActivity = UpdaterListActivity.getInstance();
			if (currentActivity != null) {
				Log.d(TAG, "current activity is not null. Remove " + rawPackageName);
				currentActivity.updateNewInstalledInList(rawPackageName);
			}
		}
	}
}
