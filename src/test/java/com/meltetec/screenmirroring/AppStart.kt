package com.meltetec.screenmirroring

import com.meltetec.screenmirroring.ui.main.MainActivity
import com.meltetec.screenmirroring.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, as Android runs it: the Application, the launcher activity, and the
 * screens the splash flow leads to (the help tour on a first launch, then home), each saved as a PNG
 * under target/screens/. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val splash = Screens.launch(SplashActivity::class.java)
        report(Screens.save(splash, "1-splash"))
        Screens.idle(4)
        Screens.tap(splash, R.id.btn_start)
        var screen = Screens.next(splash)
        var n = 2
        while (screen !is MainActivity) {
            report(Screens.save(screen, "${n++}-" + screen.javaClass.simpleName))
            Screens.tap(screen, R.id.btn_next)
            screen = Screens.next(screen)
        }
        report(Screens.save(screen, "$n-home"))
    }

    private fun report(file: java.io.File) = println("screen: " + file.path)
}
