/*
 * Downloads one update package over HTTPS on a worker thread and reports each stage to the client
 * as a Message whose what is one of the DOWNLOAD_ codes and whose obj is the update. Updates that
 * are not whitelisted skip the download and open the store listing instead. The file goes either
 * to a full path or to app-private storage, and its checksum is checked before downloading, to
 * reuse an existing file, and again after. Another thread stops a running download through
 * stopDownload, which only sets a flag that the read loop polls.
 */
package ph.com.calmebex.updater;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import ph.com.calmebex.updater.model.UpdateObject;

public class DownloadWorkerThread extends WorkerThread {
	private static final String TAG = "DownloadWorkerThread";

	private static boolean DEBUG = false;

	private HttpsURLConnection mUrlConnection;

	private Context mContext;

	private UpdateObject mUpdateObject;
	private Exception mException = null;
	/**
	 * Set by stopDownload on another thread and read between chunks, hence volatile; it is cleared
	 * just before reading starts.
	 */
	public volatile boolean mIsAborted;
	/**
	 * When true, mFilename is a bare name inside app-private storage; when false, it is a full
	 * path.
	 */
	private boolean mDownloadInPhoneMemory;

	private String mUrl, mFilename, mChecksum;

	public static final int DOWNLOAD_ERROR = 0;
	public static final int DOWNLOAD_COMPLETE = 1;
	public static final int DOWNLOAD_PROGRESS_UPDATE = 2;
	public static final int DOWNLOAD_START = 3;
	public static final int DOWNLOAD_ABORTED_BY_USER = 4;

	/**
	 * Only the application context is kept, so the worker holds no reference to the activity.
	 */
	public DownloadWorkerThread(Activity activity, Handler handler, String filename, UpdateObject updateObject, boolean downloadInPhoneMemory) {
		super(handler);
		this.mUrl = updateObject.url;
		this.mFilename = filename;
		this.mUpdateObject = updateObject;
		this.mChecksum = updateObject.checksum;
		this.mContext = activity.getApplicationContext();
		this.mDownloadInPhoneMemory = downloadInPhoneMemory;
	}

	public Exception getException() {
		return mException;
	}
	
