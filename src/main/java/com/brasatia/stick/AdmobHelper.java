/*
 * Owns the current activity's ads: a bottom banner, a timed interstitial and a second interstitial
 * whose close is reported through CppBridge.interstitialAdClosed. getInstance binds a helper to
 * the published AppActivity, and the constructor creates and starts loading all three ads on it. A
 * repeating timer reopens the isShowInterstitial gate every interstitialGap milliseconds. Showing
 * either interstitial closes the gate, so both share one rate limit. The static show methods post
 * to the UI thread and act on adHelper.
 */
package com.brasatia.stick;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brasatia.animaladventure.R;

import java.util.Timer;
import java.util.TimerTask;

class AdmobHelper {

    private static final String kAppViewQC      = "appviewqc";
    private static final String kDeviceRoot     = "jb";
    private static final String kAppName        = "appname";
    private static final String kAppCategory    = "appcat";
    private static final String kAdPosition     = "adposition";


    private       boolean       isBannerLoaded      = false;
    private       boolean       isBannerShowed      = false;

    private       int           interstitialCounter = 0;
    /**
     * Set by the timer thread and read and cleared on the UI thread, hence volatile. Starting true
     * lets the first request after a build show an ad.
     */
    private volatile boolean    isShowInterstitial  = true;

    private       int           appviewQC           = 99;


    /**
     * This is read when the class is loaded and again whenever a new activity is published.
     * AppActivity.sharedAppActivity must be set before AdmobHelper is first touched.
     */
    private static AppActivity  app       = AppActivity.sharedAppActivity;
    /**
     * Read by the static show methods; while it is null they show nothing.
     */
    public static AdmobHelper adHelper  = null;
    static        int           interstitialCount = 0;

    private InterstitialAd interstitialAd;

    private AdView bannerAd;

    private InterstitialAd videoAd;

    private Timer timer = null;

    /**
     * Every init reads the static app, so getInstance must update app before constructing.
     */
    private AdmobHelper() {
        initBannerAd();
        initInterstitialAd();
        initVideoAd();
    }


    /**
     * Lazy and not synchronized. The first call for each activity comes from its onCreate on the
     * main thread, so one instance is built for each activity.
     */
    static AdmobHelper getInstance() {
        // A different sharedAppActivity means a new activity, for example after a recreate. app is
        // replaced first because the constructor reads it, then a fresh helper loads ads on the
        // new activity.
        if (adHelper == null || app != AppActivity.sharedAppActivity) {
            app = AppActivity.sharedAppActivity;
            adHelper = new AdmobHelper();
        }

        return adHelper;
    }

    /**
     * Feeds showInterstitialWithCallback. It always uses the phone unit ID. A failed load only
     * leaves isLoaded false, and that method answers this by reporting the close at once.
     */
    private void initVideoAd() {
        videoAd = new InterstitialAd(app);
        videoAd.setAdUnitId(app.getString(R.string.interstitialUnitIDPhone));
        videoAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                CppBridge.interstitialAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C").build();
        videoAd.loadAd(interstitialRequest);
    }


