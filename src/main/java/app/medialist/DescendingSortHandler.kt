/*
 * Sorts by the chosen key with sortItems, then reverses displayItems to flip that order before
 * refreshing the adapter and closing sortDialog.
 */
package app.medialist

import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class DescendingSortHandler(private val activity: MediaListActivity) : (Int) -> Unit {
    override fun invoke(parameter: Int) {
        MediaListActivity.sortItems(activity, parameter)
        // Must sit between sorting and notifyDataSetChanged, or the adapter would show the
        // unflipped order.
        activity.displayItems?.reverse()
        activity.adapter.notifyDataSetChanged()
        activity.sortDialog?.dismiss()
    }
}
