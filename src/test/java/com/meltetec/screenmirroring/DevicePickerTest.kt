package com.meltetec.screenmirroring

import android.content.Intent
import android.view.View
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.TvStandIns.listed
import com.meltetec.screenmirroring.TvStandIns.picker
import com.meltetec.screenmirroring.TvStandIns.tv
import com.meltetec.screenmirroring.TvStandIns.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevicePickerTest {

    @Before
    fun setUp() = TvStandIns.discover()

    @After
    fun tearDown() {
        stopKoin()
        TvStandIns.end()
    }

    @Test
    fun eachModeListsItsTvsAndATvThatLeavesIsRemoved() {
        tv("Kitchen DIAL TV", dial = true)
        val renderer = tv("Living Room TV")
        val screen = picker(0)
        val cast = picker(2)
        until { listed(screen).size == 1 && listed(cast).size == 1 }
        // Waits a further 700 ms and runs queued work, so a TV that shows up late in the wrong
        // list would be caught before the lists are compared.
        Thread.sleep(700)
        Screens.idle()
        assertEquals(listOf("Kitchen DIAL TV"), listed(screen).map { it.friendlyName })
        assertEquals(listOf("Living Room TV"), listed(cast).map { it.friendlyName })
        // Once a TV is listed, the searching indicator is hidden.
        assertEquals(View.GONE, cast.vb.llSearching.visibility)
        renderer.leave()
        until { listed(cast).isEmpty() }
        // The DIAL TV stays listed in the other picker after the renderer leaves.
        assertEquals(1, listed(screen).size)
    }

    @Test
    fun aTappedTvConnectsAndOneThatRefusesLeavesNothingConnected() {
        tv("Bedroom TV")
        tv("Locked TV", refuse = true)
        val picker = picker(2)
        until { listed(picker).size == 2 }
        TvStandIns.tapRow(picker, "Locked TV")
        until { MediaPlaybackController.connectedDevice == null }
        // After the refusal, the cast icon keeps its not-connected drawable.
        assertEquals(R.drawable.baseline_cast_connected_24, shadowOf(picker.vb.ivCast.drawable).createdFromResId)
        TvStandIns.tapRow(picker, "Bedroom TV")
        until { MediaPlaybackController.connectedDevice?.isConnected == true }
        assertEquals("Bedroom TV", MediaPlaybackController.connectedDevice!!.friendlyName)
        assertEquals(R.drawable.baseline_cast_connected_24_connected,
            shadowOf(picker.vb.ivCast.drawable).createdFromResId)
    }

    @Test
    fun aTvTappedBeforeTheLastOneAnsweredStaysConnected() {
        tv("Locked TV", refuse = true)
        tv("Bedroom TV")
        val picker = picker(2)
        until { listed(picker).size == 2 }
        // the refusal of the TV tapped first comes after the second tap
        TvStandIns.tapRow(picker, "Locked TV", "Bedroom TV")
        until { MediaPlaybackController.connectedDevice?.isConnected == true }
        // Waits past the late refusal, so the assertion would see it if it had cleared the newer
        // connection.
        Thread.sleep(500)
        Screens.idle()
        assertEquals("Bedroom TV", MediaPlaybackController.connectedDevice?.friendlyName)
    }

    @Test
    fun aTvLeftForAnotherThatThenReportsItDisconnectedKeepsTheNewOne() {
        tv("Den TV")
        tv("Hall TV")
        val first = picker(2)
        // Both pickers work on the one shared connectedDevice.
        val second = picker(2)
        until { listed(first).size == 2 && listed(second).size == 2 }
        TvStandIns.tapRow(first, "Den TV")
        until { MediaPlaybackController.connectedDevice?.isConnected == true }
        val den = MediaPlaybackController.connectedDevice!!
        TvStandIns.tapRow(second, "Hall TV")
        until { MediaPlaybackController.connectedDevice?.run { friendlyName == "Hall TV" && isConnected } == true }
        // The old TV's disconnect arrives after the switch, and connectedDevice must still be Hall
        // TV.
        den.disconnect()
        assertEquals("Hall TV", MediaPlaybackController.connectedDevice?.friendlyName)
    }

    @Test
    fun aClosedPickerNeitherListsNewTvsNorHearsItsTvGo() {
        tv("Den TV")
        val closed = Robolectric.buildActivity(DeviceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DeviceActivity::class.java).putExtra("cast_type", 2)).setup()
        until { listed(closed.get()).size == 1 }
        TvStandIns.tapRow(closed.get(), "Den TV")
        val connectedIcon = R.drawable.baseline_cast_connected_24_connected
        until { shadowOf(closed.get().vb.ivCast.drawable).createdFromResId == connectedIcon }
        closed.pause().stop().destroy()
        tv("Hall TV")
        val open = picker(2)
        until { listed(open).size == 2 }
        // The destroyed picker still lists only Den TV, while the open picker lists both TVs.
        assertEquals(1, listed(closed.get()).size)
        // switching to Hall TV disconnects Den TV; the closed screen's icon is left as it was
        TvStandIns.tapRow(open, "Hall TV")
        until { MediaPlaybackController.connectedDevice?.run { friendlyName == "Hall TV" && isConnected } == true }
        assertEquals(connectedIcon, shadowOf(closed.get().vb.ivCast.drawable).createdFromResId)
    }

    @Test
    fun noTvShowsTheEmptyViewAfterTheScanDelayAndALaterOneTheList() {
        val picker = picker(2)
        Screens.idle(5)
        // With no TV found after the scan delay, the empty view shows and the searching indicator
        // hides.
        assertEquals(View.VISIBLE, picker.vb.layoutEmpty.rootLayout.visibility)
        assertEquals(View.GONE, picker.vb.llSearching.visibility)
        tv("Late TV")
        until { listed(picker).size == 1 }
        // A TV found later hides the empty view again.
        assertEquals(View.GONE, picker.vb.layoutEmpty.rootLayout.visibility)
    }
}
