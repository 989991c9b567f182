/*
 * TimerTask that, on each run, asks the connected device's media control for position and duration
 * and reports both to MediaPlaybackController's shared listeners.
 */
package app.mirror

import java.util.TimerTask

class PositionPoller : TimerTask() {
    override fun run() {
        val connected = MediaPlaybackController.connectedDevice
        // Skips polling when no device is connected or the device lacks "MediaControl.Position".
        if (connected == null || !connected.hasCapability("MediaControl.Position")) {
            return
        }
        // If this is null, both requests are skipped.
        val mediaControl = MediaPlaybackController.getMediaControl()
        mediaControl?.getPosition(MediaPlaybackController.positionListener)
        mediaControl?.getDuration(MediaPlaybackController.durationListener)
    }
}
