/*
 * Gson model for error bodies that may carry an ErrorCode string, an error object or a fault
 * object; absent members stay null.
 */
package com.selvarex.ssohelper.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("SpellCheckingInspection")
public class ErrorResponse {
    @SerializedName("ErrorCode")
    public String errorCode;

    @SerializedName("error")
    public ErrorDetail error;

    @SerializedName("fault")
    public Fault fault;
}
