package picker

import android.os.CountDownTimer
import android.view.View
import com.meltetec.screenmirroring.ui.device.DeviceActivity

/**
 * Ends the search display after millis: if no device is listed by then, the empty state shows
 * instead of the searching views.
 */
class DeviceScanTimer(private val activity: DeviceActivity, millis: Long) : CountDownTimer(millis, millis) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val binding = activity.binding
        if ((binding.rvDevice.adapter?.itemCount ?: 0) == 0) {
            binding.llSearching.visibility = View.GONE
            binding.layoutEmpty.rootLayout.visibility = View.VISIBLE
        }
    }
}
