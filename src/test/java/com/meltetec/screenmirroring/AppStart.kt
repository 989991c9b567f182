package com.meltetec.screenmirroring

import com.connectsdk.discovery.DiscoveryManager
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.ui.main.MainActivity
import com.meltetec.screenmirroring.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tvstandin.TvStandIn

/**
 * The app's start under Robolectric, as Android runs it: the Application, the launcher activity, and the
 * screens the splash flow leads to (the help tour on a first launch, then home, then the device picker from
 * home's cast card), each saved as a PNG under target/screens/. One stand-in TV runs on loopback and the
 * app's discovery setting points at it, so the picker lists it. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val tv = TvStandIn("Living Room TV (stand-in)", false).begin()
        DiscoveryManager.ssdpHost = "127.0.0.1"
        DiscoveryManager.ssdpPort = TvStandIn.ssdpPort()
        println("stand-in TV: ${tv.name}, SSDP on 127.0.0.1:${DiscoveryManager.ssdpPort}")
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
        report(Screens.save(screen, "${n++}-home"))
        (screen as MainActivity).vb.deviceCard1.performClick()
        val picker = Screens.next(screen) as DeviceActivity
        TvStandIns.until { TvStandIns.listed(picker).isNotEmpty() }
        report(Screens.save(picker, "$n-devices"))
        tv.leave()
    }

    private fun report(file: java.io.File) = println("screen: " + file.path)
}
