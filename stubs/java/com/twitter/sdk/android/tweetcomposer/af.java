// Stand-in for the Twitter kit's tweet composer type (obfuscated name kept); only named as a field
// type by the app.
package com.twitter.sdk.android.tweetcomposer;

public class af {
}
