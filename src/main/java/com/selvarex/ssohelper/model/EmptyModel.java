/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.selvarex.ssohelper.model;

public class EmptyModel {

}
