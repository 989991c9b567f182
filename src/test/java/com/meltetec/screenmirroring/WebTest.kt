/*
 * Robolectric tests of the web-site list screen. `open()` launches `WebListActivity` and polls
 * until its adapter holds data. The list is filled off the main thread, so each step alternates
 * between idling the main looper and sleeping. Tests then tap grid tiles, fill the add dialog and
 * assert what is listed, saved to a later screen, loaded in the page's `WebView` and started as
 * the next activity. Koin's global context is stopped after each test, so the next test starts
 * without it.
 */
package com.meltetec.screenmirroring

import android.webkit.WebView
import android.widget.FrameLayout
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.ui.web.WebActivity
import com.meltetec.screenmirroring.ui.web.WebListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class WebTest {

    @After
    fun tearDown() {
        // Clears the global Koin context after every test so each test begins from the same state.
        stopKoin()
    }

    /** The list is read and saved on Dispatchers.IO: let the main looper run until [done]. */
    private fun until(done: () -> Boolean) {
        // 200 rounds of 25 ms sleep give roughly five seconds, plus idling time, before the test
        // fails with "timed out".
        repeat(200) {
            Screens.idle()
            if (done()) return
            // Sleeping hands time to the background thread that reads or saves the list; idling
            // alone would not advance it.
            Thread.sleep(25)
        }
        error("timed out")
    }

    /**
     * Returns the launched activity only after the adapter shows at least one tile, so callers can
     * read `data` right away.
     */
    private fun open() = Screens.launch(WebListActivity::class.java).also { until { it.adapter.data.isNotEmpty() } }

    private fun titles(web: WebListActivity) = web.adapter.data.map { it.title }

    /** Taps the grid's tile at [position] as a user would. */
    private fun tapTile(web: WebListActivity, position: Int) {
        // A headless `RecyclerView` binds no holders until it is measured and laid out. Without
        // this, `findViewHolderForAdapterPosition` returns null and the `!!` throws.
        web.binding.gridList.measure(0, 0)
        web.binding.gridList.layout(0, 0, 1080, 1920)
        web.binding.gridList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Screens.idle()
    }

    @Test
    fun theAddTileAndTheBuiltInSitesAreListed() {
        val web = open()
        // The add tile sits at position 0, ahead of the three built-in sites in this order.
        assertEquals(listOf(web.getString(R.string.add_website), "Youtube", "Google", "Facebook"), titles(web))
    }

    @Test
    fun anAddedSiteIsSavedAndListedAgainOnANewScreen() {
        val web = open()
        tapTile(web, 0)
        // Tapping tile 0 (the add tile) shows the add dialog.
        val dialog = web.loadingDialog.value
        assertTrue(dialog.isShowing)
        // The site on loopback answers its icon; the icon's address is saved with the site.
        val site = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A length of -1 tells `HttpServer` there is no body, so the icon request succeeds with
        // headers only.
        site.createContext("/favicon.ico") { it.responseHeaders.add("Content-Type", "image/x-icon"); it.sendResponseHeaders(200, -1); it.close() }
        site.start()
        val url = "http://localhost:" + site.address.port + "/"
        dialog.binding.nameInput.setText("Mine")
        dialog.binding.valueInput.setText(url)
        // With both fields filled, tapping `hintText` confirms: the add dialog closes and the
        // refresh dialog shows while the site is saved.
        dialog.binding.hintText.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(web.refreshDialog.value.isShowing)
        until { "Mine" in titles(web) }
        site.stop(0)
        // The refresh dialog is gone once the saved site is listed.
        assertFalse(web.refreshDialog.value.isShowing)
        val again = open()
        // On a fresh screen the new site is listed at index 1, right after the add tile and before
        // "Youtube".
        assertEquals(listOf("Mine", "Youtube"), titles(again).subList(1, 3))
        assertEquals(url, again.adapter.data[1].url)
        assertEquals(url + "favicon.ico", again.adapter.data[1].iconPath)
    }

    @Test
    fun anEmptyFieldIsRefused() {
        val web = open()
        tapTile(web, 0)
        val dialog = web.loadingDialog.value
        dialog.binding.nameInput.setText("Mine")
        // Only the name is filled, so confirming is refused with a toast and the dialog stays
        // open.
        dialog.binding.hintText.performClick()
        assertTrue(dialog.isShowing)
        assertEquals(web.getString(R.string.web_input_empty), ShadowToast.getTextOfLatestToast())
        // `labelText` dismisses the dialog without saving.
        dialog.binding.labelText.performClick()
        assertFalse(dialog.isShowing)
        // Four entries (the add tile plus three built-ins) show that nothing was saved.
        assertEquals(4, open().adapter.data.size)
    }

    @Test
    fun aTappedTileOpensItsPageAndBackCloses() {
        val web = open()
        tapTile(web, 1)
        val page = Screens.next(web) as WebActivity
        // The page's `WebView` is the first child of a `FrameLayout`, which is itself the first
        // child of `contentLayout`.
        val frame = page.binding.contentLayout.getChildAt(0) as FrameLayout
        // Tile 1 is "Youtube", whose page is the mobile YouTube address.
        assertEquals("https://m.youtube.com", shadowOf(frame.getChildAt(0) as WebView).lastLoadedUrl)
        Screens.tap(page, R.id.iv_back)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theCastIconOpensTheDevicePickerForAWebPage() {
        val web = open()
        Screens.tap(web, R.id.iv_cast)
        val intent = shadowOf(web).nextStartedActivity
        assertEquals(DeviceActivity::class.java.name, intent.component!!.className)
        // A web page is cast with `cast_type` 2; the default of 0 is returned when the extra is
        // absent.
        assertEquals(2, intent.getIntExtra("cast_type", 0))
        Screens.tap(web, R.id.iv_back)
        assertTrue(web.isFinishing)
    }
}
