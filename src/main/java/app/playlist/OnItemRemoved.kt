/*
 * Removes one item from the shared playlist and reindexes it, then refreshes the activity's view
 * model, adapter and item count header.
 */
package app.playlist

import app.binding.ListHeaderBinding
import entity.MediaItem
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity

class OnItemRemoved(val activity: PlayListActivity) : Function1<MediaItem, Unit> {
    override fun invoke(item: MediaItem) {
        MediaPlaybackController.playlist.remove(item)
        // Reindexing runs after the removal, so it sees the shortened playlist.
        MediaPlaybackController.reindexPlaylist()
        activity.viewModel.refresh()
        activity.adapter.notifyDataSetChanged()
        (activity.binding as ListHeaderBinding).headerText.text = activity.adapter.items.size.toString()
    }
}
