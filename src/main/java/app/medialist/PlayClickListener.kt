package app.medialist

import android.view.View
import app.binding.VideoDetailBinding
import com.meltetec.screenmirroring.ui.play.PlayActivity

/** The play button of the local player: pauses a playing file, else plays it. */
class PlayClickListener(
    private val activity: PlayActivity,
    private val binding: VideoDetailBinding,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
            activity.isPaused = true
        } else {
            binding.videoView.start()
            activity.isPaused = false
        }
        // selected shows the "paused" state of the button
        binding.playImage.isSelected = activity.isPaused
    }
}
