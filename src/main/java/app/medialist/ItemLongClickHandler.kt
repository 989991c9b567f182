/*
 * Handles a long press by storing the item as selectedItem, which the option actions read later,
 * and then showing the options dialog.
 */
package app.medialist

import entity.MediaItem
import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class ItemLongClickHandler(private val activity: MediaListActivity) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
        activity.selectedItem = item
        activity.optionsDialog.show()
    }
}
