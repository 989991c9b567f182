/*
 * Shows the playback position as formatted text and moves the seek bar to it; a null position
 * changes nothing.
 */
package app.clicklistener

import binding.ActivityControlBinding as ControlBinding
import com.meltetec.screenmirroring.ui.control.ControlActivity

class PositionHandler(private val receiver: ControlActivity) : (Long?) -> Unit{
    override fun invoke(position: Long?) {
        position?.let {
            (receiver.binding as ControlBinding).run {
                positionText.text = receiver.formatDuration(it)
                seekBar.progress = it.toInt()
            }
        }
    }

}
