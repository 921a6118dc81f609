/*
 * Rebuilds SocialNetwork constants from a parcel by using the read int as an index into values(),
 * in declaration order.
 */
package com.selvarex.ssohelper.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class SocialNetworkCreator implements Parcelable.Creator<SocialNetwork> {
    @Override
    public final SocialNetwork createFromParcel(Parcel parcel) {
        // An int outside the constant range throws ArrayIndexOutOfBoundsException.
        return SocialNetwork.values()[parcel.readInt()];
    }

    @Override
    public final SocialNetwork[] newArray(int size) {
        return new SocialNetwork[size];
    }
}
