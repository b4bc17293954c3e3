/*
 * Game activity that publishes itself through sharedAppActivity, builds the ad helper, starts
 * crash reporting and the Twitter kit, and copies the bundled icon to external storage. Lifecycle
 * callbacks run the engine's handling first, then are forwarded to the ad helper.
 */
package com.brasatia.stick;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate; AdmobHelper and BHUtils reach the activity through this field.
     */
    public static AppActivity sharedAppActivity;
    private static final String TWITTER_KEY = "";
    private static final String TWITTER_SECRET = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the engine sets its content view before AdmobHelper layers the banner over
        // it with addContentView.
        super.onCreate(savedInstanceState);


        // This must precede AdmobHelper.getInstance(), because AdmobHelper's static app field
        // copies this value when the class loads and when a new activity is published.
        sharedAppActivity = this;

        AdmobHelper.getInstance();

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        // Registers the NDK and Java crash kits and the Twitter kit that BHUtils.onTwitter's
        // composer relies on.
        Fabric fabric = new Fabric.Builder(this)
                .kits(new CrashlyticsNdk(), new Crashlytics(), new Twitter(authConfig))
                .debuggable(false)
                .build();
        Fabric.with(fabric);

        copyIcon();
    }

    // Copies the bundled icon to external storage so it can be attached when sharing
    private void copyIcon() {
        File iconFile = BHUtils.getIconFile();
        // Null means external storage isn't mounted, and nothing is copied.
        if (iconFile != null) {

            FileOutputStream outputStream = null;
            InputStream input = null;

            try {
                outputStream = new FileOutputStream(iconFile);
                input = getAssets().open("icon.png");

                // read fills at most 1 MB and returns -1 at the end; only the count read is
                // written, so the last short chunk isn't padded.
                int size = 1024 * 1024;
                byte[] buf = new byte[size];
                int bytes_read;
                while (true) {
                    bytes_read = input.read(buf);
                    if (bytes_read == -1)
                        break;
                    outputStream.write(buf, 0, bytes_read);
                }
            } catch (IOException e) {
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still
                // closes the output.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }

            }

        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { }


    @Override
    protected void onResume() {
        super.onResume();
        AdmobHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobHelper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdmobHelper.getInstance().onDestroy();
    }
}
