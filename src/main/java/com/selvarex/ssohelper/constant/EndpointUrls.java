package com.selvarex.ssohelper.constant;

import java.util.HashMap;

import com.selvarex.ssohelper.network.http.QueryStringBuilder;

/**
 * Contains endpoint URL strings.
 */
public final class EndpointUrls {

    /** Production accounts host (sign-in pages and the token exchange); a setting, today's value by default. */
    public static String accountsHost = "https://accounts.portal.example";
    /** Staging accounts host, used when the prod flag is off. */
    public static String stagingAccountsHost = "http://staging-accounts.portal.example";
    /** Production API host (profiles). */
    public static String apiHost = "https://api.vendor.example";
    /** Test API host, used when the prod flag is off. */
    public static String testApiHost = "http://test.api.vendor.example";

    /**
     * Maps ids 1 to 5 to URLs, and isProd picks the host. Any other id returns an empty string,
     * and contains() on an empty string is always true.
     */
    public static String getEndpoint(int endpointId, boolean isProd) {
        String endpoint = "";
        switch (endpointId) {
            /* Sign in web view base endpoint */
            case 1:
                endpoint = isProd
                        ? accountsHost + "/xauth"
                        : stagingAccountsHost + "/xauth";
                break;

            /* Get user profile logged in user endpoint */
            case 2:
                // Production and test also differ in the path: "/portal" versus "/portal-staging".
                endpoint = isProd
                        ? apiHost + "/portal/v1/users/me/profile"
                        : testApiHost + "/portal-staging/v1/users/me/profile";
                break;

            /* Get user profile by username endpoint */
            case 3:
                endpoint = isProd
                        ? apiHost + "/portal/v1/users/profile"
                        : testApiHost + "/portal-staging/v1/users/profile";
                break;

            /* Web sign in forgot password page */
            case 5:
                endpoint = isProd
                        ? accountsHost + "/password"
                        : stagingAccountsHost + "/password";
                break;

            /* Web sign in registration page */
            case 4:
                // The condition is negated, but production still gets accountsHost, as in the
                // other cases.
                endpoint = !isProd
                        ? stagingAccountsHost + "/register"
                        : accountsHost + "/register";
                break;
        }
        return endpoint;
    }

    /**
     * Only the accounts hosts come from here; profile URLs come from getEndpoint instead.
     */
    public static String getBaseUrl(boolean isProd) {
        return isProd ? accountsHost : stagingAccountsHost;
    }

    /**
     * Callers append the result straight after a path, for both the social and the plain sign-in
     * URLs.
     */
    public static String buildParams(String clientId) {
        HashMap<String, String> oauthParams = new HashMap<>();
        oauthParams.put("client_id", clientId);
        oauthParams.put("src", "native");
        return QueryStringBuilder.toQueryString(oauthParams);
    }
}
