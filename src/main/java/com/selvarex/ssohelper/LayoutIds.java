/*
 * Integer layout ids: WebFragment inflates one, and BaseFragmentActivity sets the other as its
 * content view.
 */
package com.selvarex.ssohelper;

public final class LayoutIds {
    public static final int sso_fragment_web = 0x7f03005a;
    public static final int sso_fragmentactivity_web = 0x7f03005b;
}
