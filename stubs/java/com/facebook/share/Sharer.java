// Stand-in for the Facebook SDK's sharer: its Result gives the id of the post, null when nothing was
// posted.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
