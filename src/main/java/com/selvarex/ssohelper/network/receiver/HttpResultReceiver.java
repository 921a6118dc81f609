package com.selvarex.ssohelper.network.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.selvarex.ssohelper.network.model.BasicHttpResponse;

/**
 * Simple wrapper around a Result Receiver to process responses for http requests
 */
public class HttpResultReceiver extends ResultReceiver {
    //Callback interface which will be triggered when this receiver has a response from the http service
    private HttpResponseCallback callback;

    public HttpResultReceiver(HttpResponseCallback callback) {
        // The Handler binds to the constructing thread's Looper, so onReceiveResult runs on that
        // thread.
        super(new Handler());
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // With no callback, the result is dropped.
        if (callback != null) {
            // This key must match the one HttpRequestIntentService puts.
            String url = resultData.getString("Bundle Key Url");

            // Is this from a success or a failure?
            switch (resultCode) {
                // Code 1 is success. Code 2, or any other code, reports failure with a null
                // response.
                case 1:
                    BasicHttpResponse response = resultData.getParcelable("Bundle Key Response");
                    callback.onResult(url, true, response);
                    break;

                case 2:
                default:
                    callback.onResult(url, false, null);
                    break;
            }
        }
    }
}
