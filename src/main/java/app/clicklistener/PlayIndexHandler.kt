/*
 * Moves the open playlist dialog's highlight to a new index and scrolls the list there.
 */
package app.clicklistener

import com.meltetec.screenmirroring.ui.control.ControlActivity

class PlayIndexHandler(private val receiver: ControlActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        receiver.playlistDialog.run {
            // An index of -1 or one past the end of the list is ignored.
            if (isShowing && (index != -1 && index < adapter.data.size)) {
                adapter.apply {
                    val current = selectedIndex
                    selectedIndex = index
                    // Redraws both the old and the new row so that each one rebinds its background
                    // colour.
                    notifyItemChanged(current)
                    notifyItemChanged(selectedIndex)
                    binding.itemList.smoothScrollToPosition(index)
                }
            }
        }
    }

}
