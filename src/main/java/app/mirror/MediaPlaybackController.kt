/*
 * Keeps the connected cast device and a playlist, and plays one item at a time. addToPlaylist puts
 * an item first and resets playIndex to 0. playCurrent clamps playIndex, builds a URL on
 * MediaHttpServer, sends it to the device's MediaPlayer and starts a one-second position poll. The
 * device callbacks fill durationData, positionData and playState. PlayStateCallback raises
 * playIndex and calls playCurrent again when an item finishes, unless stopPlayback has set
 * stopped.
 */
package app.mirror

import androidx.lifecycle.MutableLiveData
import entity.MediaItem
import app.preference.PrefDelegate as Pref
import app.server.MediaHttpServer
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.VolumeControl
import java.util.Timer

object MediaPlaybackController {
    @JvmField
    var connectedDevice: ConnectableDevice? = null
    private var mediaControl: MediaControl? = null
    var mediaPlayer: MediaPlayer? = null
    @JvmField
    var volumeControl: VolumeControl? = null
    var positionTimer: Timer? = null
    var stopped: Boolean = false
    var playlist = mutableListOf<MediaItem>()

    val currentItem by lazy { MutableLiveData<MediaItem>() }
    val durationData by lazy { MutableLiveData<Long>() }
    val positionData by lazy { MutableLiveData<Long>() }
    /**
     * Index of the playlist item to play. It starts at 0, and playCurrent clamps it into range
     * before using it.
     */
    private val playIndex = MutableLiveData(0)

    init {
        MediaHttpServer.ip(true)
    }

    /**
     * Stored through the Pref delegate under the key "volume", with 0.1 as the default when
     * nothing is stored.
     */
    private var currentVolume: Float by Pref("volume", 0.1f)
    val positionListener by lazy { PositionCallback() }
    /**
     * Holds the last state that PlayStateCallback received. Because it starts at Finished, a first
     * Finished report does not advance the playlist.
     */
    var playState: PlayStateStatus? =
        PlayStateStatus.Finished
    val playStateListener by lazy { PlayStateCallback() }
    val durationListener by lazy { DurationCallback() }
    val launchListener by lazy { LaunchCallback() }

    /**
     * Removes every entry with the same url so the item appears only once, inserts it at 0 and
     * renumbers the list without moving playIndex. For example, adding b to [a, b] gives [b, a]
     * with indexes 0 and 1, and b becomes the current item.
     */
    fun addToPlaylist(info: MediaItem) {
        getPlayIndex().value = 0
        val iterator = playlist.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().url == info.url) {
                iterator.remove()
            }
        }
        playlist.add(0, info)
        reindexPlaylist(false)
    }

    fun getVolume(): Float {
        return currentVolume
    }

    fun getMediaControl(): MediaControl? {
        // Stores the capability in mediaControl as a side effect and returns null when no device
        // is connected.
        return connectedDevice?.getCapability(MediaControl::class.java).also { mediaControl = it }
    }

    fun getPlayIndex(): MutableLiveData<Int> {
        return playIndex
    }

    fun playCurrent() {
        val mediaControl = getMediaControl()
        mediaControl?.subscribePlayState(playStateListener)
        // Negative indexes become 0, and an index at or past the end wraps to 0. For example,
        // after the last of 3 items finishes, index 3 restarts at 0.
        if (getPlayIndex().value!! < playlist.size) {
            if (getPlayIndex().value!! < 0) {
                getPlayIndex().value = 0
            }
        } else {
            getPlayIndex().value = 0
        }
        if (playlist.isNotEmpty()) {
            val media = playlist[getPlayIndex().value!!]
            currentItem.value = media
            // media.url is a path on MediaHttpServer at port 8881.
            val assetUrl = "http://${MediaHttpServer.ip(true)}:${MediaHttpServer.PORT}${media.url}"
            dlog("playIndex: ${getPlayIndex().value} $assetUrl ")
            val assetMediaInfo = MediaInfo.Builder(assetUrl, media.mimeType).build()
            // Only the MIME type image/png goes to displayImage; every other type goes to
            // playMedia.
            if (media.mimeType == "image/png") {
                mediaPlayer = connectedDevice?.getCapability(MediaPlayer::class.java)
                mediaPlayer?.displayImage(assetMediaInfo, launchListener)
            } else {
                mediaPlayer = connectedDevice?.getCapability(MediaPlayer::class.java)
                mediaPlayer?.playMedia(assetMediaInfo, true, launchListener)
            }
            // Replaces any earlier timer so that only one PositionPoller runs. It fires at once
            // and then every 1000 ms.
            positionTimer?.cancel()
            positionTimer = null
            positionTimer = Timer()
            positionTimer!!.schedule(PositionPoller(), 0, 1000)
        }
    }

    fun setVolume(volume: Float) {
        this.currentVolume = volume
    }

    fun stopPlayback() {
        // Setting stopped blocks the next auto-advance in PlayStateCallback. The poll timer is
        // cancelled but kept in positionTimer.
        stopped = true
        getMediaControl()?.stop(null)
        positionTimer?.cancel()
    }

    /**
     * Sets each item's index to its list position. When updateCurrentItem is true, playIndex
     * follows the item whose old index matched it; for example, an item moved from index 2 to 1
     * moves playIndex from 2 to 1.
     */
    fun reindexPlaylist(updateCurrentItem: Boolean = true) {
        val oldPlayIndex = getPlayIndex().value
        playlist.forEachIndexed { index, media ->
            val oldIndex = media.index
            if (oldIndex == oldPlayIndex && updateCurrentItem) {
                getPlayIndex().value = index
            }
            media.index = index
        }
    }
}
