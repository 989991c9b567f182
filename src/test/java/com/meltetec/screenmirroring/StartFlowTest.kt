/*
 * Follows the start flow from the splash screen. The splash's button shows only after four seconds
 * of looper time, tapping btn_start finishes the splash, and the activity it starts depends on
 * AppPrefs.firstLaunch. A first launch passes through the four help pages in order, each finishing
 * as it starts the next, and leaves firstLaunch false on reaching home. A later launch goes
 * straight home.
 */
package com.meltetec.screenmirroring

import app.prefs.AppPrefs
import com.meltetec.screenmirroring.ui.help.HelpFourActivity
import com.meltetec.screenmirroring.ui.help.HelpOneActivity
import com.meltetec.screenmirroring.ui.help.HelpThreeActivity
import com.meltetec.screenmirroring.ui.help.HelpTwoActivity
import com.meltetec.screenmirroring.ui.main.MainActivity
import com.meltetec.screenmirroring.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun startFromSplash(): SplashActivity {
        val splash = Screens.launch(SplashActivity::class.java)
        assertFalse(splash.binding.retryButton.isShown)
        // Four seconds of looper time must pass before the button is shown.
        Screens.idle(4)
        assertTrue(splash.binding.retryButton.isShown)
        Screens.tap(splash, R.id.btn_start)
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun firstLaunchGoesThroughTheHelpTourToHome() {
        var screen = Screens.next(startFromSplash())
        for (page in listOf(HelpOneActivity::class.java, HelpTwoActivity::class.java,
                HelpThreeActivity::class.java, HelpFourActivity::class.java)) {
            assertEquals(page, screen.javaClass)
            Screens.tap(screen, R.id.btn_next)
            assertTrue(screen.isFinishing)
            // next consumes the intent the page started and launches the page it names.
            screen = Screens.next(screen)
        }
        assertEquals(MainActivity::class.java, screen.javaClass)
        // Completing the tour clears the flag, so the next run goes straight home.
        assertFalse(AppPrefs.firstLaunch)
    }

    @Test
    fun laterLaunchGoesStraightHome() {
        // Set before the splash starts so that its tap leads directly to home.
        AppPrefs.firstLaunch = false
        assertEquals(MainActivity::class.java, Screens.next(startFromSplash()).javaClass)
    }
}
