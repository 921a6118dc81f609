/*
 * Adds a bearer Authorization header to each feed request, reading HeadlinesApiClient.accessToken
 * at send time so a replaced token applies to later calls.
 */
package ph.com.calmebex.headlines.retrofit;

import retrofit.RequestInterceptor;

final class ApiInterceptor implements RequestInterceptor {
    final HeadlinesApiClient owner;

    ApiInterceptor(HeadlinesApiClient client) {
        this.owner = client;
    }

    @Override
    public final void intercept(RequestFacade request) {
        request.addHeader("Authorization", "Bearer " + HeadlinesApiClient.accessToken);
    }
}
