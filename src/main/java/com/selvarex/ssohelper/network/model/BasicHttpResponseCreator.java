package com.selvarex.ssohelper.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Utility to generate new instances of the BasicHttpResponse from a Parcel
 */
final class BasicHttpResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Reading and field order are left to the BasicHttpResponse Parcel constructor.
        return new BasicHttpResponse(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BasicHttpResponse[size];
    }
}
