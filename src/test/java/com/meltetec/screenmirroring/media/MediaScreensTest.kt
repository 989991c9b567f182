/*
 * Lists MediaStore files by media type and checks the screens built on that list. `FakeMediaStore`
 * is registered as the "media" content authority. It answers each query from a static map keyed by
 * the URI's second path segment, so the activity reads rows the test wrote. Before each test,
 * `setUp` writes real cache files with distinct names, sizes and modification times into that map.
 * It also empties the shared `MediaPlaybackController` playlist and device. Tests launch
 * `MediaListActivity` with a `media_type` extra, wait for its adapter and drive search, sort,
 * options, preview, player and cast flows. Each flow is checked through the playlist, started
 * intents, toasts and the stored `MediaItemDao` rows.
 */
package com.meltetec.screenmirroring.media

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.provider.MediaStore.MediaColumns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.Screens
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.ui.image.ImageActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity
import com.meltetec.screenmirroring.ui.play.PlayActivity
import dao.MediaItemDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The MediaStore rows the test makes: content://media/external/{images,video,audio}/media. */
class FakeMediaStore : ContentProvider() {
    /**
     * Returning true reports the provider as loaded.
     */
    override fun onCreate() = true
    /**
     * Selection, selection arguments and sort order are ignored, so any filtering or ordering the
     * screens show is done by the app itself.
     */
    override fun query(uri: Uri, projection: Array<String>?, sel: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection).apply {
            rows[uri.pathSegments[1]].orEmpty().forEach { row -> addRow(projection!!.map { row[it] }) }
        }
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, sel: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Static so the provider instance Robolectric creates and the test share one table;
         * `setUp` overwrites every kind before each test.
         */
        val rows = HashMap<String, List<Map<String, Any>>>()
    }
}

