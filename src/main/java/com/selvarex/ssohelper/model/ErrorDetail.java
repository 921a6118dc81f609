/*
 * Gson model for an error object whose integer code maps from JSON "code".
 */
package com.selvarex.ssohelper.model;

import com.google.gson.annotations.SerializedName;

public final class ErrorDetail {
    @SerializedName("code")
    protected int code;

    public final int getCode() {
        return code;
    }
}
