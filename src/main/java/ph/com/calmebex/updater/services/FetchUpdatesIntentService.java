/*
 * Fetches update information for this app and its related packages and reports what each one
 * needs. onHandleIntent blocks on a Volley request and hands the response to onResponse, which
 * parses the main object and related array, judges every entry against the installed package
 * versions, caches the result in static fields and serializes it to a private file with the main
 * entry first. checkNewUpdate then broadcasts a refresh and either messages the client Messenger,
 * when one is set, or may post a notification. The main update status goes back as the
 * ResultReceiver result code, and the static getters read the file whenever the cache is null.
 */
package ph.com.calmebex.updater.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.updater.Constants;
import ph.com.calmebex.updater.R;
import ph.com.calmebex.updater.UpdaterActivity;
import ph.com.calmebex.updater.UpdaterListActivity;
import ph.com.calmebex.updater.model.UpdateObject;
import ph.com.calmebex.updater.volley.VolleyHelper;
import ph.com.calmebex.updater.volley.request.UpdatesRequest;
import ph.com.calmebex.updater.volley.response.UpdatesResponse;

/**
 * The Volley listener methods are not registered with the request here; onHandleIntent calls
 * onResponse itself with the future's result.
 */
public class FetchUpdatesIntentService extends IntentService implements Response.ErrorListener, Response.Listener<Object> {

	private static final String TAG = FetchUpdatesIntentService.class.getSimpleName();

	/**
	 * Action of the broadcast that checkNewUpdate sends after every successful parse.
	 */
	public static String BROADCAST_REFRESH = "ph.com.calmebex.update.REFRESH";

	/**
	 * Codes for messages sent to the sClient Messenger. In this class MESSAGE_UPDATE_CHECK_OK and
	 * MESSAGE_UPDATED are sent, and the last message of onResponse carries what 0 from
	 * Message.obtain().
	 */
	public static final int MESSAGE_REGISTER_CLIENT = 1;
	public static final int MESSAGE_UNREGISTER_CLIENT = 2;
	public static final int MESSAGE_UPDATE_CHECK_OK = 3;
	public static final int MESSAGE_UPDATE_CHECK_FAIL = 4;
	public static final int MESSAGE_UPDATED = 5;
	public static final int MESSAGE_START_UPDATE = 6;

	/**
	 * Returned by getUpdateStatus and getMainUpdateStatus and passed as the ResultReceiver result
	 * code; checkNewUpdate and notifyUser compare the status against STATUS_UP_TO_DATE.
	 */
	public static final int STATUS_DISABLE_APPLICATION = -1;
	public static final int STATUS_UP_TO_DATE = 0;
	public static final int STATUS_OPTIONAL_UPDATE_AVAILABLE = 1;
	public static final int STATUS_MANDATORY_UPDATE_AVAILABLE = 2;

	private static String sUpdateUrl;

	/**
	 * When set, update results go to this Messenger as messages instead of a notification.
	 */
	private static Messenger sClient = null;

	private static boolean sIsBusy;

	/**
	 * Last parsed entries. They are static, so every service instance in the process shares them;
	 * in a new process they start null, which is why the getters read the file instead.
	 */
	private static UpdateObject sMainUpdate;
	private static ArrayList<UpdateObject> sRelatedUpdates;

	/**
	 * App-private file holding an ArrayList of UpdateObject whose index 0 is the main entry and
	 * whose other entries are the related ones.
	 */
	public static final String UPDATE_OBJECT_FILENAME = "Updates.dat";

	/**
	 * Read again from the intent on each onHandleIntent; when it is null, no result is sent.
	 */
	private ResultReceiver mResultReceiver;
	public static final String BUNDLE_EXTRA_RECEIVER = "bundle_extra_receiver";
	/**
	 * Extra key whose value, REQUEST_FETCH_MAIN_UPDATE or REQUEST_FETCH_RELATED_UPDATES, chooses
	 * what the result bundle carries; the chosen constant is also used as the bundle key.
	 */
	public static final String REQUEST_TYPE = "request_type";
	public static final String REQUEST_FETCH_MAIN_UPDATE = "request_fetch_main_update";
	public static final String REQUEST_FETCH_RELATED_UPDATES = "request_fetch_related_updates";

