// Stand-in for Google Mobile Ads' full-screen ad (an ad service, not part of this build): show()
// on a loaded ad logs it and closes it at once; it is then no longer loaded until the next load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.fill(context, adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        }, adListener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "show " + adUnitId);
            if (adListener != null) adListener.onAdClosed();
        }
    }
}
