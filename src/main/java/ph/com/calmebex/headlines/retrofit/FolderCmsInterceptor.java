/*
 * Adds a bearer Authorization header to each folder content request, reading
 * BrightcoveApiClient.accessToken at send time so a later token assignment reaches subsequent
 * calls.
 */
package ph.com.calmebex.headlines.retrofit;

import retrofit.RequestInterceptor;

final class FolderCmsInterceptor implements RequestInterceptor {
    final BrightcoveApiClient owner;

    FolderCmsInterceptor(BrightcoveApiClient client) {
        this.owner = client;
    }

    @Override
    public final void intercept(RequestFacade request) {
        request.addHeader("Authorization", "Bearer " + BrightcoveApiClient.accessToken);
    }
}