@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /** name, size in bytes, time: name, time and size orders all differ. */
    private fun files(kind: String, mime: String, vararg names: String) {
        // At most three names fit, because sizes and dates are indexed by position. For the
        // images, b.jpg is 300 bytes at time 10, c.png 200 bytes at 30 and a.jpg 100 bytes at 20.
        // By name the order is a, b, c; by time it is b, a, c; by size it is a, c, b.
        FakeMediaStore.rows[kind] = names.mapIndexed { i, name ->
            val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(100 * (3 - i))) }
            mapOf(MediaColumns.DATA to file.path, MediaColumns.DISPLAY_NAME to name, MediaColumns.TITLE to name,
                MediaColumns.MIME_TYPE to mime, MediaColumns.DATE_MODIFIED to longArrayOf(10, 30, 20)[i])
        }
    }

    @Before
    fun setUp() {
        // Registers the fake under the "media" authority so MediaStore URIs resolve to it.
        Robolectric.buildContentProvider(FakeMediaStore::class.java).create("media")
        files("images", "image/jpeg", "b.jpg", "c.png", "a.jpg")
        files("video", "video/mp4", "clip.mp4", "movie.mp4")
        files("audio", "audio/mpeg", "song.mp3")
        // The playlist and connected device are static, so they are reset for each test to keep
        // items queued by one test from leaking into the next.
        MediaPlaybackController.playlist.clear()
        MediaPlaybackController.connectedDevice = null
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun list(type: Int): MediaListActivity {
        // `media_type` 0 lists images, 1 video and 2 audio, as the first test's table shows.
        val intent = Intent(app, MediaListActivity::class.java).putExtra("media_type", type)
        val activity = Screens.launch(MediaListActivity::class.java, intent)
        waitUntil { activity.adapter.data.isNotEmpty() }
        return activity.also { Screens.idle(1) }
    }

    /**
     * Unlike the web test's helper, this checks before idling; 300 rounds of 10 ms give about
     * three seconds.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            Screens.idle()
        }
        error("timed out")
    }

    private fun shown(a: MediaListActivity) = a.adapter.data.map { it.name }

    /**
     * Fails with a null-pointer error if the row at `i` has not been bound yet.
     */
    private fun row(a: MediaListActivity, i: Int) = a.vb.listView.findViewHolderForAdapterPosition(i)!!.itemView

    private fun started(a: Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun eachTypeListsItsFilesUnderItsTitle() {
        // Each triple holds the type, the expected names in the store's row order, and the screen
        // title resource.
        for ((type, names, title) in listOf(
            Triple(0, listOf("b.jpg", "c.png", "a.jpg"), R.string.title_img_file),
            Triple(1, listOf("clip.mp4", "movie.mp4"), R.string.title_video_file),
            Triple(2, listOf("song.mp3"), R.string.title_audio_file)
        )) {
            val a = list(type)
            assertEquals(names, shown(a))
            assertEquals(a.getString(title), a.vb.titleText.text.toString())
            assertEquals(names[0], row(a, 0).findViewById<TextView>(R.id.title_text).text.toString())
            a.finish()
        }
    }

    @Test
    fun searchFiltersByNameAndClearingRestores() {
        val a = list(0)
        // Tapping `iv_close` shows the search content layout.
        Screens.tap(a, R.id.iv_close)
        assertEquals(View.VISIBLE, a.vb.contentLayout.visibility)
        a.vb.searchInput.setText(".jpg")
        // The filter is a substring match on the name that keeps the store order: ".jpg" keeps
        // b.jpg and a.jpg and drops c.png.
        assertEquals(listOf("b.jpg", "a.jpg"), shown(a))
        // Matching is case-sensitive, so "JPG" matches nothing and the empty text appears.
        a.vb.searchInput.setText("JPG")
        assertEquals(emptyList<String>(), shown(a))
        assertEquals(View.VISIBLE, a.vb.emptyText.visibility)
        // The empty view reuses the type's title text.
        assertEquals(a.getString(R.string.title_img_file), a.vb.emptyText.text.toString())
        // Clearing the search restores the full, unfiltered list.
        Screens.tap(a, R.id.iv_clear)
        assertEquals(listOf("b.jpg", "c.png", "a.jpg"), shown(a))
    }

    @Test
    fun sortDialogOrdersByNameTimeAndSizeBothWays() {
        val a = list(0)
        // Option 1 sorts by name, option 2 by modification time and option 3 by size; each list is
        // the ascending order worked out in `files`.
        for ((option, ascending) in listOf(
            R.id.radio_option1 to listOf("a.jpg", "b.jpg", "c.png"),
            R.id.radio_option2 to listOf("b.jpg", "a.jpg", "c.png"),
            R.id.radio_option3 to listOf("a.jpg", "c.png", "b.jpg")
        )) {
            for (button in listOf(R.id.ok_button, R.id.cancel_button)) {
                Screens.tap(a, R.id.iv_sort)
                assertTrue(a.sortDialog.isShowing)
                a.sortDialog.findViewById<View>(option).performClick()
                a.sortDialog.findViewById<View>(button).performClick()
                // OK applies the ascending order and cancel the reverse, so the cancel button also
                // reorders the list; both close the dialog.
                val expected = if (button == R.id.ok_button) ascending else ascending.reversed()
                assertEquals(expected, shown(a))
                assertTrue(!a.sortDialog.isShowing)
            }
        }
    }

    @Test
    fun tapQueuesTheFileAndOpensThePicker() {
        val a = list(1)
        // Tapping row 1 (movie.mp4) puts it first in the playlist and opens the device picker with
        // `cast_type` 1.
        row(a, 1).findViewById<View>(R.id.item_container).performClick()
        Screens.idle()
        assertEquals("movie.mp4", MediaPlaybackController.playlist[0].name)
        val picker = started(a)
        assertEquals(DeviceActivity::class.java.name, picker.component!!.className)
        assertEquals(1, picker.getIntExtra("cast_type", 0))
        val stored = GlobalContext.get().get<MediaItemDao>()
        // The DAO is read on the IO dispatcher inside `runBlocking`, and the poll repeats until
        // exactly movie.mp4 is stored.
        waitUntil { runBlocking(Dispatchers.IO) { stored.getAll() }.map { it.name } == listOf("movie.mp4") }
        Screens.tap(a, R.id.iv_cast)
        // The toolbar cast icon opens the picker with `cast_type` 2 instead.
        assertEquals(2, started(a).getIntExtra("cast_type", 0))
        Screens.tap(a, R.id.iv_back)
        assertTrue(a.isFinishing)
    }

    @Test
    fun optionsPreviewCastAndQueue() {
        val a = list(2)
        // Opens the options dialog for the first row, picks one panel, and checks that the dialog
        // closed.
        fun option(panel: Int) {
            row(a, 0).findViewById<View>(R.id.more_button).performClick()
            assertTrue(a.optionsDialog.isShowing)
            a.optionsDialog.findViewById<View>(panel).performClick()
            Screens.idle()
            assertTrue(!a.optionsDialog.isShowing)
        }
        // The top panel previews the file in `PlayActivity`, passing the type as the string
        // "audio".
        option(R.id.top_panel)
        val play = started(a)
        assertEquals(PlayActivity::class.java.name, play.component!!.className)
        assertEquals("audio", play.getStringExtra("media_type"))
        // The middle panel queues the single file and opens the device picker.
        option(R.id.middle_panel)
        assertEquals("song.mp3", MediaPlaybackController.playlist.single().name)
        assertEquals(DeviceActivity::class.java.name, started(a).component!!.className)
        // Cleared so the next check sees only what the bottom panel adds.
        MediaPlaybackController.playlist.clear()
        // With no connected device (cleared in `setUp`), the bottom panel still queues the file
        // but shows the not-running toast.
        option(R.id.bottom_panel)
        assertEquals("song.mp3", MediaPlaybackController.playlist.single().name)
        assertEquals(a.getString(R.string.screen_mirror_not_running), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun photoPreviewShowsTheFileCastsAndGoesBack() {
        val a = list(0)
        // Row 2 is a.jpg in store order.
        row(a, 2).findViewById<View>(R.id.more_button).performClick()
        a.optionsDialog.findViewById<View>(R.id.top_panel).performClick()
        Screens.idle()
        val image = Screens.next(a) as ImageActivity
        assertEquals("a.jpg", image.mediaInfo.name)
        // The preview's action button queues the shown photo and opens the picker.
        Screens.tap(image, R.id.btn_action)
        assertEquals("a.jpg", MediaPlaybackController.playlist.single().name)
        assertEquals(DeviceActivity::class.java.name, started(image).component!!.className)
        Screens.tap(image, R.id.iv_back)
        assertTrue(image.isFinishing)
    }

    @Test
    fun playerPlaysTheFileAndAChosenSpeedReachesThePlayer() {
        val a = list(1)
        row(a, 0).findViewById<View>(R.id.more_button).performClick()
        a.optionsDialog.findViewById<View>(R.id.top_panel).performClick()
        Screens.idle()
        val player = Screens.next(a) as PlayActivity
        val video = shadowOf(player.binding.videoView)
        // The player loads the path of row 0, clip.mp4, and starts playing at once.
        assertEquals(File(app.cacheDir, "clip.mp4").path, video.videoPath)
        assertTrue(player.binding.videoView.isPlaying)
        Screens.tap(player, R.id.iv_play)
        assertTrue(!player.binding.videoView.isPlaying && player.isPaused)

        var speed = 1f
        var volume = 1f
        val mp = object : MediaPlayer() {
            override fun getPlaybackParams() = PlaybackParams().setSpeed(speed)
            override fun setPlaybackParams(params: PlaybackParams) { speed = params.speed }
            override fun setVolume(left: Float, right: Float) { volume = left }
        }
        // Firing the prepared listener is what hands this player to the activity, as `assertSame`
        // confirms.
        video.onPreparedListener.onPrepared(mp)
        assertSame(mp, player.mediaPlayer)
        // the player VideoView holds once it opens the file, which Robolectric's VideoView skips
        VideoView::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.set(player.binding.videoView, mp)
        // Mute reaches the player as a volume of 0.
        Screens.tap(player, R.id.iv_mute)
        assertEquals(0f, volume)
        // as VideoView does once its player opens
        player.mediaController.setAnchorView(player.binding.videoView)
        // Flattens a view tree depth-first, the root first, so any `TextView` inside the media
        // controller can be found.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Tapping the "1.0x" label in the controller shows the speed list in `episodeList`.
        views(player.mediaController).filterIsInstance<TextView>().first { it.text == "1.0x" }.performClick()
        Screens.idle(1)
        val speeds = player.binding.episodeList
        assertEquals(View.VISIBLE, speeds.visibility)
        // Entry 3 in the speed list is 2.0x. Choosing it sets the player's speed to 2, updates the
        // label and marks the adapter's selection.
        speeds.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(2f, speed)
        assertEquals("2.0x", player.binding.durationText.text.toString())
        assertEquals(2f, player.speedAdapter.selectedSpeed)

        // The player's action button queues clip.mp4 alone and opens the picker.
        Screens.tap(player, R.id.btn_action)
        assertEquals("clip.mp4", MediaPlaybackController.playlist.single().name)
        assertEquals(DeviceActivity::class.java.name, started(player).component!!.className)
        Screens.tap(player, R.id.iv_back)
        assertTrue(player.isFinishing)
    }
}
