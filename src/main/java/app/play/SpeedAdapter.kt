/*
 * Lists playback speeds as Float rows, highlighting the one equal to selectedSpeed and reporting
 * clicks through onSpeedSelected.
 */
package app.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.DividerRowBinding
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.base.VBViewHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.adapter.BaseVBAdapter

class SpeedAdapter : BaseVBAdapter<Float>() {

    /**
     * Compared with == against each item, so it must match a list value exactly; the default 1f
     * highlights a 1.0 row.
     */
    var selectedSpeed: Float = 1f
    var onSpeedSelected: ((Float) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: Float) {
        // Both casts rely on rows being built by onCreateViewBinding as DividerRowBinding.
        holder as VBViewHolder<*>
        val speed = item
        (holder.binding as DividerRowBinding).let {
            it.nameText.text = "${speed}x"
            // The selected row gets the focus color and a visible divider; the others keep white
            // text and an invisible divider that still takes space.
            if (selectedSpeed == speed) {
                it.nameText.setTextColor(context.resources.getColor(R.color.tv_focus_color))
                it.dividerView.visibility = View.VISIBLE
            } else {
                it.nameText.setTextColor(context.resources.getColor(R.color.color_white))
                it.dividerView.visibility = View.INVISIBLE
            }
        }
        // The clicked speed becomes the highlighted one on the full redraw.
        holder.itemView.setOnClickListener {
            selectedSpeed = speed
            onSpeedSelected?.invoke(speed)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return DividerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
