/*
 * Binds MediaEntry items into rows made of an avatar image and a name. createBinding inflates each
 * row and requires both views. convert then loads an image with Glide and sets the title. It picks
 * a fixed drawable for the entry equal to the first item and each other entry's own icon. Every
 * bound row gets an ItemClickListener holding the item and this adapter.
 */
package webui

import app.adapter.BaseBindingAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.AvatarRowBinding
import app.clicklistener.ItemClickListener
import com.meltetec.screenmirroring.common.base.VBViewHolder
import com.bumptech.glide.Glide
import entity.MediaEntry

class WebListAdapter : BaseBindingAdapter<MediaEntry, AvatarRowBinding>() {

    @JvmField
    var onWebClick: ((String) -> Unit)? = null
    @JvmField
    var onAddClick: (() -> Unit)? = null

    override fun convert(holder: VBViewHolder<AvatarRowBinding>, item: MediaEntry) {
        holder.apply {
            when (item) {
                // when compares with equals, so any item equal to getItem(0), not just position 0,
                // takes this branch and ignores its own icon.
                getItem(0) -> {
                    Glide.with(context).load(2131231022).into(binding.avatarImage)
                    binding.nameText.text = item.title
                }
                else -> {
                    // Both a null and an empty icon path fall back to the bundled iconRes.
                    if (item.iconPath.isNullOrEmpty()) {
                        Glide
                            .with(context)
                            .load(item.iconRes)
                            .into(binding.avatarImage)
                    } else {
                        // asBitmap decodes the icon path as a single static bitmap.
                        Glide
                            .with(context)
                            .asBitmap()
                            .load(item.iconPath)
                            .into(binding.avatarImage)
                    }
                    binding.nameText.text = item.title
                }
            }
            // A new listener is set on every bind, so a recycled row reports the item it now
            // shows.
            binding.rootLayout.setOnClickListener(
                ItemClickListener(
                    item,
                    this@WebListAdapter,
                    2
                )
            )
        }
    }

    /**
     * attachToRoot is false, so the parent supplies layout params while attaching the row is left
     * to the list. A missing child view fails with its resource name.
     */
    override fun createBinding(group: ViewGroup, viewType: Int): AvatarRowBinding {
        val view = LayoutInflater.from(group.context).inflate(2131558489, group, false)
        val avatarImage: ImageView = ViewBindings.findChildViewById(view, 2131362161)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362161))
        val nameText: TextView = ViewBindings.findChildViewById(view, 2131362994)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362994))
        return AvatarRowBinding(view as ConstraintLayout, avatarImage, nameText)
    }

}
