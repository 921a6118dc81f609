/*
 * Sends a GET to an updates URL and wraps the reply text, HTTP status and the supplied
 * PackageManager into an UpdatesResponse for the listener. Volley runs parseNetworkResponse on a
 * worker thread, then passes the parsed result to deliverResponse on the main thread. Network
 * errors go to the error listener handed to the superclass.
 */
package ph.com.calmebex.updater.volley.request;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import ph.com.calmebex.updater.volley.response.UpdatesResponse;

public class UpdatesRequest extends Request<UpdatesResponse> {

    private static final String TAG = UpdatesRequest.class.getSimpleName();

    private PackageManager mPackageManager;
    private Listener<UpdatesResponse> mResponseListener;
    private ErrorListener mErrorListener;

    public UpdatesRequest(String url, PackageManager pm,
                             Listener<UpdatesResponse> responseListener,
                             ErrorListener errorListener) {
        super(Method.GET, url, errorListener);

        mPackageManager = pm;
        mResponseListener = responseListener;
        mErrorListener = errorListener;
    }

    @Override
    protected Response<UpdatesResponse> parseNetworkResponse(NetworkResponse response) {
        Response<UpdatesResponse> appResponse = null;
        try {
            // Decodes the bytes with the charset named in the Content-Type header, or Volley's
            // default ISO-8859-1 when the header names none.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d(TAG, "response: " + body);

            // Carrying the PackageManager in the response gives its handler access to it without a
            // Context.
            UpdatesResponse responseObject = new UpdatesResponse();
            responseObject.statusCode = response.statusCode;
            responseObject.body = body;
            responseObject.packageManager = mPackageManager;

            // The reply's cache headers decide how long Volley may serve it from its cache.
            appResponse = Response.success(responseObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return appResponse;
    }

    @Override
    protected void deliverResponse(UpdatesResponse response) {
        // With a null listener the parsed result is dropped.
        if (mResponseListener != null) {
            mResponseListener.onResponse(response);
        }
    }

}
