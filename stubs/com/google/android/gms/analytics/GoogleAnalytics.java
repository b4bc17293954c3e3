// Small working replacement for Google Analytics, whose server can't be had here: one instance per
// process; each hit that a Tracker sends is dispatched by writing its Measurement Protocol payload
// to the log under the tag "GoogleAnalytics", unless the app opted out or dry run is on.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean dryRun;
    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // Hits are dispatched as soon as they are sent, so there is no period to keep.
    public void setLocalDispatchPeriod(int seconds) {
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAppOptOut(boolean appOptOut) {
        this.appOptOut = appOptOut;
    }

    public void reportActivityStart(Activity activity) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    void dispatch(String hit) {
        if (!dryRun && !appOptOut) {
            Log.i("GoogleAnalytics", hit);
        }
    }
}
