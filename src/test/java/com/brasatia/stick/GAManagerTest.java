/*
 * Checks the Google Analytics hits that GAManager.trackEvent logs under the tag GoogleAnalytics,
 * and that BHUtils.getUserID gives an id only off the main thread. The first test sets up a
 * rooted-looking build, a carrier name and a Wi-Fi network, then makes the call on a fresh thread
 * and joins it, so every hit is logged before the asserts read them. Each hit is a query string;
 * the test expects a screen view then an event, with the same five custom dimensions on both.
 */
package com.brasatia.stick;

import static com.brasatia.stick.AppActivityTest.log;
import static com.brasatia.stick.AppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GAManagerTest {

    // The game calls in from its own thread, where the advertising id may be read.
    private static void offMainThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // join() blocks until the call has finished, so the asserts after it see its logs and
        // results.
        thread.join();
    }

    @Test
    public void trackEventSendsScreenViewThenEventWithFiveDimensions() throws Exception {
        AppActivity app = start().get();
        // A tag list holding test-keys makes RootSupport report a rooted device, which shows as
        // cd1 "true".
        ShadowBuild.setTags("release-keys,test-keys");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offMainThread(new Runnable() {
            @Override
            public void run() {
                // The category "Level" also becomes the screen name of the screen view sent before
                // the event.
                GAManager.trackEvent("Level", "win", "3");
            }
        });

        List<String> hits = log("GoogleAnalytics");
        assertEquals(2, hits.size());
        // Each logged hit is a bare query string; the leading "?" lets Uri.parse read its
        // parameters.
        Uri screen = Uri.parse("?" + hits.get(0));
        Uri event = Uri.parse("?" + hits.get(1));
        assertEquals("screenview", screen.getQueryParameter("t"));
        assertEquals("Level", screen.getQueryParameter("cd"));
        assertEquals("event", event.getQueryParameter("t"));
        assertEquals("Level/win/3", event.getQueryParameter("ec") + "/" + event.getQueryParameter("ea") + "/" + event.getQueryParameter("el"));
        for (Uri hit : new Uri[]{screen, event}) {
            assertEquals("UA-0000000-1/Stick Game/1.0", hit.getQueryParameter("tid") + "/" + hit.getQueryParameter("an") + "/" + hit.getQueryParameter("av"));
            assertEquals("true", hit.getQueryParameter("cd1"));
            assertEquals("wifi", hit.getQueryParameter("cd2"));
            assertEquals(Build.MODEL, hit.getQueryParameter("cd3"));
            assertEquals("Carrier", hit.getQueryParameter("cd4"));
            // 36 characters is the length of an id in the 8-4-4-4-12 hex form of a UUID.
            assertEquals(36, hit.getQueryParameter("cd5").length());
        }
    }

    @Test
    public void userIdIsEmptyOnMainThreadAndKeptOffIt() throws Exception {
        start();
        // On the main thread the id is not read, so an empty string comes back.
        assertEquals("", BHUtils.getUserID());
        // An array lets the anonymous Runnable hand its results back, since captured locals must
        // be effectively final.
        final String[] ids = new String[2];
        offMainThread(new Runnable() {
            @Override
            public void run() {
                ids[0] = BHUtils.getUserID();
                ids[1] = BHUtils.getUserID();
            }
        });
        assertFalse(ids[0].isEmpty());
        // A second call off the main thread returns the same id as the first.
        assertEquals(ids[0], ids[1]);
    }
}
