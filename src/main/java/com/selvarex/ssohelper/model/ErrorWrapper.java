/*
 * Gson model whose only member is the nested error object under "error".
 */
package com.selvarex.ssohelper.model;

import com.google.gson.annotations.SerializedName;

public class ErrorWrapper {

    @SerializedName("error")
    public ErrorDetail error;
}
