// Plain stand-in for Twitter Kit's app credentials (not part of this build): nothing reads them.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
