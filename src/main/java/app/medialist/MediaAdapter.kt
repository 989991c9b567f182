/*
 * Adapter that binds MediaItem rows to the media_item layout. createBinding builds a
 * MediaItemBinding by finding each required child view. convert fills a row according to the
 * adapter-wide viewType: for 0 and 1 it loads the file at item.path into videoThumbnail, and for 2
 * it shows a fixed music drawable. Every thumbnail loads through Glide with one shared
 * crop-and-round option set. Each bind attaches new click handlers for the row and for its more
 * button, and both handlers capture the current item.
 */
package app.medialist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.adapter.BaseBindingAdapter
import app.binding.MediaItemBinding
import entity.MediaItem
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.base.VBViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * viewType is fixed per adapter, so every row of one adapter is drawn the same way.
 */
class MediaAdapter(val viewType: Int) : BaseBindingAdapter<MediaItem, ViewBinding>() {
    /**
     * Both are null until assigned.
     */
    var onItemClickListener: ((MediaItem) -> Unit)? = null
    var onItemLongClickListener: ((MediaItem) -> Unit)? = null

    /**
     * Built on first use and shared by every bind. CenterCrop runs before RoundedCorners, so the
     * 10-pixel rounding applies to the already cropped bitmap.
     */
    val thumbnailOptions: RequestOptions by lazy {
        RequestOptions().transform(
            MultiTransformation(CenterCrop(), RoundedCorners(10))
        )
    }

    /**
     * The viewType parameter shadows the class property and is not used here; every row inflates
     * the same layout. Children are looked up in a fixed order.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.media_item, parent, false)
        // missingId always holds the id being looked up. For example, if item_container is found
        // but image_thumbnail is not, the exception names image_thumbnail.
        var missingId = R.id.item_container
        val itemContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.item_container)
        if (itemContainer != null) {
            missingId = R.id.image_thumbnail
            val imageThumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.image_thumbnail)
            if (imageThumbnail != null) {
                missingId = R.id.video_thumbnail
                val videoThumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.video_thumbnail)
                if (videoThumbnail != null) {
                    missingId = R.id.icon_overlay
                    val iconOverlay = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_overlay)
                    if (iconOverlay != null) {
                        missingId = R.id.more_button
                        val moreButton = ViewBindings.findChildViewById<ImageView>(view, R.id.more_button)
                        if (moreButton != null) {
                            missingId = R.id.title_text
                            val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.title_text)
                            if (titleText != null) {
                                // The cast assumes media_item's root is a FrameLayout; any other
                                // root type throws ClassCastException instead of the exception
                                // below.
                                return MediaItemBinding(
                                    view as FrameLayout,
                                    itemContainer,
                                    imageThumbnail,
                                    videoThumbnail,
                                    iconOverlay,
                                    moreButton,
                                    titleText
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun convert(holder: VBViewHolder<ViewBinding>, item: MediaItem) {
        val binding = holder.binding as MediaItemBinding
        // The branch follows the adapter's viewType, not anything in the item, so mixed media in
        // one list are all drawn one way.
        when (this.viewType) {
            0 -> {
                // Visibility is set on each bind, so a holder bound again shows the same state as
                // a fresh one. videoThumbnail keeps its layout default here.
                binding.iconOverlay.setVisibility(View.GONE)
                binding.imageThumbnail.setVisibility(View.GONE)
                val file = File(item.path)
                // asBitmap asks Glide for a single still Bitmap from the file, and it is cropped
                // and rounded by thumbnailOptions.
                Glide.with(context).asBitmap().load(file)
                    .apply(thumbnailOptions).into(
                        binding.videoThumbnail
                    )
            }
            1 -> {
                // Differs from type 0 only by making iconOverlay visible.
                binding.iconOverlay.setVisibility(View.VISIBLE)
                binding.imageThumbnail.setVisibility(View.GONE)
                val file = File(item.path)
                Glide.with(context).asBitmap().load(file)
                    .apply(thumbnailOptions).into(
                        binding.videoThumbnail
                    )
            }
            2 -> {
                binding.iconOverlay.setVisibility(View.GONE)
                binding.videoThumbnail.setVisibility(View.GONE)
                // item.path is not read for this type; every row gets the same drawable with the
                // same crop and rounding.
                Glide.with(context).load(R.drawable.ic_file_music).apply(
                    thumbnailOptions
                ).into(binding.imageThumbnail)
            }
        }
        // Set on every bind so a holder reused for another item never keeps the old title.
        binding.titleText.text = item.name
        // New listeners are made on each bind and capture this adapter and the current item, so a
        // reused row acts on the item it now shows.
        binding.itemContainer.setOnClickListener(MediaItemClickListener(this, item, 0))
        binding.moreButton.setOnClickListener(MediaMoreClickListener(this, item, 0))
    }
}
