/*
 * Runs one item action picked by the activity's mediaType: 0 builds OpenImageAction, 1
 * PlayVideoAction, 2 PlayAudioAction. Each is passed to showInterstitial, and the options dialog
 * is then dismissed.
 */
package app.medialist

import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class ActionMenuHandler(private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        when (activity.mediaType) {
            0 -> {
                MediaListActivity.showInterstitial(activity, OpenImageAction(activity))
            }
            1 -> {
                MediaListActivity.showInterstitial(activity, PlayVideoAction(activity))
            }
            2 -> {
                MediaListActivity.showInterstitial(activity, PlayAudioAction(activity))
            }
        }
        activity.optionsDialog.dismiss()
    }
}
