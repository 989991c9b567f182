/*
 * Shows the activity's refresh dialog, then runs the view model's addWeb for the given name and
 * URL in a coroutine on viewModelScope.
 */
package webui

import androidx.lifecycle.viewModelScope
import com.meltetec.screenmirroring.ui.web.WebListActivity
import kotlinx.coroutines.launch

class AddWebFunction(private val activity: WebListActivity) : (String, String) -> Unit {

    override fun invoke(name: String, url: String) {
        (activity.refreshDialog.value as LoadingDialog).show()
        activity.viewModel.apply {
            viewModelScope.launch { addWeb(name, url) }
        }
    }

}
