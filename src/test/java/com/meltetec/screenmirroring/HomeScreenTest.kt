/*
 * Drives the home screen through its cards and drawer items, the help tour, the share and policy
 * links, the rating card, a refused storage permission and an in-app update. setUp sets up
 * blankj's Utils on the current Application, turns off the first-launch flag and launches home.
 * open taps a view, returns the Intent that the tap started and finishes any screen it opened, so
 * home is on top again for the next tap. FakeUpdates shadows AppUpdateManagerFactory so that the
 * update test gets Play Core's FakeAppUpdateManager.
 */
package com.meltetec.screenmirroring

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import app.prefs.AppPrefs
import com.blankj.utilcode.util.Utils
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.meltetec.screenmirroring.common.widget.RatingView
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.ui.help.HelpOneActivity
import com.meltetec.screenmirroring.ui.main.MainActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity
import com.meltetec.screenmirroring.ui.web.WebListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private lateinit var home: MainActivity

    @Before
    fun setUp() {
        // blankj keeps the first test's Application in a static; each test has its own
        Utils.init(RuntimeEnvironment.getApplication())
        // Turned off before the launch so the first-launch path is not taken.
        AppPrefs.firstLaunch = false
        home = Screens.launch(MainActivity::class.java)
        Screens.idle()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Without both grants, the media cards ask for permission instead of opening the list, as the
     * denied test shows.
     */
    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Taps [id] (found in [root]) and returns what it started; a screen is opened, then left with back. */
    private fun open(id: Int, root: View = home.window.decorView): Intent {
        root.findViewById<View>(id).performClick()
        Screens.idle()
        // blankj starts the share sheet from its own front activity, or from the Application
        val intent = shadowOf(home).peekNextStartedActivity()
            ?: return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("nothing started")
        // An explicit Intent opened a screen, which is finished; an implicit one, such as the
        // chooser or a link, is only removed from home's queue so the next peek starts empty.
        if (intent.component != null) Screens.next(home).finish() else shadowOf(home).nextStartedActivity
        return intent
    }

    @Test
    fun everyCardAndDrawerItemReachesItsScreen() {
        grantStorage()
        // No native ad view is attached to home.
        assertEquals(0, home.binding.flNative.childCount)
        // Each pair is a card id and the extra that its Intent must carry.
        for ((id, type) in listOf(R.id.ll_image to 0, R.id.ll_panel to 1, R.id.ll_audio to 2)) {
            val intent = open(id)
            assertEquals(MediaListActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("media_type", -1))
        }
        for ((id, type) in listOf(R.id.ll_status to 0, R.id.ll_cast to 2)) {
            val intent = open(id)
            assertEquals(DeviceActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("cast_type", -1))
        }
        assertEquals(WebListActivity::class.java.name, open(R.id.iv_cast).component!!.className)

        // How to connect: the tour with form=2, whose last page closes back to home
        home.findViewById<View>(R.id.ll_help).performClick()
        var page: Activity = Screens.next(home)
        assertEquals(HelpOneActivity::class.java, page.javaClass)
        // The tour opened from help carries form 2.
        assertEquals(2, page.intent.getIntExtra("form", 0))
        // Each Next finishes the current page; the first three pages start the next one, and the
        // fourth returns to home without starting anything.
        repeat(4) {
            Screens.tap(page, R.id.btn_next)
            assertTrue(page.isFinishing)
            if (it < 3) page = Screens.next(page)
        }
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)

        // The drawer: menu opens it, close closes it
        val drawer = home.binding.drawerLayout
        val nav = home.binding.bannerFrame
        Screens.tap(home, R.id.iv_menu)
        // The drawer slides, so frames must be drawn before isDrawerOpen changes.
        frames()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        nav.findViewById<View>(R.id.tv_menu).performClick()
        frames()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // The nav view is passed as root because these items are found there.
        val videos = open(R.id.media_card, nav)
        assertEquals(MediaListActivity::class.java.name, videos.component!!.className)
        assertEquals(1, videos.getIntExtra("media_type", -1))
        assertEquals(PlayListActivity::class.java.name, open(R.id.home_card, nav).component!!.className)
        val share = open(R.id.nav_roop, nav)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must end with id= followed by the app's package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + home.packageName))
        val policy = open(R.id.media_card2, nav)
        assertEquals(Intent.ACTION_VIEW, policy.action)
        // Only the https scheme of the policy link is checked.
        assertTrue(policy.dataString!!.startsWith("https://"))

        // Rate: the rating card shows from the menu, and its close icon dismisses it
        nav.findViewById<View>(R.id.device_card).performClick()
        Screens.idle()
        // The dialog shown most recently is the rating card.
        val card = ShadowDialog.getLatestDialog()
        assertTrue(card.isShowing)
        assertNotNull(card.findViewById<RatingView>(R.id.rating_view))
        card.findViewById<View>(R.id.iv_rating_close).performClick()
        assertFalse(card.isShowing)
    }

    @Test
    fun deniedStoragePermissionIsToldAndHomeStays() {
        home.findViewById<View>(R.id.ll_image).performClick()
        Screens.idle()
        // An activity that asks for the permission is started instead of the media list; it is
        // built from the Intent's class name.
        val ask = shadowOf(home).nextStartedActivity ?: error("no permission request")
        @Suppress("UNCHECKED_CAST")
        val asker = Robolectric.buildActivity(Class.forName(ask.component!!.className) as Class<Activity>, ask).setup().get()
        val request = shadowOf(asker).lastRequestedPermission
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        Screens.idle()
        assertEquals(home.getString(R.string.storage_denied), ShadowToast.getTextOfLatestToast())
        // Drains home's started Intents, none of which may be the media list.
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }
            .none { it.component?.className == MediaListActivity::class.java.name })
        assertFalse(home.isFinishing)
    }

    @Test
    @Config(instrumentedPackages = ["com.google.android.play.core.appupdate"], shadows = [FakeUpdates::class])
    fun downloadedUpdateOffersARestart() {
        val fake = FakeUpdates.fake
        // Home has already asked for the update when it started, so the fake's confirmation dialog
        // is showing.
        assertTrue(fake.isConfirmationDialogVisible)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        // The finished download makes home show a snackbar with the restart text; its action
        // starts the install.
        fake.downloadCompletes()
        Screens.idle()
        val text = home.getString(R.string.con_forreview_check_up_dates_text)
        assertNotNull(find(home.window.decorView) { it is TextView && it.text.toString() == text })
        home.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(fake.isInstallSplashScreenVisible)
    }

    /** Lets the drawer's slide run: each frame draws the window (which moves it on) and lets 20 ms pass. */
    private fun frames() {
        val canvas = Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888))
        // 40 frames of 20 ms each give the slide 800 ms.
        repeat(40) {
            home.window.decorView.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /**
     * Searches depth first: the view itself, then each child in order; the first match is
     * returned, or null if none matches.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }
}

/** Play Core's own fake stands in for the Play Store: an update is available from the start. */
@Implements(AppUpdateManagerFactory::class)
class FakeUpdates {
    companion object {
        /**
         * Set by create, so it can be read only after home has asked the factory for an update
         * manager.
         */
        lateinit var fake: FakeAppUpdateManager

        /**
         * The argument to setUpdateAvailable is the version code of the available update.
         */
        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager =
            FakeAppUpdateManager(context).also { it.setUpdateAvailable(2); fake = it }
    }
}