	public FetchUpdatesIntentService() {
		super(FetchUpdatesIntentService.class.getSimpleName());
	}

	/**
	 * Takes the cached main entry, or else the first entry of the stored file, checks it again
	 * against the installed package, stores the answer in its currentVersionUpdated and maps it to
	 * a status. Because of this check, an update installed since the last fetch reads as up to
	 * date. Unlike the other getters, this method is not synchronized.
	 */
	public static int getMainUpdateStatus(Context context) {
		UpdateObject mainUpdate = sMainUpdate;

		// get main update
		if (mainUpdate == null) {
			ArrayList<UpdateObject> updates = retrieveUpdateList(context);

			// A missing or unreadable file counts as up to date, so nothing is reported as pending
			// before the first successful fetch.
			if (updates == null) {
				return STATUS_UP_TO_DATE;
			}

			mainUpdate = updates.get(0);
		}

		// get package info
		PackageManager pm = context.getPackageManager();
		boolean currentVersionUpdated = isUpdated(mainUpdate, pm);
		mainUpdate.currentVersionUpdated = currentVersionUpdated;

		return getUpdateStatus(mainUpdate);

	}

	/**
	 * Uses the same fallback as getMainUpdateStatus, but returns null when nothing is stored and
	 * leaves currentVersionUpdated as it was.
	 */
	private static synchronized UpdateObject getMainUpdate(Context context) {
		UpdateObject mainUpdate = sMainUpdate;

		if (mainUpdate == null) {
			ArrayList<UpdateObject> updates = retrieveUpdateList(context);
			if (updates == null) {
				return null;
			}
			mainUpdate = updates.get(0);
		}

		return mainUpdate;
	}

	/**
	 * Returns the cached related list itself, not a copy. On the file fallback the main entry at
	 * index 0 is dropped, so stored [main, A, B] returns [A, B]; this read is not put into the
	 * cache, so each such call reads the file again.
	 */
	private static synchronized ArrayList<UpdateObject> getRelatedUpdates(Context context) {
		ArrayList<UpdateObject> relatedUpdates = sRelatedUpdates;

		if (relatedUpdates == null) {
			relatedUpdates = retrieveUpdateList(context);

			if (relatedUpdates == null) {
				return null;
			}

			// the first stored entry is the main update
			relatedUpdates.remove(0);
		}

		return relatedUpdates;
	}

	/**
	 * Sends the refresh broadcast first, then reports MESSAGE_UPDATED only when the main status is
	 * up to date and allUpdated is true. Example: if the main app is current but one related
	 * package is behind, allUpdated is false, so notifyNewUpdate runs with status 0. A client then
	 * gets MESSAGE_UPDATE_CHECK_OK, while with no client notifyUser posts nothing because the
	 * status is up to date.
	 */
	private static void checkNewUpdate(Context context, boolean allUpdated) {
		int updateStatus = getMainUpdateStatus(context);

		sendRefreshBroadcast(context);
		Log.i(TAG, "update status at checkNewUpdate is " + updateStatus);

		if ((updateStatus == STATUS_UP_TO_DATE) && allUpdated) {
			notifyUpdated(context);
		} else {
			notifyNewUpdate(context, updateStatus);
		}
	}

	/**
	 * A RemoteException from the client is only logged; the notification is not used as a fallback
	 * in that case.
	 */
	private static void notifyNewUpdate(Context context, int mainUpdateStatus) {
		if (sClient != null) {
			Message pendingMessage = Message.obtain(null, MESSAGE_UPDATE_CHECK_OK);
			try {
				sClient.send(pendingMessage);
			} catch (RemoteException e1) {
				Log.e(TAG, "I got an error at notifyNewUpdate");
				e1.printStackTrace();
			}
		} else {
			// notify user.
			notifyUser(context, mainUpdateStatus);
		}
	}

