/*
 * Checks that the home screen's Wi-Fi label follows Wi-Fi network-state broadcasts. A helper
 * builds a Robolectric network info for the wanted state, broadcasts it as a Wi-Fi state change,
 * and idles the main looper so the app's update lands before the label is read.
 */
package com.meltetec.screenmirroring

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.meltetec.screenmirroring.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class HomeWifiTest {

    @After
    fun tearDown() {
        // Clears the global Koin context after each test so no instance from this test carries
        // into the next.
        stopKoin()
    }

    private fun wifi(state: NetworkInfo.State) {
        val info = ShadowNetworkInfo.newInstance(
            if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, state
        )
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info)
        )
        // Runs the queued main-looper work, including delivery of the broadcast, before the caller
        // reads the label.
        Screens.idle()
    }

    @Test
    fun homeShowsTheWifiStateTheReceiverHears() {
        val home = Screens.launch(MainActivity::class.java)
        wifi(NetworkInfo.State.CONNECTED)
        // A connected Wi-Fi shows the discovering text, not a connected one.
        assertEquals(home.getString(R.string.discovering), home.binding.wifiStateText.text.toString())
        wifi(NetworkInfo.State.DISCONNECTED)
        assertEquals(home.getString(R.string.disconnected), home.binding.wifiStateText.text.toString())
    }
}
