/*
 * Sends Google Analytics screen-view and event hits, each tagged with the same five device and
 * user custom dimensions. The static initializer runs once when the class is first used; it
 * configures the shared GoogleAnalytics instance and creates the single Tracker that both methods
 * use. trackEvent always calls trackScene first with the category as the screen name, so each
 * event produces a screen view followed by an event hit.
 */
package com.brasatia.stick;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brasatia.animaladventure.R;

class GAManager {
    /**
     * Read at class load, so AppActivity.sharedAppActivity must already be set when analytics is
     * first used, or the resource lookups in the static block cannot run.
     */
    private final static AppActivity app = AppActivity.sharedAppActivity;
    private static GoogleAnalytics mAnalytics = GoogleAnalytics.getInstance(AppActivity.sharedAppActivity);
    private static Tracker mTracker;

    static {
// Set the interval at which your dispatches will take place, in this case every 30 seconds


        mAnalytics.setLocalDispatchPeriod(30);

        mAnalytics.setDryRun(false);

        mAnalytics.setAppOptOut(false);
        mTracker = mAnalytics.newTracker(app.getString(R.string.ga_trackingId));
        mTracker.setAppName(app.getString(R.string.app_name));
        mTracker.setAppVersion(app.getString(R.string.app_version));
    }

    private static void trackScene(String screenname) {

        final TelephonyManager tm = (TelephonyManager) AppActivity.sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier =  tm.getNetworkOperatorName();
        // A null carrier becomes an empty string, so dimension 4 is always sent as a string.
        if (carrier == null)
        {
            carrier = "";
        }

        String gvb_player_id = BHUtils.getUserID();

        // Called on every screen hit, not once per activity start.
        mAnalytics.reportActivityStart(AppActivity.sharedAppActivity);
        mTracker.setScreenName(screenname);
        // Dimensions 1 to 5 carry root status, "wifi" or else "3g" (also when offline), device
        // model, carrier name and user ID.
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, RootSupport.isDeviceRooted() ? "true" : "false")
                .setCustomDimension(2, Connectivity.isConnectedWifi(AppActivity.sharedAppActivity) ? "wifi" : "3g")
                .setCustomDimension(3, Build.MODEL)
                .setCustomDimension(4, carrier)
                .setCustomDimension(5, gvb_player_id)
                .build());

    }


    protected static void trackEvent(String cat, String action, String label) {

        // The screen name set here stays on the shared tracker, so the event that follows goes out
        // under the category as its screen.
        trackScene(cat);

        final TelephonyManager tm = (TelephonyManager) AppActivity.sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier =  tm.getNetworkOperatorName();
        if (carrier == null)
        {
            carrier = "";
        }

        String gvb_player_id = BHUtils.getUserID();

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(cat)
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(1, RootSupport.isDeviceRooted() ? "true" : "false")
                .setCustomDimension(2, Connectivity.isConnectedWifi(AppActivity.sharedAppActivity) ? "wifi" : "3g")
                .setCustomDimension(3, Build.MODEL)
                .setCustomDimension(4, carrier)
                .setCustomDimension(5, gvb_player_id)

                .build());


    }

}
