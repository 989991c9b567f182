/*
 * Passes a new ConnectAction to showInterstitial instead of queueing or navigating directly.
 */
package app.medialist

import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class ShowConnectAction(private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        MediaListActivity.showInterstitial(activity, ConnectAction(activity))
    }
}
