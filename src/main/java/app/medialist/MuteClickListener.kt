package app.medialist

import android.view.View
import app.binding.VideoDetailBinding
import com.meltetec.screenmirroring.ui.play.PlayActivity

/** The mute button of the local player: mutes the sound, or gives it back. */
class MuteClickListener(
    private val activity: PlayActivity,
    private val binding: VideoDetailBinding,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // selected marks the muted state
        val muted = !binding.muteImage.isSelected
        binding.muteImage.isSelected = muted
        activity.setVideoVolume(if (muted) 0f else 1f, binding.videoView)
    }
}
