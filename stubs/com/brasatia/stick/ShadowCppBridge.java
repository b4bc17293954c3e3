// Stand-in for the game's native side of CppBridge, which can't run here: a Robolectric shadow,
// registered in src/test/resources/robolectric.properties, that logs each call.
package com.brasatia.stick;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CppBridge.class)
public class ShadowCppBridge {
    @Implementation
    protected static void interstitialAdClosed() {
        Log.i("CppBridge", "interstitialAdClosed");
    }
}
