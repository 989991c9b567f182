/*
 * Publishes the media duration reported by the device's media control, possibly null, to
 * MediaPlaybackController.durationData and ignores errors.
 */
package app.mirror

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class DurationCallback : MediaControl.DurationListener {
    override fun onSuccess(`object`: Long?) {
        val duration = `object`

        MediaPlaybackController.durationData.value = duration
    }

    override fun onError(error: ServiceCommandError?) {}
}
