// Stand-in for Google Play services' AdvertisingIdClient (not part of this build). Like the real
// one it refuses the main thread; elsewhere this device's id is a random UUID made once and kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String deviceId = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return deviceId;
        }
    }
}
