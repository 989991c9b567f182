/*
 * Dialog with the bottom_sheet_dialog_theme style that shows three clickable panels from
 * three_panel. The view binding is built in init, so it exists before onCreate runs. onCreate
 * makes it the content view and gives the top, middle and bottom panels listeners built with this
 * dialog and the integers 1, 3 and 5. The three callbacks are public, start null, and nothing in
 * this file calls them.
 */
package app.medialist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.ThreePanelBinding
import app.ui.listeners.ClickListener
import app.ui.listeners.ItemClickListener
import app.ui.listeners.ShareClickListener
import com.meltetec.screenmirroring.R

class MediaOptionsDialog(context: Context) : Dialog(context, R.style.bottom_sheet_dialog_theme) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding: ThreePanelBinding
    var onQueueClick: (() -> Unit)? = null
    var onOpenClick: (() -> Unit)? = null
    var onCastClick: (() -> Unit)? = null

    init {
        // Inflated with no parent; setContentView in onCreate attaches it to the dialog window.
        val view: View = layoutInflater.inflate(R.layout.three_panel, null, false)
        // Panels are looked up bottom, then middle, then top. Each id goes into missingId before
        // its lookup, so the thrown message names the first absent panel. return@run passes the
        // finished binding out of the block to set the val.
        binding = run {
            var missingId = R.id.bottom_panel
            val bottomPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottom_panel)
            if (bottomPanel != null) {
                missingId = R.id.middle_panel
                val middlePanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.middle_panel)
                if (middlePanel != null) {
                    missingId = R.id.top_panel
                    val topPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.top_panel)
                    if (topPanel != null) {
                        return@run ThreePanelBinding(
                            view as FrameLayout,
                            bottomPanel,
                            middlePanel,
                            topPanel
                        )
                    }
                }
            }
            // Reached only on a null lookup; it names the missing view's resource.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        // The same listener classes are reused in SortOptionsDialog with 2 and 4, so the integer
        // is the only thing that tells these uses apart.
        binding.topPanel.setOnClickListener(ItemClickListener(this, 1))
        binding.middlePanel.setOnClickListener(ShareClickListener(this, 3))
        binding.bottomPanel.setOnClickListener(ClickListener(this, 5))
    }
}
