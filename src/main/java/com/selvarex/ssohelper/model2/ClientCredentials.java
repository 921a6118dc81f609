/*
 * Pairs a client id and secret under the JSON keys client_id and client_secret; unlike the other
 * models it sets no empty-string defaults.
 */
package com.selvarex.ssohelper.model2;

import com.google.gson.annotations.SerializedName;

public final class ClientCredentials {
    @SerializedName("client_id")
    public String clientId;

    @SerializedName("client_secret")
    public String clientSecret;

    public ClientCredentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}
