package app.clicklistener

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.model.dto.Resource

class DeleteHandler(private val receiver: ControlActivity) : (Resource<*>) -> Unit {

    override fun invoke(resource: Resource<*>) {
        // Only deletions push the playlist to the view model. Cleared and other resources change
        // nothing.
        when (resource) {
            is Resource.ResourceDeleted -> receiver.sharedViewModel.updatePlaylist(MediaPlaybackController.playlist)
            is Resource.ResourceCleared -> {}
            else -> {}
        }
    }
}
