package app.playlist

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.model.dto.Resource
import com.meltetec.screenmirroring.model.dto.Resource.Loading
import com.meltetec.screenmirroring.model.dto.Resource.Success
import com.meltetec.screenmirroring.model.dto.Resource.Error
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity

// Bound reference to PlayListActivity.handleDelete
class DeleteHandlerRef(val receiver: PlayListActivity) : Function1<Resource<*>, Unit> {
    override fun invoke(it: Resource<*>) {
        // Loading and errors are ignored. Only a deletion reloads the view model, from the
        // controller's current playlist.
        when (it) {
            is Loading -> {}
            is Error -> {}
            is Success -> {
                receiver.viewModel.updatePlaylist(MediaPlaybackController.playlist)
            }
        }
    }
}
