/*
 * Carries a status code and body text through a Parcel, written as the int then the string and
 * read back in that same order by the Parcel constructor.
 */
package com.selvarex.ssohelper.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status code and body of an HTTP response, handed back from HttpRequestIntentService in a Bundle.
 */
public class BasicHttpResponse implements Parcelable {
    public int statusCode;
    public String message;

    /**
     * The defaults are status 0 with an empty message, not null.
     */
    public BasicHttpResponse() {
        this(0, "");
    }

    public BasicHttpResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * Reads in the order writeToParcel writes; swapping either side would misread the Parcel.
     */
    public BasicHttpResponse(Parcel source) {
        statusCode = source.readInt();
        message = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<BasicHttpResponse> CREATOR = new BasicHttpResponseCreator();
}
