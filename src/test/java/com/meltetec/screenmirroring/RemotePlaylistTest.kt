/*
 * Drives the remote control's playlist dialog and the play list screen against a TvStandIn found
 * through the app's discovery on loopback. Setup writes three small PNG files, queues them on
 * MediaPlaybackController and connects by tapping the TV's row in the picker. It then waits until
 * the TV plays a.png. Each test acts through views or the controller and then polls the TV's URI
 * and state, or the remote's views, with until, because playback results arrive asynchronously.
 * Teardown stops Koin and resets discovery and the controller's shared state through
 * TvStandIns.end.
 */
package com.meltetec.screenmirroring

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.clicklistener.ResourceDialog
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.TvStandIns.listed
import com.meltetec.screenmirroring.TvStandIns.picker
import com.meltetec.screenmirroring.TvStandIns.until
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity
import entity.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tvstandin.TvStandIn
import java.io.File

/** The remote control's playlist dialog, and the play list screen while a TV is connected. */
@RunWith(RobolectricTestRunner::class)
class RemotePlaylistTest {
    private lateinit var tv: TvStandIn
    private lateinit var items: List<MediaItem>
    private lateinit var remote: ControlActivity

    /** Queues photos a, b, c (in that order) and connects [tv] through the picker; the remote control opens. */
    @Before
    fun setUp() {
        TvStandIns.discover()
        // The files are added in c, b, a order, and reversing the list makes items read a, b, c,
        // the order the later playlist assertions compare against.
        items = listOf("c", "b", "a").map {
            // Each file gets ten zero bytes so that its path exists on disk.
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "$it.png").apply { writeBytes(ByteArray(10)) }
            MediaItem(file.path, "$it.png", it, "/$it.png", "image/png").also { MediaPlaybackController.addToPlaylist(it) }
        }.reversed()
        tv = TvStandIns.tv("Den TV")
        val picker = picker(1)
        until { listed(picker).size == 1 }
        TvStandIns.tapRow(picker, tv.name)
        // The row tap starts the remote only after looper work, so this waits for the started
        // intent before following it.
        until { shadowOf(picker).peekNextStartedActivity() != null }
        remote = Screens.next(picker) as ControlActivity
        // Setup is complete only once the TV reports a.png as PLAYING.
        until { tv.uri?.endsWith("/a.png") == true && tv.state() == "PLAYING" }
    }

    @After
    fun tearDown() {
        stopKoin()
        TvStandIns.end()
    }

    /**
     * Lays the list out at 720×1280 so view holders exist; without a layout,
     * findViewHolderForAdapterPosition returns null and the !! calls throw.
     */
    private fun rows(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return list
    }

    @Test
    fun dialogPicksReordersAndRemovesKeepingTheCurrentItemOnTheTv() {
        val (a, b, c) = items
        Screens.tap(remote, remote.binding.switchButton.id)
        val dialog: ResourceDialog = remote.playlistDialog
        val list = rows(dialog.binding.itemList)
        // Position 2 is c, the last row of a, b, c.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Screens.idle()
        until { tv.uri?.endsWith("/c.png") == true }
        assertEquals(2, dialog.adapter.selectedIndex)
        // The dialog's private drag callback is read by reflection so that onMoved can be called
        // directly, without simulating a touch drag.
        val drag = ResourceDialog::class.java.getDeclaredField("touchCallback")
            .apply { isAccessible = true }.get(dialog) as ItemTouchHelper.Callback
        // dragged from the bottom to the top, one row at a time
        for (to in 1 downTo 0) {
            // Laying the list out again after each move makes the holders match the new adapter
            // positions.
            rows(list)
            // Worked moves: from a, b, c with c playing, moving 2 to 1 gives a, c, b, then moving
            // 1 to 0 gives c, a, b, and the play index follows c to 0.
            drag.onMoved(list, list.findViewHolderForAdapterPosition(to + 1)!!, to + 1,
                list.findViewHolderForAdapterPosition(to)!!, to, 0, 0)
        }
        assertEquals(listOf(c, a, b), MediaPlaybackController.playlist)
        assertEquals(0, MediaPlaybackController.getPlayIndex().value)
        // Tapping iv_content on row 1 removes a, leaving c, b, while c stays current and keeps
        // playing on the TV.
        rows(list).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_content).performClick()
        Screens.idle()
        assertEquals(listOf(c, b), MediaPlaybackController.playlist)
        assertEquals("2", dialog.binding.titleText.text.toString())
        assertEquals(c, MediaPlaybackController.currentItem.value)
        until { tv.uri?.endsWith("/c.png") == true && tv.state() == "PLAYING" }
    }

    @Test
    fun playListTapWhileConnectedOpensTheRemoteControlPlayingThatItem() {
        // Waiting for STOPPED ensures that the PLAYING state checked later comes from the play
        // list tap.
        remote.finish()
        until { tv.state() == "STOPPED" }
        val screen = Screens.launch(PlayListActivity::class.java)
        // Row 1 is b in the a, b, c queue.
        rows(screen.binding.itemList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = Screens.next(screen) as ControlActivity
        until { tv.uri?.endsWith("/b.png") == true && tv.state() == "PLAYING" }
        assertEquals("b", next.binding.itemTitle.text.toString())
    }

    @Test
    fun positionOfAPlayingVideoShowsOnTheRemote() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "v.mp4").apply { writeBytes(ByteArray(60_000)) }
        MediaPlaybackController.addToPlaylist(MediaItem(file.path, "v.mp4", "v", "/v.mp4", "video/mp4"))
        MediaPlaybackController.playCurrent()
        // Polled once a second from whole-second times, so a tick may pass over 0:02.
        until { remote.binding.seekBar.progress >= 2000 }
        assertTrue(remote.binding.positionText.text.matches(Regex("0:0[2-9]")))
    }
}
