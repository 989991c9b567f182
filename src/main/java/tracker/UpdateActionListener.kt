package tracker

import android.view.View
import com.meltetec.screenmirroring.common.utils.UpdateUtil

/** The update snackbar's restart button: installs the downloaded update. */
object UpdateActionListener : View.OnClickListener {
    override fun onClick(v: View?) {
        UpdateUtil.listener.completeUpdate()
    }
}
