/*
 * Shows the pending main update and a list of related updates, downloads their APK files, and
 * hands finished files to the system package installer. Updates come from UpdaterService when the
 * activity is created. An update counts as downloaded when a file named name-versionCode.apk is
 * found under /Updates/ on external storage, or else in the app files directory, and its checksum
 * matches. Each download is wrapped in a DownloadWorkerThread queued on DownloadWorkerThreadQueue,
 * and workers report back through mHandler, where a related-adapter position of -1 means the main
 * update. The static mIsDownloading and mIsInstalling flags keep the activity from finishing in
 * onStop, and mIsDownloading also sends the task to the background on Back.
 */
package ph.com.calmebex.updater;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import ph.com.calmebex.updater.model.UpdateObject;

/**
 * Serves as the click listener for the back image, the name view, the main update item and the
 * install-all text, and as the item listener for the related list.
 */
public class UpdaterListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Event parameter key whose value is the update's name in the analytics events logged on
	 * completion and failure.
	 */
	private static final String APP_ID = "AppId";
	
	/**
	 * Dialog id handled by onCreateDialog and shown through showDialog when neither storage has
	 * room for a download.
	 */
	private static final int DIALOG_MEMORY_LOW = 1;
	static final String TAG = UpdaterListActivity.class.getSimpleName();
	
	private TextView mTextViewInstallAllSelector;
	private LinearLayout mLinearlayoutRelatedApps;
	private LinearLayout mLinearLayoutMainUpdate;
	private ListView mRelatedListView;
	
	// Main Update variables
	private UpdateObject mUpdateObjectMainApp;
	/**
	 * Holds the views of the main update row; it is bound to mLinearLayoutMainUpdate once and
	 * refilled by populateViews after each state change.
	 */
	private UpdateObjectAdapter.ViewHolder mMainUpdateHolder;
	// Related Updates variables
	UpdateObjectAdapter mUpdateObjectAdapteRelatedApps;
	/**
	 * Same list object UpdaterService returned. A newly created related adapter is built over it,
	 * and installed updates are removed from both this list and the adapter.
	 */
	private ArrayList<UpdateObject> mListRelatedUpdates;
	/**
	 * Only the most recently created worker; each new download overwrites it, so per-update
	 * lookups go through mDownloadWorkerThreads.
	 */
	private DownloadWorkerThread mDownloadWorkerThread;
	/**
	 * Worker per update, looked up when a single download or all downloads are canceled; entries
	 * are removed only on those paths.
	 */
	private HashMap<UpdateObject, DownloadWorkerThread> mDownloadWorkerThreads = new HashMap<UpdateObject, DownloadWorkerThread>();
	/**
	 * Static, so it is shared by every instance. It is true from the start of any download until
	 * the tracked list empties on completion or failure, or until everything is canceled.
	 */
	private static boolean mIsDownloading;
	/**
	 * Set just before the installer activity is launched and cleared in onActivityResult, whatever
	 * the result.
	 */
	private static boolean mIsInstalling;
	/**
	 * Updates whose single download was started through startDownloadOfApp and has not yet
	 * completed, failed or been canceled; once it is empty, downloading is over.
	 * startDownloadAllAttempt also uses it as the batch to download.
	 */
	private ArrayList<UpdateObject> mListWhitelistedApps;
	/**
	 * Filled by actionInstallAll with the main update plus the whitelisted related ones.
	 */
	private ArrayList<UpdateObject> mListAppsToInstall;
	   /**
	    * Gets the related updates that getDownloadList skips because they are not whitelisted.
	    */
	   private ArrayList<UpdateObject> mListNotWhitelistedApps;
	/**
	 * While true, a finished download does not open the installer on its own; when the last
	 * tracked download ends, the install-all text is shown. Any error or cancel resets it.
	 */
	private boolean mIsDownloadAll;
	/**
	 * Registered for package added/changed broadcasts in onCreate and unregistered in onDestroy.
	 */
	InstallReceiver mInstallReceiver = new InstallReceiver();
	/**
	 * The live instance, set first in onCreate and cleared in onDestroy; it is also the context
	 * handed to NotificationUtil.getInstance throughout.
	 */
	static UpdaterListActivity mUpdaterListActivity;
	/**
	 * Returns null before the first onCreate and after onDestroy.
	 */
	public static UpdaterListActivity getInstance(){
		return mUpdaterListActivity;
	}
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"onCreate");
		// Set before anything else, because the later calls and the handler pass this static to
		// NotificationUtil.
		mUpdaterListActivity = this;
		registerIntentReceiver(); //Register packageAdded/Installed
		// Views must exist before initializeActivity, which fills the main row and attaches the
		// related adapter.
		initializeViews();
		initializeActivity();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Starts the analytics session; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onResume() {
	     // The status notification is only needed while the screen is hidden, so it is removed on
	     // return.
	     NotificationUtil.getInstance(mUpdaterListActivity).cancelNotification();
	    super.onResume();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	@Override
	protected void onPause() {
		NotificationUtil.getInstance(mUpdaterListActivity).showNotification();
		// Marks the background state that the handler and doItemAction check before refreshing the
		// notification.
		NotificationUtil.getInstance(mUpdaterListActivity).isInBackground = true;
		super.onPause();
	    Log.d(TAG, "onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		if(!mIsDownloading && !mIsInstalling) {	// close unless a download or install is in progress
			finish();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static so getInstance does not return a destroyed activity.
		mUpdaterListActivity = null;
		
		// Pairs with registerIntentReceiver in onCreate; receivers still registered when an
		// activity is destroyed are leaked.
		unregisterReceiver(mInstallReceiver);
		mInstallReceiver = null;
		
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the related adapter, with its items and their download state, to the instance
		// created after a configuration change; populateList picks it up.
		return mUpdateObjectAdapteRelatedApps;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	// While downloading, Back moves the task to the background instead of running the
        	// default handling that would finish the activity, so the handler keeps getting worker
        	// messages.
        	if(mIsDownloading) {
        		Log.d(TAG,"isDownloading");
            	moveTaskToBack(true);
        		return true;
        	} else {
        		Log.d(TAG,"isNOTDownloading");
        		return super.onKeyDown(keyCode, event);
        	}
        	
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	   	 * Creates the appropriate dialog that corresponds to the id passed.
	   	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Any id other than DIALOG_MEMORY_LOW returns null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_MEMORY_LOW:
			// Not cancelable, so OK, which finishes the activity, is the only way out.
			dialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getString(R.string.updater_string_title_error))
				.setMessage(getString(R.string.updater_string_not_enough_space))
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.create();
			break;
		}
		return dialog;
	} 

	@Override
	/*
	 * The installer started by promptInstall has returned, so no install is in progress anymore.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared for any request and result code, so a later onStop can finish the activity again
		// if nothing is downloading.
		mIsInstalling = false;
	}
	
	private void initializeViews() {
		// Inflate the update center view
		setContentView(R.layout.updater_update_center);
		
		// Options menu ImageViews used as buttons
		ImageView imageViewBack = (ImageView) findViewById(R.id.updater_action_bar_imageview_back);
		
		// Related Updates LinearLayout
		mLinearlayoutRelatedApps = (LinearLayout) findViewById(R.id.updater_update_center_linearlayout_related_apps);
		
		// Main Update LinearLayout
		mLinearLayoutMainUpdate = (LinearLayout) findViewById(R.id.updater_update_center_linearlayout_main_app_item);
		
		// The title view works as a second back control; onClick finishes on it.
		TextView nameView = (TextView) findViewById(R.id.updater_update_center_name);

		mTextViewInstallAllSelector = (TextView) findViewById(R.id.updater_action_bar_textview_install_all);
		
		// Related Update ListView
		mRelatedListView = (ListView) findViewById(R.id.updater_update_center_listview_related_apps);
		
		// Set listeners on objects
		imageViewBack.setOnClickListener(this);
		// Main row clicks go to onClick; related row clicks go to onItemClick with the adapter
		// position.
		mLinearLayoutMainUpdate.setOnClickListener(this);		
		mRelatedListView.setOnItemClickListener(this);		
		nameView.setOnClickListener(this);
		
		mTextViewInstallAllSelector.setOnClickListener(this);
	}
	
	private void initializeActivity() {
		mMainUpdateHolder = new UpdateObjectAdapter.ViewHolder();
		// Get Main Update and Related Updates from UpdaterService
		mUpdateObjectMainApp = UpdaterService.getMainUpdate();
		
		// Later code calls size() and iterates this list without a null check; only showListInLogs
		// guards against null.
		mListRelatedUpdates = UpdaterService.getRelatedUpdates();
			
		mListWhitelistedApps = new ArrayList<UpdateObject>();
		mListNotWhitelistedApps = new ArrayList<UpdateObject>();
		mListAppsToInstall = new ArrayList<UpdateObject>();
		
		Log.w(TAG,"Package name and url added to NotificationUtil lists!");
		showListInLogs();
		// Set up Main Update view
		checkAndDisplayUpdateComponent(mUpdateObjectMainApp);
		// Binds the holder to the row's child views first; populateViews needs the holder filled
		// in.
		UpdateObjectAdapter.initializeViews(mMainUpdateHolder, mLinearLayoutMainUpdate);
		UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
		
		// Set up Related Updates view
		populateList();
	}

	private void showListInLogs() {
		if (mListRelatedUpdates != null) {
			for (UpdateObject update : mListRelatedUpdates) {
				Log.d("UpdateList", "*****************************");
				Log.d("UpdateList", "name:" + update.name);
				Log.d("UpdateList", "apk url:" + update.url);
				Log.d("UpdateList", "package name: "+update.package_name);
			}
		}
	}
	
	private void populateList() {
		// An empty list hides the related section, but an adapter is still attached below.
		if (mListRelatedUpdates.size() <= 0) {
			mLinearlayoutRelatedApps.setVisibility(View.GONE);
		}
		
		
		// Non-null only when this instance replaces one destroyed by a configuration change;
		// otherwise a new adapter is built.
		mUpdateObjectAdapteRelatedApps = (UpdateObjectAdapter) getLastNonConfigurationInstance();
		if (mUpdateObjectAdapteRelatedApps == null){
			// The adapter is built over mListRelatedUpdates itself, so flag changes on its
			// UpdateObjects show after notifyDataSetChanged.
			mUpdateObjectAdapteRelatedApps = new UpdateObjectAdapter(this, 0, mListRelatedUpdates);
			mRelatedListView.setAdapter(mUpdateObjectAdapteRelatedApps);
		}
		else {
			// The adapter kept across the configuration change goes on the new list, with its
			// rows acting on this activity.
			UpdateObjectAdapter.mActivity = this;
			// mActivity is set on the class, so every adapter row now refers to this instance.
			mRelatedListView.setAdapter(mUpdateObjectAdapteRelatedApps);
			mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();
		}
		
	}


	
	/**
	 * Add all the related updates to the view.
	 * 
	 * @return <code>true</code> if there are related components needing an update,
	 * <code>false</code> otherwise.
	 */
	private boolean addRelatedUpdatesToView() {
		// Refreshes each related update's downloaded flag from disk and reports whether any is
		// neither current nor downloaded; for example, one current and one downloaded gives false,
		// while adding a third that is neither gives true.
		boolean isThereARelatedNeedingAnUpdate = false;
		
		int size = mListRelatedUpdates.size();
		
		// Add one at a time all the related components
		for (int i = 0; i < size; i++) {
			UpdateObject updateObject = mListRelatedUpdates.get(i);
			checkAndDisplayUpdateComponent(updateObject);
			
			if (!updateObject.currentVersionUpdated && !updateObject.downloaded) {
				isThereARelatedNeedingAnUpdate = true;
			}
		}
		
		return isThereARelatedNeedingAnUpdate;
	}


	/**
	 * Builds the APK name, then checks external /Updates/ first; the files directory is checked
	 * only when no external file exists. So an external file with the wrong checksum marks the
	 * update not downloaded even if a good copy sits in the files directory.
	 */
	private void checkAndDisplayUpdateComponent(UpdateObject updateObject) {
		String filePathToCheck = "";
		String fileName = getApkFileName(updateObject);
		String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Updates/";
		filePathToCheck = directory + fileName;
		
		Log.d(TAG,"File path to check is: "+filePathToCheck);
		Log.d(TAG,"File path checksum is: "+updateObject.checksum);
		
		if (Utilities.checkFileExists(filePathToCheck)) {
			// A file that is present but fails the checksum comparison leaves downloaded false.
			updateObject.downloaded = Utilities.isCheckSumEqual(filePathToCheck, updateObject.checksum);
			Log.d(TAG,"File path isExists or downloaded to it?: "+updateObject.downloaded);
		} else {
			// Check also in app files directory
			filePathToCheck = getFilesDir().getAbsolutePath() + "/" + fileName;
			
			if (Utilities.checkFileExists(filePathToCheck)) {
				updateObject.downloaded = Utilities.isCheckSumEqual(filePathToCheck, updateObject.checksum);
				Log.d(TAG,"File path isExists or downloaded to it?: "+updateObject.downloaded);
			} else {
				// No file in either place means the update is not downloaded.
				updateObject.downloaded = false;
			}
		}
	}
	
	/**
	 * Get all the updates that are marked to be download.
	 * 
	 * @return The list of updates to download.
	 */
	private ArrayList<UpdateObject> getDownloadList() {
		// The main update is included only when not yet downloaded. A whitelisted related update
		// is left out only when it is both downloaded and downloading, so one that is downloaded
		// but idle is included. Related updates that are not whitelisted go to
		// mListNotWhitelistedApps.
		ArrayList<UpdateObject> retVal = new ArrayList<UpdateObject>();
		
		if (!mUpdateObjectMainApp.downloaded) {
			retVal.add(mUpdateObjectMainApp);
		}
		
		for (UpdateObject updateObject : mListRelatedUpdates) {
			
			if (		updateObject.isWhiteListed 
					&& !(updateObject.downloaded && updateObject.downloading)
				) {

				retVal.add(updateObject);
			} else if (!updateObject.isWhiteListed){
			           mListNotWhitelistedApps.add(updateObject);
			   }
		}
		return retVal;
	}
	
	private ArrayList<UpdateObject> getInstallList() {
		ArrayList<UpdateObject> retVal = new ArrayList<UpdateObject>();
		
		// The main update is added whether or not it is downloaded; promptInstall skips any update
		// whose file is not downloaded.
		retVal.add(mUpdateObjectMainApp); // Add main app
		
		for (UpdateObject updateObject : mListRelatedUpdates) {
			if (updateObject.isWhiteListed) {
			    
			    retVal.add(updateObject); 
			}
		}	
		return retVal;
	}
	
	/**
	 * Marks downloading, switches the rows to progress, then queues one worker per update. A
	 * failure while setting up one update is logged and the loop goes on to the next.
	 */
	private void startDownloads(ArrayList<UpdateObject> downloadList, boolean isInternalStorage) { 

	mIsDownloading =true;
	
	        showProgressLayouts(downloadList);

	        for (UpdateObject updateObject : downloadList) {
	            try {
	                String fileName = getApkFileName(updateObject);
	                // For internal storage the worker gets only the bare file name, e.g.
	                // "App-12.apk"; for external it gets "<external root>/Updates/App-12.apk". The
	                // isInternalStorage flag tells the worker which form it received.
	                String destinationFolder = !isInternalStorage ? Environment.getExternalStorageDirectory()
	                        .getAbsolutePath() + "/Updates/" : "";

	                destinationFolder += fileName;

	                logDownloadList(updateObject.url, destinationFolder);
	                mDownloadWorkerThread = new DownloadWorkerThread(this, mHandler,
	                        destinationFolder, updateObject, isInternalStorage);
	                // Lets the cancel paths find this update's worker to stop or dequeue it.
	                mDownloadWorkerThreads.put(updateObject, mDownloadWorkerThread);

	                // Queued rather than started directly; DownloadWorkerThreadQueue decides when
	                // the worker runs.
	                DownloadWorkerThreadQueue.getInstance().enqueue(mDownloadWorkerThread);
	                Log.d(TAG, "startDownloads(): downloading = " + updateObject.name);
	            } catch (Exception e) {
	                Log.d(TAG, "error starting download");
	                Log.e(TAG, "I got an error");
	                e.printStackTrace();
	            }
	            
	        }
	   }


	/**
	 * Single-update form of startDownloads; unlike the batch form, it adds the update to
	 * mListWhitelistedApps so completion, failure or cancel can tell when downloading is over.
	 */
	private void startDownloadOfApp(UpdateObject updateObject, boolean isInternalStorage) { 

	mIsDownloading =true;
	
	        showProgressLayouts(updateObject);

	        try {
	            String fileName = getApkFileName(updateObject);
	            String destinationFolder = !isInternalStorage ? Environment.getExternalStorageDirectory()
	                    .getAbsolutePath() + "/Updates/" : "";

	            destinationFolder += fileName;

	            logDownloadList(updateObject.url, destinationFolder);
	            mDownloadWorkerThread = new DownloadWorkerThread(this, mHandler,
	                    destinationFolder, updateObject, isInternalStorage);
	            mDownloadWorkerThreads.put(updateObject, mDownloadWorkerThread);
	            // Tracked until it completes, fails or is canceled, so the activity stays while it runs.
	            if (!mListWhitelistedApps.contains(updateObject)) {
	                // The contains check keeps one entry per update, so the single remove in the
	                // completion or error path untracks it fully.
	                mListWhitelistedApps.add(updateObject);
	            }

	            DownloadWorkerThreadQueue.getInstance().enqueue(mDownloadWorkerThread);
	            Log.d(TAG, "startDownloads(): downloading = " + updateObject.name);
	        } catch (Exception e) {
	            Log.d(TAG, "error starting download");
	            Log.e(TAG, "I got an error");
	            e.printStackTrace();
	        }
	}
	
	private void logDownloadList(String stringUri, String destinationFolder) {
		Log.d("DownloadList","*************");
		Log.d("DownloadList", "url: "+stringUri);
		Log.d("DownloadList","path: "+destinationFolder);
	}
	
	/**
	 * Names the APK name-versionCode.apk. getName keeps only the last path segment, so name "a/b"
	 * with version 3 gives "b-3.apk".
	 */
	private static String getApkFileName(UpdateObject updateObject) {
		return new File(updateObject.name + "-" + updateObject.versionCode + ".apk").getName();
	}
	
	/**
	 * Change the selection state of all the updates.
	 * 
	 * @param selected Set to <code>true</code> to select all the updates, <code>false</code> to deselect all.
	 */
	private void editUpdatesSelected(boolean selected) {
		// Works on a shallow copy so adding the main update does not change the shared related
		// list; the UpdateObjects themselves are the same objects and are changed in place.
		ArrayList<UpdateObject> listRelatedUpdates = (ArrayList<UpdateObject>) mListRelatedUpdates.clone();
		
		// A mandatory main update keeps its current selection.
		if (!mUpdateObjectMainApp.isMandatory) {
			listRelatedUpdates.add(mUpdateObjectMainApp);
		}
		
		for (UpdateObject updateObject : listRelatedUpdates) {
			// Updates that are already downloaded or current keep their selection state.
			if (!updateObject.downloaded && !updateObject.currentVersionUpdated) {
				updateObject.selected = selected;
			}
		}
	}
		
	
	
	/**
	 * Acts only on updates that are not already current. Called when a row is tapped and when a
	 * download completes, so it both feeds the notification and opens the installer.
	 */
	private void doItemAction(UpdateObject updateObject) {
		if (!updateObject.currentVersionUpdated) {
		            /** This is where we check if the download is finished downloading. */
		            if(NotificationUtil.getInstance(mUpdaterListActivity).status == NotificationUtil.STATUS_APK_DOWNLOAD_FINISHED){
		                NotificationUtil.getInstance(mUpdaterListActivity).stringUri = updateObject.url;
		                NotificationUtil.getInstance(mUpdaterListActivity).packageName = updateObject.package_name;
		                NotificationUtil.getInstance(mUpdaterListActivity).filename = getApkFileName(updateObject);
		                Log.e("NotifyUser: " ,"Finished downloading > Tap Notif to Install/Prompt has been issued");
		            }
		    if(NotificationUtil.getInstance(mUpdaterListActivity).isInBackground){
		        NotificationUtil.getInstance(mUpdaterListActivity).showNotification();
		    }
		    
		    // During a batch, installs are left to the install-all action; otherwise the installer
		    // opens now, though promptInstall does nothing for an update not yet downloaded.
		    if (!mIsDownloadAll) {
		        promptInstall(updateObject);
		    }
		    
            	// Flips the selection on every call, including the call made when a download
            	// completes.
            	updateObject.selected = !updateObject.selected;
            	Log.d(TAG,updateObject.name +" = "+ updateObject.selected);
        }
	}
	
	/**
	 * Hides the install-all text while downloads run. The main update is recognised by type
	 * "main"; any other update is looked up in the related adapter and reset to 0 percent.
	 */
	private void showProgressLayouts(ArrayList<UpdateObject> downloadList) {
		mTextViewInstallAllSelector.setVisibility(View.GONE);
		for (UpdateObject updateObject : downloadList) {
			if ("main".equals(updateObject.type)) {
				mUpdateObjectMainApp.downloading = true;
				mUpdateObjectMainApp.download_progress = 0;
				UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
			} else {
				int position = mUpdateObjectAdapteRelatedApps.getPosition(updateObject);
				updateObject = mUpdateObjectAdapteRelatedApps.getItem(position);
				updateObject.downloading = true;
				updateObject.download_progress = 0;
			}
		}
		
		mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();
	}

	/**
	 * Single-update form; an update whose type is neither "main" nor "related" changes nothing.
	 */
	private void showProgressLayouts(UpdateObject update) {
	
		if ("main".equals(update.type)) {
			mUpdateObjectMainApp.downloading = true;
			mUpdateObjectMainApp.download_progress = 0;
			UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
		} else if ("related".equals(update.type)) {
			int position = mUpdateObjectAdapteRelatedApps.getPosition(update);
			UpdateObject updateObject = mUpdateObjectAdapteRelatedApps.getItem(position);
			updateObject.downloading = true;
			updateObject.download_progress = 0;
			mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();
		}
		

	}

	/**
	 * Update view when a download has been completed.
	 * 
	 * @param updateObjectPosition Position of the update in the list.
	 */
	final void showDownloadComplete(int updateObjectPosition) {
		// -1 means the update was not found in the related adapter, which is treated as the main
		// update.
		if (updateObjectPosition == -1) {
			mUpdateObjectMainApp.selected = false;
			mUpdateObjectMainApp.downloaded = true;
			mUpdateObjectMainApp.downloading = false;
			mUpdateObjectMainApp.download_progress = 0;
			
			UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
			// doItemAction then flips selected, so an update that is not yet current ends with
			// selected true after this reset to false.
			doItemAction(mUpdateObjectMainApp);
			
			// Untracking it lets the check below end the downloading state once no single download
			// is left.
			mListWhitelistedApps.remove(mUpdateObjectMainApp);
			FlurryAgent.logEvent("UpdSmartNetUpdate");
		} else {
			UpdateObject updateObject = mUpdateObjectAdapteRelatedApps.getItem(updateObjectPosition);
			Log.d(TAG,"name = "+updateObject.name);
			updateObject.selected = false;
			updateObject.downloaded = true;
			updateObject.downloading = false;
			updateObject.download_progress = 0;
			mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();			
			doItemAction(updateObject);
			
			mListWhitelistedApps.remove(updateObject);
			HashMap<String, String> logparams = new HashMap<String, String>();
			logparams.put(APP_ID, updateObject.name);
			FlurryAgent.logEvent("UpdTPDownload", logparams);
		}
		
		// Other downloads are still tracked, so the downloading state and the install-all text
		// stay as they are.
		if (mListWhitelistedApps.size() > 0) {
		} else {
			mIsDownloading = false;
		
			// After a batch the install-all text is shown so the downloaded files can be installed
			// together.
			if (mIsDownloadAll) {
				mTextViewInstallAllSelector.setVisibility(View.VISIBLE);
			} else {
				mTextViewInstallAllSelector.setVisibility(View.GONE);
			}
		
			mIsDownloadAll = false;
		}
	}

	/**
	 * Update view when download has failed.
	 * 
	 * @param updateObjectPosition Position of the update in the list.
	 */
	final void downloadErrorAction(int updateObjectPosition) {
		// Resets the failed update to not downloaded with 0 progress, logs the failure with its
		// name and shows a toast naming it.
		String updateName = "";
		HashMap<String, String> logparams = new HashMap<String, String>();
		if (updateObjectPosition == -1) {
			mUpdateObjectMainApp.downloaded = false;
			mUpdateObjectMainApp.downloading = false;
			mUpdateObjectMainApp.download_progress = 0;
			
			UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
			
			updateName = mUpdateObjectMainApp.name;
			
			mListWhitelistedApps.remove(mUpdateObjectMainApp);
			
			logparams.put(APP_ID, mUpdateObjectMainApp.name);
		} else {
			UpdateObject updateObject = mUpdateObjectAdapteRelatedApps.getItem(updateObjectPosition);
			
			updateObject.downloaded = false;
			updateObject.downloading = false;
			updateObject.download_progress = 0;
			mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();
			
			updateName = updateObject.name;
			
			mListWhitelistedApps.remove(updateObject);
			logparams.put(APP_ID, updateObject.name);
		}
		
		FlurryAgent.logEvent("UpdFailedUpdate", logparams);
		
		Toast.makeText(this, getString(R.string.updater_string_download_failed, updateName), Toast.LENGTH_SHORT).show();
		
		// Downloading ends only when no other tracked download remains.
		if (mListWhitelistedApps.size() <= 0) {
			mIsDownloading = false;
		}

		// Cleared even when other downloads continue, so their later completion opens the
		// installer one update at a time.
		mIsDownloadAll = false;
	}
	
	/**
	 * Takes every tracked update's worker out of the map and the queue, then resets each row. Only
	 * the worker map is changed inside the loop; the list being iterated is cleared after it.
	 */
	final void cancelAllDownloadAction() {
		for (UpdateObject updateObject : mListWhitelistedApps) {
			// The downloads still waiting are canceled too.
			DownloadWorkerThread worker = mDownloadWorkerThreads.remove(updateObject);
			if (worker != null) {
				DownloadWorkerThreadQueue.getInstance().dequeue(worker);
			}
			int updateObjectPosition = mUpdateObjectAdapteRelatedApps.getPosition(updateObject);

			// Not in the related adapter, so the entry is the main update.
			if (updateObjectPosition == -1) {
				mUpdateObjectMainApp.downloaded = false;
				mUpdateObjectMainApp.downloading = false;
				mUpdateObjectMainApp.download_progress = 0;
				
				UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
			} else {
				updateObject = mUpdateObjectAdapteRelatedApps.getItem(updateObjectPosition);
				
				updateObject.downloaded = false;
				updateObject.downloading = false;
				updateObject.download_progress = 0;
				mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();
			}
		}
	
		mListWhitelistedApps.clear();
		mIsDownloading = false;
		mTextViewInstallAllSelector.setVisibility(View.GONE);
		Toast.makeText(this, getString(R.string.updater_string_canceled_downloads), Toast.LENGTH_SHORT).show();
		
		mIsDownloadAll = false;
	}

	/**
	 * Update download progress for an update.
	 * 
	 * @param updateObjectPosition Position of the update in the list.
	 * @param downloadPercentage Download progress.
	 */
	final void updateDownloadProgress(int updateObjectPosition, int downloadPercentage) {
		// Progress only moves forward: with 40 stored, a message of 35 is ignored and one of 55
		// redraws the row.
		if (updateObjectPosition == -1) {
			if (mUpdateObjectMainApp.download_progress < downloadPercentage) {
				mUpdateObjectMainApp.download_progress = downloadPercentage;
				UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
			}
		} else {
			UpdateObject updateObject = mUpdateObjectAdapteRelatedApps.getItem(updateObjectPosition);
			
			if (updateObject.download_progress < downloadPercentage) {
				updateObject.download_progress = downloadPercentage;
				mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Delete the downloaded apk of an update from external storage and the app files directory.
	 * 
	 * @param updateObject The update whose apk is deleted.
	 */

	public void deleteInstallFile(UpdateObject updateObject) {
		// Deletes name-versionCode.apk from both external /Updates/ and the files directory. Each
		// location has its own try block, so an error in the first does not skip the second;
		// File.delete returns false rather than throwing when the file is absent.
		Log.d(TAG,"deleting apk file for package name: " + updateObject.package_name);
		Uri.parse(updateObject.url);
		String fileName = getApkFileName(updateObject);
                try{    

                      String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Updates/";
                      File apkFile = new File(directory + fileName);
	               apkFile.delete();
                
                }catch(Exception e){
	              Log.e(TAG,"I got an error at deleteInstallFile");
                      e.printStackTrace();
                }   
                
                try{    

                      File appFiles = getFilesDir();
                      File apkFile = new File(appFiles, fileName);
                      apkFile.delete();
                
                }catch(Exception e){
                	Log.e(TAG,"I got an error at fileDir delete");
                      e.printStackTrace();
                }   
	}
	
	/**
	 * Update UI when an update has been installed.
	 * 
	 * @param installedPackage
	 */
	public void updateNewInstalledInList(String installedPackage) {
		// installedPackage is compared in the "package:<name>" form of the broadcast data string.
		// When isUpdated returns false, the loop stops and the update stays listed; if isUpdated
		// throws NullPointerException, the update is treated as installed.
		Log.d(TAG,"removing "+installedPackage+"from list");
		for (UpdateObject updateObject : mListRelatedUpdates) {
			if (installedPackage.equals("package:"+updateObject.package_name)) {
				try {
					Log.d(TAG,"Check if updated");
					if (!UpdaterService.isUpdated(updateObject, this.getPackageManager())) break;
					Log.d(TAG,"updated");
				} catch (NullPointerException e) {
					Log.e(TAG,"I got an error");
					e.printStackTrace();
				}
				Log.d(TAG,"removing "+installedPackage);
				updateObject.currentVersionUpdated = true;
				deleteInstallFile(updateObject);
				mListRelatedUpdates.remove(updateObject);
				mUpdateObjectAdapteRelatedApps.remove(updateObject);
				mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();

				// Breaking right after the removal matters: continuing a for-each over a list just
				// modified would throw ConcurrentModificationException.
				break;
			} else {
				Log.d(TAG,"remove: "+installedPackage);
				Log.d(TAG,"list: "+updateObject.package_name);
			}
		}
		
		// The final check runs even when nothing matched. The main update's currentVersionUpdated
		// flag is only read here, never changed.
		boolean allRelatedUpdatesDone = checkRelatedUpdates();
		
		Log.w(TAG,"chk UpToDateLayout >> MainApp updated?: "+mUpdateObjectMainApp.currentVersionUpdated+" | allRelatedUpdated?: "+allRelatedUpdatesDone);
		if (mUpdateObjectMainApp.currentVersionUpdated && allRelatedUpdatesDone) {	// if all updated
			// Opens the up-to-date screen with SHOW_UPDATED set, then closes this list.
			Intent intent = new Intent("ph.com.calmebex.updater.MAIN");
			intent.putExtra(UpdaterActivity.SHOW_UPDATED, true);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Returns true for an empty list or when every related update is current, and false as soon as
	 * one is not.
	 */
	private boolean checkRelatedUpdates() {
		if (mListRelatedUpdates.size() > 0) {
			for (UpdateObject updateObject : mListRelatedUpdates) {
				if (!updateObject.currentVersionUpdated) {
					return false;
				}
			}
			return true;
		
		} else {
			return true;
		}
	}

	private void registerIntentReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry package: data URIs, and a filter without this data scheme would
		// not match them.
		filter.addDataScheme("package");
		registerReceiver(mInstallReceiver, filter);
	}
	
	/**
	 * External storage is used when present and it has room for the whole list; otherwise internal
	 * storage is tried, and if that lacks room too, the low-memory dialog appears and nothing is
	 * queued.
	 */
	private void startDownloadAllAttempt() {
		if (Utilities.isSdPresent() && Utilities.isSDCardMemoryAvailable(mListWhitelistedApps)) {
			startDownloads(mListWhitelistedApps, false);
		} else {
			Log.d(TAG,"SDCard not present");
			if (Utilities.isPhoneMemoryAvailable(mListWhitelistedApps)) {
				startDownloads(mListWhitelistedApps, true);
			} else {
				showDialog(DIALOG_MEMORY_LOW);
			}
		}
	}
	
	/**
	 * Same storage choice for one update: external first, internal as fallback, dialog when
	 * neither has space.
	 */
	private void startDownloadAttempt(UpdateObject updateObject) {
		if (Utilities.isSdPresent() && Utilities.isSDCardMemoryAvailable(updateObject)) {
			
			startDownloadOfApp(updateObject, false);
		} else {
			Log.d(TAG,"SDCard not present");
			if (Utilities.isPhoneMemoryAvailable(updateObject)) {
				startDownloadOfApp(updateObject, true);
			} else {
				showDialog(DIALOG_MEMORY_LOW);
			}
		}
	}
	
	/**
	 * Get the number of apps that doesn't have a data free subscription.
	 * 
	 * @param updateObjects The updates to download.
	 * 
	 * @return The number of apps that doesn't have a data free subscription.
	 */
	
	
	private int getAppsWithDataChargesCount(ArrayList<UpdateObject> updateObjects) {
		// Counts updates that are not whitelisted; the logging of selected has no effect on the
		// count. For example, three updates with one whitelisted gives 2.
		int result = 0;
		
		for (UpdateObject updateObject : updateObjects) {
			Log.d(TAG,updateObject.name +" : "+ updateObject.selected);
			if (!updateObject.isWhiteListed) {
				result++;
			}
		}
		
		return result;		
	}
	
	/**
	 * Get the apps which doesn't have the data free subscription, 
	 * display on a string separated by line.
	 * 
	 * @param updateObjects The updates to download.
	 * @param count The number of apps that doesn't have a data free subscription.
	 * 
	 * @return The string to display.
	 */
	private String getAppsWithDataChargesAsString(ArrayList<UpdateObject> updateObjects, int count) {
		// With count 2 and unlisted updates A and B, it gives "- A\n - B\n"; with count 1 and A,
		// it gives just "A". count is supplied by the caller and only sets the first prefix and
		// the trailing newline.
		StringBuilder builder = new StringBuilder();
		
		for (UpdateObject updateObject : updateObjects) {
			if (!updateObject.isWhiteListed) {
				if (builder.length() == 0) {
					String prepend = "";
					
					if (count > 1) {
						prepend = "- ";
					}
					
					builder.append(prepend).append(updateObject.name);
				} else {
					builder.append("\n - ").append(updateObject.name);
				}
			}
		}
		
		if (count > 1) {
			builder.append("\n");
		}
		
		return builder.toString();
	}

	public void onItemClick(AdapterView<?> parent, View clickedView, int location, long id) {
		// The clicked row's position is used directly as the adapter index.
		UpdateObject updateObject = mUpdateObjectAdapteRelatedApps.getItem(location);
		
		doItemAction(updateObject);
		// Redraws the rows because doItemAction changed the selection and may have changed other
		// flags.
		mUpdateObjectAdapteRelatedApps.notifyDataSetChanged();
	}

	public void onClick(View v) {
		int id = v.getId();

		// The checks are separate ifs, so finish does not return early; each view id matches at
		// most one branch.
		if (id == R.id.updater_update_center_name || id == R.id.updater_action_bar_imageview_back) {
			finish();
		}
		
		
		if (id == R.id.updater_action_bar_textview_install_all) {
			actionInstallAll();
		}
		
		if (id == R.id.updater_update_center_linearlayout_main_app_item) {
			doItemAction(mUpdateObjectMainApp);
			// The main row is not adapter-backed, so it has to be repopulated by hand.
			UpdateObjectAdapter.populateViews(mMainUpdateHolder, mUpdateObjectMainApp, mLinearLayoutMainUpdate);
		}
	}
	
	
	/**
	 * Created during construction on the main thread, so worker messages are handled there and may
	 * touch views. message.obj carries the UpdateObject and arg1 the percentage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case DownloadWorkerThread.DOWNLOAD_START: { // download started
				Log.d(TAG, "Message DOWNLOAD_START received!");
				NotificationUtil.getInstance(mUpdaterListActivity).status = NotificationUtil.STATUS_APK_DOWNLOADING;
				if(NotificationUtil.getInstance(mUpdaterListActivity).isInBackground){
				    NotificationUtil.getInstance(mUpdaterListActivity).showNotification();
				}
				break;
			}
			case DownloadWorkerThread.DOWNLOAD_ERROR: { // download error
				Log.d(TAG, "Message DOWNLOAD_ERROR received!");
				UpdateObject updateObject = (UpdateObject) message.obj;
				// Position -1 routes the error to the main update.
				int updateObjectPosition = mUpdateObjectAdapteRelatedApps.getPosition(updateObject);
				downloadErrorAction(updateObjectPosition);
				NotificationUtil.getInstance(mUpdaterListActivity).status = NotificationUtil.STATUS_UPDATES_AVAILABLE;
				break;
			}
			case DownloadWorkerThread.DOWNLOAD_COMPLETE: { // download complete
				Log.d(TAG, "Message DOWNLOAD_COMPLETE received!");
				   Log.d("NotificationUtil","Finished Downloading Update!");
				// The status must be set before showDownloadComplete, because doItemAction copies
				// this update's details into NotificationUtil only when the status is
				// STATUS_APK_DOWNLOAD_FINISHED.
				NotificationUtil.getInstance(mUpdaterListActivity).status = NotificationUtil.STATUS_APK_DOWNLOAD_FINISHED;
				if(NotificationUtil.getInstance(mUpdaterListActivity).isInBackground){
				    NotificationUtil.getInstance(mUpdaterListActivity).showNotification();
				}
				UpdateObject updateObject = (UpdateObject) message.obj;
				int updateObjectPosition = mUpdateObjectAdapteRelatedApps.getPosition(updateObject);
				showDownloadComplete(updateObjectPosition);
				break;
			}
			case DownloadWorkerThread.DOWNLOAD_PROGRESS_UPDATE: { // download progress
				int percentage = message.arg1;
				UpdateObject updateObject = (UpdateObject) message.obj;
				int updateObjectPosition = mUpdateObjectAdapteRelatedApps.getPosition(updateObject);
				updateDownloadProgress(updateObjectPosition, percentage);
				NotificationUtil.getInstance(mUpdaterListActivity).status = NotificationUtil.STATUS_APK_DOWNLOADING;
				// While in the background, the notification is redrawn only when the percentage
				// rises past the last value shown.
				if(NotificationUtil.getInstance(mUpdaterListActivity).isInBackground && NotificationUtil.getInstance(mUpdaterListActivity).progress < percentage){
				    NotificationUtil.getInstance(mUpdaterListActivity).progress = percentage;
				    NotificationUtil.getInstance(mUpdaterListActivity).showNotification();
				}
				break;
			}
			case DownloadWorkerThread.DOWNLOAD_ABORTED_BY_USER: { // all downloads canceled
				// Resets every tracked download before the status returns to updates available.
				cancelAllDownloadAction();
				NotificationUtil.getInstance(mUpdaterListActivity).status = NotificationUtil.STATUS_UPDATES_AVAILABLE;
				if(NotificationUtil.getInstance(mUpdaterListActivity).isInBackground){
				    NotificationUtil.getInstance(mUpdaterListActivity).showNotification();
				}
				break;
			}
			}
		}
	};

	/**
	 * Entry point for starting one update's download; a null update shows a toast and starts
	 * nothing.
	 */
	public void downloadApp(UpdateObject app) {
		/**
		 * Do a app check here.  If the app is null, HALT downloading.
		 */
		if(app == null){
			CharSequence noUpdateData = "App has no update details.";
			Toast.makeText(this,noUpdateData, Toast.LENGTH_SHORT).show();
		}else{
			startDownloadAttempt(app);
		}
	}
	
	/**
	 * Resets the update's flags and removes its worker from the map, then stops it. When dequeue
	 * reports that the worker was taken out of the queue, the update is also untracked here.
	 */
	public void actionCancelAppDownload(UpdateObject app) {
		//set their properties
		app.downloaded = false;
		app.downloading = false;
		app.currentVersionUpdated = false;
		// Stops this app's own download; one still waiting in the queue is taken out of it and no
		// longer tracked.
		DownloadWorkerThread worker = mDownloadWorkerThreads.remove(app);
		if (worker != null) {
			worker.stopDownload();
			if (DownloadWorkerThreadQueue.getInstance().dequeue(worker)) {
				mListWhitelistedApps.remove(app);
			}
		}
		// The notification returns to updates available with progress 0 and is shown right away.
		NotificationUtil.getInstance(mUpdaterListActivity).status = NotificationUtil.STATUS_UPDATES_AVAILABLE;
		NotificationUtil.getInstance(mUpdaterListActivity).progress = 0;
		NotificationUtil.getInstance(mUpdaterListActivity).showNotification();
		
	}

	/**
	 * Empty list gives false; otherwise true only when every tracked update is downloaded, so
	 * three tracked with one still downloading gives false.
	 */
	private boolean allInstallsReady() {
		boolean allReady = false;
		
		for (UpdateObject updateObject : mListWhitelistedApps) {
			if (updateObject.downloaded) {
				allReady = true;
			} else {
				allReady = false;
				break;
			}
		}
		
		return allReady;
	}
	
	/**
	 * Rebuilds the install list and opens the installer once for each entry that has a downloaded
	 * file.
	 */
	private void actionInstallAll() {
		
		mListAppsToInstall = getInstallList();
		
		for (UpdateObject updateObject : mListAppsToInstall) {
			promptInstall(updateObject);
		}
		

	}
	
	/**
	 * Prefers the external /Updates/ copy and falls back to the files directory path when that
	 * file is absent, without checking that the fallback exists.
	 */
	private void promptInstall(UpdateObject updateObject) {
		// Install it only if it is already downloaded	   
		if (updateObject.downloaded) {
			String fileName = getApkFileName(updateObject);
			String filePathToPass = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Updates/" + fileName;
			
			// Check if file is in external storage (the default)
			if (!new File(filePathToPass).exists()) {
				filePathToPass = getFilesDir() + "/" + fileName;
			}
			
			Log.d(TAG,"filepath: "+filePathToPass);
			
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			// The package-archive MIME type makes the system package installer handle the file.
			installIntent.setDataAndType(Uri.fromFile(new File(filePathToPass)), "application/vnd.android.package-archive");
			// Set before the launch, so the onStop that follows does not finish this activity
			// while the installer is showing; onActivityResult clears it.
			mIsInstalling = true;
			startActivityForResult(installIntent,0);
			
		}
	}
}
