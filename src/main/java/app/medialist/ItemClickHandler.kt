/*
 * Handles a row tap by wrapping the tapped item in a PlayItemAction and handing it to
 * showInterstitial. It uses the item passed in, not selectedItem.
 */
package app.medialist

import entity.MediaItem
import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class ItemClickHandler(private val activity: MediaListActivity) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
        MediaListActivity.showInterstitial(
            activity,
            PlayItemAction(
                item,
                activity
            )
        )
    }
}
