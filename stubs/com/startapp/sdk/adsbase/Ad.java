// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt: an ad that is never shown.
package com.startapp.sdk.adsbase;

public class Ad {
}
