// Small working replacement for Google Analytics' hit builders (see GoogleAnalytics): build() gives
// the hit's Measurement Protocol parameters.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameter keys lack the "&" prefix that the Google Analytics library uses, so "t" and "ec" stand
 * where it has "&t" and "&ec".
 */
public class HitBuilders {
    public static class HitBuilder {
        final Map<String, String> params = new LinkedHashMap<>();

        HitBuilder(String hitType) {
            params.put("t", hitType);
        }

        public HitBuilder setCustomDimension(int index, String dimension) {
            params.put("cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            params.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("el", label);
            return this;
        }
    }
}
