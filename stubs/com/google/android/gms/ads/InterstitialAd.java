/*
 * Stand-in for the mobile ads SDK, which the registry does not serve: no ad network is reached
 * and no ad is shown. It keeps the SDK's names for the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A loaded interstitial is a blank one: show() closes it on the main thread's next turn and then
 * tells the listener. It counts as loaded from loadAd until show.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Nothing reads the unit id: no ad network is asked for an ad. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loaded at once here, unlike the SDK, where loading is asynchronous and isLoaded stays false
     * until an ad arrives.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
