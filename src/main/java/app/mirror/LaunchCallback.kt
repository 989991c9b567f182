/*
 * Handles the result of launching media on the device by logging any launch error and ignoring
 * success.
 */
package app.mirror

import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError

class LaunchCallback : MediaPlayer.LaunchListener {
    override fun onError(error: ServiceCommandError?) {
        dlog("error ${ServiceCommandError.getError(error!!.code)}")
    }

    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject?) {
    }
}
