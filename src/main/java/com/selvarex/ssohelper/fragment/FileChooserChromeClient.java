/*
 * Answers a web page's file-input request for the profile-picture fragment by opening a system
 * chooser that offers picking an image and, when possible, taking a photo. The web view's callback
 * and the photo's target Uri are stored on the fragment, whose onActivityResult later completes
 * the callback when the chooser returns with request code 1. Pre-Lollipop web views enter through
 * openFileChooser, which stores a single-Uri callback and then runs the same chooser path.
 */
package com.selvarex.ssohelper.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

import com.selvarex.ssohelper.StringIds;
import com.selvarex.ssohelper.web.ProgressWebChromeClient;
import com.selvarex.ssohelper.util.SsoLog;

final class FileChooserChromeClient extends ProgressWebChromeClient {

    final ProfilePictureFragment fragment;

    FileChooserChromeClient(ProfilePictureFragment fragment, WebView webView, ProgressBar progressBar) {
        super(webView, progressBar);
        this.fragment = fragment;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier unanswered callback is completed with null so that request ends before the
        // new one replaces it.
        if (fragment.filePathCallback != null) {
            fragment.filePathCallback.onReceiveValue(null);
        }
        fragment.filePathCallback = filePathCallback;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException e) {
                if (!SsoLog.loggingDisabled) {
                    Log.e(ProfilePictureFragment.TAG, "Unable to create Image File", e);
                }
            }

            // Continue only if the File was successfully created
            if (imageFile != null) {
                // The Uri is kept on the fragment because camera apps may return no data;
                // onActivityResult then falls back to this file.
                fragment.cameraImageUri = Uri.fromFile(imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraImageUri);
            } else {
                // Without a file to write to, the camera intent is dropped and the chooser offers
                // only content selection.
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{ takePictureIntent };
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = Intent.createChooser(contentSelectionIntent, fragment.getString(StringIds.ssohelper_string_fragment_edit_profile_fragment_image_chooser_title));
        // EXTRA_INITIAL_INTENTS lists the camera intent alongside the image picker in the same
        // chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        fragment.startActivityForResult(chooserIntent, 1);

        // Returning true tells the web view its callback will be answered, which onActivityResult
        // does.
        return true;
    }

    /**
     * Web views below API 21 call this method instead of onShowFileChooser; the picked file goes
     * to the fragment's single-Uri callback.
     */
    public final void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        fragment.legacyFilePathCallback = filePathCallback;
        // The null arguments leave filePathCallback null, so only the legacy callback receives the
        // result.
        onShowFileChooser(null, null, null);
    }

    private File createImageFile() throws IOException {
        String appName = fragment.getActivity().getResources().getString(StringIds.ssohelper_string_app_name);
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        // The name is IMG_ plus the current epoch milliseconds and .jpg, inside a folder named
        // after the app under the public Pictures directory.
        String imageFileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        return new File(pictureDir + File.separator + imageFileName);
    }

}
