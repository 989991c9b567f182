/*
 * Receives play states from the device. When the state changes into Finished and playback is not
 * stopped, it moves playIndex forward by one and calls playCurrent.
 */
package app.mirror

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.connectsdk.service.command.ServiceCommandError

class PlayStateCallback : MediaControl.PlayStateListener {
    override fun onSuccess(`object`: PlayStateStatus?) {
        val playState = `object`
        dlog("playStateListener $playState")

        // Because the new state is compared with the stored one, repeated Finished reports advance
        // the playlist only once.
        if (playState == PlayStateStatus.Finished && MediaPlaybackController.playState !== PlayStateStatus.Finished) {
            if (!MediaPlaybackController.stopped) {
                MediaPlaybackController.getPlayIndex().value =
                    MediaPlaybackController.getPlayIndex().value?.inc()
                MediaPlaybackController.playCurrent()
            }
        }
        // Stored after the check so that the next update is compared with this state.
        MediaPlaybackController.playState = playState
    }

    override fun onError(error: ServiceCommandError?) {}
}
