/*
 * Filters the shown list as the search text changes. After each edit it rebuilds displayItems from
 * mediaItems and notifies the adapter; the other two TextWatcher methods do nothing.
 */
package app.medialist

import android.text.Editable
import android.text.TextWatcher
import entity.MediaItem
import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class SearchTextWatcher(private val activity: MediaListActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val query = s.toString()
        // An empty query restores every item. If mediaItems is null, displayItems ends up empty,
        // and the adapter is still notified.
        if (query.isEmpty()) {
            activity.displayItems?.clear()
            val all = activity.mediaItems
            if (all != null) {
                activity.displayItems?.addAll(all)
            }
            activity.adapter.notifyDataSetChanged()
        } else {
            val all = activity.mediaItems
            // With a non-empty query and a null or empty mediaItems, displayItems and the adapter
            // are left untouched.
            if (!(all == null || all.isEmpty())) {
                val filtered = ArrayList<MediaItem>()
                for (item in all) {
                    // The match is case-sensitive because ignoreCase is false. For example, "cat"
                    // matches "Concat" but not "Cat.mp3".
                    if (item.name.contains(query, false)) {
                        filtered.add(item)
                    }
                }
                // Matches are gathered before displayItems is cleared, so the list shown changes
                // in one step.
                activity.displayItems?.clear()
                activity.displayItems?.addAll(filtered)
                activity.adapter.notifyDataSetChanged()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
