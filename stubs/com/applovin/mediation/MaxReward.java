/*
 * Stand-in for AppLovin MAX's MaxReward (the reward a rewarded ad grants). The ad SDK is not rebuilt: the program only
 * passes this object on, so it has no members.
 */
package com.applovin.mediation;

public interface MaxReward {
}
