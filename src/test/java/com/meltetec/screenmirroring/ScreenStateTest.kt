/*
 * Checks what the home, device picker and media list screens show as the connection, the
 * discovered TV list and the Wi-Fi state change. Tests combine TvStandIns discovery and its until
 * poll with direct setup of process-wide state: AppPrefs flags, MediaPlaybackController fields,
 * rows inserted through the MediaItemDao taken from Koin, and FakeMediaStore rows. Because that
 * state outlives a test, tearDown stops Koin and calls TvStandIns.end to stop the TVs and
 * discovery and to reset the controller.
 */
package com.meltetec.screenmirroring

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.mirror.MediaPlaybackController
import app.prefs.AppPrefs
import com.meltetec.screenmirroring.TvStandIns.listed
import com.meltetec.screenmirroring.TvStandIns.picker
import com.meltetec.screenmirroring.TvStandIns.tv
import com.meltetec.screenmirroring.TvStandIns.until
import android.provider.MediaStore.MediaColumns
import com.connectsdk.device.ConnectableDevice
import com.meltetec.screenmirroring.media.FakeMediaStore
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import dao.MediaItemDao
import entity.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import com.meltetec.screenmirroring.ui.main.MainActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the home, picker and media screens show as the connection and the TV list change. */
@RunWith(RobolectricTestRunner::class)
class ScreenStateTest {

    @After
    fun tearDown() {
        stopKoin()
        TvStandIns.end()
    }

    @Test
    fun homeIconShowsTheTvConnectedInThePickerWhenHomeResumes() {
        TvStandIns.discover()
        AppPrefs.firstLaunch = false
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = screen.get()
        // Reads which drawable resource the icon was last set from.
        fun icon() = shadowOf(home.binding.connectedIcon.drawable).createdFromResId
        assertEquals(R.drawable.ic_not_connected_device, icon())
        tv("Den TV")
        Screens.tap(home, R.id.ll_cast)
        val picker = Screens.next(home) as DeviceActivity
        until { listed(picker).size == 1 }
        TvStandIns.tapRow(picker, "Den TV")
        // Connection completes asynchronously, so the test waits for it before going back to home.
        until { MediaPlaybackController.connectedDevice?.isConnected == true }
        picker.finish()
        // The icon switches only after home is paused and resumed, since the connection was made
        // while the picker was in front.
        screen.pause().resume()
        assertEquals(R.drawable.ic_is_connected_device, icon())
    }

    @Test
    fun homeBringsBackTheQueueSavedByTheLastRun() {
        // Items with index 0 and 1 are inserted in reverse, so the equality check shows that the
        // restored queue follows index order, not insertion order.
        val saved = listOf(MediaItem("/b.mp4", "b.mp4", index = 0), MediaItem("/a.mp3", "a.mp3", index = 1))
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<MediaItemDao>().insertAll(saved.reversed()) }
        AppPrefs.firstLaunch = false
        // The playlist is emptied so that the later non-empty check can be met only by home's
        // restore.
        MediaPlaybackController.playlist = mutableListOf()
        Screens.launch(MainActivity::class.java)
        until { MediaPlaybackController.playlist.isNotEmpty() }
        assertEquals(saved, MediaPlaybackController.playlist)
    }

    @Test
    fun eachTvRowIsInsertedAtItsOwnPositionAndATvThatMovesIsUpdatedInPlace() {
        TvStandIns.discover()
        val cast = picker(2)
        val screen = picker(0)
        val inserted = mutableListOf<Pair<Int, Int>>()
        val changed = mutableListOf<Int>()
        cast.vb.rvDevice.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Records each insert's start and the list's last index at that moment, and an append
            // gives equal values, for example a start of 0 with a size of 1 for the first TV.
            override fun onItemRangeInserted(start: Int, count: Int) { inserted += start to listed(cast).size - 1 }
            override fun onItemRangeChanged(start: Int, count: Int) { changed += start }
        })
        tv("Hall TV")
        until { listed(cast).size == 1 }
        val study = tv("Study TV")
        until { listed(cast).size == 2 }
        assertEquals(2, inserted.size)
        // Every pair must match, so each new TV row was added at the end of the list.
        inserted.forEach { (at, last) -> assertEquals(last, at) }
        // the TV comes back on another port: its new description updates the row it has
        val row = listed(cast).indexOfFirst { it.friendlyName == "Study TV" }
        // Restarting the same TV must only notify a change at the row found before, and the size
        // staying at 2 shows that no duplicate row is added.
        study.leave()
        study.begin()
        until { changed.isNotEmpty() }
        assertEquals(listOf(row), changed)
        assertEquals(2, listed(cast).size)
        // both lists lay out their pending changes; the screen-mode picker does not list it
        for (list in listOf(cast.vb.rvDevice, screen.vb.rvDevice)) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 1280)
        }
        // Two children mean both rows are bound after layout.
        assertEquals(2, cast.vb.rvDevice.childCount)
        assertEquals(0, listed(screen).size)
    }

    @Test
    fun pickerShowsTheWifiStateAndAnEmptyAdSlot() {
        val picker = picker(2)
        // Nothing has been added to the native ad container.
        assertEquals(0, picker.vb.flNative.childCount)
        for ((on, text, icon) in listOf(Triple(true, R.string.discovering, R.drawable.baseline_wifi_on_2_container),
                Triple(false, R.string.disconnected, R.drawable.baseline_wifi_off_2_container))) {
            // Setting the shared LiveData directly must update the already open picker's text and
            // icon for both values.
            AppPrefs.liveData.value = on
            assertEquals(picker.getString(text), picker.vb.tvWifiState.text.toString())
            assertEquals(icon, shadowOf(picker.vb.ivWifi.drawable).createdFromResId)
        }
    }

    @Test
    fun aTappedFileGoesToTheRemoteWhenATvIsConnected() {
        // Registers FakeMediaStore under the media authority so the list's queries reach the rows
        // set below.
        Robolectric.buildContentProvider(FakeMediaStore::class.java).create("media")
        // One audio row with a path, a display name, a title, a MIME type and a modified time.
        FakeMediaStore.rows["audio"] = listOf(mapOf(MediaColumns.DATA to "/song.mp3", MediaColumns.DISPLAY_NAME to "song.mp3",
            MediaColumns.TITLE to "song", MediaColumns.MIME_TYPE to "audio/mpeg", MediaColumns.DATE_MODIFIED to 1L))
        // Assigning a device object directly, without connecting to any TV, is enough for the list
        // to send a tap to the remote.
        MediaPlaybackController.connectedDevice = ConnectableDevice("tv", "127.0.0.1", "Den TV", "m")
        val list = Screens.launch(MediaListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MediaListActivity::class.java).putExtra("media_type", 2))
        until { list.adapter.data.isNotEmpty() }
        assertEquals(R.drawable.img_mirror_select, shadowOf(list.vb.clearImage.drawable).createdFromResId)
        // Measures with unspecified specs (0) and then lays out, so row 0 gets a view holder.
        list.vb.listView.measure(0, 0)
        list.vb.listView.layout(0, 0, 720, 1280)
        list.vb.listView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_container).performClick()
        Screens.idle()
        // single() also asserts that the queue holds exactly the tapped file.
        assertEquals("song.mp3", MediaPlaybackController.playlist.single().name)
        assertEquals(ControlActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
