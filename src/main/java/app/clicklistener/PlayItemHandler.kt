/*
 * Copies the title of the media item that starts playing into the control screen's title view.
 */
package app.clicklistener

import binding.ActivityControlBinding as ControlBinding
import com.meltetec.screenmirroring.ui.control.ControlActivity
import entity.MediaItem

class PlayItemHandler(private val receiver: ControlActivity) : (MediaItem) -> Unit{
    override fun invoke(mediaItem: MediaItem) {
        val binding = receiver.binding as ControlBinding
        binding.itemTitle.text = mediaItem.title
    }
}
