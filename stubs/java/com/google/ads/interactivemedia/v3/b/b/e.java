// Stand-in for the IMA SDK's internal native ad UI: an "Ad" label over the player that counts the
// seconds left and, when tapped, reports a click to its listener (a).
package com.google.ads.interactivemedia.v3.b.b;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.b.t;

public class e {
    private final TextView view;
    private a listener;

    public e(Context context, VideoAdPlayer player, d data, t bridge, String adId) {
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.argb(160, 0, 0, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.c();
                }
            }
        });
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public View a() {
        return view;
    }

    public void a(Ad ad) {
        view.setText("Ad");
    }

    public void a(VideoProgressUpdate update) {
        view.setText("Ad · " + (int) Math.ceil(update.getDuration() - update.getCurrentTime()));
    }

    public void b() {
        listener = null;
    }

    // The IMA SDK's internal native-UI listener: skip, (unused), click.
    public interface a {
        void a();

        void b();

        void c();
    }
}
