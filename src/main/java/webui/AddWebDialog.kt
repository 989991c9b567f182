/*
 * Dialog holding a form view with two text inputs, a label and a hint. The init block inflates the
 * layout, insists that all four views exist and wraps them in a FormEntryBinding before setting
 * the root as content. Hint clicks go to a ConfirmClickListener built from the binding, context
 * and dialog, and label clicks go to a SwitchClickListener.
 */
package webui

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.FormEntryBinding
import app.clicklistener.SwitchClickListener

class AddWebDialog(context: Context) : Dialog(context, 2131951981) {

    lateinit var binding: FormEntryBinding
    /**
     * Stays null until a caller assigns it; ShowDialogFunction sets it before each show().
     */
    var onConfirm: ((name: String, value: String) -> Unit)? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        val view = layoutInflater.inflate(2131558479, null, false)
        // each required view must exist, otherwise the layout is rejected
        val nameInput: EditText = ViewBindings.findChildViewById(view, 2131362079)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362079))
        val valueInput: EditText = ViewBindings.findChildViewById(view, 2131362081)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362081))
        val labelText: TextView = ViewBindings.findChildViewById(view, 2131362989)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362989))
        val hintText: TextView = ViewBindings.findChildViewById(view, 2131362997)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362997))
        val layout = view as FrameLayout
        binding = FormEntryBinding(layout, nameInput, valueInput, labelText, hintText)
        setContentView(layout)
        // Outside touches do not cancel the dialog, while back-key cancel stays enabled.
        setCanceledOnTouchOutside(false)
        binding.hintText.setOnClickListener(ConfirmClickListener(binding, context, this))
        binding.labelText.setOnClickListener(SwitchClickListener(this, 4))
    }
}
