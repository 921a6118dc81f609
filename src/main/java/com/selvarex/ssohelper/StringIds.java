/*
 * String ids for the app name, which names the picture folder, and for the image chooser title.
 */
package com.selvarex.ssohelper;

public final class StringIds {
    public static final int ssohelper_string_app_name = 0x7f0700e0;
    public static final int ssohelper_string_fragment_edit_profile_fragment_image_chooser_title = 0x7f0700e1;
}
