// Stand-in for Firebase (com.google.firebase:firebase-common-ktx), which this build does not ship:
// the Firebase entry point the app names; no network.
package com.google.firebase.ktx

object Firebase
