package app.medialist

import android.view.View
import entity.MediaItem

/** A tap on a row's "more" button: hands the row's item to the adapter's long-click callback. */
internal class MediaMoreClickListener(
    private val adapter: MediaAdapter,
    private val item: MediaItem,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onItemLongClickListener?.invoke(item)
    }
}
