package preview

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.model.dto.Resource
import com.meltetec.screenmirroring.ui.image.ImageActivity

/** Once the stored queue is cleared, writes the controller's playlist into it. */
class QueueObserver(private val activity: ImageActivity) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        if (resource is Resource.Success) {
            activity.viewModel.updatePlaylist(MediaPlaybackController.playlist)
        }
    }
}
