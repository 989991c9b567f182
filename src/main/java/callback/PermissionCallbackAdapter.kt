package callback

import com.blankj.utilcode.util.PermissionUtils

/** Hands the result of a permission request to [callback]: true when granted. */
class PermissionCallbackAdapter(private val callback: (Boolean) -> Unit) : PermissionUtils.SimpleCallback {
    override fun onGranted() = callback(true)

    override fun onDenied() = callback(false)
}
