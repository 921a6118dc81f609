/*
 * Shows a loading screen, binds to UpdaterService and registers a reply Messenger, then swaps
 * among four layouts (checking, no connection, response error, up to date) according to the status
 * codes the service sends back. When the check succeeds it opens UpdaterListActivity and finishes.
 * If the starting intent carries SHOW_UPDATED as true, the up-to-date layout is shown and no
 * binding happens. Binding is dropped in onPause and restored in onResume, and the activity
 * finishes itself in onStop.
 */
package ph.com.calmebex.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class UpdaterActivity extends Activity implements View.OnClickListener {

	/***
	 * The tag to use for logging.
	 */
	private static final String TAG = "UpdaterActivity";

	/**
	 * Set to this activity in onCreate and onResume and cleared in onPause. Incoming messages
	 * check it so that layouts are only changed while the activity has not been paused.
	 */
	UpdaterActivity mUpdaterActivity = null;

	/**
	 * Dialog id handled by onCreateDialog; any other id produces no dialog.
	 */
	private static final int DIALOG_CHECK_FAILED = 1;
	/**
	 * Boolean intent extra key; when true, the screen shows the up-to-date layout instead of
	 * running a check.
	 */
	public static final String SHOW_UPDATED = "SHOW UPDATED";

	Messenger mMessengerService = null;
	private ServiceConnection mConnection;
	/**
	 * Result of the last bindService call; unbindFromService only acts while it is true, and
	 * onResume only rebinds while it is false.
	 */
	private boolean mIsBound;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mUpdaterActivity = this;
		
		NotificationUtil.getInstance(getApplicationContext());
		initiateViews();
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStart(){
		super.onStart();
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onResume() {

		super.onResume();
		mUpdaterActivity = this;
		// onPause unbound from the service; a screen that is still checking binds again.
		if (!mIsBound && !getIntent().getBooleanExtra(SHOW_UPDATED, false)) {
			bindToService();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		
	}

	@Override
	public void onPause() {

		super.onPause();
		unbindFromService();
		mUpdaterActivity = null;

	}

	@Override
	public void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);
		// Finishing here means leaving the screen always ends it, so a later launch starts the
		// check again from onCreate.
		finish();
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
				
	}
	
	@Override
	public Dialog onCreateDialog(final int id) {

		Dialog dialog;
		switch (id) {
		case DIALOG_CHECK_FAILED:
			// The dialog cannot be cancelled, so the OK button, which finishes the activity, is
			// the only way out.
			dialog = new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(UpdaterActivity.this.getString(R.string.updater_string_title_error))
			.setMessage(UpdaterActivity.this.getString(R.string.updater_string_unable_to_establish_connection))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					finish();

				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.create();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	private void initiateViews() {
		
		setContentView(R.layout.updater_loading_animation);
		
		TextView tvRetryNoInternetConnection = (TextView) findViewById(R.id.updater_clickable_textview_retry_no_internet_connection);
		TextView tvRetryResponseCodeError = (TextView) findViewById(R.id.updater_clickable_textview_retry_response_code_error);
		
		tvRetryNoInternetConnection.setOnClickListener(this);
		tvRetryResponseCodeError.setOnClickListener(this);
		
		findViewById(R.id.updater_action_bar_imageview_back).setOnClickListener(this);
		findViewById(R.id.updater_update_center_name).setOnClickListener(this);
		
		boolean showUpdated = getIntent().getBooleanExtra(SHOW_UPDATED, false);
		
		// The else-if test is always true when reached. In that case binding happens here, so the
		// onResume that follows sees mIsBound as true and does not bind a second time.
		if (showUpdated) {
			
			displayUpToDateLayout();
			
		}
		else if (!showUpdated) {
			
			bindToService();
			
		}
		
	}
		
	/**
	 * Hides the other three layouts so that only the up-to-date layout stays visible.
	 */
	final void displayUpToDateLayout() {
		
		findViewById(R.id.checkingForUpdatesLayout).setVisibility(View.GONE);
		findViewById(R.id.noInternetConnectionLayout).setVisibility(View.GONE);
		findViewById(R.id.responseCodeErrorLayout).setVisibility(View.GONE);
		findViewById(R.id.upToDateLayout).setVisibility(View.VISIBLE);
		
	}

	private void bindToService() {

		// A new connection object is created on every bind, and unbindService later uses that same
		// object.
		mConnection = getServiceConnection();
		// BIND_AUTO_CREATE creates the service if it is not already running; bindService returns
		// false when the bind cannot be made.
		mIsBound = bindService(new Intent(this, UpdaterService.class), mConnection, Context.BIND_AUTO_CREATE);

	}

	private void unbindFromService() {

		if (mIsBound) {
			// The unregister message is sent only once onServiceConnected has set the messenger.
			// The unbind below still runs if that send throws.
			if (mMessengerService != null) {
				// 2: unregister this client from the service
				Message msg = Message.obtain(null, UpdaterService.MESSAGE_UNREGISTER_CLIENT);
				try {
					mMessengerService.send(msg);
				}
				catch (RemoteException e) {
					e.printStackTrace();
					Log.e(TAG, "I got an error at unbind");
				}
			}
			unbindService(mConnection);
			mIsBound = false;
		}

	}

	/**
	 * The Handler is built during field initialisation, so it uses the looper of the thread that
	 * constructs the activity, and every service reply is handled there.
	 */
	Messenger mReplyMessenger = new Messenger(new Handler() {

		private Context mContext = UpdaterActivity.this;
		
		@Override
		public void handleMessage(final Message msg) {

			Log.d(TAG, "" + msg.what);
			switch (msg.what) {

			// Response code error
			case UpdaterService.MESSAGE_UPDATE_CHECK_FAIL:

				// The layout changes only while the activity is resumed, since mUpdaterActivity is
				// null between onPause and onResume.
				if (mUpdaterActivity != null && mUpdaterActivity == UpdaterActivity.this) {

					findViewById(R.id.checkingForUpdatesLayout).setVisibility(View.GONE);
					findViewById(R.id.noInternetConnectionLayout).setVisibility(View.GONE);
					findViewById(R.id.responseCodeErrorLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.upToDateLayout).setVisibility(View.GONE);

				}
				break;
			// Updater is up to date
			case UpdaterService.MESSAGE_UPDATED:

				// Unlike the two error cases, this case does not check mUpdaterActivity before
				// changing the layout.
				displayUpToDateLayout();
				break;

			// No internet connection
			case UpdaterService.MESSAGE_NO_CONNECTION:

				if (mUpdaterActivity != null && mUpdaterActivity == UpdaterActivity.this) {

					findViewById(R.id.checkingForUpdatesLayout).setVisibility(View.GONE);
					findViewById(R.id.noInternetConnectionLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.responseCodeErrorLayout).setVisibility(View.GONE);
					findViewById(R.id.upToDateLayout).setVisibility(View.GONE);

				}
				break;

			// Show the list of updates
			case UpdaterService.MESSAGE_UPDATE_CHECK_OK:

				Intent updaterListActivityIntent = new Intent(mContext, UpdaterListActivity.class);
				startActivity(updaterListActivityIntent);
				// The activity finishes after starting the list, so going back from the list does
				// not return to this loading screen.
				UpdaterActivity.this.finish();

				break;
			// Service needs to be started again
			case UpdaterService.MESSAGE_START_UPDATE:

				UpdaterService.start(UpdaterActivity.this);

				break;

			default:
				// Codes not listed above go to the base Handler.
				super.handleMessage(msg);
			}
		}
	});

	private ServiceConnection getServiceConnection() {

		return new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				// Wraps the service binder so that messages can be sent to it.
				mMessengerService = new Messenger(service);

				try {
					// 1: register this client with the service
					Message msg = Message.obtain(null, UpdaterService.MESSAGE_REGISTER_CLIENT);
					// The service replies to this messenger with the status codes handled in
					// mReplyMessenger.
					msg.replyTo = mReplyMessenger;
					mMessengerService.send(msg);
				}
				catch (RemoteException e) {
					Log.e(TAG, "I got an error at onServiceConnected");
					e.printStackTrace();
				}

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

				// Cleared so that the retry handler in onClick skips sending while the service is
				// gone.
				mMessengerService = null;

			}
		};

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		
		if (id == R.id.updater_update_center_name
				|| id == R.id.updater_action_bar_imageview_back) {

			// Both the back image and the update center name close the screen.
			finish();
			
		}
		else if (id == R.id.updater_clickable_textview_retry_response_code_error
				|| id == R.id.updater_clickable_textview_retry_no_internet_connection) {

			try {
				// 1: register this client with the service again to retry
				Message msg = Message.obtain(null, UpdaterService.MESSAGE_REGISTER_CLIENT);
				msg.replyTo = mReplyMessenger;
				// mMessengerService is null until onServiceConnected runs, and again after a
				// disconnect; a retry click then does nothing.
				if (mMessengerService != null) {
					mMessengerService.send(msg);
				}
			}
			catch (RemoteException e) {
				Log.e(TAG, "I got an error at retry clicked!");
				e.printStackTrace();
			}
			
		}
		
	}
	
}
