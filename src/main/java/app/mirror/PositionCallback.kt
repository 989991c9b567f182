/*
 * Publishes the playback position reported by the device's media control to
 * MediaPlaybackController.positionData and ignores errors.
 */
package app.mirror

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class PositionCallback : MediaControl.PositionListener {
    override fun onSuccess(`object`: Long?) {
        val position = `object`
        MediaPlaybackController.positionData.value = position
    }

    override fun onError(error: ServiceCommandError?) {}
}
