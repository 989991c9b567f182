// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which this build does
// not ship: the value type the app reads.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
