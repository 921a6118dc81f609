// Stand-in for the Twitter kit's tweet composer (TweetComposer); only named as a field type by the
// app.
package com.twitter.sdk.android.tweetcomposer;

public class TweetComposer {
}
