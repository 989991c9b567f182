/*
 * On click, raises the shared volume in MediaPlaybackController by 0.01 and clamps it at 1.0. It
 * then sends the new level to the connected device's volume control when one is available.
 */
package app.clicklistener;

import android.view.View;

import app.mirror.MediaPlaybackController;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.VolumeControl;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeUpClickListener implements View.OnClickListener {
    public static final VolumeUpClickListener INSTANCE = new VolumeUpClickListener();

    @Override
    public final void onClick(View view) {
        MediaPlaybackController mediaPlaybackController = MediaPlaybackController.INSTANCE;
        mediaPlaybackController.setVolume(mediaPlaybackController.getVolume() + 0.01f);
        // For example, 0.995 plus 0.01 gives 1.005, which is cut back to 1.0. Repeated float steps
        // gather rounding error, so only the bounds are exact, not multiples of 0.01.
        if (mediaPlaybackController.getVolume() > 1.0f) {
            mediaPlaybackController.setVolume(1.0f);
        }
        String msg = String.valueOf(mediaPlaybackController.getVolume());
        Intrinsics.checkNotNullParameter(msg, "msg");
        ConnectableDevice connectedDevice = MediaPlaybackController.connectedDevice;
        VolumeControl volumeControl = connectedDevice == null ? null : connectedDevice.getCapability(VolumeControl.class);
        // The capability is refreshed into the shared field on each click, and a null device
        // leaves it null.
        MediaPlaybackController.volumeControl = volumeControl;
        if (volumeControl != null) {
            volumeControl.setVolume(mediaPlaybackController.getVolume(), null);
        }
    }
}
