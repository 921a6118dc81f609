package com.selvarex.ssohelper.network.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of HTTP request that HttpRequestIntentService runs; parcelled as its ordinal.
 */
public enum HttpRequestType implements Parcelable {
    NONE,
    GET,
    POST;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcelled by ordinal: reordering or inserting constants changes what an existing parcel
        // reads back as.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<HttpRequestType> CREATOR = new HttpRequestTypeCreator();
}
