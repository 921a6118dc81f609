/*
 * Holds one process-wide Volley request queue, built and started on the first getInstance call. It
 * also remembers the most recently queued request so doLastRequest can send it again. Tags set on
 * requests let callers cancel groups of them.
 */
package ph.com.calmebex.updater.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {

    private static final String TAG = VolleyHelper.class.getSimpleName();
    private static VolleyHelper sInstance;

    private RequestQueue mRequestQueue;
    private Request mCurrentRequest;

    private VolleyHelper(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        // start() launches the cache and network dispatcher threads that process added requests.
        mRequestQueue.start();
    }

    public static VolleyHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyHelper(context);
            // Turns off Volley's debug logging, once, when the instance is first built.
            VolleyLog.DEBUG = false;
        }

        return sInstance;
    }

    public Request addToRequestQueue(Request request) {
        mCurrentRequest = request;
        return mRequestQueue.add(request);
    }

    public Request addToRequestQueue(Request request, String tag) {
        request.setTag(tag);
        mCurrentRequest = request;
        return mRequestQueue.add(request);
    }

    /**
     * Cancels every queued request whose tag equals this one.
     */
    public void cancelRequest(String tag) {
        mRequestQueue.cancelAll(tag);
    }

    /**
     * Re-adds the remembered request once and then clears it, so a second call does nothing until
     * another request is queued.
     */
    public void doLastRequest() {
        if (mCurrentRequest != null) {
            mRequestQueue.add(mCurrentRequest);
            mCurrentRequest = null;
        }
    }
}
