// Stand-in for the AppLovin ad SDK (see AppLovinSdk).
package com.applovin.sdk;

public interface AppLovinAd {
}
