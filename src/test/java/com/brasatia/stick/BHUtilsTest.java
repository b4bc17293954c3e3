/*
 * Tests BHUtils' sharing, mail, store and back-button helpers, and ShareUtils' share chooser,
 * against a started AppActivity. setUp mounts external storage before start so the icon is copied,
 * then keeps the activity and its shadow. Each test installs fake apps by giving the shadowed
 * package manager an activity with an intent filter, calls a helper, and reads the intent it
 * started with getNextStartedActivity or the text of the latest toast. Helpers that go through a
 * chooser are checked on the chooser's EXTRA_INTENT, direct launches on the started intent itself.
 */
package com.brasatia.stick;

import static com.brasatia.stick.AppActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BHUtilsTest {
    /**
     * The store page that share texts end with and that a Facebook link share carries.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.brasatia.animaladventure";
    private AppActivity app;
    private ShadowActivity shadowApp;

    // Installs an app whose activity takes the intents that the filter matches.
    private void install(String packageName, IntentFilter filter) {
        // The component name only has to be unique; the intent filter is what makes the package
        // manager resolve intents to it.
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private void installSharing(String packageName, String type) throws Exception {
        // An ACTION_SEND filter for one MIME type, so only intents of that type resolve to the
        // app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType(type);
        install(packageName, filter);
    }

    private Uri file(String name) {
        // The helpers write the screenshot and icon into the external storage directory, so
        // expected stream URIs are built the same way.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name));
    }

    @Before
    public void setUp() throws Exception {
        // Mounting before start makes the icon copy exist, which the email attachment check relies
        // on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = start().get();
        shadowApp = shadowOf(app);
    }

    @Test
    public void shareDialogLeadsToEmailFacebookAndTwitter() throws Exception {
        installSharing("com.twitter.android", "text/plain");
        BHUtils.onShare("Hi");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Share", dialog.getTitle());

        // Item 0 is email: the started intent is a chooser whose target has the rfc822 type and a
        // non-empty file attached.
        dialog.clickOnItem(0);
        Intent email = shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertTrue(new File(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // Item 1 is Facebook, which is not installed here, so nothing starts and only a toast
        // shows.
        dialog.clickOnItem(1);
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals("Can't find Faceook application.", ShadowToast.getTextOfLatestToast());

        // Item 2 is Twitter: its text is the message, a newline, then the store link.
        dialog.clickOnItem(2);
        Intent tweet = shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("Hi\n" + STORE, tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAllOffersGmailFirstAndTwitterSecond() throws Exception {
        ShareUtils.shareAllIntent(app, "Subject", "a<br>b");
        // With no app installed to take the share, the chooser is replaced by a toast.
        assertEquals("Can't find Email application.", ShadowToast.getTextOfLatestToast());

        installSharing("com.twitter.android", "text/plain");
        installSharing("com.google.android.gm", "text/plain");
        // Gmail becomes the chooser's main intent and the other apps go in EXTRA_INITIAL_INTENTS.
        ShareUtils.shareAllIntent(app, "Subject", "a<br>b");
        Intent chooser = shadowApp.getNextStartedActivity();
        Intent gmail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals("com.google.android.gm", gmail.getPackage());
        // Gmail gets the HTML turned into text, so <br> becomes a newline, while other apps get
        // the tags simply dropped, "a<br>b" giving "ab".
        assertEquals("a\nb", gmail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        assertEquals("com.twitter.android", ((Intent) others[0]).getPackage());
        assertEquals("ab", ((Intent) others[0]).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterGetsTheScreenshotOrTheIcon() throws Exception {
        installSharing("com.twitter.android", "image/*");
        // true shares the screenshot file and false the copied icon; Twitter is started directly,
        // not through a chooser.
        BHUtils.onTwitter("Hi", true);
        Intent tweet = shadowApp.getNextStartedActivity();
        assertEquals("Hi", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(file("stick_hero_screenshot.png"), tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        BHUtils.onTwitter("Hi", false);
        assertEquals(file("stick_hero_icon.png"), shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookSharesPhotoOrStoreLink() throws Exception {
        installSharing("com.facebook.katana", "image/*");
        BHUtils.onFacebook("Hi", true);
        // The photo share goes straight to the Facebook package with the caption as text and the
        // screenshot as stream.
        Intent photo = shadowApp.getNextStartedActivity();
        assertEquals("com.facebook.katana", photo.getPackage());
        assertEquals("Hi", photo.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(file("stick_hero_screenshot.png"), photo.getParcelableExtra(Intent.EXTRA_STREAM));

        BHUtils.onFacebook("Hi", false);
        // Without a photo a link share is made, whose text is the store URL.
        assertEquals(STORE, shadowApp.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookToastsWhenItCannotShare() throws Exception {
        BHUtils.onFacebook("Hi", false);
        assertEquals("Please install Facebook application to use this feature.", ShadowToast.getTextOfLatestToast());

        installSharing("com.facebook.katana", "image/*");
        // Removing storage makes the photo share fail: an error toast and no activity started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BHUtils.onFacebook("Hi", true);
        assertEquals("There was an error when sharing to Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void mailAndFeedbackOfferOnlyMailApps() throws Exception {
        BHUtils.onFeedback();
        // With no app taking mailto, the chooser's target names no package.
        assertNull(((Intent) shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        // An ACTION_SENDTO mailto filter is what makes an app count as a mail app here.
        install("com.example.mail", mail);
        BHUtils.onMail("Hi", true);
        Intent sent = shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", sent.getPackage());
        assertEquals(file("stick_hero_screenshot.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        BHUtils.onFeedback();
        Intent feedback = shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", feedback.getPackage());
        // Feedback is addressed to one fixed address and its body ends with the app version.
        assertArrayEquals(new String[]{"feedback@studio.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).endsWith("Version: 1.0"));
    }

    @Test
    public void rateAndOpenUrlGoToTheStoreOrTheInstalledApp() throws Exception {
        AdmobHelper.rateApp();
        assertEquals("market://details?id=com.brasatia.animaladventure", shadowApp.getNextStartedActivity().getDataString());

        BHUtils.onOpenURL("https://play.google.com/store/apps/details?id=com.example.other");
        assertEquals("market://details?id=com.example.other", shadowApp.getNextStartedActivity().getDataString());

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.example.other", launcher);
        BHUtils.onOpenURL("https://play.google.com/store/apps/details?id=com.example.other");
        // Once the package has a launcher activity, the same URL opens the app instead of the
        // store.
        assertEquals("com.example.other", shadowApp.getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() throws Exception {
        BHUtils.onBackPressed();
        // The first press only toasts and stays in the app; the second within the window moves the
        // task back.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowApp.isTaskMovedToBack());
        BHUtils.onBackPressed();
        assertTrue(shadowApp.isTaskMovedToBack());

        ShadowToast.reset();
        BHUtils.onBackPressed();
        // 2100 ms is past the two-second window, so the press after it toasts again instead of
        // leaving, giving two toasts after the reset.
        Thread.sleep(2100);
        BHUtils.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
