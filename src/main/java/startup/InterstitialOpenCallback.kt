package startup

import com.meltetec.screenmirroring.ui.splash.SplashActivity

/** When the "inter_open" ad has loaded the start button is shown at once, without waiting for the timer. */
class InterstitialOpenCallback(private val activity: SplashActivity) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        if (loaded && !activity.isFinishing) activity.showStartButton()
    }
}