    /**
     * Shared by every helper. It goes through getInstance, so a close rebuilds the current
     * helper's interstitial: the countdown restarts and a fresh ad loads. The gate closed by the
     * show stays shut until the first tick.
     */
    private static AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AdmobHelper.getInstance().initInterstitialAd();
        }
    };


    //=====================================================================
    // Interstitial
    //=====================================================================
    public void initInterstitialAd() {
        interstitialCounter = 0;
        // Each call starts a new Timer thread; without the cancel, old timers would keep reopening
        // the gate too.
        if (timer != null) timer.cancel();
        timer = new Timer("interstitial_countdown");
        // Delay and period are both interstitialGap in ms: a gap of 60000 sets the flag at 60 s,
        // 120 s and so on after this call.
        int delay  = app.getResources().getInteger(R.integer.interstitialGap);
        int period = app.getResources().getInteger(R.integer.interstitialGap);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isShowInterstitial = true;
            }
        }, delay, period);
        interstitialAd = new InterstitialAd(app);
        interstitialAd.setAdListener(interstitialAdListener);
        View view = app.getWindow().getDecorView().findViewById(android.R.id.content);
        View rootView = view.getRootView();
        // This is the root view height in pixels, or the display height before the first layout
        // pass. A root at least 768 px tall gets the pad ad unit.
        int rootHeight = rootView.getHeight() > 0 ? rootView.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        // Tall screens get the pad ad unit
        if (rootHeight >= 768) {
            interstitialAd.setAdUnitId(app.getString(R.string.interstitialUnitIDPad));
        } else {
            interstitialAd.setAdUnitId(app.getString(R.string.interstitialUnitIDPhone));
        }

        // Must come after setAdUnitId, since it loads the interstitialAd assigned above.
        requestQcFull();
    }

    /**
     * The extras carry app name, category and ad position from resources, and the rooted state as
     * "true" or "false". The banner and callback-interstitial requests use the same four keys.
     */
    public void requestQcFull() {
        Bundle bundle = new Bundle();

        bundle.putString(kAppName, app.getString(R.string.adExtraAppname));
        bundle.putString(kAppCategory, app.getString(R.string.adExtraAppCategory));
        bundle.putString(kAdPosition, app.getString(R.string.adExtraAdPosition));
        bundle.putString(kDeviceRoot, "" + RootSupport.isDeviceRooted());
        AdRequest interstitialRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C").build();
        interstitialAd.loadAd(interstitialRequest);
    }


    /**
     * With the gate open it shows a loaded ad and closes the gate, then requests another load
     * whether or not one was shown. With the gate closed the call is dropped, so calls within the
     * gap show nothing.
     */
    private static void showInterstitial() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adHelper != null && adHelper.isShowInterstitial) {
                    if (adHelper.interstitialAd.isLoaded()) {
                        adHelper.interstitialAd.show();
                        adHelper.isShowInterstitial = false;
                    }

                    adHelper.requestQcFull();
                }

            }
        });
    }

    /**
     * CppBridge.interstitialAdClosed is called at once when there is no helper, the gate is closed
     * or videoAd isn't loaded. After a show it comes from videoAd's listener.
     */
    static void showInterstitialWithCallback() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adHelper != null && adHelper.isShowInterstitial) {
                    if (adHelper.videoAd.isLoaded()) {
                        adHelper.videoAd.show();
                        adHelper.isShowInterstitial = false;
                    } else {
                        CppBridge.interstitialAdClosed();
                    }

                    // Each call with an open gate reloads videoAd, also after a failed show, so a
                    // later call can find it loaded.
                    Bundle bundle = new Bundle();

                    bundle.putString(kAppName, app.getString(R.string.adExtraAppname));
                    bundle.putString(kAppCategory, app.getString(R.string.adExtraAppCategory));
                    bundle.putString(kAdPosition, app.getString(R.string.adExtraAdPosition));
                    bundle.putString(kDeviceRoot, "" + RootSupport.isDeviceRooted());
                    AdRequest interstitialRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C").build();
                    adHelper.videoAd.loadAd(interstitialRequest);
                } else {
                    CppBridge.interstitialAdClosed();
                }
            }
        });
    }

    //=====================================================================
    // Banner
    //=====================================================================


    public void initBannerAd() {

        isBannerLoaded = false;
        isBannerShowed = false;

        bannerAd = new AdView(app);

        // Large and xlarge screens get the 728x90 LEADERBOARD, others the 320x50 BANNER.
        if (BHUtils.isTablet()) {
            bannerAd.setAdUnitId(app.getString(R.string.bannerUnitIDPad));
            bannerAd.setAdSize(AdSize.LEADERBOARD);
        } else {
            bannerAd.setAdUnitId(app.getString(R.string.bannerUnitIDPhone));
            bannerAd.setAdSize(AdSize.BANNER);
        }

        // Visibility follows the latest load result, so a failed refresh hides the banner and a
        // later success shows it again.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
            }
        });

        requestBannerAds();

        // Create layout and add banner ad
        RelativeLayout fullscreenLayer = new RelativeLayout(app);
        RelativeLayout.LayoutParams fullscreenLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        fullscreenLayer.addView(bannerAd);

        // The full-screen layer is stacked over the existing content, so the banner draws over the
        // game without resizing it.
        app.addContentView(fullscreenLayer, fullscreenLayoutParams);

        // Runs the sizing later on the UI thread, after the layer is attached, so the banner's
        // measured height can be read.
        fullscreenLayer.post(new Runnable() {

            @Override
            public void run() {
                int bannerBorder = app.getResources().getInteger(R.integer.bannerBorder);
                // The strip is the measured height plus a border above and below: a 50 px banner
                // with bannerBorder 4 gets 58 px, filled black around the ad.
                RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerAd.getMeasuredHeight() + 2 * bannerBorder);
                bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                bannerAd.setLayoutParams(bannerLayoutParams);
                bannerAd.setBackgroundColor(Color.BLACK);
                bannerAd.requestLayout();
            }
        });
    }

    public void requestBannerAds() {
        Bundle bundle = new Bundle();

        bundle.putString(kAppName, app.getString(R.string.adExtraAppname));
        bundle.putString(kAppCategory, app.getString(R.string.adExtraAppCategory));
        bundle.putString(kAdPosition, app.getString(R.string.adExtraAdPosition));
        bundle.putString(kDeviceRoot, "" + RootSupport.isDeviceRooted());

        AdRequest ad = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C").build();
        bannerAd.loadAd(ad);
    }

    private static void hideBanner() {

    }

    private static void moveBannerUp() {
    }

    private static void moveBannerDown() {

    }

    static void showBanner(boolean isShow) {

    }

    static boolean getIsConnected() {
        return BHUtils.isInternetConnected();
    }

    static void rateApp() {
        BHUtils.onRate();
    }

    /**
     * Forwards the activity lifecycle so the banner stops refreshing while paused, and the banner
     * and the countdown are released on destroy.
     */
    void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (timer != null) timer.cancel();

    }
}
