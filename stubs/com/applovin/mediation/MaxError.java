/*
 * Stand-in for AppLovin MAX's MaxError (the reason a load or display failed). The ad SDK is not rebuilt: the program only
 * passes this object on, so it has no members.
 */
package com.applovin.mediation;

public interface MaxError {
}