	/**
	 * With no client set, nothing happens and the user is not told that everything is current.
	 */
	private static void notifyUpdated(Context context) {
		if (sClient != null) {
			Message pendingMessage = Message.obtain(null, MESSAGE_UPDATED);
			try {
				sClient.send(pendingMessage);
			} catch (RemoteException e1) {
				Log.e(TAG, "I got an error");
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Posts only while UpdaterListActivity.getInstance() returns null and the status is not up to
	 * date, so STATUS_DISABLE_APPLICATION also produces the notification.
	 */
	private static void notifyUser(Context context, int mainUpdateStatus) {

		if (UpdaterListActivity.getInstance() == null) {

			Log.i(TAG, "notifyUser main_update_status is " + mainUpdateStatus);
			
			if (mainUpdateStatus != STATUS_UP_TO_DATE) {
				
				Notification notification = null;
				NotificationManager notificationManager = (NotificationManager) context
				        .getSystemService(Context.NOTIFICATION_SERVICE);
				int icon = R.drawable.updater_ic_launcher;
				long when = System.currentTimeMillis();

				notification = new Notification(icon, "Updates Available",
				        when);
				Intent notificationIntent = new Intent(
		                context, UpdaterActivity.class);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
				// UpdaterActivity across calls.
				PendingIntent contentIntent = PendingIntent.getActivity(
		                context, 0, notificationIntent,
		                PendingIntent.FLAG_UPDATE_CURRENT);

				// FLAG_INSISTENT repeats the notification sound until the notification is
				// cancelled or the notification window is opened; FLAG_AUTO_CANCEL removes the
				// notification when it is tapped.
				notification.flags = Notification.FLAG_INSISTENT
				        | Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, "Updates Available",
				        "Updates are available for download", contentIntent);
				// The id is fixed at 1, so a later notification replaces the earlier one instead
				// of stacking.
				notificationManager.notify(1, notification);
				Log.i("NotificationUtil: ", "Notif: issued notification on UPDATES AVAILABLE");

			}

		}

	}

	/**
	 * MODE_PRIVATE replaces the previous file. Errors are only logged, so after a failed write the
	 * static cache can be newer than the file.
	 */
	private static void writeUpdateListToFile(Context context, ArrayList<UpdateObject> updateObjects) {
		try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(UPDATE_OBJECT_FILENAME, Context.MODE_PRIVATE))) {
			objectOutputStream.writeObject(updateObjects);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "I got an error: " + e.toString(), e);
		} catch (IOException e) {
			Log.e(TAG, "I got an error: " + e.toString(), e);
		}
	}

	/**
	 * Returns true when no update should be offered: either the update needs a higher SDK level
	 * than the device has, or its versionCode is not above the installed one. Example: versionCode
	 * 12, installed 10 and minSdk 16 on SDK 21 gives false; the same entry on SDK 14 gives true. A
	 * package that is not installed throws NameNotFoundException and yields false, so it counts as
	 * needing the update.
	 */
	public static boolean isUpdated(UpdateObject updateObject, PackageManager packageManager) {
		boolean currentVersionUpdated = false;

		String packageName = updateObject.package_name;
		int packageCode = updateObject.versionCode;

		Log.d(TAG, "UpdateObject package_name: " + packageName);
		Log.d(TAG, "UpdateObject version code: " + packageCode);

		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
			Log.d(TAG, "Package version code: " + packageInfo.versionCode);

			Log.d(TAG, "Package Minimum SDK version is " + updateObject.minSdkVersion);
			Log.d(TAG, "Device SDK version is " + Build.VERSION.SDK_INT);

			if (updateObject.minSdkVersion > Build.VERSION.SDK_INT) {
				currentVersionUpdated = true;
			} else if (packageCode > packageInfo.versionCode) {
				Log.d(TAG, "Time to update");
				currentVersionUpdated = false;
			} else {
				Log.d(TAG, "No need to update");
				currentVersionUpdated = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "I got an error. Name not found");
			e.printStackTrace();
		}
		return currentVersionUpdated;
	}

	/**
	 * True only when the installed versionCode is below baseline_version, for example baseline 8
	 * with installed 7; equal versions or a missing package give false.
	 */
	private static boolean isMandatory(UpdateObject updateObject, PackageManager packageManager) {

		boolean isMandatory = false;

		String packageName = updateObject.package_name;
		int baseline_version = updateObject.baseline_version;

		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);

			// check baseline_version
			if (baseline_version > packageInfo.versionCode) {
				isMandatory = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "I got an error");
			e.printStackTrace();
		}
		return isMandatory;
	}

	/**
	 * Checks in this order: disableCurrentVersion wins. Otherwise an entry that is not current is
	 * mandatory if isMandatory is set, optional only if fileSize is non-zero, and up to date in
	 * any other case. Example: an entry that is not current, not mandatory and has fileSize 0
	 * gives STATUS_UP_TO_DATE.
	 */
	private static int getUpdateStatus(UpdateObject updateObject) {
		int update_status = STATUS_UP_TO_DATE;

		if (updateObject.disableCurrentVersion) {
			update_status = STATUS_DISABLE_APPLICATION;
		} else {
			Log.i(TAG, "updateObject currentVersionUpdated " + updateObject.currentVersionUpdated);
			Log.i(TAG, "updateObject + fileSize " + updateObject.fileSize);
			if (!updateObject.currentVersionUpdated) {
				if (updateObject.isMandatory) {
					update_status = STATUS_MANDATORY_UPDATE_AVAILABLE;
				} else if ((0L != updateObject.fileSize)) {
					update_status = STATUS_OPTIONAL_UPDATE_AVAILABLE;
				}
			}
		}

		return update_status;
	}

	protected static void sendRefreshBroadcast(Context context) {
		context.sendBroadcast(new Intent(BROADCAST_REFRESH));
	}

	/**
	 * Returns null on any read failure, including a missing file and stored data whose class no
	 * longer matches UpdateObject. The cast is unchecked, so the file's content is assumed to be
	 * the list written by writeUpdateListToFile.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<UpdateObject> retrieveUpdateList(Context context) {
		try (ObjectInputStream objectInputStream = new ObjectInputStream(context.openFileInput(UPDATE_OBJECT_FILENAME))) {
			return (ArrayList<UpdateObject>) objectInputStream.readObject();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "I got an error");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "I got an error");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "I got an error");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * IntentService runs this on its single worker thread, one intent at a time. The query names
	 * this app's package and asks for related entries with related=1.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		mResultReceiver = intent.getParcelableExtra(BUNDLE_EXTRA_RECEIVER);

		Bundle bundle = new Bundle();

		// Volley answers on the main thread; this worker thread waits for the answer, so it is
		// handled and cached before the result is reported.
		RequestFuture<UpdatesResponse> future = RequestFuture.newFuture();
		VolleyHelper.getInstance(getApplicationContext()).addToRequestQueue(new UpdatesRequest(Constants.UPDATER_URL
				+ "?package_name=" + getPackageName() + "&os=android&related=1", getPackageManager(), future, future));
		try {
			// future.get() has no timeout. If it throws, onResponse does not run, and the data
			// sent below comes from the previous cache or the file.
			onResponse(future.get());
		} catch (Exception e) {
			Log.e(TAG, "I got an error: " + e.toString(), e);
		}

		// If REQUEST_TYPE matches neither constant, the bundle goes out empty; getMainUpdate can
		// put null under the key when nothing is stored.
		if (REQUEST_FETCH_MAIN_UPDATE.equals(intent.getStringExtra(REQUEST_TYPE))) {
			bundle.putSerializable(REQUEST_FETCH_MAIN_UPDATE, getMainUpdate(getApplicationContext()));
		}

		if (REQUEST_FETCH_RELATED_UPDATES.equals(intent.getStringExtra(REQUEST_TYPE))) {
			bundle.putSerializable(REQUEST_FETCH_RELATED_UPDATES, getRelatedUpdates(getApplicationContext()));
		}

		if (mResultReceiver != null) {
			// getMainUpdateStatus runs again here, so the result code reflects the installed
			// version at the moment of sending.
			mResultReceiver.send(getMainUpdateStatus(getApplicationContext()), bundle);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only logs; no status or message is sent for the error.
		Log.e(TAG, "I got an error");
		Log.i(TAG, error.toString());
	}

	/**
	 * Acts only on an UpdatesResponse with statusCode 200; any other code is just logged. Every
	 * exception is caught and logged, so a failure partway through leaves any static fields that
	 * were already reassigned with their new values.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Object responseObject) {
		
		try {
			Log.i(TAG, "responseObject is " + responseObject.toString());
			if (responseObject instanceof UpdatesResponse) {

				UpdatesResponse updatesResponse = (UpdatesResponse) responseObject;
				Log.i(TAG, "updatesResponse.statusCode: " + updatesResponse.statusCode);
				Log.i(TAG, "updatesResponse: " + updatesResponse.statusCode);
				if (updatesResponse.statusCode == 200) {

					// parse json
					JSONObject jObject = new JSONObject(updatesResponse.body).getJSONObject(UpdateObject.TYPE_MAIN);
					// The body must contain a main object, because getJSONObject throws without
					// it; the related array is optional, and a missing array maps to an empty
					// list.
					JSONArray jArray = new JSONObject(updatesResponse.body).optJSONArray(UpdateObject.TYPE_RELATED);

					sMainUpdate = mapMainJsonObjectToUpdateObject(jObject);
					sRelatedUpdates = mapRelatedJsonArrayToComponentUpdateArrayList(jArray);

					boolean currentVersionUpdated = isUpdated(sMainUpdate, updatesResponse.packageManager);
					sMainUpdate.currentVersionUpdated = currentVersionUpdated;
					// isMandatory is worked out from baseline_version against the installed
					// version, not read from the JSON.
					sMainUpdate.isMandatory = isMandatory(sMainUpdate, updatesResponse.packageManager);
					if (currentVersionUpdated) {
						sMainUpdate.selected = false;
					}
					
					// Covers related entries only, because the main entry is judged through its
					// status in checkNewUpdate; an empty related list leaves it true.
					boolean allUpdated = true;
					for (UpdateObject updateObject : sRelatedUpdates) {
						currentVersionUpdated = isUpdated(updateObject, updatesResponse.packageManager);
						updateObject.currentVersionUpdated = currentVersionUpdated;
						if (currentVersionUpdated) {
							updateObject.selected = false;
						} else {
							allUpdated = false;
						}
					}

					Log.d(TAG, "json checking finished + saving to file");
					// ArrayList.clone is shallow, so inserting the main entry at index 0 leaves
					// sRelatedUpdates unchanged, but both lists share the same UpdateObject
					// instances.
					ArrayList<UpdateObject> newUpdateObjects = (ArrayList<UpdateObject>) sRelatedUpdates.clone();
					newUpdateObjects.add(0, sMainUpdate);
					writeUpdateListToFile(this, newUpdateObjects);

					// checking for new update
					Log.d(TAG, "initialize check new update");
					// Runs after the statics are set and the file is written, so
					// getMainUpdateStatus inside it reads the fresh sMainUpdate.
					checkNewUpdate(this, allUpdated);

					sIsBusy = false;

					if (sClient != null) {
						Log.d(TAG, "mClient is not null");
						// Message.obtain() leaves what at 0, so the client receives code 0.
						Message pendingMessage = Message.obtain();
						try {
							Log.d(TAG, "Finally send message to client " + pendingMessage.what);
							sClient.send(pendingMessage);
						} catch (RemoteException e) {
							Log.e(TAG, "I got an error");
							e.printStackTrace();
						}
					} else {
						Log.d(TAG, "sClient is null");
					}

				} else {
					Log.e(TAG, "I got an error");
					Log.e(TAG, "Response Code is " + updatesResponse.statusCode);
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "I got an error");
			e.printStackTrace();
		}
	}

	/**
	 * The opt getters fill missing keys with 0, 0L or an empty string, so an entry without
	 * version_code gets versionCode 0; isWhiteListed is true only when the value is 1.
	 */
	private UpdateObject mapMainJsonObjectToUpdateObject(JSONObject jObject) {
		UpdateObject updateObject = new UpdateObject();
		updateObject.baseline_version = jObject.optInt(UpdateObject.TAG_BASELINE_VERSION);
		updateObject.checksum = jObject.optString(UpdateObject.TAG_CHECKSUM);
		updateObject.description = jObject.optString(UpdateObject.TAG_DESCRIPTION);
		updateObject.fileSize = jObject.optLong(UpdateObject.TAG_FILE_SIZE);
		updateObject.name = jObject.optString(UpdateObject.TAG_NAME);
		updateObject.isWhiteListed = jObject.optInt(UpdateObject.TAG_WHITELISTED) == 1 ? true : false;
		updateObject.package_name = jObject.optString(UpdateObject.TAG_PACKAGE_NAME);
		updateObject.photoUrl = jObject.optString(UpdateObject.TAG_PHOTO_URL);
		updateObject.url = jObject.optString(UpdateObject.TAG_URL);
		updateObject.versionCode = jObject.optInt(UpdateObject.TAG_VERSION);
		updateObject.minSdkVersion = jObject.optInt(UpdateObject.TAG_MIN_SDK);
		updateObject.type = UpdateObject.TYPE_MAIN;
		return updateObject;
	}

	/**
	 * A null array yields an empty list; an element that is not a JSON object is skipped, and the
	 * remaining elements are still mapped.
	 */
	private ArrayList<UpdateObject> mapRelatedJsonArrayToComponentUpdateArrayList(JSONArray jArray) {
		ArrayList<UpdateObject> updateObjects = new ArrayList<UpdateObject>();
		JSONObject jObject;

		if (jArray != null) {
			for (int i = 0; i < jArray.length(); i++) {
				try {
					jObject = jArray.getJSONObject(i);
					UpdateObject updateObject = new UpdateObject();
					updateObject.baseline_version = jObject.optInt(UpdateObject.TAG_BASELINE_VERSION);
					updateObject.checksum = jObject.optString(UpdateObject.TAG_CHECKSUM);
					updateObject.description = jObject.optString(UpdateObject.TAG_DESCRIPTION);
					updateObject.fileSize = jObject.optLong(UpdateObject.TAG_FILE_SIZE);
					updateObject.name = jObject.optString(UpdateObject.TAG_NAME);
					updateObject.isWhiteListed = jObject.optInt(UpdateObject.TAG_WHITELISTED) == 1 ? true : false;
					updateObject.package_name = jObject.optString(UpdateObject.TAG_PACKAGE_NAME);
					updateObject.photoUrl = jObject.optString(UpdateObject.TAG_PHOTO_URL);
					updateObject.url = jObject.optString(UpdateObject.TAG_URL);
					updateObject.versionCode = jObject.optInt(UpdateObject.TAG_VERSION);
					updateObject.minSdkVersion = jObject.optInt(UpdateObject.TAG_MIN_SDK);
					updateObject.type = UpdateObject.TYPE_RELATED;
					updateObjects.add(updateObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return updateObjects;
	}
}
