package player

import android.view.View
import app.mirror.MediaPlaybackController

/** The play button of the remote control: resumes the media on the TV. */
object PlayClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        MediaPlaybackController.getMediaControl()?.play(null)
    }
}
