/*
 * Gson model of a user's id, name and photo URL, extended by UserProfile; the constructor empties
 * every field, so keys absent from the JSON read as empty strings.
 */
package com.selvarex.ssohelper.model2;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("user_id")
    public String userId;

    @SerializedName("username")
    public String username;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("photo_url")
    public String photoUrl;

    public UserInfo() {
        userId = "";
        username = "";
        firstName = "";
        lastName = "";
        photoUrl = "";
    }
}
