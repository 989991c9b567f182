package home

import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.model.dto.Resource
import com.meltetec.screenmirroring.ui.main.MainActivity
import entity.MediaItem

/** Brings back the play queue saved by the last run, once the home screen has read it. */
class MainStateObserver(activity: MainActivity) : (Resource<Any>) -> Unit {
    override fun invoke(state: Resource<Any>) {
        val saved = (state as? Resource.Success)?.value as? List<*> ?: return
        if (MediaPlaybackController.playlist.isEmpty()) {
            MediaPlaybackController.playlist.addAll(saved.filterIsInstance<MediaItem>())
        }
    }
}
