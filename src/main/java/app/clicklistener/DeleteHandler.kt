package app.clicklistener

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.model.dto.Resource

class DeleteHandler(private val receiver: ControlActivity) : (Resource<*>) -> Unit {

    override fun invoke(resource: Resource<*>) {
        // Only deletions push the playlist to the view model. Loading and errors change
        // nothing.
        when (resource) {
            is Resource.Success -> receiver.sharedViewModel.updatePlaylist(MediaPlaybackController.playlist)
            is Resource.Loading -> {}
            else -> {}
        }
    }
}
