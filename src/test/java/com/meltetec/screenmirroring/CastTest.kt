package com.meltetec.screenmirroring

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.TvStandIns.listed
import com.meltetec.screenmirroring.TvStandIns.picker
import com.meltetec.screenmirroring.TvStandIns.tv
import com.meltetec.screenmirroring.TvStandIns.until
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.ui.device.DeviceActivity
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

@RunWith(RobolectricTestRunner::class)
class CastTest {

    @Before
    fun setUp() = TvStandIns.discover()

    @After
    fun tearDown() {
        stopKoin()
        TvStandIns.end()
    }

    /** Queues a file of [size] bytes, as the media list does. */
    private fun queue(name: String, mimeType: String, size: Int): MediaItem {
        // The file holds size zero bytes, so the byte count a TV fetches can be compared with
        // size.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(size)) }
        // The title is the name up to its first dot, e.g. "clip" for clip.mp4, which the remote
        // later shows.
        return MediaItem(file.path, name, name.substringBefore('.'), "/$name", mimeType)
            .also { MediaPlaybackController.addToPlaylist(it) }
    }

    /** Picks [tv] in the device picker opened from the media list; the remote control opens. */
    private fun remoteFor(tv: TvStandIn): ControlActivity {
        val picker = picker(1)
        // Waits until exactly one TV is listed, so the row tapped is the only one.
        until { listed(picker).size == 1 }
        TvStandIns.tapRow(picker, tv.name)
        // The connection is made asynchronously, so the control screen is taken only after the
        // picker has started an activity.
        until { shadowOf(picker).peekNextStartedActivity() != null }
        return Screens.next(picker) as ControlActivity
    }

    @Test
    fun aQueuedVideoThenPhotoPlayOnTheTvFetchedFromTheAppsServer() {
        val photo = queue("photo.png", "image/png", 700)
        // The photo is queued first and the clip second, yet the clip is expected to play first
        // and the photo after it.
        queue("clip.mp4", "video/mp4", 3000)
        val tv = tv("Den TV")
        val remote = remoteFor(tv)
        until { tv.uri?.endsWith("/clip.mp4") == true && tv.state() == "PLAYING" }
        // fetchedBytes equal to the file size shows the TV downloaded the whole clip from the app.
        assertEquals(3000L, tv.fetchedBytes)
        assertEquals(remote.getString(R.string.des_connected, "Den TV"), remote.binding.deviceName.text.toString())
        assertEquals("clip", remote.binding.itemTitle.text.toString())
        until { remote.binding.durationText.text.toString() == "0:03" }
        until { tv.uri?.endsWith("/photo.png") == true && tv.state() == "PLAYING" }
        assertEquals(700L, tv.fetchedBytes)
        // The current item moves to the photo once the photo plays.
        assertEquals(photo, MediaPlaybackController.currentItem.value)
        assertEquals("photo", remote.binding.itemTitle.text.toString())
    }

    @Test
    fun pausePlaySeekAndVolumeReachTheTvAndLeavingStopsIt() {
        queue("film.mp4", "video/mp4", 60_000)
        val tv = tv("Hall TV")
        val remote = remoteFor(tv)
        until { tv.state() == "PLAYING" }
        Screens.tap(remote, remote.binding.pauseButton.id)
        until { tv.state() == "PAUSED_PLAYBACK" }
        Screens.tap(remote, remote.binding.playButton.id)
        until { tv.state() == "PLAYING" }
        val seekBar: SeekBar = remote.binding.seekBar
        seekBar.max = 60_000
        seekBar.progress = 30_000
        // Setting progress in code notifies the listener with fromUser false; this call passes
        // true, as a drag would, so the seek reaches the TV.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 30_000, true)
        until { tv.position() >= 30_000 }
        Screens.tap(remote, remote.binding.volumeUpButton.id)
        // Each press moves the TV's volume by one, from 10 to 11 and back to 10.
        until { tv.volume == 11 }
        Screens.tap(remote, remote.binding.volumeDownButton.id)
        until { tv.volume == 10 }
        Screens.tap(remote, remote.binding.switchButton.id)
        // The dialog title shows the playlist's size, here 1.
        assertEquals("1", remote.playlistDialog.binding.titleText.text.toString())
        assertTrue(remote.playlistDialog.isShowing)
        remote.playlistDialog.dismiss()
        remote.finish()
        // Finishing the remote stops playback on the TV.
        until { tv.state() == "STOPPED" }
    }

    @Test
    fun playlistRemoveAndReorderKeepTheCurrentItemAndATapOpensThePicker() {
        val c = queue("c.png", "image/png", 10)
        val b = queue("b.png", "image/png", 10)
        queue("a.png", "image/png", 10)
        // The later assertions show each item is added to the front: after c, b, a the playlist is
        // [a, b, c], so index 1 is b.
        MediaPlaybackController.getPlayIndex().value = 1
        val screen = Screens.launch(PlayListActivity::class.java)
        val list: RecyclerView = screen.binding.itemList
        // Measured and laid out by hand so the RecyclerView binds its rows; it is laid out again
        // after each change so the view holders match the new data.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        assertEquals("3", screen.binding.headerText.text.toString())
        // Removing row 0 (a) leaves [b, c]; the play index follows b from 1 to 0, and the header
        // count drops to 2.
        list.getChildAt(0).findViewById<View>(R.id.iv_content).performClick()
        Screens.idle()
        assertEquals(listOf(b, c), MediaPlaybackController.playlist)
        assertEquals("2", screen.binding.headerText.text.toString())
        assertEquals(b, MediaPlaybackController.playlist[MediaPlaybackController.getPlayIndex().value!!])
        list.layout(0, 0, 720, 1280)
        // Moving row 0 to row 1 gives [c, b], and the play index follows b to 1.
        screen.touchCallback.onMoved(list, list.findViewHolderForAdapterPosition(0)!!, 0,
            list.findViewHolderForAdapterPosition(1)!!, 1, 0, 0)
        assertEquals(listOf(c, b), MediaPlaybackController.playlist)
        assertEquals(1, MediaPlaybackController.getPlayIndex().value)
        list.layout(0, 0, 720, 1280)
        // Tapping row 0 makes c current (index 0) and opens the picker with cast_type 1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(DeviceActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("cast_type", -1))
        assertEquals(0, MediaPlaybackController.getPlayIndex().value)
    }
}
