package com.selvarex.ssohelper.network.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class QueryStringBuilder {
    public static String toQueryString(HashMap<String, String> paramsMap) {
        // An empty map still yields "?".
        return "?" + joinParams(paramsMap);
    }
    
    private static String joinParams(HashMap<String, String> paramsMap) {
        StringBuilder paramsBuilder = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, String> mapEntry : paramsMap.entrySet()) {
            // Values are URL-encoded as UTF-8; keys are plain names. HashMap iteration order is
            // unspecified, so parameter order can vary.
            paramsBuilder.append(mapEntry.getKey() + "=" + Uri.encode(mapEntry.getValue()));
            // Adds "&" after every entry except the last, e.g. three entries give a=1&b=2&c=3.
            if (index < paramsMap.size() - 1) {
                paramsBuilder.append("&");
            }
            index++;
        }
        return paramsBuilder.toString();
    }
}
