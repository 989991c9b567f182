package startup

import android.os.CountDownTimer
import com.meltetec.screenmirroring.ui.splash.SplashActivity

/** Gives the splash screen's ad loads [millis] ms, then shows the start button. */
class SplashTimer(private val activity: SplashActivity, millis: Long) : CountDownTimer(millis, millis) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (!activity.isFinishing) activity.showStartButton()
    }
}
