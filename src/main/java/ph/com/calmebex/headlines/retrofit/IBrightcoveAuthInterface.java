/*
 * Declares the form-encoded POST to /access_token that exchanges client id, secret and grant type
 * for a TokenResponse. The asynchronous form reports through a Callback; the synchronous form
 * returns the parsed body and blocks the calling thread.
 */
package ph.com.calmebex.headlines.retrofit;

import ph.com.calmebex.headlines.model.apigee.TokenResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface IBrightcoveAuthInterface {

    @FormUrlEncoded
    @POST("/access_token")
    void getAccessToken(@Field("client_id") String clientId,
                        @Field("client_secret") String clientSecret,
                        @Field("grant_type") String grantType,
                        Callback<TokenResponse> callback);

    @FormUrlEncoded
    @POST("/access_token")
    TokenResponse getAccessTokenSynchronous(@Field("client_id") String clientId,
                        @Field("client_secret") String clientSecret,
                        @Field("grant_type") String grantType);
}
