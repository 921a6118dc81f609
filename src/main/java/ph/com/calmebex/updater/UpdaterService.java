/*
 * Checks a remote endpoint for newer versions of the host app and its related apps, caches the
 * results and tells a bound client or the user. start() records the context, sets the refresh
 * broadcast action, starts the service and schedules the alarm; onStart then calls
 * checkForUpdates, which queues a Volley request whose listeners are the running service instance.
 * onResponse parses the "main" object and the "related" array into UpdateObjects, stores the raw
 * JSON through SharedPreferencesHelper, compares version codes with the installed packages and
 * hands off to checkNewUpdate for the broadcast, client messages and notifications. All state is
 * static and is shared by the service instance, the static accessors and ServiceHandler, which
 * records the single client Messenger; sIsBusy stops a new request from being queued while one is
 * pending.
 */
package ph.com.calmebex.updater;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.updater.model.UpdateObject;
import ph.com.calmebex.updater.utilities.SharedPreferencesHelper;
import ph.com.calmebex.updater.volley.VolleyHelper;
import ph.com.calmebex.updater.volley.request.UpdatesRequest;
import ph.com.calmebex.updater.volley.response.UpdatesResponse;

/**
 * The service responsible for handling network tasks and returning update
 * information or status
 */
public class UpdaterService extends Service implements Response.ErrorListener, Response.Listener {

	/**
	 * Message what codes used over Messenger: ServiceHandler receives REGISTER and UNREGISTER, and
	 * the service sends the rest to the registered client.
	 */
	public static final int MESSAGE_REGISTER_CLIENT = 1;
	public static final int MESSAGE_UNREGISTER_CLIENT = 2;
	public static final int MESSAGE_UPDATE_CHECK_OK = 3;
	public static final int MESSAGE_NO_CONNECTION = -1;
	public static final int MESSAGE_UPDATE_CHECK_FAIL = 4;
	public static final int MESSAGE_UPDATED = 5;
	public static final int MESSAGE_START_UPDATE = 6;

	/**
	 * Values returned by getUpdateStatus and the public status getters; DISABLE is negative and
	 * takes precedence over every other outcome.
	 */
	public static final int STATUS_UP_TO_DATE = 0;
	public static final int STATUS_OPTIONAL_UPDATE_AVAILABLE = 1;
	public static final int STATUS_MANDATORY_UPDATE_AVAILABLE = 2;
	public static final int STATUS_DISABLE_APPLICATION = -1;

	static final int ALARM_INTERVAL_HOURLY = 1;
	static final int ALARM_INTERVAL_DAILY = 2;

	private static final String TAG = "UpdaterService";

	/**
	 * Last context passed to start, getMainUpdateStatus or checkForUpdates; isUpdated treats a
	 * null value as "updated", and mapMainJsonObjectToUpdateObject reads the main package name
	 * from it.
	 */
	private static Context mContext;
	/**
	 * Set true when a request is queued and reset in both Volley callbacks; while it is true,
	 * checkForUpdates returns without doing anything.
	 */
	private static boolean sIsBusy;
	private static String sUpdateUrl;
	/**
	 * Passed as both listeners of the request; it is set in onStart, cleared in onDestroy, and
	 * created bare by getMainUpdateStatus when absent.
	 */
	private static UpdaterService sCurrentService;
	/**
	 * Overwritten by setBroadcastFilters in start() with "<packageName>.REFRESH", so every host
	 * app broadcasts its own action; before start() runs it keeps this default.
	 */
	public static String BROADCAST_REFRESH = "ph.com.calmebex.update.REFRESH";
	private static ArrayList<UpdateObject> sRelatedUpdates;

	private static SharedPreferencesHelper sSharedPreferences;
	private static UpdateObject sMainUpdate;
	/**
	 * Holds one client only: each REGISTER replaces the previous Messenger, and UNREGISTER clears
	 * it.
	 */
	static Messenger sClient = null;

