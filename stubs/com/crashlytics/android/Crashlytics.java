// Plain stand-in for the Crashlytics kit of Fabric (not part of this build): it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
