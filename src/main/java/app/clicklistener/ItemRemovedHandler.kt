/*
 * Removes an item from the shared playlist, renumbers the remaining entries, has the shared view
 * model refresh, then plays the current entry.
 */
package app.clicklistener

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.control.ControlActivity
import entity.MediaItem

class ItemRemovedHandler(private val activity: ControlActivity) : (MediaItem) -> Unit {
    override fun invoke(mediaItem: MediaItem) {
        MediaPlaybackController.playlist.remove(mediaItem)
        MediaPlaybackController.reindexPlaylist()
        activity.sharedViewModel.refresh()
        MediaPlaybackController.playCurrent()
    }
}
