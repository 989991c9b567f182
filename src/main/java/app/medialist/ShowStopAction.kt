/*
 * Passes a new StopWithMessageAction to showInterstitial instead of queueing directly.
 */
package app.medialist

import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class ShowStopAction(private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        MediaListActivity.showInterstitial(activity, StopWithMessageAction(activity))
    }
}
