package com.selvarex.ssohelper.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvarex.ssohelper.network.constant.HttpRequestType;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Basic entity for an HTTP Request
 * instances of type BasicHttpRequest can be passed through intents to services that
 * physically run the HTTP request
 */
public class BasicHttpRequest implements Parcelable {
    //Type of HTTP Request
    public HttpRequestType type;
    //URL for the HTTP request
    public String url;
    //List of parameters expected for the http request
    public ArrayList<NameValuePair> parameters;
    //List of headers that will be added to the request
    public ArrayList<Header> headers;
    //Body to send as a part of the request
    public String body;

    /**
     * Starts with NONE, empty strings and empty lists, not nulls.
     */
    public BasicHttpRequest() {
        initialize();
    }

    /**
     * Leaves parameters null. writeToParcel then writes it as zero entries.
     */
    public BasicHttpRequest(HttpRequestType requestType, String url,
                            ArrayList<Header> headers, String body) {
        this.type = requestType;
        this.url = url;
        this.headers = headers;
        this.parameters = null;
        this.body = body;
    }

    public BasicHttpRequest(Parcel source) {
        // readFromParcel appends to headers and parameters, so both lists must exist before it
        // runs.
        initialize();
        readFromParcel(source);
    }

    private void initialize() {
        //Default values
        type = HttpRequestType.NONE;
        url = "";
        headers = new ArrayList<Header>();
        parameters = new ArrayList<NameValuePair>();
        body = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match readFromParcel exactly, because a Parcel carries no field
        // names.
        dest.writeParcelable(type, 0);
        dest.writeString(url);

        //Headers
        if (headers != null && headers.size() > 0) {
            dest.writeInt(headers.size());

            for (int i = 0; i < headers.size(); i++) {
                Header header = headers.get(i);
                String name = header.getName();
                String value = header.getValue();
                dest.writeString(name);
                dest.writeString(value);
            }
        } else {
            dest.writeInt(0);
        }

        //Parameters
        if (parameters != null && parameters.size() > 0) {
            dest.writeInt(parameters.size());

            for (int i = 0; i < parameters.size(); i++) {
                NameValuePair parameter = parameters.get(i);
                String name = parameter.getName();
                String value = parameter.getValue();
                dest.writeString(name);
                dest.writeString(value);
            }
        } else {
            dest.writeInt(0);
        }

        dest.writeString(body);
    }

    /**
     * Reads in the order writeToParcel writes: type, url, header count and pairs, parameter count
     * and pairs, body.
     */
    private void readFromParcel(Parcel source) {
        type = source.readParcelable(HttpRequestType.class.getClassLoader());
        url = source.readString();

        int totalHeaders = source.readInt();
        for (int i = 0; i < totalHeaders; i++) {
            String name = source.readString();
            String value = source.readString();
            BasicHeader header = new BasicHeader(name, value);
            headers.add(header);
        }

        int totalParameters = source.readInt();
        for (int i = 0; i < totalParameters; i++) {
            String name = source.readString();
            String value = source.readString();
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair(name, value);
            parameters.add(basicNameValuePair);
        }

        body = source.readString();
    }

    /**
     * Utility to generate new instances of the BasicHttpRequest from a Parcel
     */
    public static final Parcelable.Creator<BasicHttpRequest> CREATOR = new BasicHttpRequestCreator();
}
