/*
 * Renumbers the shared playlist after its order changes, then has the shared view model refresh.
 */
package app.clicklistener

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.control.ControlActivity

class PlaylistReorderedAction(private val activity: ControlActivity) : () -> Unit {
    override fun invoke() {
        MediaPlaybackController.reindexPlaylist()
        activity.sharedViewModel.refresh()
    }
}
