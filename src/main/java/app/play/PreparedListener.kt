package app.play

import android.media.MediaPlayer
import com.meltetec.screenmirroring.ui.play.PlayActivity

/** Hands the prepared player to [activity], so speed changes reach it. */
class PreparedListener(private val activity: PlayActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        activity.mediaPlayer = mp
        activity.isPrepared = true
    }
}
