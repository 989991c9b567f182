/*
 * Takes a playlist index and stores it as the controller's play index, then opens the device
 * screen when no device is connected, otherwise the control screen.
 */
package app.playlist

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity

class OpenDeviceOrControl(val activity: PlayListActivity) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        MediaPlaybackController.getPlayIndex().value = it
        if (MediaPlaybackController.connectedDevice == null) {
            DeviceActivity.start2(activity, 1)
        } else {
            ControlActivity.start(activity)
        }
        // The list is redrawn in both cases.
        activity.adapter.notifyDataSetChanged()
    }
}