	/**
	 * Initializes the service. Starts the service and sets the alarm
	 */
	public static void start(Context context) {
		Log.i(TAG, "start");
		// Any earlier update notification is cancelled before the new check begins.
		NotificationUtil.getInstance(context).cancelNotification();
		mContext = context;

		if (sSharedPreferences == null) {
			sSharedPreferences = SharedPreferencesHelper.getInstance(context);
		}

		// Must run before any refresh broadcast so receivers listening on the package-specific
		// action get it.
		setBroadcastFilters(mContext.getPackageName());

		Intent serviceIntent = new Intent(mContext, UpdaterService.class);
		mContext.startService(serviceIntent);

		UpdateAlarmReceiver.setupAlarmInterval(mContext);
	}

	/**
	 * Returns the main update information
	 */
	public static synchronized UpdateObject getMainUpdate() {
		// Lazily loads from preferences, so sSharedPreferences must already be set by start,
		// onStart or getCacheUpdateStatus.
		if (sMainUpdate == null) {
			sMainUpdate = sSharedPreferences.getMainUpdate();
		}
		return sMainUpdate;
	}

	/**
	 * Returns the list of related updates
	 */
	public static synchronized ArrayList<UpdateObject> getRelatedUpdates() {
		// An empty list counts as not loaded, so when the server returned no related apps each
		// call reads preferences again.
		if (sRelatedUpdates == null || sRelatedUpdates.isEmpty()) {
			sRelatedUpdates = sSharedPreferences.getRelatedUpdates();
		}
		return sRelatedUpdates;
	}

	/**
	 * Returns the description of the main update information
	 */
	public static String getDetails() {
		if (sMainUpdate == null) {
			sMainUpdate = sSharedPreferences.getMainUpdate();
		}
		return sMainUpdate.description;
	}

	/**
	 * Get status of main application update
	 * 
	 * @return {@link #STATUS_UP_TO_DATE}, {@link #STATUS_OPTIONAL_UPDATE_AVAILABLE} or
	 *         {@link #STATUS_MANDATORY_UPDATE_AVAILABLE} or
	 *         {@link #STATUS_DISABLE_APPLICATION}
	 */
	public static int getMainUpdateStatus(Context context) {
		// Queues an asynchronous check and then returns straight away from the cache, so the
		// result reflects the previously stored data, not the request just queued.
		mContext = context;

		if (sCurrentService == null) {
			// Creating a bare instance gives the request non-null listeners even when the service
			// has not been started.
			sCurrentService = new UpdaterService();
		}

		checkForUpdates(context, context.getPackageManager());

		int status = getCacheUpdateStatus();
		return status;
	}

	/**
	 * Get the current update information from the app cache
	 * 
	 * @return {@link #STATUS_UP_TO_DATE}, {@link #STATUS_OPTIONAL_UPDATE_AVAILABLE} or
	 *         {@link #STATUS_MANDATORY_UPDATE_AVAILABLE} or
	 *         {@link #STATUS_DISABLE_APPLICATION}
	 */
	private static int getCacheUpdateStatus() {
		if (sSharedPreferences == null) {
			sSharedPreferences = SharedPreferencesHelper.getInstance(mContext);
		}

		if (sMainUpdate == null) {
			sMainUpdate = sSharedPreferences.getMainUpdate();
		}
		if (sRelatedUpdates == null || sRelatedUpdates.isEmpty()) {
			sRelatedUpdates = sSharedPreferences.getRelatedUpdates();
		}

		int status = STATUS_UP_TO_DATE;
		// With no cached main update there is nothing to compare against, so the app is reported
		// as up to date.
		if (sMainUpdate == null) {
			Log.i(TAG, "main is null");
			status = STATUS_UP_TO_DATE;
		} else {
			// currentVersionUpdated is refreshed against the installed package before every status
			// calculation, because an install may have happened since caching.
			boolean isInstalled = isUpdated(sMainUpdate, mContext.getPackageManager());
			sMainUpdate.currentVersionUpdated = isInstalled;
			status = getUpdateStatus(sMainUpdate);
		}
		return status;
	}

