package com.selvarex.ssohelper.api2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvarex.ssohelper.model.ErrorResponse;
import com.selvarex.ssohelper.network.request.HttpRequestSender;

/**
 * Holds the shared request sender, JSON parser and context that the response handlers read
 * directly from their fields.
 */
public class SsoApiClient {
    static final String TAG = SsoApiClient.class.getSimpleName();

    public HttpRequestSender requestSender;
    public boolean isProd;

    Gson gson;
    Context context;

    public SsoApiClient(Context context, boolean isProd) {
        this.requestSender = new HttpRequestSender(context);
        this.context = context;
        this.isProd = isProd;
        // One Gson instance is reused by every handler built on this client.
        gson = new Gson();
    }

    /**
     * Parses an error body for the handlers; an empty body or one that is not JSON gives an
     * ErrorResponse with none of its fields set.
     */
    final ErrorResponse parseErrorResponse(String message) {
        ErrorResponse response = null;
        try {
            response = gson.fromJson(message, ErrorResponse.class);
        } catch (JsonParseException e) {
            // taken as an empty body
        }
        return response != null ? response : new ErrorResponse();
    }
}
