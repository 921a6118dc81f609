/*
 * Profile-picture web screen: it loads the profile page for the session key from its arguments,
 * lets FileChooserChromeClient open an image chooser for file inputs, and reports page completion
 * or errors to the host's SignInListener. The chooser client writes the pending web view callback
 * and camera file Uri into this fragment's package-private fields, and onActivityResult reads them
 * back when request code 1 returns, answers the web view and clears the callback.
 */
package com.selvarex.ssohelper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.HashMap;

import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.callback.SignInListener;
import com.selvarex.ssohelper.network.http.QueryStringBuilder;
import com.selvarex.ssohelper.util.SsoLog;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class ProfilePictureFragment extends WebFragment {

    static final String TAG = ProfilePictureFragment.class.getSimpleName();

    SignInListener listener;
    /**
     * Pending callback for API 21 and later, set when the chooser opens and cleared after it is
     * answered.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Assigned only when an image file was created for the camera; used when the camera returns no
     * data Uri.
     */
    Uri cameraImageUri;

    private String sKey;
    private boolean prodEnv;
    /**
     * Set by FileChooserChromeClient.openFileChooser, which web views below API 21 call.
     */
    ValueCallback<Uri> legacyFilePathCallback;

    public ProfilePictureFragment() {
        //required empty constructor
    }

    public static ProfilePictureFragment newInstance(Bundle args) {
        ProfilePictureFragment fragment = new ProfilePictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the host is not a SignInListener it is finished, and listener stays null.
            listener = (SignInListener) activity;
        } catch (ClassCastException e) {
            SsoLog.error(TAG, "Activity must implement " + TAG + " class. Closing activity now.");
            activity.finish();
        }
    }

    @Override
    protected final boolean isProduction() {
        return prodEnv;
    }

    @Override
    protected final void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Without arguments sKey stays null and prodEnv false.
            sKey = bundle.getString("Web Change Profile Picture S Key");
            prodEnv = bundle.getBoolean("Web Change Profile Picture Fragment Is Prod");
        }
    }

    @Override
    protected final void loadPage() {
        final String baseUrl = EndpointUrls.getBaseUrl(prodEnv);

        // The session key and src=native go into the query string appended to the base URL plus
        // /profile.
        HashMap<String, String> params = new HashMap<>();
        params.put("s", sKey);
        params.put("src", "native");
        String url = baseUrl + "/profile" + QueryStringBuilder.toQueryString(params);

        webView.loadUrl(url);

        webView.setWebChromeClient(new FileChooserChromeClient(this, webView, progressBar));

        webView.setWebViewClient(new ProfilePictureWebViewClient(this));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only request code 1, the one FileChooserChromeClient starts the chooser with, is handled
        // here.
        if (requestCode != 1) {
            return;
        }

        // Pre-Lollipop web views take one Uri through legacyFilePathCallback; newer ones take an
        // array through filePathCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            if (legacyFilePathCallback == null) {
                return;
            }

            // Null stays the answer when the user cancels, which tells the web view no file was
            // chosen.
            Uri result = null;

            if (resultCode == Activity.RESULT_OK) {
                // Camera apps often answer with an intent that holds no data.
                boolean hasIntent = (intent != null && intent.getData() != null);

                if (hasIntent) {
                    result = intent.getData();
                } else {
                    result = cameraImageUri;
                }
            }

            legacyFilePathCallback.onReceiveValue(result);
            // Clearing the callback after use keeps a later result from answering it twice.
            legacyFilePathCallback = null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (filePathCallback == null) {
                return;
            }

            Uri[] result = null;

            if (resultCode == Activity.RESULT_OK) {
                // Camera apps often answer with an intent that holds no data.
                boolean hasIntent = (intent != null && intent.getData() != null);

                if (hasIntent) {
                    // The data Uri is read as text and parsed back into a one-element array; a
                    // null string leaves the result null.
                    String photoUri = intent.getDataString();

                    if (photoUri != null) {
                        result = new Uri[]{ Uri.parse(photoUri) };
                    }
                } else {
                    // No data returned: the photo was taken with the camera.
                    result = new Uri[]{ cameraImageUri };
                }
            }

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

}
