/*
 * Starts AppActivity as a phone would, with storage mounted and every log line streamed to
 * standard output, then prints the window's view tree and the copied icon's path and size. It
 * asserts nothing, so it fails only if start-up throws.
 */
package com.brasatia.stick;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on Robolectric's device as a phone does and prints what it shows:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Sends each log line, such as the ad requests, to standard output as it is written.
        ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs posted work, such as ad load results, so the printed tree shows the banner's final
        // visibility.
        shadowOf(Looper.getMainLooper()).idle();
        print(app.getWindow().getDecorView(), "");
        File icon = BHUtils.getIconFile();
        System.out.println("icon copied: " + icon + " (" + icon.length() + " bytes)");
    }

    private static void print(View view, String indent) {
        // VISIBLE and GONE are named; any other value prints as invisible.
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getName() + " " + visibility + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
