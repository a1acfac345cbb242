/*
 * Stand-in for Firebase Remote Config's value type (not served): the program only names it.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
}
