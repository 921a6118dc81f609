/*
 * Adds timestamps, mobile number and email to UserInfo; the constructor runs the parent's defaults
 * first, then empties its own four fields, so every field starts empty.
 */
package com.selvarex.ssohelper.model2;

import com.google.gson.annotations.SerializedName;

public class UserProfile extends UserInfo {
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("mobile_number")
    public String mobileNumber;

    @SerializedName("email")
    public String email;

    public UserProfile() {
        super();
        createdAt = "";
        updatedAt = "";
        mobileNumber = "";
        email = "";
    }
}
