/*
 * Hands an HTTP request to HttpRequestIntentService in an Intent, so sendRequest returns at once
 * and the result arrives later through the given HttpResultReceiver.
 */
package com.selvarex.ssohelper.network.request;

import android.content.Context;
import android.content.Intent;

import com.selvarex.ssohelper.network.model.BasicHttpRequest;
import com.selvarex.ssohelper.network.receiver.HttpResultReceiver;
import com.selvarex.ssohelper.network.service.HttpRequestIntentService;

public final class HttpRequestSender {
    private Context context;

    public HttpRequestSender(Context context) {
        this.context = context;
    }
    
    public final void sendRequest(BasicHttpRequest request, HttpResultReceiver receiver) {
        Intent intent = new Intent(context, HttpRequestIntentService.class);
        // These extra keys must match the ones the service reads back, or it receives no request.
        intent.putExtra("Intent Key BasicHttpRequest", request);
        intent.putExtra("Intent Key ResultReceiver", receiver);
        context.startService(intent);
    }
}
