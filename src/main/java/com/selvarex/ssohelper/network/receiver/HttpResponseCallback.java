package com.selvarex.ssohelper.network.receiver;

import com.selvarex.ssohelper.network.model.BasicHttpResponse;

/**
 * Interface to provide a callback for the Response from an http request submitted
 * to the HttpRequestIntentService via an intent
 */
public interface HttpResponseCallback {
    /**
     * Called with the url of the request, whether it succeeded and its response
     * (null on failure)
     */
    void onResult(String url, boolean success, BasicHttpResponse response);
}
