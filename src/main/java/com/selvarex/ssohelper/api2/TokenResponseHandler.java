package com.selvarex.ssohelper.api2;

import com.selvarex.ssohelper.model.EmptyModel;
import com.selvarex.ssohelper.model.ErrorResponse;
import com.selvarex.ssohelper.model.ErrorWrapper;
import com.selvarex.ssohelper.model.GenericError;
import com.selvarex.ssohelper.callback.TokenListener;
import com.selvarex.ssohelper.model2.AuthTokens;
import com.selvarex.ssohelper.util.NetworkStatus;
import com.selvarex.ssohelper.util.SsoLog;
import com.selvarex.ssohelper.network.model.BasicHttpResponse;
import com.selvarex.ssohelper.network.receiver.HttpResponseCallback;

import java.net.HttpURLConnection;

/**
 * Turns an HTTP result into exactly one TokenListener call, using the same error mapping as
 * UserProfileResponseHandler but with onFinished for code -1.
 */
public final class TokenResponseHandler
    implements HttpResponseCallback {
    final TokenListener callback;
    final SsoApiClient apiClient;

    public TokenResponseHandler(SsoApiClient apiClient, TokenListener callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public final void onResult(String url, boolean resultOk, BasicHttpResponse result) {
        // When resultOk is false, the transport failed and result is never read.
        if (resultOk) {
            int statusCode = result.statusCode;
            String message = result.message;
            // The url and status are logged for every completed response.
            SsoLog.info(SsoApiClient.TAG, "Url: " + url);
            SsoLog.info(SsoApiClient.TAG, "Http status code: " + statusCode);
            // The body is logged only for non-200 responses.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                // successful bodies carry the access and refresh tokens
                SsoLog.info(SsoApiClient.TAG, "Message: " + message);
            }

            // request successful. return the tokens to the client.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // The type is built and dropped, so this line has no effect on the parse below.
                new UserListTypeToken(this).getType();
                // Gson throws on malformed JSON, so onTokenReceived is skipped and the exception
                // reaches the caller of onResult.
                AuthTokens token = apiClient.gson.fromJson(message, AuthTokens.class);
                callback.onTokenReceived(token);
            }
            // otherwise map the error body to a callback.
            else {
                // Branch order matters: errorCode is tested before fault, and fault before error.
                // An empty or non-JSON body, like one with none of the error fields, ends in
                // onStarted below.
                ErrorResponse response = apiClient.parseErrorResponse(message);
                // A body that sets both errorCode and fault gets onLoaded only, never onCancelled.
                if (response.errorCode != null) {
                    // The result is discarded; this line matters only if the parse throws, and
                    // then no callback runs.
                    apiClient.gson.fromJson(message, EmptyModel.class);
                    callback.onLoaded();
                } else if (response.fault != null) {
                    // The result is discarded; a parse exception here skips onCancelled.
                    apiClient.gson.fromJson(message, GenericError.class);
                    callback.onCancelled();
                } else if (response.error != null) {
                    ErrorWrapper errorWrapper = apiClient.gson.fromJson(message, ErrorWrapper.class);
                    // Code -1 calls onFinished; any other code calls onStarted.
                    switch (errorWrapper.error.getCode()) {
                        // Worked example: code -1 calls onFinished; codes 0 or 401 call onStarted.
                        case -1: 
                            callback.onFinished();
                            break;

                        default:
                            callback.onStarted();
                            break;
                    }
                } else {
                    callback.onStarted();
                }
            }
        } else {
            // Chooses between onError and onNetworkError by current connectivity, not by the cause
            // of the failure.
            if (NetworkStatus.isNetworkAvailable(apiClient.context)) {
                // connection error
                callback.onError();
            } else {
                // not connected at all
                callback.onNetworkError();
            }
        }
    }
}
