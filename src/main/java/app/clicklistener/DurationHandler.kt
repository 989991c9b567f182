/*
 * Shows a known media duration as formatted text and as the seek bar's maximum.
 */
package app.clicklistener

import binding.ActivityControlBinding as ControlBinding
import com.meltetec.screenmirroring.ui.control.ControlActivity

class DurationHandler(private val receiver: ControlActivity) : (Long?) -> Unit {
    override fun invoke(duration: Long?) {
        // Null and zero both leave the previous text and maximum in place.
        if (duration != null && duration != 0L) {
            (receiver.binding as ControlBinding).run {
                durationText.text = receiver.formatDuration(duration)
                seekBar.max = duration.toInt()
            }
        }
    }
}
