package home

import android.content.Intent
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.ui.main.MainActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity

/** Once storage may be read, the list of photos (0), videos (1) or music (2) opens; if not, the user is told. */
class PermissionCallback(private val activity: MainActivity, private val index: Int) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.startActivity(Intent(activity, MediaListActivity::class.java).putExtra("media_type", index))
        } else {
            activity.showMessage(R.string.storage_denied)
        }
    }
}
