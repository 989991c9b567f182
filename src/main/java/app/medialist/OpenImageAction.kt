/*
 * Opens ImageActivity for the selected item, passing it as the "media_info" extra. selectedItem
 * must already be set, for example by a long press; if it is null, !! throws.
 */
package app.medialist

import android.content.Intent
import com.meltetec.screenmirroring.ui.image.ImageActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity

internal class OpenImageAction(private val activity: MediaListActivity) : () -> Unit {
    override fun invoke() {
        val item = activity.selectedItem!!
        activity.startActivity(
            Intent(activity, ImageActivity::class.java).putExtra(
                "media_info", item
            )
        )
    }
}
