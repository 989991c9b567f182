package app.play

import com.meltetec.screenmirroring.ui.play.PlayActivity
import f2.Resource
import app.mirror.MediaPlaybackController

class ResourceDeleteHandler(private val receiver: PlayActivity) : (Resource) -> Unit {
    override fun invoke(resource: Resource) {
        // Only a deletion refreshes the list. It reloads from MediaPlaybackController.songsList,
        // and the other cases are ignored.
        when (resource) {
            is Resource.ResourceCleared -> {}
            is Resource.ResourceDeleted -> {
                receiver.run {
                    activityViewModel.updateData(MediaPlaybackController.songsList)
                }
            }

            is Resource.ResourceSelected -> {}
        }
    }
}
