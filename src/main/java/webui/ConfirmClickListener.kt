package webui

import android.content.Context
import android.view.View
import android.widget.Toast
import app.binding.FormEntryBinding
import com.meltetec.screenmirroring.R

/**
 * The add-web dialog's confirm button: hands the name and address on to onConfirm, then empties
 * the form and closes the dialog. Both fields are required.
 */
class ConfirmClickListener(
    private val binding: FormEntryBinding,
    private val context: Context,
    private val dialog: AddWebDialog,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val name = binding.nameInput.text.toString().trim()
        val url = binding.valueInput.text.toString().trim()
        if (name.isEmpty() || url.isEmpty()) {
            Toast.makeText(context, R.string.web_input_empty, Toast.LENGTH_SHORT).show()
            return
        }
        dialog.onConfirm?.invoke(name, url)
        binding.nameInput.setText("")
        binding.valueInput.setText("")
        dialog.dismiss()
    }
}
