/*
 * Empty final class; it declares no members, only warning-suppression annotations.
 */
package com.selvarex.ssohelper;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public final class AppResources {
}