	private void sendDownloadSuccessBroadcast() {
    	try {
    		String packageName = mUpdateObject.package_name;
			// The action is the app's package name with the suffix appended directly, with no
			// separator.
			Intent downloadIntent = new Intent(mContext.getPackageName() + "UPDATER_DOWNLOAD_COMPLETE");
			downloadIntent.putExtra("package_name", packageName);
			mContext.sendBroadcast(downloadIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
    }

	@Override
	public void doWork() {

        InputStream input = null;
        FileOutputStream output = null;

		if (DEBUG) {
			Log.d(TAG, "doWork() start");
		}
		
		// This branch sends no message to the client.
		if (!mUpdateObject.isWhiteListed) {
			Log.i(TAG, "Update is NOT whitelisted. Redirecting to Google Play...");
			try {
				String packageName = mUpdateObject.package_name;
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent.setData(Uri.parse("market://details?id=" + packageName));
				
				mContext.startActivity(marketIntent);
			} catch (ActivityNotFoundException anfe) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"http://play.google.com/store/apps/details?id=" + mUpdateObject.package_name)));
			}
		} else {
			// m carries the final outcome; each path below sets its what, and it is sent once
			// after the try block.
			Message m = Message.obtain();
			m.obj = mUpdateObject;
	
			try {
				if (!mDownloadInPhoneMemory) {
					if (DEBUG) {
						Log.d(TAG, "creating file now " + mFilename);
					}
					File file = new File(mFilename);
					file.getParentFile().mkdirs();
					
					// createNewFile returns false when the file already exists; a matching
					// checksum reuses it, otherwise it is downloaded over.
					if (!file.createNewFile()){
						if (Utilities.isCheckSumEqual(mFilename, mChecksum)){
							if (DEBUG) {
								Log.d(TAG, "file already exists");
							}
	
							m.what = DOWNLOAD_COMPLETE;
							sendClientMessage(m);
			
							return;
						}
					} else {
						if (DEBUG) {
							Log.d(TAG, "file created");
						}
					}
				}
				
				Message startMessage = Message.obtain();
				startMessage.what = DOWNLOAD_START;
				startMessage.obj = mUpdateObject;
				sendClientMessage(startMessage);
	
				if (DEBUG) {
					Log.d(TAG, "start message sent. starting download of url: " );
				}
				URL url = new URL(mUrl);
				
				// The multi-argument URI constructor percent-encodes characters that are illegal
				// in each part, e.g. a path "/a b.apk" becomes "/a%20b.apk".
				URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
				URL encodedURL = new URL(uri.toASCIIString());
				Log.i(TAG, "###### Encoded url: "+encodedURL);
				
				System.setProperty("http.keepAlive", "false");
				SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
	            // Null arguments select the default key managers, trust managers and random
	            // source.
	            sslContext.init(null, null, null);
	            FullyEnabledSSLFactory sslSocketFactory = new FullyEnabledSSLFactory(sslContext.getSocketFactory());
				// A URL that is not https makes this cast throw, which the generic catch reports
				// as DOWNLOAD_ERROR.
				mUrlConnection = (HttpsURLConnection) encodedURL.openConnection();
				mUrlConnection.setSSLSocketFactory(sslSocketFactory);
	
				// getContentLength returns -1 when the server sends no length.
				final long fileSize = mUrlConnection.getContentLength();
				final int responseCode = mUrlConnection.getResponseCode();
				Log.w(TAG, "Response Code is: " + responseCode);
				long total = 0;
				input = new BufferedInputStream(mUrlConnection.getInputStream());
				mIsAborted=false;
				if (DEBUG) {
					Log.d(TAG, "connected stream open");
				}
				if (!mDownloadInPhoneMemory) {
					output = new FileOutputStream(mFilename);
				} else {
					// The world-readable mode lets other apps open the private file.
					output = mContext.openFileOutput(mFilename, Context.MODE_WORLD_READABLE);
				}
	
				if (DEBUG) {
					Log.d(TAG, "connected output stream open");
				}
	
				byte data[] = new byte[4096];
				int count;
				if (DEBUG) {
					Log.d(TAG, "connected starting download now | file size: " + fileSize);
				}
				while ((count = input.read(data)) != -1) {
					total += count;
					// writing data to file
					output.write(data, 0, count);
	
					// sending progress
					Message msg = Message.obtain(null, DOWNLOAD_PROGRESS_UPDATE);
					// The percentage uses long arithmetic, e.g. 250,000 of 1,000,000 bytes gives
					// 25; one message is sent per chunk of up to 4096 bytes.
					msg.obj = mUpdateObject;
					// An unknown length (-1) reports no percentage.
					msg.arg1 = fileSize > 0 ? (int)(total * 100 / fileSize) : 0;
					sendClientMessage(msg);
					
					//check if we need to abort
					if(mIsAborted){
						// Aborting returns without sending m; finally still closes the output, and
						// the partial file stays on disk.
						input.close();
						mUrlConnection.disconnect();
						sendClientMessage(Message.obtain(null, DOWNLOAD_ABORTED_BY_USER));
						return ;
					}
				}
	
				// flushing output
				output.flush();

				// The checksum needs a full path, so a private file is resolved through
				// getFileStreamPath.
				String downloadedPath = mDownloadInPhoneMemory
						? mContext.getFileStreamPath(mFilename).getAbsolutePath()
						: mFilename;
				// A mismatch deletes the file and throws, so the generic catch reports
				// DOWNLOAD_ERROR.
				if (!Utilities.isCheckSumEqual(downloadedPath, mChecksum)) {
					new File(downloadedPath).delete();
					throw new IOException("Checksum of downloaded file does not match");
				}

				m.what = DOWNLOAD_COMPLETE;
				// The broadcast goes out before the client receives DOWNLOAD_COMPLETE.
				sendDownloadSuccessBroadcast();
				if (DEBUG) {
					Log.d(TAG, "doWork() download complete");
				}
			} catch (SocketException e) {
                // stopDownload only raises the flag, so a socket error is a user abort only when
                // it was raised; otherwise the connection failed.
                Log.e(TAG, "Download stopped by a socket error.", e);
                mException = e;
                m.what = mIsAborted ? DOWNLOAD_ABORTED_BY_USER : DOWNLOAD_ERROR;
            } catch (Exception e) {
				if (DEBUG) {
					Log.d(TAG, "Error downloading the file \n " + e);
				}
	
				Log.e(TAG, "I got an error", e);
				// Clients read the cause through getException.
				mException = e;
				m.what = DOWNLOAD_ERROR;
			} finally {
	            // Runs on every exit from the try, including the abort and reuse returns.
	            if (input != null) {
	                try {
	                    input.close();
	                } catch (Exception e) {
	                    Log.e(TAG, "I got an error", e);
	                }
	            }
	            if (output != null) {
	                try {
	                    output.close();
	                } catch (Exception e) {
	                    Log.e(TAG, "I got an error", e);
	                }
	            }
	        }
			sendClientMessage(m);
		}
	}
	
	/**
	 * Does nothing before the connection exists; otherwise the loop stops after its current chunk,
	 * or a socket error is then reported as an abort.
	 */
	public void stopDownload(){
		if(mUrlConnection!=null){//means that there is an url connection thread active
			Log.w(TAG, "Now stopping download.");
			mIsAborted=true;
		}
	}
	
}
