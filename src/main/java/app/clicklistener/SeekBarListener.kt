/*
 * Turns user drags on the seek bar into seek commands on the connected device, but only when that
 * device supports seeking.
 */
package app.clicklistener

import android.widget.SeekBar
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.connectsdk.service.capability.MediaControl

class SeekBarListener(private val activity: ControlActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set by code is ignored, such as the position display updating the bar, so it
        // never loops back into a seek.
        if (fromUser && seekBar != null) {
            val position = seekBar.progress.toLong()
            MediaPlaybackController.getMediaControl()
                ?.takeIf {
                    MediaPlaybackController.connectedDevice != null
                            && MediaPlaybackController.connectedDevice?.hasCapability(MediaControl.Seek) == true
                }
                ?.seek(position, SeekResponseListener())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
