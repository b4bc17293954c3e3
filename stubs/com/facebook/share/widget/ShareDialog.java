// Small working replacement for Facebook's share dialog (not part of this build): it shares through
// the installed Facebook app, handing it the link, or the photo and its caption.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static final String FACEBOOK_APP = "com.facebook.katana";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores contentType and only checks for the installed Facebook app; the SDK's dialog weighs
     * the content type and can show links in a web dialog.
     */
    public static boolean canShow(Class<?> contentType) {
        try {
            ActivityThread.currentApplication().getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_APP).setType("text/plain");
        activity.startActivity(intent.putExtra(Intent.EXTRA_TEXT, content.contentUrl.toString()));
    }

    public void show(SharePhotoContent content) {
        SharePhoto photo = content.photos.get(0);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_APP).setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, photo.imageUrl);
        activity.startActivity(intent.putExtra(Intent.EXTRA_TEXT, photo.caption));
    }
}
