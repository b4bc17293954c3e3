// Plain stand-in for the Crashlytics NDK kit of Fabric (not part of this build): it reports nothing.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
