/*
 * On click, lowers the shared volume in MediaPlaybackController by 0.01 and clamps it at zero. It
 * then pushes the new level to the connected device's volume control, if that device has one.
 */
package app.clicklistener;

import android.view.View;

import app.mirror.MediaPlaybackController;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.VolumeControl;

public final class VolumeDownClickListener implements View.OnClickListener {
    public static final VolumeDownClickListener INSTANCE = new VolumeDownClickListener();

    @Override
    public final void onClick(View view) {
        MediaPlaybackController mediaPlaybackController = MediaPlaybackController.INSTANCE;
        mediaPlaybackController.setVolume(mediaPlaybackController.getVolume() - 0.01f);
        // The clamp runs after subtracting. For example, 0.005 minus 0.01 gives -0.005, which is
        // reset to 0.0.
        if (mediaPlaybackController.getVolume() < 0.0f) {
            mediaPlaybackController.setVolume(0.0f);
        }
        ConnectableDevice connectedDevice = MediaPlaybackController.connectedDevice;
        VolumeControl volumeControl = connectedDevice == null ? null : connectedDevice.getCapability(VolumeControl.class);
        // The capability is looked up again on every click and stored in the shared field, so it
        // follows device changes. A null device clears it.
        MediaPlaybackController.volumeControl = volumeControl;
        if (volumeControl != null) {
            volumeControl.setVolume(mediaPlaybackController.getVolume(), null);
        }
    }
}
