package com.selvarex.ssohelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.FrameLayout;

import com.selvarex.ssohelper.LayoutIds;
import com.selvarex.ssohelper.ViewIds;

/**
 * Hosts one fragment from createFragment in a single frame; subclasses only choose the fragment.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private FragmentManager fragmentManager;
    private FrameLayout container;
    private Fragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.sso_fragmentactivity_web);

        // The holder must exist in sso_fragmentactivity_web, or getId below throws on a null
        // container.
        container = (FrameLayout) findViewById(ViewIds.sso_fragmentactivity_web_layout_fragment_holder);
        fragmentManager = getSupportFragmentManager();

        fragment = this.createFragment();

        // A null fragment means the subclass has already called finish, so nothing is attached.
        // After a recreation the fragment manager has restored the earlier fragment with its
        // state, so it is kept.
        if (fragment != null && savedInstanceState == null) {

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(container.getId(), fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * May return null; the activity then shows an empty holder.
     */
    public abstract Fragment createFragment();

}
