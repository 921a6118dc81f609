package com.selvarex.ssohelper.network.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class QueryStringBuilder {
    public static String toQueryString(HashMap<String, String> paramsMap) {
        // An empty map still yields "?".
        String queryString = "?" + joinParams(paramsMap);
        return queryString;
    }
    
    private static String joinParams(HashMap<String, String> paramsMap) {
        StringBuilder movieParamsBuilder = new StringBuilder();
        int ij = 0;
        for (Map.Entry<String, String> mapEntry : paramsMap.entrySet()) {
            // Values are URL-encoded as UTF-8; keys are plain names. HashMap iteration order is
            // unspecified, so parameter order can vary.
            movieParamsBuilder.append((String) mapEntry.getKey() + "=" + Uri.encode((String) mapEntry.getValue()));
            // Adds "&" after every entry except the last, e.g. three entries give a=1&b=2&c=3.
            if (ij < paramsMap.size() - 1) {
                movieParamsBuilder.append("&");
            }
            ij++;
        }
        return movieParamsBuilder.toString();
    }
}
