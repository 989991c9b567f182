/*
 * This screen is the remote control for media playing on a connected device. init subscribes
 * handlers to the MediaPlaybackController and PlaybackQueue live data, attaches the button and
 * seek bar listeners, and hooks up the callbacks of the playlist dialog. It then starts playback
 * of the current item. finish stops playback. formatDuration turns millisecond times into clock
 * text.
 */
package com.meltetec.screenmirroring.ui.control

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import binding.ActivityControlBinding
import app.clicklistener.DeleteHandler
import app.clicklistener.DurationHandler
import app.clicklistener.ItemRemovedHandler
import app.clicklistener.PauseClickListener
import app.clicklistener.PlayIndexHandler
import app.clicklistener.PlayItemHandler
import app.clicklistener.PositionHandler
import app.clicklistener.ResourceDialog
import app.clicklistener.SeekBarListener
import app.clicklistener.SelectedIndexPlayer
import app.clicklistener.PlaylistReorderedAction
import app.clicklistener.SwitchClickListener
import app.clicklistener.VolumeDownClickListener
import app.clicklistener.VolumeUpClickListener
import app.mirror.MediaPlaybackController
import app.ui.listeners.ClickListener
import com.meltetec.screenmirroring.common.R
import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import ext.observe
import org.koin.androidx.viewmodel.ext.android.getViewModel
import analytics.Analytics
import rating.RatingPrompt
import viewmodel.PlaybackQueue
import player.PlayClickListener
import java.util.Locale

class ControlActivity : ViewBindingActivity<ActivityControlBinding>() {
    /**
     * The dialog is created on first access, not when the activity is built.
     */
    val playlistDialog by lazy { ResourceDialog(this) }
    val sharedViewModel: PlaybackQueue by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<PlaybackQueue>()
    }

    override fun finish() {
        super.finish()
        // Runs on every finish() call, so leaving this screen that way always stops playback on
        // the device.
        MediaPlaybackController.stopPlayback()
    }

    override fun init() {
        Analytics.logScreen("RemotecontrolPageView")
        // Falls back to an empty name when no device is connected.
        binding.deviceName.text =
            getString(R.string.des_connected, MediaPlaybackController.connectedDevice?.friendlyName ?: "")

        // Each handler receives this activity, so it can update its views when the observed value
        // changes.
        observe(this, MediaPlaybackController.currentItem, PlayItemHandler(this))
        observe(this, MediaPlaybackController.durationData, DurationHandler(this))
        observe(this, MediaPlaybackController.positionData, PositionHandler(this))
        observe(this, MediaPlaybackController.getPlayIndex(), PlayIndexHandler(this))
        observe(this, sharedViewModel.queueState, DeleteHandler(this))

        binding.nextButton.setOnClickListener(ClickListener(this, 1))
        binding.pauseButton.setOnClickListener(PauseClickListener.INSTANCE)
        binding.playButton.setOnClickListener(PlayClickListener)
        binding.volumeUpButton.setOnClickListener(VolumeUpClickListener.INSTANCE)
        binding.volumeDownButton.setOnClickListener(VolumeDownClickListener.INSTANCE)
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))
        binding.switchButton.setOnClickListener(SwitchClickListener(this, 0))

        playlistDialog.orderChangedCallback = PlaylistReorderedAction(this)
        playlistDialog.onItemRemoved = ItemRemovedHandler(this)
        playlistDialog.onIndexSelected = SelectedIndexPlayer.instance

        // The stopped flag is cleared just before playCurrent is called.
        MediaPlaybackController.stopped = false
        MediaPlaybackController.playCurrent()

        RatingPrompt.show(this, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createBinding(): ActivityControlBinding {
        return ActivityControlBinding.bind(layoutInflater.inflate(R.layout.activity_control, null, false))
    }

    /**
     * Drops sub-second parts and shows hours only when there are any. For example, 3,725,000 ms
     * becomes 3725 s and "1:02:05", and 65,000 ms becomes "1:05".
     */
    fun formatDuration(duration: Long): String {
        val sec = (duration / 1000).toInt()
        val hours = sec / 3600
        val minutes = sec % 3600 / 60
        val seconds = sec % 60
        val message: String
        message = if (hours > 0) {
            // Locale.US keeps the digits and separators the same on every device locale.
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
        return message
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ControlActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        val color = ContextCompat.getColor(this, R.color.statusbar_color)
        // Sets the status bar color again on every start, so the screen keeps its own color when
        // it returns to the front.
        window.statusBarColor = color
        // Cập nhật màu chữ và biểu tượng khi sử dụng API 23 (Marshmallow) trở lên
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, the light-status-bar flag makes the status bar icons dark against
            // the status bar color.
            window.decorView?.let { view ->
                var flags: Int = view.systemUiVisibility
                @Suppress("DEPRECATION")
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // The flags are written back only when the light flag was not already set.
                if (flags != view.systemUiVisibility) {
                    view.systemUiVisibility = flags
                }
            }
        }
    }
}
