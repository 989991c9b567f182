/*
 * Installs a new AddWebFunction as the activity's add dialog onConfirm callback, then shows that
 * dialog.
 */
package webui

import com.meltetec.screenmirroring.ui.web.WebListActivity

class ShowDialogFunction(private val activity: WebListActivity) : () -> Unit {

    override fun invoke() {
        (activity.loadingDialog.value as AddWebDialog).onConfirm = AddWebFunction(activity)
        (activity.loadingDialog.value as AddWebDialog).show()
    }
}
