/*
 * Queues the selected item, if any, and refreshes queueViewModel. It then closes the options
 * dialog and shows the screen_mirror_not_running message instead of navigating to a device or
 * control screen.
 */
package app.medialist

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class StopWithMessageAction(private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        val item = activity.selectedItem
        if (item != null) {
            MediaPlaybackController.addToPlaylist(item)
            activity.queueViewModel.refresh()
        }
        activity.optionsDialog.dismiss()
        activity.showMessage(R.string.screen_mirror_not_running)
    }
}
