/*
 * Shares a message followed by a Play Store link for this app, either by targeting a specific
 * installed app or by sending an email. getShareIntent finds the first text/plain ACTION_SEND
 * handler whose package or activity name contains a given string, and returns an intent bound to
 * it, or null. The Facebook, Twitter and all-apps methods collect the non-null intents, show a
 * toast when there are none, and otherwise open a chooser on the first intent with the rest as
 * initial intents. The email path instead writes the launcher icon to a PNG and attaches it.
 */
package com.brasatia.stick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.widget.Toast;

import com.brasatia.animaladventure.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {


    public static void shareFaceBookIntent(Activity activity, String mess) {
        List<Intent> targetedShareIntents = new ArrayList<>();
        String content, subject;

        // For an app named Foo, the subject is "Foo"- Share with the quotes included, and the
        // content is mess, a newline, and the store URL ending in this package name.
        subject = "\"" + activity.getString(R.string.app_name) + "\"- Share";
        content = mess + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();

        Intent facebookIntent;

        facebookIntent = getShareIntent(activity, "com.facebook.katana", subject, content);
        if (facebookIntent != null) {
            targetedShareIntents.add(facebookIntent);
        }

        // With no matching app the list is empty, so the user sees only a toast and no activity is
        // started.
        if (targetedShareIntents == null || targetedShareIntents.size() <= 0) {

            Toast.makeText(activity, "Can't find Faceook application.", Toast.LENGTH_SHORT).show();
            return;
        }

        // With a single intent, remove(0) empties the list, so EXTRA_INITIAL_INTENTS receives an
        // empty array and the chooser offers just that one target.
        if (targetedShareIntents != null && targetedShareIntents.size() > 0) {
            // Show a chooser for the first intent
            Intent openInChooser = Intent.createChooser(
                    targetedShareIntents.remove(0), "Delen");
            // Add other apps
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            // Start the activity
            activity.startActivity(openInChooser);
        }
    }

    public static void shareEmailIntent(Activity activity, String mess) {
        String content;
        String subject;

        subject = "\"" + activity.getString(R.string.app_name) + "\"- Share";
        content = mess + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();

        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the handlers to mail apps, and the single empty address
        // in EXTRA_EMAIL leaves the recipient for the user to fill in.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Html.fromHtml treats the plain newline before the link as whitespace, so the body shows
        // the message and the URL on one line.
        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);

        String path = activity.getExternalFilesDir(null) + "/ic_launcher.png";
        File out = new File(path);

        // A failed write is only printed; the file URI below is attached whether or not the PNG
        // was written.
        try {
            OutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        path = out.getPath();
        Uri bmpUri = Uri.parse("file://" + path);

        email.putExtra(Intent.EXTRA_STREAM, bmpUri);

        // If no activity can handle the chooser, the share silently does nothing.
        try {
            // the user can choose the email client
            activity.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        }
    }

    public static void shareTwitterIntent(Activity activity, String mess) {


        String content;
        String subject;

        subject = "\"" + activity.getString(R.string.app_name) + "\"- Share";
        content = mess + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();

        List<Intent> targetedShareIntents = new ArrayList<>();

        Intent twitterIntent;
        twitterIntent = getShareIntent(activity, "com.twitter.android", subject, content);

        if (twitterIntent != null) {
            twitterIntent.putExtra(Intent.EXTRA_TEXT, content);
            targetedShareIntents.add(twitterIntent);
        }
        if (targetedShareIntents == null || targetedShareIntents.size() <= 0) {
            Toast.makeText(activity, "Can't find Twitter application.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (targetedShareIntents != null && targetedShareIntents.size() > 0) {
            // Show a chooser for the first intent
            Intent openInChooser = Intent.createChooser(
                    targetedShareIntents.remove(0), "Share");
            // Add other apps
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            // Start the activity
            activity.startActivity(openInChooser);
        }
    }

    /**
     * The Gmail intent is added first, so when it is present it becomes the chooser's main target;
     * the toast reads "Email" even when Twitter was also not found.
     */
    public static void shareAllIntent(Activity context, String subject, String content) {

        List<Intent> targetedShareIntents = new ArrayList<>();

        Intent twitterIntent;

        Intent emailIntent;

        emailIntent = getShareIntent(context, "com.google.android.gm", subject, content);

        if (emailIntent != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

            targetedShareIntents.add(emailIntent);
        }

        twitterIntent = getShareIntent(context, "com.twitter.android", subject, content);

        if (twitterIntent != null) {
            // The Gmail intent already holds the HTML-rendered body, so only Twitter gets the
            // line-break tags removed; no space is put in their place, so "Hi<br/>there" becomes
            // "Hithere".
            content = content.replace("<br />", "").replace("<br/>", "").replace("<br>", "");

            twitterIntent.putExtra(Intent.EXTRA_TEXT, content);

            targetedShareIntents.add(twitterIntent);
        }

        if (targetedShareIntents == null || targetedShareIntents.size() <= 0) {
            Toast.makeText(context, "Can't find Email application.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (targetedShareIntents != null && targetedShareIntents.size() > 0) {
            // Show a chooser for the first intent
            Intent openInChooser = Intent.createChooser(
                    targetedShareIntents.remove(0), "Share");
            // Add other apps
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            // Start the activity
            context.startActivity(openInChooser);
        }
    }

    /**
     * Returns an ACTION_SEND text intent that carries the subject and text and is pinned to the
     * first matching package, or null when nothing matches.
     */
    private static Intent getShareIntent(Activity context, String packageName, String subject, String text) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // gets the list of activities that can handle the intent
        List<ResolveInfo> resInfo = context.getPackageManager()
                .queryIntentActivities(share, 0);

        // With no text/plain handlers installed, the result is null.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // Only the resolved names are lowercased, so packageName must be lowercase to match.
                // This is a substring test, and the first match in resolver order wins.
                if (info.activityInfo.packageName.toLowerCase().contains(
                        packageName)
                        || info.activityInfo.name.toLowerCase().contains(
                        packageName)) {
                    System.out
                            .println(info.activityInfo.packageName
                                    .toLowerCase());
                    System.out.println(info.activityInfo.name
                            .toLowerCase());

                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);

                    // Setting the package restricts the intent to the matched app, so the chooser
                    // cannot route it to another handler.
                    share.setPackage(info.activityInfo.packageName);

                    found = true;
                    break;
                }
            }
            // Handlers exist but none matched the name, so null is returned and the callers skip
            // this app.
            if (!found) {
                return null;
            }

            return share;
        }

        return null;
    }
}
