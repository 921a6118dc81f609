/*
 * Recovers from rejected API calls: OkHttp calls authenticate after an authentication challenge,
 * and this class fetches a new client-credentials token synchronously, stores it, and retries the
 * request with it. Proxy challenges are declined.
 */
package ph.com.calmebex.headlines.retrofit.auth;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.Proxy;

import app.logging.Logger;
import ph.com.calmebex.headlines.common.crypto.SecretStrings;
import ph.com.calmebex.headlines.helper.Preferences;
import ph.com.calmebex.headlines.model.apigee.TokenResponse;
import ph.com.calmebex.headlines.retrofit.BrightcoveApiClient;

public final class BrightcoveTokenAuthenticator implements Authenticator {

    private int maxAttempts = 3;
    /**
     * Authenticates for request in case of unauthorized response
     */
    @Override
    public final Request authenticate(Proxy proxy, Response response) {

        //check number of attempts
        int attemptCount = 1;
        // Walks the priorResponse chain, so the count is one plus the number of earlier tries; a
        // response with two earlier ones counts 3.
        Response prior = response;
        while ((prior = prior.priorResponse()) != null) attemptCount++;

        // With maxAttempts at 3, that third response returns null, which makes OkHttp give up and
        // deliver the failed response.
        if(attemptCount >= maxAttempts) return null;//max number of retries exceeded

        TokenResponse tokenResponse = BrightcoveApiClient.getInstance().authInterface.getAccessTokenSynchronous(SecretStrings.decryptedC, SecretStrings.decryptedD,
                "client_credentials");
        Logger.logVerbose("Got unauthorized exception");
        Logger.logVerbose("synchronously obtained brightcove access token");

        // Updates both the shared static token and the stored preference before retrying.
        BrightcoveApiClient.accessToken = tokenResponse.getAccessToken();
        Preferences.putString(Preferences.BRIGHTCOVE_ACCESS_TOKEN_KEY, tokenResponse.getAccessToken());

        return response.request()
                .newBuilder()
                .header("Authorization","Bearer "+tokenResponse.getAccessToken())
                .build();
    }

    @Override
    public final Request authenticateProxy(Proxy proxy, Response response) {
        return null; // Null indicates no attempt to authenticate.
    }
}
