// Stand-in for Google Mobile Ads' AdMob adapter (an ad service, not part of this build): it only
// names the network that a request's extras are meant for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
