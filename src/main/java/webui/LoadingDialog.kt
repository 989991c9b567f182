/*
 * Dialog whose content is an inflated LinearLayout with a progress bar. Construction fails with a
 * NullPointerException naming the id when the bar is missing.
 */
package webui

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import com.meltetec.screenmirroring.R

class LoadingDialog(context: Context) : Dialog(context, 2131951981) {

    init {
        val view = layoutInflater.inflate(2131558481, null, false)
        // The bar is looked up only to verify that it exists; no reference to it is kept.
        if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar) == null) {
            val resourceName = view.resources.getResourceName(R.id.progressBar)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        setContentView(view as LinearLayout)
    }
}
