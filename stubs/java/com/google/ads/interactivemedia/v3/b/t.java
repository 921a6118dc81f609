// Stand-in for the IMA SDK's internal bridge (the SDK's JavaScript side is not rebuilt): keeps the
// messages that the native side sends, in order, and hands each to the SDK's side (the stand-in
// ads manager); keeps the native ad UIs by ad id; opens click-through links in a browser.
package com.google.ads.interactivemedia.v3.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class t {
    public final List<s> messages = new ArrayList<s>();
    public final Map<String, Object> nativeUis = new HashMap<String, Object>();
    private final Context context;
    private final AdsManager sdk;
    private View view;

    public t(Context context, AdsManager sdk) {
        this.context = context;
        this.sdk = sdk;
    }

    /** The bridge's own view, shown in the ad container in web view mode. */
    public View a() {
        if (view == null) {
            view = new View(context);
        }
        return view;
    }

    public void a(com.google.ads.interactivemedia.v3.b.b.e nativeUi, String adId) {
        nativeUis.put(adId, nativeUi);
    }

    public void a(String adId) {
        nativeUis.remove(adId);
    }

    public void b(s message) {
        messages.add(message);
        sdk.a(message);
    }

    public void b(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
