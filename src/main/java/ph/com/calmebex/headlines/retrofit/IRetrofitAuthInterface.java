/*
 * Declares a blocking form-encoded POST to /accesstoken that sends client id, secret and grant
 * type and returns the parsed TokenResponse.
 */
package ph.com.calmebex.headlines.retrofit;

import ph.com.calmebex.headlines.model.apigee.TokenResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface IRetrofitAuthInterface {

    @FormUrlEncoded
    @POST("/accesstoken")
    TokenResponse getAccessTokenSynchronous(@Field("client_id") String clientId,
                        @Field("client_secret") String clientSecret,
                        @Field("grant_type") String grantType);
}
