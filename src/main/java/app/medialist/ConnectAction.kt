/*
 * Queues the selected item, if there is one, in MediaPlaybackController's playlist and refreshes
 * queueViewModel. It then opens DeviceActivity when no device is connected, or ControlActivity
 * when one is, and closes the options dialog.
 */
package app.medialist

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class ConnectAction(private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        val item = activity.selectedItem
        // A null selection skips queueing but still navigates and dismisses.
        if (item != null) {
            MediaPlaybackController.addToPlaylist(item)
            activity.queueViewModel.refresh()
        }
        if (MediaPlaybackController.connectedDevice == null) {
            DeviceActivity.start2(activity, 1)
        } else {
            ControlActivity.start(activity)
        }
        activity.optionsDialog.dismiss()
    }
}
