/*
 * Drives the updater's single status notification. Callers set status, and as needed progress,
 * packageName and filename, then call showNotification, which picks title, text, icon and tap
 * action by status and reposts under one id, so each notice replaces the last. One
 * Notification.Builder is reused, so each branch sets every field it relies on. The two success
 * notices appear at most once per instance.
 */
package ph.com.calmebex.updater;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class NotificationUtil {
	public static NotificationUtil sInstance;
	/**
	 * The first context passed is kept for good and later calls ignore their argument; the public
	 * constructor still allows separate instances.
	 */
	public static NotificationUtil getInstance(Context context){
		if(sInstance==null){
			sInstance = new NotificationUtil(context);
		}
		return sInstance;
	}
	
	/**
	 * Values for status; the initial 0 matches none, so showNotification then posts nothing.
	 */
	protected static final int 
		STATUS_UPDATES_AVAILABLE = 1,
		STATUS_APK_DOWNLOADING = 2,
		STATUS_APK_DOWNLOAD_FINISHED = 3,
		STATUS_APK_UPDATED = 4,
		STATUS_APK_NEWLY_INSTALLED = 5;

	private final int max = 100;
	private final String ICON_NAME = "updater_ic_launcher";

	private final String LOG_TAG = "NotificationUtil";

	protected int status = 0;
	protected int progress = 0;
	
	/**
	 * Nothing here resets isSuccessNotificationShownOnce, so after one success notice, later ones
	 * on the same instance are skipped.
	 */
	protected boolean isInBackground,
		isSuccessNotificationShownOnce;
	
	private int notificationId;

	private Context mContext;
	private Notification.Builder mBuilder;
	private PendingIntent pendingIntentBackToUpdater;
	public NotificationManager mNotifyMgr;
	
	protected String 
		packageName,
		filename,
		stringUri;

	public NotificationUtil(Context context) {
		mContext = context;
		mBuilder = new Notification.Builder(mContext);
		// Tapping returns to UpdaterActivity; branches that replace the content intent set it back
		// before posting.
		pendingIntentBackToUpdater = PendingIntent.getActivity(mContext, 0, 
				new Intent(mContext, UpdaterActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntentBackToUpdater);
		mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);		
		packageName = "";
		filename = "";
		stringUri = "";
		notificationId = mContext.getResources().getInteger(R.integer.updater_notification_id);
	}
	
	private void launchInstallPrompt() {
		try {
			Uri.parse(stringUri);

			Log.d(LOG_TAG, "Uri is: " + stringUri);

			// Looks for the APK under external storage's Updates folder first and falls back to
			// the app's files directory without checking that this file exists.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Updates/" + filename;
			File file = new File(path);

			if (!file.exists()) {
				path = mContext.getFilesDir() + "/" + filename;
			}

			Log.d(LOG_TAG, "fetching filepath: " + path);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			
			// Viewing a file Uri with the APK MIME type opens the package installer when the
			// notice is tapped.
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
			

			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setContentTitle("Download finished");
			setIcon();
			mBuilder.setTicker("Updater: Download finished");
			mBuilder.setContentText("Tap to install update.");
			mBuilder.setProgress(0, 0, false);
			
			mNotifyMgr.notify(notificationId, mBuilder.build());

		} catch (Exception e) {
			// Any failure here, not only URI parsing, is logged and leaves no notice posted.
			Log.e(LOG_TAG, "Cannot parse uri");
		}
	}
	
	private void setIcon(){
		try {
			// getIdentifier returns 0 when no drawable named updater_ic_launcher is found for
			// packageName; 0 picks the launcher icon, any other result the green check.
			if (mContext.getResources().getIdentifier(ICON_NAME, "drawable", packageName) == 0) {
				mBuilder.setSmallIcon(R.drawable.updater_ic_launcher);
			} else {
				mBuilder.setSmallIcon(R.drawable.updater_commons_green_check_icon);
			}
		} catch (Exception e) {
			mBuilder.setSmallIcon(R.drawable.updater_commons_green_check_icon);
		}
	}
	
	private PendingIntent getContentIntentToNewPackage(){
		Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher activity gets a notice that opens nothing.
		return launchIntent != null ? PendingIntent.getActivity(mContext, 0, launchIntent, 0) : null;
	}
	
	private String getAppName(){
		final PackageManager pm = mContext.getPackageManager();
		ApplicationInfo ai;
		try {
		    ai = pm.getApplicationInfo(packageName, 0);
		    final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "???");
		    Log.d(LOG_TAG, "App name is: " + applicationName);
		    return applicationName;
		} catch (final PackageManager.NameNotFoundException e) {
		    Log.d(LOG_TAG, "Cannot get the application name.");
		}
		// An unknown package leaves the title empty.
		return "";
	}

	protected void showNotification() {
		switch(status){
		case STATUS_UPDATES_AVAILABLE:
			Log.d(LOG_TAG, "Notif: Update available!");
			setIcon();
			mBuilder.setTicker("Updates available");
			mBuilder.setContentTitle("Updates available");
			mBuilder.setContentText("Updates are available for download.");
			mBuilder.setProgress(0, 0, false);
			mBuilder.setContentIntent(pendingIntentBackToUpdater);
			
			// cancelAll clears every notice this app has posted, not only this id, before the new
			// one is posted.
			mNotifyMgr.cancelAll();
			mNotifyMgr.notify(notificationId, mBuilder.build());
			break;
		case STATUS_APK_DOWNLOADING:
			// progress is shown as a percentage against max 100; values outside 0..100 are not
			// clamped here.
			Log.w(LOG_TAG, "Notif: Downloading at " + progress + "/100");
			mBuilder.setSmallIcon(R.drawable.updater_commons_downloading_icon);
			mBuilder.setTicker("Downloading update...");
			mBuilder.setContentTitle("Downloading Update");
			mBuilder.setContentText("Please wait... Progress now at "+progress+"%");
			mBuilder.setContentIntent(pendingIntentBackToUpdater);
			mBuilder.setProgress(max, progress, false);
			mNotifyMgr.notify(notificationId, mBuilder.build());
			break;
		case STATUS_APK_DOWNLOAD_FINISHED:
			Log.d(LOG_TAG, "Notif: Finished Downloading; Ready to Install");
			// Builds and posts the install notice itself.
			launchInstallPrompt();
			break;
		case STATUS_APK_UPDATED:
			// Once the flag is set, later updates on this instance skip this branch.
			if(!isSuccessNotificationShownOnce){
				Log.d(LOG_TAG, "Notif: Successful Download and Install of Update");
				mBuilder.setTicker("Update successfully installed");
				mBuilder.setContentTitle(getAppName());
				mBuilder.setContentText("Successfully installed");
				mBuilder.setProgress(0, 0, false);
				setIcon();
				
				// A null launch intent clears the tap action left from the previous state.
				mBuilder.setContentIntent(getContentIntentToNewPackage());
				mNotifyMgr.notify(notificationId, mBuilder.build());
				isSuccessNotificationShownOnce=true;
			}
			break;
		case STATUS_APK_NEWLY_INSTALLED:
			if(!isSuccessNotificationShownOnce){
				Log.d(LOG_TAG, "Notif: Successful Download and Install of NEW App");
				mBuilder.setTicker("Successfully installed new app");
				mBuilder.setContentTitle(getAppName());
				mBuilder.setContentText("Successfully installed");
				mBuilder.setProgress(0, 0, false);
				
				setIcon();
				
				mBuilder.setContentIntent(getContentIntentToNewPackage());
				mNotifyMgr.notify(notificationId, mBuilder.build());
				isSuccessNotificationShownOnce=true;
			}
			break;
		}
		
	}
	
	protected void cancelNotification(){
		// Removes the notification.
		mNotifyMgr.cancelAll();
		// Only the background flag is reset; status and the success flag keep their values.
		isInBackground = false;
	}
}
