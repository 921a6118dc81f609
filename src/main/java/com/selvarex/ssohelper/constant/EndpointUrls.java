package com.selvarex.ssohelper.constant;

import java.util.HashMap;

import com.selvarex.ssohelper.network.http.QueryStringBuilder;

/**
 * Contains endpoint URL strings.
 */
public final class EndpointUrls {

    public static String getEndpoint(int requestMethod, boolean isProd) {
        String endpoint = "";
        switch (requestMethod) {
            /* Sign in web view base endpoint */
            case 1:
                endpoint = isProd
                        ? "https://accounts.portal.example/xauth"
                        : "http://staging-accounts.portal.example/xauth";
                break;

            /* Get user profile logged in user endpoint */
            case 2:
                endpoint = isProd
                        ? "https://api.vendor.example/portal/v1/users/me/profile"
                        : "http://test.api.vendor.example/portal-staging/v1/users/me/profile";
                break;

            /* Get user profile by username endpoint */
            case 3:
                endpoint = isProd
                        ? "https://api.vendor.example/portal/v1/users/profile"
                        : "http://test.api.vendor.example/portal-staging/v1/users/profile";
                break;

            /* Web sign in forgot password page */
            case 5:
                endpoint = isProd
                        ? "https://accounts.portal.example/password"
                        : "http://staging-accounts.portal.example/password";
                break;

            /* Web sign in registration page */
            case 4:
                endpoint = !isProd
                        ? "http://staging-accounts.portal.example/register"
                        : "https://accounts.portal.example/register";
                break;
        }
        return endpoint;
    }

    public static String getBaseUrl(boolean isProd) {
        return isProd ? "https://accounts.portal.example" : "http://staging-accounts.portal.example";
    }

    public static String buildParams(String clientId) {
        HashMap<String, String> oauthParams = new HashMap<>();
        oauthParams.put("client_id", clientId);
        oauthParams.put("src", "native");
        return QueryStringBuilder.toQueryString(oauthParams);
    }
}
