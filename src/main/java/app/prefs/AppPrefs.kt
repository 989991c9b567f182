/*
 * Exposes app flags and a timestamp as properties whose reads and writes go through PrefDelegate
 * instances, each given a key and a default.
 */
package app.prefs

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.preference.PrefDelegate

@SuppressLint("StaticFieldLeak")
object AppPrefs {
    private val requestGaidConfig = PrefDelegate("config_is_request_gaid", false)

    private val confirmEvaConfig = PrefDelegate("is_confirm_eva", false)

    /**
     * The only entry that defaults to true.
     */
    private val firstLaunchConfig = PrefDelegate("FIRST_LAUNCH", true)

    /**
     * Created on first access, not when the object is created.
     */
    val liveData by lazy { MutableLiveData<Boolean>() }

    private val lastEvaTimeConfig = PrefDelegate("last_eva_time", 0L)

    private val uploadInstallFbConfig = PrefDelegate("is_upload_install_fb", false)

    var isRequestGaid by requestGaidConfig
    var isConfirmEva by confirmEvaConfig
    var firstLaunch by firstLaunchConfig
    var lastEvaTime by lastEvaTimeConfig
    var isUploadInstallFb by uploadInstallFbConfig
}
