package com.selvarex.ssohelper.api2;

import com.selvarex.ssohelper.model.EmptyModel;
import com.selvarex.ssohelper.model.ErrorResponse;
import com.selvarex.ssohelper.model.ErrorWrapper;
import com.selvarex.ssohelper.model.GenericError;
import com.selvarex.ssohelper.callback.ProfileListener;
import com.selvarex.ssohelper.model2.UserProfile;
import com.selvarex.ssohelper.util.NetworkStatus;
import com.selvarex.ssohelper.util.SsoLog;
import com.selvarex.ssohelper.network.model.BasicHttpResponse;
import com.selvarex.ssohelper.network.receiver.HttpResponseCallback;

import java.net.HttpURLConnection;

/**
 * Turns an HTTP result into exactly one ProfileListener call, chosen by status code and then by
 * which error field the body fills.
 */
public final class UserProfileResponseHandler implements HttpResponseCallback {
    final SsoApiClient apiClient;
    final ProfileListener callback;

    public UserProfileResponseHandler(SsoApiClient apiClient, ProfileListener callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public final void onResult(String url, boolean resultOk, BasicHttpResponse result) {
        // When resultOk is false, the transport failed and result is not read.
        if (resultOk) {
            // Only reached when the transport finished; result is read without a null check on
            // this branch.
            int statusCode = result.statusCode;
            String message = result.message;
            SsoLog.info(SsoApiClient.TAG, "Url: " + url);
            SsoLog.info(SsoApiClient.TAG, "Http status code: " + statusCode);
            // Unlike the token handler, this logs the body for every status, a 200 profile
            // included.
            SsoLog.info(SsoApiClient.TAG, "Message: " + message);

            // request successful. return the profile to the client.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // A 200 body is parsed straight into a UserProfile and handed over whole.
                UserProfile profile = apiClient.gson.fromJson(message, UserProfile.class);
                // Runs only if the parse above succeeds. Gson throws on malformed JSON, and then
                // no callback is made.
                callback.onProfileReceived(profile);
            }
            // otherwise map the error body to a callback.
            else {
                // The error body is parsed once as ErrorResponse to pick a branch; the checks run
                // in order, so errorCode wins over fault, and fault over error.
                // An empty or non-JSON body, like one with none of the error fields, ends in
                // onStarted below.
                ErrorResponse response = apiClient.parseErrorResponse(message);
                // A body that sets both errorCode and fault gets onLoaded only.
                if (response.errorCode != null) {
                    // The result of this parse is discarded, so only a parse exception can change
                    // what happens here.
                    apiClient.gson.fromJson(message, EmptyModel.class);
                    callback.onLoaded();
                } else if (response.fault != null) {
                    // The result is discarded; a parse exception here skips onCancelled.
                    apiClient.gson.fromJson(message, GenericError.class);
                    callback.onCancelled();
                } else if (response.error != null) {
                    ErrorWrapper errorWrapper = apiClient.gson.fromJson(message, ErrorWrapper.class);
                    // Code -1 maps to onProfileDone; every other code maps to onStarted.
                    switch (errorWrapper.error.getCode()) {
                        // Worked example: code -1 calls onProfileDone; codes 0 or 401 call
                        // onStarted.
                        case -1: 
                            callback.onProfileDone();
                            break;

                        default:
                            callback.onStarted();
                            break;
                    }
                } else {
                    // A body with none of the three error fields also ends in onStarted.
                    callback.onStarted();
                }
            }
        } else {
            // A failed transport counts as a connection error when a network is reported up, and
            // as a network error otherwise.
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