	/**
	 * Get update status of a component app
	 * 
	 * @param packageName
	 *            the package name of the component
	 * @return {@link #STATUS_UP_TO_DATE}, {@link #STATUS_OPTIONAL_UPDATE_AVAILABLE} or
	 *         {@link #STATUS_MANDATORY_UPDATE_AVAILABLE} or
	 *         {@link #STATUS_DISABLE_APPLICATION}
	 */
	public static int getComponentUpdateStatus(String packageName) {
		// Returns the status of the first related entry whose package_name matches; an unknown
		// package yields STATUS_UP_TO_DATE, and mContext must be set to reach the package manager.
		if (sRelatedUpdates == null || sRelatedUpdates.isEmpty()) {
			sRelatedUpdates = sSharedPreferences.getRelatedUpdates();
		}

		ArrayList<UpdateObject> list = sRelatedUpdates;
		if (list != null) {
			for (UpdateObject updateObject : list) {
				if (updateObject.package_name.equals(packageName)) {
					updateObject.currentVersionUpdated = isUpdated(updateObject, mContext.getPackageManager());
					return getUpdateStatus(updateObject);
				}
			}
		}
		return STATUS_UP_TO_DATE;
	}

	/**
	 * Compares the current application version to the {@link #UpdateObject}
	 * version code to check whether the application is updated
	 */
	public static boolean isUpdated(UpdateObject updateObject, PackageManager packageManager) {
		// Starts as true, so any path that skips the comparison reports "updated".
		boolean isUpdated = true;

		String package_name = updateObject.package_name;
		int versionCodeNew = updateObject.versionCode;

		Log.d(TAG, "UpdateObject package_name: " + package_name);
		Log.d(TAG, "UpdateObject version code: " + versionCodeNew);
		try {
			// Only mContext is tested here, but the lookup uses the packageManager argument.
			if (mContext != null) {
				PackageInfo pi = packageManager.getPackageInfo(package_name, 0);
				int versionCode = pi.versionCode;

				Log.d(TAG, "Package version code: " + versionCode);

				Log.d(TAG, "Package Minimum SDK version is " + updateObject.minSdkVersion);
				Log.d(TAG, "Device SDK version is " + Build.VERSION.SDK_INT);

				int minSdkVersion = updateObject.minSdkVersion;

				// If the server's minimum SDK exceeds the device's (e.g. 21 against 19), isUpdated
				// stays true, so the update is never offered on that device.
				if (minSdkVersion <= Build.VERSION.SDK_INT) {
					// Example: server versionCode 12 against installed 10 gives false (update
					// needed); 10 against 10 gives true.
					if (versionCodeNew <= versionCode) {
						/*
						 * if new version code is less than or just equal to the
						 * current version code, it's already updated
						 */
						isUpdated = true;
						Log.d(TAG, "No need to update");
					} else {
						isUpdated = false;
						Log.d(TAG, "Time to update");
					}
				}
			} else {
				// just return true if there's no context to check against the
				// package
				isUpdated = true;
				Log.d(TAG, "Return updated since we cannot compare version codes.");
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "isUpdated() I got an error. Name not found");
			e.printStackTrace();
			isUpdated = false;
		}

		return isUpdated;
	}

	/**
	 * Sends a broadcast indicating an update check has happened
	 */
	protected static void sendRefreshBroadcast(Context context) {
		Intent intent = new Intent(BROADCAST_REFRESH);
		context.sendBroadcast(intent);
	}

