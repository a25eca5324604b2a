// Stand-in for the AppLovin ad SDK (see AppLovinSdk): it has no ad to give.
package com.applovin.sdk;

public class AppLovinAdService {
    public static final int NO_AD = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_AD);
    }
}
