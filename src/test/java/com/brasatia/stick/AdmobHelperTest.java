/*
 * Drives AdmobHelper through a started AppActivity under Robolectric and checks what it did by
 * reading log lines: ad requests and shows under the tag Ads, and calls to the native side under
 * CppBridge. Each test starts the activity with AppActivityTest.start, which also idles the main
 * looper, so the start-up requests are already logged; tests clear ShadowLog first when they only
 * want what follows. Network state is set on the shadowed ConnectivityManager before start or
 * before a broadcast, because each ad request reads it when it is made.
 */
package com.brasatia.stick;

import static com.brasatia.stick.AppActivityTest.banner;
import static com.brasatia.stick.AppActivityTest.log;
import static com.brasatia.stick.AppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdmobHelperTest {

    /**
     * Passing null leaves no active network, so every ad request made afterwards fails; call it
     * before start() when the start-up requests must see it.
     */
    private static void setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    // The game's native code calls this private method through JNI.
    private static void showInterstitial() throws Exception {
        // getDeclaredMethod reaches the private method, setAccessible lifts the access check, and
        // invoke(null) works because the method is static.
        Method show = AdmobHelper.class.getDeclaredMethod("showInterstitial");
        show.setAccessible(true);
        show.invoke(null);
    }

    @Test
    public void phoneBannerIsPinnedToTheBottomInABlackBand() throws Exception {
        AdView banner = banner(start().get());

        // 50 is AdSize.BANNER's height, and the test expects 5 more above and below it, 60 in all
        // at Robolectric's default density.
        assertEquals(50 + 2 * 5, banner.getHeight());
        assertEquals(((View) banner.getParent()).getHeight(), banner.getBottom());
        // Checks the layout rule as well as the position, so the banner stays at the bottom when
        // the parent resizes.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(Color.BLACK, ((ColorDrawable) banner.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletGetsPadUnitsAndLeaderboard() throws Exception {
        AppActivity app = start().get();
        // The xlarge qualifier is what makes isTablet true; without it the phone units and BANNER
        // size are used.
        assertTrue(BHUtils.isTablet());
        assertEquals(90 + 2 * 5, banner(app).getHeight());
        // get(0) holds because the banner request is logged before the two interstitial requests
        // at start-up.
        assertEquals("request banner-pad-unit: filled", log("Ads").get(0));

        // The screen is taller than 768 px: the first interstitial and the one rebuilt on close take
        // the pad unit.
        showInterstitial();
        // subList(3, ...) drops the three start-up requests, banner plus two interstitials, so
        // only what the show logged is compared.
        List<String> ads = log("Ads");
        assertEquals(Arrays.asList("show interstitial-pad-unit", "request interstitial-pad-unit: filled",
                "request interstitial-pad-unit: filled"), ads.subList(3, ads.size()));
    }

    @Test
    public void secondInterstitialWithinTheGapIsBlocked() throws Exception {
        start();
        ShadowLog.clear();
        showInterstitial();
        assertEquals(Arrays.asList("show interstitial-phone-unit", "request interstitial-phone-unit: filled",
                "request interstitial-phone-unit: filled"), log("Ads"));
        // Runs the posted load results, so an interstitial is loaded before the second round and
        // the empty log below comes from the block.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowLog.clear();
        showInterstitial();
        AdmobHelper.showInterstitialWithCallback();
        // Neither the private show nor the callback variant logs a show or a new request this soon
        // after the first show.
        assertEquals(Arrays.asList(), log("Ads"));
    }

    @Test
    public void interstitialCallbackFiresOnceWhenShownAndOnceWhenBlocked() throws Exception {
        start();
        ShadowLog.clear();
        AdmobHelper.showInterstitialWithCallback();
        assertEquals(Arrays.asList("show interstitial-phone-unit", "request interstitial-phone-unit: filled"), log("Ads"));
        // Each call to CppBridge.interstitialAdClosed leaves one line under that tag, so the size
        // counts the native callbacks.
        assertEquals(1, log("CppBridge").size());

        AdmobHelper.showInterstitialWithCallback();
        // The blocked second call still reports back once, so the game hears a close whether or
        // not an ad appeared.
        assertEquals(2, log("CppBridge").size());
    }

    @Test
    public void interstitialCallbackFiresAtOnceWhenNothingIsLoaded() throws Exception {
        // With no network every start-up request fails, so no interstitial is loaded when the
        // callback variant is called.
        setNetwork(null);
        start();
        AdmobHelper.showInterstitialWithCallback();
        assertEquals(1, log("CppBridge").size());
        assertFalse(log("Ads").contains("show interstitial-phone-unit"));
    }

    @Test
    public void failedLoadHidesBannerAndReceiverRequestsBothAdsWhenTheNetworkComesBack() throws Exception {
        setNetwork(null);
        AppActivity app = start().get();
        assertEquals(View.GONE, banner(app).getVisibility());
        ShadowLog.clear();

        // The receiver sees the broadcast while still offline: it records the disconnected state
        // and requests nothing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdmobHelper.getIsConnected());
        assertEquals(Arrays.asList(), log("Ads"));

        // A connected mobile network: arguments are detailed state, type, subtype 0, available,
        // and state.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdmobHelper.getIsConnected());
        // Both ads are requested again, the interstitial before the banner, and the banner becomes
        // visible once its load succeeds.
        assertEquals(Arrays.asList("request interstitial-phone-unit: filled", "request banner-phone-unit: filled"), log("Ads"));
        assertEquals(View.VISIBLE, banner(app).getVisibility());
    }
}
