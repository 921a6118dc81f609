/*
 * Handles authentication challenges for the headlines API: it counts earlier tries, blocks while a
 * new client-credentials token is fetched, saves it, and replays the failed request with a bearer
 * header. Proxy challenges get no retry.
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
import ph.com.calmebex.headlines.retrofit.HeadlinesApiClient;

public final class TokenAuthenticator implements Authenticator {

    private int maxAttempts = 3;
    /**
     * Authenticates for request in case of unauthorized response
     */
    @Override
    public final Request authenticate(Proxy proxy, Response response) {

        //check number of attempts
        int attemptCount = 1;
        // Counting starts at 1 for this response and each priorResponse link adds one, so at most
        // two retries are sent before null is returned.
        Response prior = response;
        while ((prior = prior.priorResponse()) != null) attemptCount++;

        if(attemptCount >= maxAttempts) return null;//max number of retries exceeded

        TokenResponse tokenResponse = HeadlinesApiClient.getInstance().authInterface.getAccessTokenSynchronous(SecretStrings.decryptedE, SecretStrings.decryptedF,
                "client_credentials");
        Logger.logVerbose("Got unauthorized exception");
        Logger.logVerbose("synchronously obtained access token");

        // The new token is kept in the client's static field and under the HEADLINES_ACCESS_TOKEN
        // preference key.
        HeadlinesApiClient.accessToken = tokenResponse.getAccessToken();
        Preferences.putString("HEADLINES_ACCESS_TOKEN", tokenResponse.getAccessToken());

        // header() replaces any existing Authorization value on the copied request.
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