	/**
	 * Execute update checking
	 */
	private static synchronized void checkForUpdates(Context context, PackageManager packageManager) {
		Log.d(TAG, "sIsBusy: " + sIsBusy);
		if (!sIsBusy) {
			Log.d(TAG, "Starting new thread");
			sIsBusy = true;
			// Emptying the list makes getRelatedUpdates and getCacheUpdateStatus fall back to
			// preferences until the response replaces it.
			sRelatedUpdates = new ArrayList<UpdateObject>();

			// build the query string
			List<NameValuePair> params = new ArrayList<NameValuePair>(3);
			params.add(new BasicNameValuePair("package_name", context.getPackageName()));
			params.add(new BasicNameValuePair("os", "android"));
			params.add(new BasicNameValuePair("related", "1"));
			// Produces a query such as "package_name=<pkg>&os=android&related=1", appended to
			// Constants.UPDATER_URL after "?".
			String paramString = URLEncodedUtils.format(params, "UTF-8");

			Log.i(TAG + ": ", "checkForUpdates: packageName: " + context.getPackageName());

			if (mContext == null) {
				mContext = context;
			}
			
			Log.d(TAG, "Updates endpoint used: " + Constants.UPDATER_URL);
			// The result arrives in onResponse or onErrorResponse of sCurrentService.
			UpdatesRequest updatesRequest = new UpdatesRequest(Constants.UPDATER_URL + "?"
					+ paramString, packageManager, sCurrentService, sCurrentService);
			VolleyHelper.getInstance(mContext).addToRequestQueue(updatesRequest);

		}
	}

	/**
	 * Processes the update information and notifies the client/user if needed
	 * 
	 * @param hasAggregateUpdate
	 *            whether all related apps are up to date
	 */
	private static void checkNewUpdate(Context context, boolean hasAggregateUpdate) {

		// Recomputes status from the sMainUpdate that onResponse has just set, with its install
		// check repeated.
		int update_status = getCacheUpdateStatus();

		// The refresh broadcast goes out on every processed response, whatever the status.
		sendRefreshBroadcast(context);

		Log.i(TAG, "update status at checkNewUpdate is " + update_status);

		// hasAggregateUpdate is true only when every related app passed isUpdated; MESSAGE_UPDATED
		// needs that and an up-to-date main app, and every other combination, including DISABLE,
		// takes the notify path.
		if (update_status == UpdaterService.STATUS_UP_TO_DATE && hasAggregateUpdate) {
			notifyUpdated();
		} else {
			// Marks NotificationUtil with status 1 and shows its notification only while it
			// reports the app as in the background.
			NotificationUtil.getInstance(mContext).status = 1;
			if (NotificationUtil.getInstance(mContext).isInBackground) {
				NotificationUtil.getInstance(mContext).showNotification();
			}
			notifyNewUpdate(context, update_status);
		}
	}

