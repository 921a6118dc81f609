/*
 * Runs blocking HTTP POST and GET calls through the Apache HttpClient and turns each reply into a
 * BasicHttpResponse holding the status code and the body text. Both methods build a new client
 * with 10-second connect and read timeouts, attach the given headers, read the whole body as
 * UTF-8, and return null when any exception is thrown on the way. They keep no state between
 * calls.
 */
package com.selvarex.ssohelper.network.http;

import com.selvarex.ssohelper.network.model.BasicHttpResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpExecutor {
    /**
     * Sends postData as a UTF-8 string body; on any exception, a timeout included, it returns null
     * instead of a response, so callers must check for null before reading statusCode.
     */
    public static BasicHttpResponse postRequest(String url, ArrayList<Header> headers, String postData) {
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(url);

            // A null or empty header list skips setHeaders, leaving only the client's own default
            // headers.
            if (headers != null && headers.size() > 0) 
                httppost.setHeaders(headers.toArray(new Header[headers.size()]));
            // attach the body to the request, encoded as UTF-8
            httppost.setEntity(new StringEntity(postData, "UTF-8"));
            // make the http request
            HttpResponse response = httpclient.execute(httppost);
            // The body is read for every status, so for a 4xx or 5xx reply the message holds the
            // server's error body; if there is no entity, getEntity gives null and the resulting
            // exception is caught, giving null.
            HttpEntity entity = response.getEntity();
            // Read response to string
            BufferedReader bufferedReader = null;
            StringBuilder stringBuilder = null;
            bufferedReader = new BufferedReader(new InputStreamReader(
                    entity.getContent(), "UTF-8"));
            stringBuilder = new StringBuilder();
            String bufferedStrChunk = null;
            // readLine drops each line ending and the loop adds a newline back, so a body {"a":1}
            // comes back as {"a":1} followed by one newline, and \r\n endings become \n.
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                stringBuilder.append(bufferedStrChunk).append("\n");
            }
            
            // Any status, 200 or not, yields a response object; only an exception leads to null.
            int statusCode = response.getStatusLine().getStatusCode();
            String message = stringBuilder.toString();
            return new BasicHttpResponse(statusCode, message);
            
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Null is the only failure signal callers get; apart from the printed stack trace the
        // cause is lost.
        return null;
    }

    /**
     * Same flow as postRequest but with no body; getData is form-encoded as UTF-8 and added to the
     * URL.
     */
    public static BasicHttpResponse getRequest(String url, ArrayList<Header> headers, List<NameValuePair> getData) {
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // Only a non-empty list adds a query; for a=1 and b=x y the URL gains ?a=1&b=x+y.
            if (getData != null && getData.size() > 0) {
                String paramsFormatted = URLEncodedUtils.format(getData, "UTF-8");
                url += "?" + paramsFormatted;
            }
            HttpGet httpget = new HttpGet(url);

            if (headers != null && headers.size() > 0) 
                httpget.setHeaders(headers.toArray(new Header[headers.size()]));

            // make the http request
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            // Read response to string
            BufferedReader bufferedReader = null;
            StringBuilder stringBuilder = null;
            bufferedReader = new BufferedReader(new InputStreamReader(
                    entity.getContent(), "UTF-8"));
            stringBuilder = new StringBuilder();
            String bufferedStrChunk = null;
            // Same line-by-line read as in postRequest; the whole body is held in memory.
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                stringBuilder.append(bufferedStrChunk).append("\n");
            }
            
            int statusCode = response.getStatusLine().getStatusCode();
            String message = stringBuilder.toString();
            return new BasicHttpResponse(statusCode, message);
            
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
