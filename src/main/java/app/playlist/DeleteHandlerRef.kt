package app.playlist

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.model.dto.Resource
import com.meltetec.screenmirroring.model.dto.Resource.ResourceCleared
import com.meltetec.screenmirroring.model.dto.Resource.ResourceDeleted
import com.meltetec.screenmirroring.model.dto.Resource.ResourceSelected
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity

// Bound reference to PlayListActivity.handleDelete
class DeleteHandlerRef(val receiver: PlayListActivity) : Function1<Resource<*>, Unit> {
    override fun invoke(it: Resource<*>) {
        // Clearing and selection are ignored. Only a deletion reloads the view model, from the
        // controller's current playlist.
        when (it) {
            is ResourceCleared -> {}
            is ResourceSelected -> {}
            is ResourceDeleted -> {
                receiver.viewModel.updatePlaylist(MediaPlaybackController.playlist)
            }
        }
    }
}
