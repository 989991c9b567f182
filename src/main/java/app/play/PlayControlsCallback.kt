/*
 * Toggles the play screen's control group when the media controller shows or hides its controls.
 */
package app.play

import android.view.View
import com.meltetec.screenmirroring.common.widget.MediaControllerView
import com.meltetec.screenmirroring.ui.play.PlayActivity

class PlayControlsCallback(val activity: PlayActivity) :
    MediaControllerView.ControlsListener {

    /**
     * Showing controls also hides the episode list and the speed label in durationText.
     */
    override fun showControls() {
        activity.run {
            binding.controlGroup.visibility = View.VISIBLE
            binding.episodeList.visibility = View.GONE
            binding.durationText.visibility = View.GONE
        }
    }

    override fun hideControls() {
        activity.binding.controlGroup.visibility = View.INVISIBLE
    }
}
