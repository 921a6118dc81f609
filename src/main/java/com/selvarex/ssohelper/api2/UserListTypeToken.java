/*
 * Gson type token for a List of UserInfo; it also keeps the TokenResponseHandler it was built
 * with.
 */
package com.selvarex.ssohelper.api2;

import com.google.gson.reflect.TypeToken;
import com.selvarex.ssohelper.model2.UserInfo;

import java.util.List;

@SuppressWarnings("unused")
final class UserListTypeToken extends TypeToken<List<UserInfo>> {
    final TokenResponseHandler handler;

    UserListTypeToken(TokenResponseHandler handler) {
        this.handler = handler;
    }
}
