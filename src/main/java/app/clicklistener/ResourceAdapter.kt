/*
 * Binds media items into playlist rows. The row at selectedIndex gets a highlight colour, and each
 * item's file is loaded as an image. A tap on the left image reports the item through onItemClick,
 * and a tap on the row reports its position through onIndexChanged; the owner decides what
 * follows. Row views are looked up by hand from the caption_card layout, and moveItem swaps two
 * entries during drag reordering.
 */
package app.clicklistener

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.CaptionCardBinding
import base.BaseAdapter
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.base.VBViewHolder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import entity.MediaItem
import java.io.File
import java.util.Collections

class ResourceAdapter : BaseAdapter() {
    var onItemClick: ((MediaItem) -> Unit)? = null
    var onIndexChanged: ((Int) -> Unit)? = null
    /**
     * Position of the highlighted row; -1 matches no row, so no row gets the highlight.
     */
    var selectedIndex = -1

    override fun convert(holder: BaseViewHolder, item: Any?) {
        val vbViewHolder = holder as VBViewHolder<*>
        val mediaItem = item as MediaItem
        val binding = vbViewHolder.binding as CaptionCardBinding
        // Both branches set a colour because holders are recycled, so a reused row never keeps a
        // stale highlight.
        if (selectedIndex != vbViewHolder.adapterPosition) {
            binding.contentLayout.setBackgroundColor(ContextCompat.getColor(context,
                R.color.white))
        } else {
            binding.contentLayout.setBackgroundColor(ContextCompat.getColor(context,
                R.color.mint_green))
        }
        // Glide loads the file at the item's path into the right image.
        Glide.with(context)
            .load(File(mediaItem.path))
            .into(binding.rightImage)
        binding.captionText.text = mediaItem.title
        binding.leftImage.setOnClickListener{
            onItemClick?.invoke(mediaItem)
        }
        binding.rootLayout.setOnClickListener {
            // adapterPosition is read at click time rather than at bind time, so the reported
            // index follows moves; it is -1 if the row is no longer in the adapter.
            onIndexChanged?.invoke(vbViewHolder.adapterPosition)
        }

    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.caption_card, parent, false) as ConstraintLayout
        // The id of the last looked-up view, reported when it is missing
        var missingId = 2131362157
        // Views are checked in layout order, so the exception names the first absent one; the
        // binding is built only when all four exist.
        val contentImage = ViewBindings.findChildViewById<ImageView>(view, 2131362157)
        if (contentImage != null) {
            missingId = 2131362159
            val leftImage = ViewBindings.findChildViewById<ImageView>(view, 2131362159)
            if (leftImage != null) {
                missingId = 2131362162
                val rightImage = ViewBindings.findChildViewById<ImageView>(view, 2131362162)
                if (rightImage != null) {
                    missingId = 2131362994
                    val captionText = ViewBindings.findChildViewById<TextView>(view, 2131362994)
                    if (captionText != null) {
                        return CaptionCardBinding(view, view, contentImage, leftImage, rightImage, captionText)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @Synchronized
    fun moveItem(fromPosition: Int, toPosition: Int) {
        try {
            // Swaps the two entries in place; an index outside data throws, and that exception is
            // caught and printed so the drag carries on.
            Collections.swap(data, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
