package picker

import com.connectsdk.device.ConnectableDevice
import com.meltetec.screenmirroring.ui.device.DeviceActivity

/**
 * The device picker's row tap: connects the tapped device.
 */
class ConnectionInfo(private val activity: DeviceActivity) : (ConnectableDevice) -> Unit {

    override fun invoke(device: ConnectableDevice) {
        activity.connectDevice(device)
    }
}
