/*
 * Starts PlayActivity for the selected item with the "audio" string; it throws through !! if no
 * item is selected.
 */
package app.medialist

import com.meltetec.screenmirroring.ui.media.MediaListActivity
import com.meltetec.screenmirroring.ui.play.PlayActivity

internal class PlayAudioAction(private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        val item = activity.selectedItem!!
        PlayActivity.start(activity, item, "audio")
    }
}
