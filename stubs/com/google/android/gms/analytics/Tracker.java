// Small working replacement for Google Analytics' tracker (see GoogleAnalytics): send() joins the
// tracker's fields and the hit's parameters into one Measurement Protocol payload.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new LinkedHashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("v", "1");
        fields.put("tid", trackingId);
    }

    public void setAppName(String appName) {
        fields.put("an", appName);
    }

    public void setAppVersion(String appVersion) {
        fields.put("av", appVersion);
    }

    public void setScreenName(String screenName) {
        fields.put("cd", screenName);
    }

    /**
     * The library's Tracker adds a client id and queues the hit; this stub adds none and
     * dispatches at once.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(fields);
        hit.putAll(params);
        Uri.Builder payload = new Uri.Builder();
        for (Map.Entry<String, String> field : hit.entrySet()) {
            payload.appendQueryParameter(field.getKey(), field.getValue());
        }
        analytics.dispatch(payload.build().getEncodedQuery());
    }
}
