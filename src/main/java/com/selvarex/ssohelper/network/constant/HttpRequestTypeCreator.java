package com.selvarex.ssohelper.network.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Utility to generate new instances of the HttpRequestType from a Parcel
 */
final class HttpRequestTypeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Expects the enum's ordinal written as an int. A value outside values() throws
        // ArrayIndexOutOfBoundsException.
        return HttpRequestType.values()[source.readInt()];
    }

    @Override
    public final Object[] newArray(int size) {
        return new HttpRequestType[size];
    }
}
