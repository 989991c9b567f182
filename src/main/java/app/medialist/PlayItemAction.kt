/*
 * Adds the given item to MediaPlaybackController's playlist and refreshes queueViewModel. It then
 * opens DeviceActivity.start2 with 1 when no device is connected, or ControlActivity otherwise.
 * The item comes from the constructor, not from selectedItem.
 */
package app.medialist

import app.mirror.MediaPlaybackController
import entity.MediaItem
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.ui.device.DeviceActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class PlayItemAction(private val item: MediaItem, private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        MediaPlaybackController.addToPlaylist(item)
        activity.queueViewModel.refresh()
        if (MediaPlaybackController.connectedDevice == null) {
            DeviceActivity.start2(activity, 1)
        } else {
            ControlActivity.start(activity)
        }
    }
}
