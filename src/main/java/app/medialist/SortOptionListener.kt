package app.medialist

import android.widget.RadioGroup
import com.meltetec.screenmirroring.R

/**
 * The checked sort option of [dialog] becomes its selectedIndex, a key of
 * MediaListActivity.sortItems: 3 by name, 4 by time, 5 by size.
 */
internal class SortOptionListener(private val dialog: SortOptionsDialog) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.radio_option1 -> dialog.selectedIndex = 3
            R.id.radio_option2 -> dialog.selectedIndex = 4
            R.id.radio_option3 -> dialog.selectedIndex = 5
        }
    }
}
