// Stands in for AdMob's interstitial (com.google.android.gms.ads.InterstitialAd) under the names the code calls.
package com;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class oq {
    public gq listener;
    public boolean loaded;
    public Handler handler = new Handler(Looper.getMainLooper());

    public oq(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(gq listener) {
        this.listener = listener;
    }

    /** Loads: later, through the main thread's queue, becomes loaded and calls the listener's l(). */
    public void a(iq request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.l();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows: the ad is used up, and the listener's h() (closed) runs later through the main thread's queue. */
    public void b() {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.h();
                }
            }
        });
    }
}
