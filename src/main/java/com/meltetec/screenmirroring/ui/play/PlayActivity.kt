/*
 * Plays one media item, handed over through Intent extras, in a custom video view with a
 * controller, a row of image buttons and a horizontal list. start() packs the item and a type
 * string into extras, and lazy properties read them back on first use. init() logs an analytics
 * event, then runs setupPlayer, bindListeners and the queue-state observer in that order. Any
 * exception in those steps closes the screen. createBinding builds the view binding by hand and
 * names the first required view it cannot find, and setVideoVolume reaches into the framework
 * VideoView's private player to change its volume.
 */
package com.meltetec.screenmirroring.ui.play

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import analytics.Analytics
import app.binding.VideoDetailBinding
import app.clicklistener.SwitchClickListener
import app.ui.listeners.ItemClickListener
import app.ui.listeners.ShareClickListener
import app.medialist.MuteClickListener
import app.medialist.PlayClickListener
import entity.MediaItem
import app.play.PlayControlsCallback
import app.play.PreparedListener
import app.play.ResourceDeleteHandler
import app.play.SpeedAdapter
import viewmodel.PlaybackQueue
import ext.observe
import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import com.meltetec.screenmirroring.common.widget.MediaControllerView
import com.meltetec.screenmirroring.common.widget.MyVideoView
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlayActivity : ViewBindingActivity<VideoDetailBinding>(){

    /**
     * Public mutable playback state; nothing in this class reads or writes these, so any use comes
     * through an activity reference such as the ones passed to the listeners below.
     */
    var isPrepared = false
    var isPaused = false
    var mediaPlayer :MediaPlayer?= null
    /**
     * The getter is named getControllerView for Java callers. NONE does no locking, so first
     * access must stay on one thread; here that is init on the UI thread.
     */
    @get:JvmName("getControllerView")
    val mediaController by lazy(LazyThreadSafetyMode.NONE) {
        MediaControllerView(this)
    }
    val speedAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SpeedAdapter()
    }

    /**
     * Read on first access: the !! throws if the extra is absent, and the cast throws if it is not
     * a MediaItem. The first access is in setupPlayer inside init's try, so either failure
     * finishes the activity.
     */
    val mediaInfo:MediaItem by lazy {
        intent.getParcelableExtra<Parcelable>("media_info")!! as MediaItem
    }

    /**
     * Resolved by Koin and scoped to this activity.
     */
    val activityViewModel: PlaybackQueue by viewModel()


    companion object{
        const val INITIAL_VALUE = 0

        // Builds an explicit intent whose component is this class in the caller's package. A null
        // mediaInfo is accepted here but makes the mediaInfo lazy throw later, which ends the
        // screen from init.
        @JvmStatic
        fun start(
            activity: Activity, mediaInfo: MediaItem?, mediaType: String?
        ) {
            val extras = bundleOf(
                "media_info" to mediaInfo,
                "media_type" to mediaType
            )
            val packageName = activity.packageName
            val className = PlayActivity::class.java.name
            val intent = Intent()
            intent.putExtras(extras)
            intent.component = ComponentName(packageName, className)
            activity.startActivity(intent)
        }
    }

    /**
     * May be null, in which case the analytics bundle carries a null "type".
     */
    private val mediaType :String? by lazy {
        intent.getStringExtra("media_type")
    }

    /**
     * Each required child is looked up in turn, and missingId is set before each lookup. For
     * example, if the button is found but the constraint layout is not, missingId still holds the
     * layout's ID when the chain falls through, and the exception names that view.
     */
    override fun createBinding(): VideoDetailBinding {
        val view = layoutInflater.inflate(2131558434, null, false)
        var missingId = 2131361979
        val button = ViewBindings.findChildViewById<Button>(view, 2131361979)
        if (button != null) {
            missingId = 2131362005
            val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362005)
            if (layout != null) {
                missingId = 2131362106
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131362106)
                if (frameLayout != null) {
                    missingId = 2131362119
                    val group = ViewBindings.findChildViewById<Group>(view, 2131362119)
                    if (group != null) {
                        missingId = 2131362152
                        val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131362152)
                        if (firstImage != null) {
                            missingId = 2131362163
                            val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131362163)
                            if (secondImage != null) {
                                missingId = 2131362172
                                val thirdImage = ViewBindings.findChildViewById<ImageView>(view, 2131362172)
                                if (thirdImage != null) {
                                    missingId = 2131362175
                                    val fourthImage = ViewBindings.findChildViewById<ImageView>(view, 2131362175)
                                    if (fourthImage != null) {
                                        missingId = 2131362179
                                        val fifthImage = ViewBindings.findChildViewById<ImageView>(view, 2131362179)
                                        if (fifthImage != null) {
                                            missingId = 2131362180
                                            val sixthImage = ViewBindings.findChildViewById<ImageView>(view, 2131362180)
                                            if (sixthImage != null) {
                                                missingId = 2131362182
                                                val seventhImage = ViewBindings.findChildViewById<ImageView>(view, 2131362182)
                                                if (seventhImage != null) {
                                                    missingId = 2131362581
                                                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362581)
                                                    if (recyclerView != null) {
                                                        missingId = 2131362988
                                                        val firstText = ViewBindings.findChildViewById<TextView>(view, 2131362988)
                                                        if (firstText != null) {
                                                            missingId = 2131363001
                                                            val secondText = ViewBindings.findChildViewById<TextView>(view, 2131363001)
                                                            if (secondText != null) {
                                                                missingId = 2131363028
                                                                val videoView = ViewBindings.findChildViewById<MyVideoView>(view, 2131363028)
                                                                if (videoView != null) {
                                                                    // The root must be a ConstraintLayout, and the
                                                                    // arguments must follow the VideoDetailBinding
                                                                    // constructor's order.
                                                                    return VideoDetailBinding(
                                                                        view as ConstraintLayout, button,
                                                                        layout, frameLayout, group, firstImage,
                                                                        secondImage, thirdImage, fourthImage,
                                                                        fifthImage, sixthImage, seventhImage,
                                                                        recyclerView, firstText, secondText,
                                                                        videoView
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the ID is unknown, which would
        // replace the intended message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }




    /**
     * Inside apply, this is the binding, so PlayClickListener and MuteClickListener get both the
     * activity and the binding, while the preview listener gets only the binding.
     */
    fun bindListeners() {

        (binding as VideoDetailBinding).apply {
            posterImage.setOnClickListener(SwitchClickListener(this@PlayActivity,3))
            previewImage.setOnClickListener(ItemClickListener(this,3))
            fullscreenImage.setOnClickListener(ShareClickListener(this@PlayActivity,5))
            playImage.setOnClickListener(PlayClickListener(this@PlayActivity,this,1))
            muteImage.setOnClickListener(MuteClickListener(this@PlayActivity,this,1))
            confirmButton.setOnClickListener(ItemClickListener(this@PlayActivity,4))
        }

        // setupPlayer has already created and attached this controller, so the callbacks land on
        // the same instance the video view uses.
        mediaController.apply {
            setOnStatusListener(PlayControlsCallback(this@PlayActivity))
            setOnSpeedClickListener(MediaControllerView.Ref(this@PlayActivity))
        }

    }

    /**
     * This is the first access of mediaInfo; its path feeds the video view, and the controller is
     * attached before playback starts.
     */
    fun setupPlayer(){
        (binding as VideoDetailBinding).videoView.apply {
            setVideoPath(mediaInfo.path)
            setMediaController(mediaController )
            startPlayback()
            requestFocus()
            setOnPreparedListener(PreparedListener(this@PlayActivity))
        }


        (binding as VideoDetailBinding).episodeList.layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
    }


    // VideoView keeps its MediaPlayer private, so it is reached by reflection.
    fun setVideoVolume(percent: Float ,videoView: Any?) {

        try {
            // The field is looked up on the framework VideoView class, so videoView must be a
            // VideoView or a subclass for the get to succeed.
            val videoViewClass = Class.forName("android.widget.VideoView")
            val declaredField =
                videoViewClass.getDeclaredField("mMediaPlayer")
            declaredField.isAccessible = true
            // The field is null before the player exists or after it is released; the cast then
            // throws, and the catch below handles it.
            val mediaPlayer = declaredField[videoView] as MediaPlayer
            // The same scalar is used for the left and right channels; MediaPlayer expects 0.0 to
            // 1.0, so 0.5f halves both.
            mediaPlayer.setVolume(percent, percent)
        } catch (e: Exception) {
            // A failure is only printed and leaves the volume unchanged.
            e.printStackTrace()
        }
    }


    /**
     * setupPlayer must run before bindListeners, because it creates the controller and attaches it
     * to the video view. Observation starts last, once the views are wired.
     */
    override fun init() {

        // Any exception during setup is logged and closes the screen, which cannot play without
        // the steps that never ran.
        try {
            // Bundle keys match what Analytics.logEvent receives as event parameters.
            val params = Bundle().apply {
                putString("type", mediaType)
            }
            Analytics.logEvent("PreviewPageView",params)
            setupPlayer()
            bindListeners()
            observe(this, activityViewModel.queueState, ResourceDeleteHandler(this@PlayActivity))
        }catch (e:Exception){
            e.printStackTrace()
            finish()
        }
    }

    /**
     * Ends the activity directly without calling super.
     */
    override fun onBackPressed() {
        finish()

    }

    override fun onResume() {
        super.onResume()

    }

}
