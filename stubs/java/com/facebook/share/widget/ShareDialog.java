// Stand-in for the Facebook SDK's share dialog: starts the Facebook app's share screen for a result
// and reports that result to the registered callback: OK with a post id is a success, OK without
// one a success with no post, an "error" extra an error, anything else a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION = "com.facebook.platform.PLATFORM_ACTIVITY";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<Sharer.Result> callback) {
        manager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override public void onResult(int resultCode, Intent data) {
                if (data != null && data.getStringExtra("error") != null) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Without the Facebook app installed, this throws ActivityNotFoundException, whereas the SDK's
     * dialog falls back to its web share dialog.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION).setPackage("com.facebook.katana").setData(content.contentUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
