package ph.com.calmebex.updater;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import ph.com.calmebex.updater.utilities.SharedPreferencesHelper;

/**
 * Receives package added and replaced broadcasts and raises a success notification only for
 * package names kept in SharedPreferencesHelper.
 */
public class PackageReplacedReceiver extends BroadcastReceiver {

    private static final String TAG = "PackageReplacedReceiver: ";
    private String packageName;
    private SharedPreferencesHelper mSharedPreferencesHelper;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {

        mSharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);

        String fullPackageName = intent.getDataString();
        // Strips the "package:" scheme prefix
        int prefix = 8;
        // A data string shorter than eight characters throws here, and a null data string throws
        // before the try block.
        packageName = fullPackageName.substring(prefix);

        Log.d(TAG, "PackageName is: " + packageName);
        Log.e(TAG, "intent.getDataString(): " + intent.getDataString());
        Log.w(TAG, "context is: " + context);

        int versionCode;

        try {
            // Looking up the version confirms the package is installed; a NameNotFoundException
            // skips every notification step below.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            Log.d(TAG, intent.getAction() + " on Version " + versionCode);

            // initialize NotificationUtil for success notif handling
            NotificationUtil.getInstance(context);

            //Filters all broadcasted packageName in the System
            if (mSharedPreferencesHelper.getAllPackageNames() == null) {
                // With no stored list, no broadcast can match, so nothing is shown.
                Log.w(TAG, "Updated/Newly Downloaded app is not on the list.");

            } else if (mSharedPreferencesHelper.getAllPackageNames() != null &&
                    mSharedPreferencesHelper.getAllPackageNames().contains(packageName) &&
                    (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) || (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                            && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)))) {

                // The outer condition already limits the action to REPLACED or a new install's
                // ADDED (an update's ADDED, flagged as replacing, is followed by REPLACED), so the
                // else branch is always a new install.
                if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                    Log.d(TAG, "App has been successfully updated. Success notif issued");
                    // Marks the notification status as a successful update.
                    NotificationUtil.getInstance(context).status = NotificationUtil.STATUS_APK_UPDATED;
                } else {
                    Log.d(TAG, "NEW app has been successfully installed.");
                    // Marks the notification status as a successful install.
                    NotificationUtil.getInstance(context).status = NotificationUtil.STATUS_APK_NEWLY_INSTALLED;
                }

                // Resets the shown-once flag so the success notification gets displayed.
                NotificationUtil.getInstance(context).packageName = packageName;
                // Cleared before showNotification so the success notice is shown again for each
                // new install or update.
                NotificationUtil.getInstance(context).isSuccessNotificationShownOnce = false;
                NotificationUtil.getInstance(context).showNotification();

                Log.d(TAG, " Success notification issued");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, intent.getAction() + " cannot fetch version code.");
        }
    }
}