	/**
	 * Each notify helper sends a bare what code to the registered client and does nothing when
	 * none is registered; a RemoteException is only logged.
	 */
	private static void notifyUpdated() {
		if (sClient != null) {
			Message message = Message.obtain(null, MESSAGE_UPDATED);
			try {
				sClient.send(message);
			} catch (RemoteException e) {
				Log.e(TAG, "notifyUpdated() I got an error: RemoteException");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a message to the client about the failure of update checking
	 */
	private static void notifyFailed() {
		if (sClient != null) {
			Message message = Message.obtain(null, UpdaterService.MESSAGE_UPDATE_CHECK_FAIL);
			try {
				sClient.send(message);
			} catch (RemoteException e) {
				Log.e(TAG, "notifyFailed() I got an error RemoteException");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a message to the client about the absence of an internet connection
	 */
	private static void notifyNoConnection() {
		if (sClient != null) {
			Message message = Message.obtain(null, UpdaterService.MESSAGE_NO_CONNECTION);
			try {
				sClient.send(message);
			} catch (RemoteException e) {
				Log.e(TAG, "notifyNoConnection() I got an error: RemoteException");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a message to the client if an update is available or else notifies
	 * the user about an update
	 */
	private static void notifyNewUpdate(Context context, int updateStatus) {
		// A registered client gets MESSAGE_UPDATE_CHECK_OK and decides what to show; with no
		// client the user gets a system notification instead.
		if (sClient != null) {
			Message msg = Message.obtain(null, UpdaterService.MESSAGE_UPDATE_CHECK_OK);
			try {
				sClient.send(msg);
			} catch (RemoteException e) {
				Log.e(TAG, "notifyNewUpdate() I got an error: RemoteException");
				e.printStackTrace();
			}
		} else {
			notifyUser(context, updateStatus);
		}
	}

	/**
	 * Creates a notification for the user about an update
	 */
	private static void notifyUser(Context context, int status) {
		// The notification is posted only when UpdaterListActivity.getInstance() returns null and
		// the status is not up to date, which includes STATUS_DISABLE_APPLICATION.
		UpdaterListActivity listActivity = UpdaterListActivity.getInstance();
		if (listActivity == null) {
			Log.i(TAG, "notifyUser main_update_status is " + status);
			if (status != STATUS_UP_TO_DATE) {

				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

				// SET THE ICON HERE
				int icon = R.drawable.updater_ic_launcher;

				CharSequence tickerText = "Updates Available";
				long when = System.currentTimeMillis();

				Notification notification = new Notification(icon, tickerText, when);

				// set intent
				Intent notificationIntent = new Intent(context, UpdaterActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// AUTO_CANCEL removes the notification when tapped; INSISTENT makes its sound
				// repeat until it is cancelled or opened.
				notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
				CharSequence contentTitle = "Updates Available";
				CharSequence contentText = "Updates are available for download";

				notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				// A fixed id of 1 makes each new notification replace the previous one.
				mNotificationManager.notify(1, notification);

				Log.d("NotificationUtil: ", "Notif: issued notification on UPDATES AVAILABLE");
			}
		}
	}

	static private void setBroadcastFilters(String packageName) {
		// Gives each host app its own refresh action, e.g. package "a.b" gives "a.b.REFRESH".
		BROADCAST_REFRESH = packageName + ".REFRESH";
	}

	/**
	 * Order of decision: disabled, then installed and current, then mandatory, then whitelisting
	 * and URL. Example: not disabled, not current, not mandatory, whitelisted with fileSize 0
	 * gives up to date; not whitelisted with an empty url also stays up to date; a non-empty url
	 * gives optional.
	 */
	private static int getUpdateStatus(UpdateObject pObj) {
		int status = STATUS_UP_TO_DATE;

		if (pObj.disableCurrentVersion) {
			status = STATUS_DISABLE_APPLICATION;
		} else {
			Log.i(TAG, "updateObject currentVersionUpdated " + pObj.currentVersionUpdated);
			Log.i(TAG, "updateObject + fileSize " + pObj.fileSize);
			Log.i(TAG, "updateObject.isMandatory? " + pObj.isMandatory);
			// is the component updated yet?
			if (!pObj.currentVersionUpdated) {
				if (pObj.isMandatory) {
					status = STATUS_MANDATORY_UPDATE_AVAILABLE;
				} else {
					if (pObj.isWhiteListed && pObj.fileSize == 0) {
						status = STATUS_UP_TO_DATE;
					} else {
						if (pObj.isWhiteListed || !TextUtils.isEmpty(pObj.url)) {
							status = STATUS_OPTIONAL_UPDATE_AVAILABLE;
						}
					}
				}
			}
		}
		return status;
	}

	/**
	 * Takes a {@link #JSONArray} of related applications serializes into a
	 * {@link #ArrayList<UpdateObject> }
	 */
	public static ArrayList<UpdateObject> mapRelatedJsonArrayToComponentUpdateArrayList(JSONArray relatedJsonArray) {

		// A null array yields an empty list; missing keys fall back to optInt/optLong/optString
		// defaults (0 or ""), and elements that are not JSON objects are skipped through the
		// JSONException catch.
		ArrayList<UpdateObject> updateObjectList = new ArrayList<UpdateObject>();

		if (relatedJsonArray != null) {

			for (int i = 0; i < relatedJsonArray.length(); i++) {
				try {
					JSONObject jsonObject = relatedJsonArray.getJSONObject(i);

					UpdateObject updateObject = new UpdateObject();
					updateObject.baseline_version = jsonObject.optInt("baseline_version");
					updateObject.checksum = jsonObject.optString("checksum");
					updateObject.description = jsonObject.optString("description");
					updateObject.fileSize = jsonObject.optLong("filesize");
					updateObject.name = jsonObject.optString("application_name");
					// Only the value 1 counts as whitelisted; is_mandatory is not read for related
					// entries.
					updateObject.isWhiteListed = 1 == jsonObject.optInt("is_whitelisted");
					updateObject.package_name = jsonObject.optString("package_name");
					updateObject.photoUrl = jsonObject.optString("img_url");
					updateObject.url = jsonObject.optString("url");
					updateObject.versionCode = jsonObject.optInt("version_code");
					updateObject.minSdkVersion = jsonObject.optInt("min_sdk_version");
					updateObject.type = "related";

					// these two fields are always required, otherwise this
					// update
					// will not be added.
					if (TextUtils.isEmpty(updateObject.package_name)
							|| TextUtils.isEmpty(updateObject.photoUrl)) {
						Log.w(TAG, "Missing package_name and photoUrl attributes for Related App!");
					} else {
						updateObjectList.add(updateObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return updateObjectList;
	}

	/**
	 * Serializes the main {@link #JSONObject} into an {@link #UpdateObject}
	 */
	public static UpdateObject mapMainJsonObjectToUpdateObject(JSONObject mainJsonObject) {
		// The main package name comes from mContext rather than the JSON, and it stays unset when
		// mContext is null.
		UpdateObject updateObject = new UpdateObject();
		updateObject.baseline_version = mainJsonObject.optInt("baseline_version");
		Log.i(TAG, "mapMainJsonObjectToUpdateObject baseline version is "
				+ updateObject.baseline_version);
		updateObject.checksum = mainJsonObject.optString("checksum");
		updateObject.description = mainJsonObject.optString("description");
		updateObject.fileSize = mainJsonObject.optLong("filesize");
		updateObject.name = mainJsonObject.optString("application_name");
		updateObject.isWhiteListed = 1 == mainJsonObject.optInt("is_whitelisted");
		updateObject.isMandatory = 1 == mainJsonObject.optInt("is_mandatory");
		if (mContext != null) {
			updateObject.package_name = mContext.getPackageName();
		}
		Log.i(TAG, "mapMainJsonObjectToUpdateObject packageName is " + updateObject.package_name);
		updateObject.photoUrl = mainJsonObject.optString("img_url");
		updateObject.url = mainJsonObject.optString("url");
		updateObject.versionCode = mainJsonObject.optInt("version_code");
		updateObject.minSdkVersion = mainJsonObject.optInt("min_sdk_version");
		updateObject.type = "main";
		return updateObject;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Cleared first so that a later checkForUpdates can queue a new request after this
		// failure.
		sIsBusy = false;
		Log.e(TAG, "I got a VolleyEror. ");
		Log.i(TAG, error.toString());
		if (error != null) {
			notifyFailed();
		} else {
			notifyNoConnection();
		}

	}

	@Override
	public void onResponse(Object response) {
		// Cleared before parsing, so even a response that throws leaves the service free to check
		// again.
		sIsBusy = false;

		try {
			if (response instanceof UpdatesResponse) {
				UpdatesResponse updatesResponse = (UpdatesResponse) response;
				Log.d(TAG, "updatesResponse.statusCode: " + updatesResponse.statusCode);
				Log.d(TAG, "updatesResponse.body is " + updatesResponse.body);
				
				int responseCode = updatesResponse.statusCode;
				// A non-200 code is only logged: no client message is sent and the service is not
				// stopped.
				if (responseCode == 200) {

					String jsonResponse = updatesResponse.body;
					// "main" is required, and its absence throws into the catch and sends
					// MESSAGE_UPDATE_CHECK_FAIL; "related" is optional and may be null.
					JSONObject jsonObject = new JSONObject(jsonResponse).getJSONObject("main");
					JSONArray relatedJsonArray = new JSONObject(jsonResponse).optJSONArray("related");
					sMainUpdate = mapMainJsonObjectToUpdateObject(jsonObject);
					sRelatedUpdates = mapRelatedJsonArrayToComponentUpdateArrayList(relatedJsonArray);

					if (sSharedPreferences == null) {
						sSharedPreferences = SharedPreferencesHelper.getInstance(UpdaterService.this);
					}

					// Raw JSON is persisted before the install comparison, so the cache holds
					// server data without the computed flags.
					sSharedPreferences.setMainUpdate(jsonObject);
					sSharedPreferences.setRelatedUpdates(relatedJsonArray);

					boolean isInstalled = isUpdated(sMainUpdate, updatesResponse.packageManager);
					sMainUpdate.currentVersionUpdated = isInstalled;

					// Apps already at the server version are deselected.
					if (isInstalled) {
						sMainUpdate.selected = false;
					}

					// Begins true, and any related app that fails isUpdated turns it false; an
					// empty related list leaves it true.
					boolean hasAggregateUpdate = true;

					for (UpdateObject updateObject : sRelatedUpdates) {
						boolean isRelatedAppInstalled = isUpdated(updateObject,
								updatesResponse.packageManager);
						updateObject.currentVersionUpdated = isRelatedAppInstalled;

						if (isRelatedAppInstalled) {
							updateObject.selected = false;
						} else {
							hasAggregateUpdate = false;
						}

					}

					Log.d(TAG, "json checking finished + saving to file");
					checkNewUpdate(mContext, hasAggregateUpdate);

					if (sClient != null) {
						Log.d(TAG, "mClient is not null");
						// Message.obtain() with no arguments carries what 0, sent after any
						// message checkNewUpdate already delivered, so a client receives two
						// messages.
						Message msg = Message.obtain();
						try {
							Log.d(TAG, "Finally send message to client " + msg.what);
							sClient.send(msg);
						} catch (RemoteException e) {
							Log.e(TAG, "onResponse() I got an error: RemoteException");
							e.printStackTrace();
						}
					} else {
						Log.d(TAG, "sClient is null");
					}

					Log.w(TAG, "chk UpToDateLayout >> MainApp updated?: " + isInstalled
							+ " | relatedAppsUpdated?: " + hasAggregateUpdate);

					if (isInstalled && hasAggregateUpdate) {
						Log.w(TAG,
								"All Apps are Up-to-date. Displaying proper layout from UpdaterActivity.");
					}
					// Stops the service only after a successfully processed 200 response;
					// onDestroy then clears sCurrentService.
					sCurrentService.stopSelf();
				} else {
					Log.e(TAG, "Response Code is " + responseCode);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "onResponse() I got an error: generic exception");
			e.printStackTrace();
			notifyFailed();
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (sSharedPreferences == null) {
			sSharedPreferences = SharedPreferencesHelper.getInstance(this);
		}
		// sCurrentService must be set before checkForUpdates so that the request's listeners are
		// this instance.
		sCurrentService = this;
		// Every startService call, including those from start(), runs a check unless one is
		// already pending.
		checkForUpdates(this, this.getPackageManager());
	}

	@Override
	public void onDestroy() {
		sCurrentService = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// Each bind creates a new Messenger and handler, but every handler writes the same static
		// sClient.
		Messenger messenger = new Messenger(new ServiceHandler());
		return messenger.getBinder();
	}

	private String convertStreamToString(InputStream is) {
		// Reads line by line and appends "\n" after every line, the last included; on an
		// IOException the partial text is returned and the stream is still closed in finally.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, sb.toString());
		return sb.toString();
	}

	private static class ServiceHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpdaterService.MESSAGE_REGISTER_CLIENT:
				// The sender's replyTo becomes the client and is immediately sent
				// MESSAGE_START_UPDATE; other what codes are ignored.
				UpdaterService.sClient = msg.replyTo;
				Message message = Message.obtain(null, UpdaterService.MESSAGE_START_UPDATE);
				try {
					UpdaterService.sClient.send(message);
				} catch (RemoteException e) {
					Log.e(TAG, "ServiceHandler.handleMessage() I got an error: RemoteException");
					e.printStackTrace();
				}

				Log.d(TAG, "sClient is not null");
				break;

			case UpdaterService.MESSAGE_UNREGISTER_CLIENT:
				UpdaterService.sClient = null;
				Log.d(TAG, "sClient is null ");
				break;
			}
		}
	}
}
