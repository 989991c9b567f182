package app.play

import com.meltetec.screenmirroring.ui.play.PlayActivity
import com.meltetec.screenmirroring.model.dto.Resource
import app.mirror.MediaPlaybackController

class ResourceDeleteHandler(private val receiver: PlayActivity) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        // Only a deletion refreshes the list. It reloads from MediaPlaybackController.playlist,
        // and the other cases are ignored.
        when (resource) {
            is Resource.Loading -> {}
            is Resource.Success -> {
                receiver.run {
                    activityViewModel.updatePlaylist(MediaPlaybackController.playlist)
                }
            }

            is Resource.Error -> {}
        }
    }
}
