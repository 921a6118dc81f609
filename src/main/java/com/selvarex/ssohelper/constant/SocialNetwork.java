package com.selvarex.ssohelper.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Social network of a social web sign-in; parcelled as its ordinal.
 */
public enum SocialNetwork implements Parcelable {
    /**
     * Parcelled by ordinal: reordering or inserting constants changes what an existing parcel
     * reads back as.
     */
    FACEBOOK,
    TWITTER;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<SocialNetwork> CREATOR = new SocialNetworkCreator();
}
