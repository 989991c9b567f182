package com.meltetec.screenmirroring

import android.view.View
import app.mirror.MediaPlaybackController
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
import org.robolectric.RobolectricTestRunner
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
        Thread.sleep(700)
        Screens.idle()
        assertEquals(listOf("Kitchen DIAL TV"), listed(screen).map { it.friendlyName })
        assertEquals(listOf("Living Room TV"), listed(cast).map { it.friendlyName })
        assertEquals(View.GONE, cast.vb.llSearching.visibility)
        renderer.leave()
        until { listed(cast).isEmpty() }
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
        assertEquals(R.drawable.baseline_cast_connected_24, shadowOf(picker.vb.ivCast.drawable).createdFromResId)
        TvStandIns.tapRow(picker, "Bedroom TV")
        until { MediaPlaybackController.connectedDevice?.isConnected == true }
        assertEquals("Bedroom TV", MediaPlaybackController.connectedDevice!!.friendlyName)
        assertEquals(R.drawable.baseline_cast_connected_24_connected,
            shadowOf(picker.vb.ivCast.drawable).createdFromResId)
    }

    @Test
    fun noTvShowsTheEmptyViewAfterTheScanDelayAndALaterOneTheList() {
        val picker = picker(2)
        Screens.idle(5)
        assertEquals(View.VISIBLE, picker.vb.layoutEmpty.rootLayout.visibility)
        assertEquals(View.GONE, picker.vb.llSearching.visibility)
        tv("Late TV")
        until { listed(picker).size == 1 }
        assertEquals(View.GONE, picker.vb.layoutEmpty.rootLayout.visibility)
    }
}
