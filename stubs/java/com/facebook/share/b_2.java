// Stand-in for the Facebook SDK's share result (obfuscated name kept as the app writes it):
// field a is the id of the post, null when nothing was posted.
package com.facebook.share;

public final class b_2 {
    public final String a;

    public b_2(String postId) {
        a = postId;
    }
}
