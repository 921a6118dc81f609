// Stand-in for the IMA SDK's internal progress poller: while started, every delay it reads the
// progress (a()) on the main thread and hands it to each listener (b).
package com.google.ads.interactivemedia.v3.b;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public abstract class w {
    private final long delay;
    private final List<b> listeners = new ArrayList<b>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            VideoProgressUpdate update = a();
            for (b listener : new ArrayList<b>(listeners)) {
                listener.a(update);
            }
            handler.postDelayed(this, delay);
        }
    };

    public w(long updateDelayInMillis) {
        delay = updateDelayInMillis;
    }

    public abstract VideoProgressUpdate a();

    public void a(b listener) {
        listeners.add(listener);
    }

    public void b() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delay);
    }

    public void c() {
        handler.removeCallbacks(tick);
    }

    // The IMA SDK's internal progress listener.
    public interface b {
        void a(VideoProgressUpdate update);
    }
}
