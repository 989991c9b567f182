/*
 * Makes the given index current, clears the stopped flag and starts playback; the companion
 * exposes one shared instance.
 */
package app.clicklistener

import app.mirror.MediaPlaybackController

class SelectedIndexPlayer : (Int) -> Unit {
    override fun invoke(index: Int) {
        MediaPlaybackController.getPlayIndex().value = index
        MediaPlaybackController.stopped = false
        MediaPlaybackController.playCurrent()
    }

    companion object {
        val instance = SelectedIndexPlayer()
    }
}
