/*
 * Static helpers the game calls for platform work: sharing by mail, Facebook or Twitter with a
 * screenshot or the app icon, rating, feedback mail, opening another app or its store page, device
 * checks and a double-press back exit. Most of them reach the activity through
 * AppActivity.sharedAppActivity, so onCreate must have published it. Shared images live at fixed
 * names in the external storage root and are null when storage isn't mounted. The mail paths go
 * through createEmailOnlyChooserIntent to offer only mail apps. Most toasts and the share dialog
 * are posted with runOnUiThread.
 */
package com.brasatia.stick;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;

public class BHUtils {

    static final String[] skus = {
            "ninjastickheropackageone",
            "ninjastickheropackagetwo",
            "ninjastickheropackagethree",
            "ninjastickheropackagefour",
            "ninjastickheropackageremoveads"
    };

    /**
     * Fetching the advertising ID blocks and throws if called on the main thread. Any failure is
     * swallowed and the method returns an empty string.
     */
    static String getUserID() {
        String uuid = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.sharedAppActivity);
            uuid = adInfo.getId();
        } catch (Exception e) {
        }
        return uuid;
    }

    /**
     * Finds mail apps by asking which activities handle a mailto SENDTO, then copies source once
     * for each such package. With three mail apps the first copy becomes the chooser's target and
     * the other two go in EXTRA_INITIAL_INTENTS, so only those three are offered. With none it
     * falls back to a chooser over source, which lists every app that accepts it.
     */
    static Intent createEmailOnlyChooserIntent(Intent source,
                                               CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<Intent>();
        Intent i = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "info@domain.com", null));
        List<ResolveInfo> activities = AppActivity.sharedAppActivity.getPackageManager()
                .queryIntentActivities(i, 0);

        for (ResolveInfo ri : activities) {
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if (!intents.isEmpty()) {
            // remove(0) takes the first-added intent, since Stack keeps insertion order like its
            // Vector base.
            Intent chooserIntent = Intent.createChooser(intents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));

            return chooserIntent;
        } else {
            return Intent.createChooser(source, chooserTitle);
        }
    }

    /**
     * Attaches the screenshot or the app icon from external storage to the tweet, none when
     * storage is not mounted.
     */
    static void onTwitter(final String message, final boolean with_screenshot) {


        TweetComposer.Builder builder = new TweetComposer.Builder(AppActivity.sharedAppActivity)
                .text(message);

        if (with_screenshot) {
            if (BHUtils.getScreenshotFile() != null) builder.image(Uri.fromFile(BHUtils.getScreenshotFile()));
        } else {

            if (BHUtils.getIconFile() != null) builder.image(Uri.fromFile(BHUtils.getIconFile()));
        }


        builder.show();


    }


    static void onShare(final String message) {
        // Dialogs must be built on the UI thread, so the whole chooser is posted there with the
        // message captured as final.
        AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The item index picks the ShareUtils target: 0 mail, 1 Facebook, 2 Twitter.
                final CharSequence[] items = {"Email", "Facebook", "Twitter"};

                AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxHelper.getActivity());
                builder.setTitle("Share");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            ShareUtils.shareEmailIntent(AppActivity.sharedAppActivity, message);
                        }
                        if (item == 1) {
                            ShareUtils.shareFaceBookIntent(AppActivity.sharedAppActivity, message);
                        }

                        if (item == 2) {
                            ShareUtils.shareTwitterIntent(AppActivity.sharedAppActivity, message);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * With a screenshot it shares it as a captioned photo; otherwise it shares a link to this
     * package's store page. When ShareDialog can't show that content type, a toast asks for the
     * Facebook app.
     */
    static void onFacebook(final String message, boolean with_screenshot) {
        if (with_screenshot) {
            // When storage isn't mounted the screenshot file is null and Uri.fromFile throws. Like
            // any other failure here, that ends in the error toast below.
            try {
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setImageUrl(Uri.fromFile(BHUtils.getScreenshotFile()))
                            .setCaption(message)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    ShareDialog shareDialog = new ShareDialog(AppActivity.sharedAppActivity);
                    shareDialog.show(content);
                } else {
                    // Toasts go through runOnUiThread so they work from any calling thread.
                    AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppActivity.sharedAppActivity, "Please install Facebook application to use this feature.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.sharedAppActivity, "There was an error when sharing to Facebook", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + AppActivity.sharedAppActivity.getPackageName()))
                        .build();
                ShareDialog shareDialog = new ShareDialog(AppActivity.sharedAppActivity);
                shareDialog.show(content);
            } else {
                AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.sharedAppActivity, "Please install Facebook application to use this feature.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * The image/png type and EXTRA_STREAM attach the screenshot or icon, none when storage is not
     * mounted. The chooser is restricted to mail apps.
     */
    static void onMail(String message, boolean with_screenshot) {
        final Intent mail_intent = new Intent(Intent.ACTION_SEND);
        mail_intent.setType("image/png");

        Uri imgUri;
        if (with_screenshot) {
            imgUri = BHUtils.getScreenshotFile() == null ? null : Uri.fromFile(BHUtils.getScreenshotFile());
        } else {
            imgUri = BHUtils.getIconFile() == null ? null : Uri.fromFile(BHUtils.getIconFile());
        }
        mail_intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        mail_intent.putExtra(Intent.EXTRA_SUBJECT, "Ninja Stick Hero - Bridge the gap!");
        mail_intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            AppActivity.sharedAppActivity.startActivity(BHUtils.createEmailOnlyChooserIntent(mail_intent, "Send via email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(AppActivity.sharedAppActivity.getApplicationContext(), "There is no email app installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Absolute path of the external storage root, whether or not it is mounted.
     */
    static String getWritablePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * A File for a fixed name in the external storage root, or null unless the state is exactly
     * MEDIA_MOUNTED, so read-only storage also gives null. The file need not exist yet;
     * AppActivity.copyIcon writes it.
     */
    static File getIconFile() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "stick_hero_icon.png") : null;
    }

    /**
     * Same mounted-only rule and root directory as getIconFile.
     */
    static File getScreenshotFile() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "stick_hero_screenshot.png") : null;
    }

    /**
     * Opens this package's store page through the market scheme in a new task, or shows a toast
     * when no store app handles it.
     */
    static void onRate() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("market://details?id=" + AppActivity.sharedAppActivity.getPackageName()));
        try {
            AppActivity.sharedAppActivity.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            showNoStoreToast();
        }
    }

    /**
     * Posted to the UI thread so both store-opening paths can call it from any thread.
     */
    private static void showNoStoreToast() {
        AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.sharedAppActivity, "There is no store app installed.", Toast.LENGTH_SHORT).show();
            }
        });
    }

     static void onStartPurchase(int sku_id, boolean isConsumable) {
    }

    /**
     * Builds a feedback mail with the device model, OS release and app version filled into the
     * body template, then offers mail apps only.
     */
    static void onFeedback() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "\"Ninja Stick Hero\" - Feedback");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
        String appVersion = "";
        // If the package lookup fails, the version stays empty and the mail is still offered.
        try {
            PackageInfo packageInfo = AppActivity.sharedAppActivity.getPackageManager().getPackageInfo(AppActivity.sharedAppActivity.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        i.putExtra(Intent.EXTRA_TEXT, String.format("Please give us your feedback. We will work hard to improve our game very soon.\nMany thanks.\n\n\n\n\n=========================\nDevice information (use for support only)\n%s - Android:%s\nVersion: %s", Build.MODEL, Build.VERSION.RELEASE, appVersion));
        try {
            AppActivity.sharedAppActivity.startActivity(BHUtils.createEmailOnlyChooserIntent(i, "Send via email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(AppActivity.sharedAppActivity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The package name is everything after the first "?id=", so "store?id=com.example.game" gives
     * "com.example.game". The installed app is launched if present, otherwise its store page is
     * opened, or a toast shown when no store app handles it.
     */
    static void onOpenURL(String url) {
        Log.d("More App", url);
        // Without "?id=", indexOf gives -1 and the substring starts at index 3, so "abcdef" gives
        // "def".
        int start = url.indexOf("?id=");
        String package_name = url.substring(start + "?id=".length());
        Log.d("More App", package_name);
        // A launch intent exists only when the package is installed and has a launcher activity.
        Intent launchIntent = AppActivity.sharedAppActivity.getPackageManager().getLaunchIntentForPackage(package_name);
        if (launchIntent != null) {
            AppActivity.sharedAppActivity.startActivity(launchIntent);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("market://details?id=" + package_name));
            try {
                AppActivity.sharedAppActivity.startActivity(i);
            } catch (ActivityNotFoundException ex) {
                showNoStoreToast();
            }
        }
    }

    /**
     * Masks screenLayout to its size bits. LARGE and XLARGE pass, SMALL and NORMAL don't, and an
     * undefined size (0) counts as not a tablet.
     */
    static boolean isTablet() {
        return (AppActivity.sharedAppActivity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isInternetConnected() {
        return Connectivity.isConnected(AppActivity.sharedAppActivity);
    }

    /**
     * Armed by a first back press and cleared by a second press or by the 2000 ms timer.
     */
    private static boolean isBackPressed = false;

    /**
     * A first press shows a toast and arms the flag. A second press within 2 s sends the task to
     * the back, leaving the activity alive. Presses at 0 s and 1.5 s exit; at 0 s and 2.5 s the
     * second press just arms it again.
     */
    static void onBackPressed() {
        if (isBackPressed) {
            AppActivity.sharedAppActivity.moveTaskToBack(true);
            isBackPressed = false;
        } else {
            isBackPressed = true;
            AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppActivity.sharedAppActivity, "Press back again to exit", Toast.LENGTH_SHORT).show();
                }
            });
            // A one-shot timer thread clears the flag after 2000 ms, then ends. Each first press
            // starts a new one.
            final Timer timer = new Timer("double_back");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isBackPressed = false;
                    // Cancelling from inside its own task ends the timer thread after this run.
                    timer.cancel();
                }
            }, 2000);
        }
    }
}
