/*
 * Stand-in for AppLovin MAX's MaxAd (an ad that the SDK served). The ad SDK is not rebuilt: the program only
 * passes this object on, so it has no members.
 */
package com.applovin.mediation;

public interface MaxAd {
}
