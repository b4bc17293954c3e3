/*
 * Holds the helpers the other test classes import, start, log and banner, and tests AppActivity's
 * start-up and lifecycle with them. start builds and resumes the activity and drains the main
 * looper, log turns ShadowLog entries of one tag into their messages, and banner finds the AdView
 * by its place in the content view. The tests check that start-up registers the shared activity,
 * shows the banner, makes its ad requests in a fixed order and copies the icon when storage is
 * mounted, and that pause, resume and destroy reach the banner.
 */
package com.brasatia.stick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    static ActivityController<AppActivity> start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible; idling
        // the main looper then runs work it posted, such as ad load results.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Keeps only the message text of the given tag, in logged order; within a test entries pile up
     * until ShadowLog.clear(), so callers clear it when they want only later lines.
     */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static AdView banner(AppActivity app) {
        ViewGroup content = app.findViewById(android.R.id.content);
        // Assumes the banner's container is the second child of the content view and the AdView
        // its first child; a change to that order breaks every test that calls this.
        return (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void startShowsBannerRequestsAdsAndCopiesIcon() throws Exception {
        // Storage must be mounted before start, since the icon is copied during start-up; the next
        // test leaves it unset and expects no file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppActivity app = start().get();

        assertSame(app, AppActivity.sharedAppActivity);
        assertEquals(View.VISIBLE, banner(app).getVisibility());
        // Start-up requests the banner first and then the interstitial twice, all filled because
        // Robolectric reports a connected network by default.
        assertEquals(Arrays.asList("request banner-phone-unit: filled", "request interstitial-phone-unit: filled",
                "request interstitial-phone-unit: filled"), log("Ads"));
        // The copied file must match the icon.png asset byte for byte.
        assertArrayEquals(app.getAssets().open("icon.png").readAllBytes(), Files.readAllBytes(BHUtils.getIconFile().toPath()));
    }

    @Test
    public void startCopiesNoIconWhenStorageIsNotMounted() throws Exception {
        start();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "stick_hero_icon.png").exists());
    }

    @Test
    public void lifecycleReachesBanner() throws Exception {
        ActivityController<AppActivity> controller = start();
        AdView banner = banner(controller.get());

        // The controller's pause and resume reach the AdView's pause and resume, which the flags
        // record.
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
        // Relaunched while the process lives on, the new activity gets a banner of its own.
        assertFalse(banner(Robolectric.buildActivity(AppActivity.class).setup().get()).destroyed);
    }
}
