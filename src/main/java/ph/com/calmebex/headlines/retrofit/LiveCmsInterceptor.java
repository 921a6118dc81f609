/*
 * Adds a bearer Authorization header to each live content request, reading
 * BrightcoveApiClient.accessToken at send time so a later token assignment reaches subsequent
 * calls.
 */
package ph.com.calmebex.headlines.retrofit;

import retrofit.RequestInterceptor;

final class LiveCmsInterceptor implements RequestInterceptor {
    final BrightcoveApiClient owner;

    LiveCmsInterceptor(BrightcoveApiClient client) {
        this.owner = client;
    }

    @Override
    public final void intercept(RequestFacade request) {
        request.addHeader("Authorization", "Bearer " + BrightcoveApiClient.accessToken);
    }
}
