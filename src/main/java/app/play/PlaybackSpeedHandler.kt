/*
 * Applies a chosen playback speed to the activity's MediaPlayer and shows it as a label such as
 * 1.5x in the controller and in durationText.
 */
package app.play

import android.media.PlaybackParams
import android.os.Build
import android.view.View
import com.meltetec.screenmirroring.ui.play.PlayActivity

class PlaybackSpeedHandler(val activity: PlayActivity) : (Float) -> Unit {
    override fun invoke(speed: Float) {
        activity.mediaController.setSpeedText("${speed}x")
        activity.run {
            try {
                val player = mediaPlayer
                // PlaybackParams need API 23 and an existing player; any exception here is printed
                // and swallowed.
                if (player != null && Build.VERSION.SDK_INT >= 23) {
                    val playbackParams: PlaybackParams = player.playbackParams
                    playbackParams.setSpeed(speed)
                    player.playbackParams = playbackParams
                    mediaController.setSpeedText("${speed}x")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // durationText shows the label even when the player update was skipped or failed; 1f
        // prints as 1.0x.
        activity.binding.durationText.run {
            text = "${speed}x"
            visibility = View.VISIBLE
        }
    }
}
