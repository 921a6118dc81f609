/*
 * Gson model of a token response; every field starts as an empty string, so keys missing from the
 * JSON read as empty, not null.
 */
package com.selvarex.ssohelper.model2;

import com.google.gson.annotations.SerializedName;

public class AuthTokens {
    @SerializedName("s")
    public String session;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    public AuthTokens() {
        session = "";
        accessToken = "";
        refreshToken = "";
    }
}
