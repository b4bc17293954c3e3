package com.brasatia.stick;

/**
 * Calls into the game's native code. The game's native library implements these methods.
 */
class CppBridge {
    static native void interstitialAdClosed();
}
