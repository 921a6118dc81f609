package com.selvarex.ssohelper.network.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.selvarex.ssohelper.network.http.HttpExecutor;
import com.selvarex.ssohelper.network.model.BasicHttpRequest;
import com.selvarex.ssohelper.network.model.BasicHttpResponse;

/**
 * Service that can submit http requests serially using the HttpExecutor.
 * Send it a BasicHttpRequest through an Intent and register a ResultReceiver
 * to return the final response to, once the request has been executed.
 */
public class HttpRequestIntentService extends IntentService {
    public static final String TAG = HttpRequestIntentService.class.getSimpleName();

    public HttpRequestIntentService() {
        super("HttpRequestIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both extra keys must match what the sender puts. IntentService handles intents one at a
        // time on its worker thread.
        BasicHttpRequest basicHttpRequest = intent.getParcelableExtra("Intent Key BasicHttpRequest");
        ResultReceiver resultReceiver = intent.getParcelableExtra("Intent Key ResultReceiver");
        // The response starts non-null. A type other than GET or POST, such as NONE, still reports
        // success with this empty response.
        BasicHttpResponse response = new BasicHttpResponse();

        // Process the request
        switch (basicHttpRequest.type) {
            case GET:
                // GET passes parameters but not the body.
                response = HttpExecutor.getRequest(
                        basicHttpRequest.url,
                        basicHttpRequest.headers,
                        basicHttpRequest.parameters);
                break;

            case POST:
                // POST passes the body but not parameters.
                response = HttpExecutor.postRequest(
                        basicHttpRequest.url,
                        basicHttpRequest.headers,
                        basicHttpRequest.body);
                break;

            default:
                break;
        }

        // Submit response to the result receiver
        Bundle resultData = new Bundle();
        // The URL is sent on both paths so the callback can tell requests apart.
        resultData.putString("Bundle Key Url", basicHttpRequest.url);

        // Only a null result from HttpExecutor sends code 2. These codes must match
        // HttpResultReceiver.
        if (response != null) {
            resultData.putParcelable("Bundle Key Response", response);
            resultReceiver.send(1, resultData);
        } else {
            resultReceiver.send(2, resultData);
        }
        // IntentService stops itself once no intent is left in its queue.
    }
}
