/*
 * Declares no fields or methods, so it carries no parsed data.
 */
package com.selvarex.ssohelper.model;

public class GenericError {
}
