package com.selvarex.analytics.preferences;

import android.content.Context;

/**
 * Makes sure the shared preference store is created before it is used
 */
public final class PreferencesHandle {
    public PreferenceStore store;

    public PreferencesHandle(Context context) {
        // The store is created at most once; later handles reuse the same instance whatever
        // context they are given.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore(context);
        }
        this.store = PreferenceStore.instance;
    }
}
