/*
 * Republishes Wi-Fi network state broadcasts as a connected-or-not boolean on AppPrefs.liveData.
 */
package com.meltetec.screenmirroring.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import app.prefs.AppPrefs

class WifiConnectReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or action makes this false, so any other broadcast is ignored.
        if (intent?.action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION, false)){
            val networkInfo = intent!!.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            // Any state other than CONNECTED, including connecting, publishes false.
            AppPrefs.liveData.value = networkInfo!!.state == NetworkInfo.State.CONNECTED
        }
    }
}
