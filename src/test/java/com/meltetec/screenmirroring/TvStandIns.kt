package com.meltetec.screenmirroring

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.mirror.MediaPlaybackController
import com.connectsdk.discovery.DiscoveryManager
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import device.DeviceListAdapter
import org.robolectric.RuntimeEnvironment
import tvstandin.TvStandIn

/** Stand-in TVs on loopback with the app's discovery pointed at them, as the splash screen starts it. */
object TvStandIns {
    private val tvs = mutableListOf<TvStandIn>()

    fun tv(name: String, dial: Boolean = false, refuse: Boolean = false): TvStandIn =
        TvStandIn(name, dial).also { it.refuse = refuse; it.begin(); tvs += it }

    fun discover() {
        DiscoveryManager.ssdpHost = "127.0.0.1"
        DiscoveryManager.ssdpPort = TvStandIn.ssdpPort()
        // A 300 ms search interval lets a TV started later be found soon after it begins.
        DiscoveryManager.searchIntervalMillis = 300
        DiscoveryManager.getInstance().apply { registerDefaultDeviceTypes(); start() }
    }

    fun end() {
        // Resets every controller field the tests change, so the next test starts with no device,
        // an empty queue, index 0 and a Finished play state.
        tvs.forEach { it.leave() }
        tvs.clear()
        DiscoveryManager.getInstance().stop()
        MediaPlaybackController.stopPlayback()
        MediaPlaybackController.connectedDevice?.disconnect()
        MediaPlaybackController.connectedDevice = null
        MediaPlaybackController.playlist = mutableListOf()
        MediaPlaybackController.getPlayIndex().value = 0
        MediaPlaybackController.playState = com.connectsdk.service.capability.MediaControl.PlayStateStatus.Finished
    }

    /** Runs the main looper until [done] holds (at most 20 s of real time). */
    fun until(done: () -> Boolean) {
        // The limit is measured in real time, not looper time: each round sleeps 50 ms so other
        // threads can progress, then runs due main-looper work, and after 20 s the check throws.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            Screens.idle()
        }
    }

    fun picker(castType: Int): DeviceActivity = Screens.launch(DeviceActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DeviceActivity::class.java).putExtra("cast_type", castType))

    /**
     * Reads the adapter's backing list, which can hold devices before the RecyclerView has laid
     * out their rows.
     */
    fun listed(picker: DeviceActivity) = (picker.vb.rvDevice.adapter as DeviceListAdapter).deviceList

    /** Taps the picker's rows that show [names], one right after another. */
    fun tapRow(picker: DeviceActivity, vararg names: String) {
        val list = picker.vb.rvDevice
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        // Matches on each laid-out child's tv_title text, so only rows within the 720×1280 area
        // can be tapped, and first throws if no row shows the name.
        for (name in names) (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title).text == name }.performClick()
        Screens.idle()
    }
}
