/*
 * On click, pauses playback through the media control that MediaPlaybackController currently
 * holds. It is shared as one stateless INSTANCE.
 */
package app.clicklistener;

import android.view.View;

import app.mirror.MediaPlaybackController;

import com.connectsdk.service.capability.MediaControl;

public final class PauseClickListener implements View.OnClickListener {
    public static final PauseClickListener INSTANCE = new PauseClickListener();

    @Override
    public final void onClick(View view) {
        MediaControl mediaControl = MediaPlaybackController.INSTANCE.getMediaControl();
        if (mediaControl != null) {
            // With no control the click is ignored. The null argument means no listener is told
            // the result.
            mediaControl.pause(null);
        }
    }
}
