/*
 * Opens WebActivity for the given web string, passed as the web_path extra of the starting intent.
 */
package webui

import android.content.Intent
import com.meltetec.screenmirroring.ui.web.WebActivity
import com.meltetec.screenmirroring.ui.web.WebListActivity

class OpenWebFunction(private val activity: WebListActivity) : (String) -> Unit {

    override fun invoke(web: String) {
        Intent(activity, WebActivity::class.java).apply {
            putExtra("web_path", web)
            activity.startActivity(this)
        }
    }

}
