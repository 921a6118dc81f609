/*
 * Empty Gson target for the fault member, so any fields it has are ignored.
 */
package com.selvarex.ssohelper.model;

public final class Fault {
}
