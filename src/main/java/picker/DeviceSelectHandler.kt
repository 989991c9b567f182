/*
 * Attaches a one-shot listener to the tapped device and then asks the picker to connect it. The
 * listener removes itself on the first ready event or the first failure. On ready, it opens the
 * remote control and closes the picker only when the play queue has items and the device can play
 * video.
 */
package picker

import app.mirror.MediaPlaybackController
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.meltetec.screenmirroring.ui.control.ControlActivity
import com.meltetec.screenmirroring.ui.device.DeviceActivity

/**
 * The device picker's row tap: connects the tapped device; once it is ready, with media queued and a device
 * that plays media, the picker goes on to the remote control.
 */
class DeviceSelectHandler(private val activity: DeviceActivity) : (ConnectableDevice) -> Unit {

    override fun invoke(device: ConnectableDevice) {
        // The listener is attached before connectDevice is called, so it is already in place for
        // whatever event the connect produces.
        device.addListener(object : ConnectableDeviceListener {
            override fun onDeviceReady(device: ConnectableDevice) {
                device.removeListener(this)
                // With an empty queue, or a device without video playback, the picker stays open
                // and the ready device stays connected.
                if (MediaPlaybackController.playlist.isNotEmpty() && device.hasCapability(MediaPlayer.Play_Video)) {
                    ControlActivity.start(activity)
                    activity.finish()
                }
            }

            override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
                // On failure the listener only removes itself, so the picker stays as it is.
                device.removeListener(this)
            }

            override fun onDeviceDisconnected(device: ConnectableDevice) {}
            override fun onPairingRequired(device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType) {}
            override fun onCapabilityUpdated(device: ConnectableDevice, added: MutableList<String>, removed: MutableList<String>) {}
        })
        activity.connectDevice(device)
    }
}
