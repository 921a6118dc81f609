package com.selvarex.ssohelper.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Utility to generate new instances of the BasicHttpRequest from a Parcel
 */
final class BasicHttpRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Delegates to the Parcel constructor, which sets defaults before reading fields.
        return new BasicHttpRequest(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BasicHttpRequest[size];
    }
}
