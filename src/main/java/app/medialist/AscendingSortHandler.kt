package app.medialist

import com.meltetec.screenmirroring.ui.media.MediaListActivity

/**
 * Sorts by the chosen key, refreshes the list, then dismisses sortDialog.
 */
internal class AscendingSortHandler(private val activity: MediaListActivity) : (Int) -> Unit {
    override fun invoke(parameter: Int) {
        MediaListActivity.sortItems(activity, parameter)
        activity.adapter.notifyDataSetChanged()
        activity.sortDialog?.dismiss()
    }
}
