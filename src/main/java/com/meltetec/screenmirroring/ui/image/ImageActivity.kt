/*
 * Builds the preview layout by hand, then in init logs a photo preview event, subscribes a
 * QueueObserver to the PlaybackQueue queue state and attaches the image and button click
 * listeners. The MediaItem is read lazily from the launching intent, so it is first touched when
 * init passes its path to Glide.
 */
package com.meltetec.screenmirroring.ui.image

import analytics.Analytics
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import com.bumptech.glide.Glide
import app.binding.ActionCardBinding
import ext.observe
import entity.MediaItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.listeners.ItemClickListener
import preview.QueueObserver
import app.ui.listeners.ShareClickListener
import viewmodel.PlaybackQueue
import java.io.File

/**
 * Single-image preview screen.
 *
 * The caller passes a [MediaItem] in the `"media_info"` extra; the file at its path
 * is shown with Glide, and the action button is wired to [ShareClickListener].
 */
class ImageActivity : ViewBindingActivity<ActionCardBinding>() {

    /**
     * DEFAULT_VALUE is the index 0 handed to ItemClickListener for the left image, while the
     * action button's listener is given 1.
     */
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Resolved on first access; the !! throws NullPointerException if the intent carries no
     * MediaItem under that key.
     */
    val mediaInfo: MediaItem by lazy { intent.getParcelableExtra<MediaItem>("media_info")!! }
    val viewModel: PlaybackQueue by viewModel()

    /**
     * Children are looked up in nesting order and id is set before each lookup, so when one
     * returns null the chain falls through with id still naming that view.
     */
    override fun createBinding(): ActionCardBinding {
        val view = layoutInflater.inflate(2131558431, null, false)
        var id = 2131361979
        val button = ViewBindings.findChildViewById<Button>(view, 2131361979)
        if (button != null) {
            id = 2131362106
            val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131362106)
            if (frameLayout != null) {
                id = 2131362152
                val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362152)
                if (imageView != null) {
                    id = 2131362162
                    val imageView2 = ViewBindings.findChildViewById<ImageView>(view, 2131362162)
                    if (imageView2 != null) {
                        id = 2131362988
                        val textView = ViewBindings.findChildViewById<TextView>(view, 2131362988)
                        if (textView != null) {
                            return ActionCardBinding(
                                view as ConstraintLayout, button, frameLayout,
                                imageView, imageView2, textView
                            )
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the held id into a readable
        // name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun init() {
        Analytics.logEvent("PreviewPageView", Bundle().apply { putString("type", "photo") })

        // Each queueState update goes to a QueueObserver bound to this activity.
        observe(this, viewModel.queueState, QueueObserver(this))

        // Load the file into the preview image.
        Glide.with(this)
            .load(File(mediaInfo.path))
            .into(vb.rightImage)

        vb.leftImage.setOnClickListener(ItemClickListener(this, DEFAULT_VALUE))
        vb.actionButton.setOnClickListener(ShareClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
    }
}
