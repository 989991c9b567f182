/*
 * Called with the phone's Wi-Fi state, it switches the home screen's Wi-Fi icon, status text and
 * text colour between a connected look and a disconnected look.
 */
package home

import androidx.core.content.ContextCompat
import app.binding.DrawerHolder
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.ui.main.MainActivity

/** Shows on the home screen whether the phone is on Wi-Fi, as the device picker does. */
class PrefsObserver(private val activity: MainActivity) : (Boolean?) -> Unit {
    override fun invoke(connected: Boolean?) {
        val binding: DrawerHolder = activity.binding
        // Only true counts as connected. Both false and null give the disconnected look, so an
        // unknown state is shown as disconnected.
        if (connected == true) {
            binding.wifiIcon.setImageResource(R.drawable.baseline_wifi_on_2_container)
            binding.wifiStateText.setText(R.string.discovering)
            binding.wifiStateText.setTextColor(ContextCompat.getColor(activity, R.color.green))
        } else {
            binding.wifiIcon.setImageResource(R.drawable.baseline_wifi_off_2_container)
            binding.wifiStateText.setText(R.string.disconnected)
            binding.wifiStateText.setTextColor(ContextCompat.getColor(activity, R.color.error))
        }
    }
}
