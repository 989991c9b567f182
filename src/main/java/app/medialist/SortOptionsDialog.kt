/*
 * Dialog with the bottom_sheet_dialog_theme style for picking a sort option from three radio
 * buttons, then confirming or cancelling. init builds the binding by finding seven child views.
 * onCreate installs it, routes radio changes to SortOptionListener, and gives the cancel and OK
 * buttons the shared listener classes with 2 and 4. selectedIndex and the two sort callbacks are
 * public vars; nothing in this file reads or calls them.
 */
package app.medialist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.OptionDialogBinding
import app.ui.listeners.ItemClickListener
import app.ui.listeners.ShareClickListener
import com.meltetec.screenmirroring.R

/**
 * The callbacks stay null until assigned; selectedIndex starts at 3 (by name), the option checked
 * first.
 */
class SortOptionsDialog(index: Int, context: Context) :
    Dialog(context, R.style.bottom_sheet_dialog_theme) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned once in init, so it is ready before onCreate uses it.
     */
    val binding: OptionDialogBinding
    var selectedIndex: Int = 3
    /**
     * Both take an Int key, the same shape as AscendingSortHandler and DescendingSortHandler.
     */
    var onAscendingSort: ((Int) -> Unit)? = null
    var onDescendingSort: ((Int) -> Unit)? = null

    init {
        // Inflated with no parent; it joins the dialog only through setContentView in onCreate.
        val view = layoutInflater.inflate(R.layout.option_dialog, null, false)
        // Views are looked up in a fixed order: cancel_button, ok_button, the three radio options,
        // option_group, then tv_title. missingId is set just before each lookup, so if only
        // option_group were absent the message would name option_group.
        binding = run {
            var missingId = R.id.cancel_button
            val cancelButton = ViewBindings.findChildViewById<Button>(view, R.id.cancel_button)
            if (cancelButton != null) {
                missingId = R.id.ok_button
                val okButton = ViewBindings.findChildViewById<Button>(view, R.id.ok_button)
                if (okButton != null) {
                    missingId = R.id.radio_option1
                    val radioOption1 = ViewBindings.findChildViewById<RadioButton>(view, R.id.radio_option1)
                    if (radioOption1 != null) {
                        missingId = R.id.radio_option2
                        val radioOption2 = ViewBindings.findChildViewById<RadioButton>(view, R.id.radio_option2)
                        if (radioOption2 != null) {
                            missingId = R.id.radio_option3
                            val radioOption3 = ViewBindings.findChildViewById<RadioButton>(view, R.id.radio_option3)
                            if (radioOption3 != null) {
                                missingId = R.id.option_group
                                val optionGroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.option_group)
                                if (optionGroup != null) {
                                    missingId = R.id.tv_title
                                    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                                    if (titleText != null) {
                                        // The cast assumes option_dialog's root is a
                                        // ConstraintLayout; any other root type throws
                                        // ClassCastException instead of the exception below.
                                        return@run OptionDialogBinding(
                                            view as ConstraintLayout,
                                            cancelButton,
                                            okButton,
                                            radioOption1,
                                            radioOption2,
                                            radioOption3,
                                            optionGroup,
                                            titleText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only on a null lookup; getResourceName puts the readable resource name in
            // the message.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the listeners are set so the dialog shows the same views that get them.
        setContentView(binding.rootLayout)
        // Checked-radio changes go to SortOptionListener together with this dialog.
        binding.optionGroup.setOnCheckedChangeListener(SortOptionListener(this))
        // These reuse MediaOptionsDialog's listener classes with 2 and 4, distinct from that
        // dialog's 1, 3 and 5.
        binding.cancelButton.setOnClickListener(ItemClickListener(this, 2))
        binding.okButton.setOnClickListener(ShareClickListener(this, 4))
    }
}
