package app.medialist

import android.view.View
import entity.MediaItem

/** A tap on a file row: hands the row's item to the adapter's item callback. */
internal class MediaItemClickListener(
    private val adapter: MediaAdapter,
    private val item: MediaItem,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onItemClickListener?.invoke(item)
    }
}
