/*
 * Runs in three stages: createBinding resolves every child of the drawer layout or fails with the
 * missing view's name, init connects observers, the update check and click listeners, and onResume
 * refreshes the ad and the connection icon on every return to the screen. Koin supplies two view
 * models, and the PlaybackQueue one is told to start loading only after its state observer is
 * attached. UpdateUtil acts as shared state: init stores this activity, an update manager and the
 * install listener on it, and adds it as a lifecycle observer. The companion lets other code
 * request the storage permission for a given index.
 */
package com.meltetec.screenmirroring.ui.main

import adapters.NativeAdLoader
import analytics.Analytics
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBindings
import callback.PermissionCallbackAdapter
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import com.meltetec.screenmirroring.common.utils.UpdateUtil
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import config.RemoteConfig
import app.binding.DrawerHolder
import ext.observe
import ui.home.click.DeviceCardClickListener
import ui.home.click.DrawerClickListener
import ui.home.click.HomeCardClickListener
import home.MainStateObserver
import ui.home.click.MediaCardClickListener
import home.NativeAdCallbacks
import home.PermissionCallback
import home.PrefsObserver
import app.mirror.MediaPlaybackController
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.AppPrefs
import ads.DispatchRunnable
import update.InstallStateListener
import update.UpdateSuccessListener
import viewmodel.MainViewModel
import viewmodel.PlaybackQueue

/**
 * Main home screen.
 *
 * Composition:
 *  - `DrawerLayout` wrapper with a side [NavigationView].
 *  - [DrawerHolder.flNative] container for the "native_main" native ad (filled in [onResume]).
 *  - Cards whose clicks are routed by index 0/1 to the click listeners.
 *
 * The activity subscribes to:
 *  - [AppPrefs.liveData].
 *  - [PlaybackQueue] state.
 * It also checks for app updates through [UpdateUtil].
 */
class MainActivity : ViewBindingActivity<DrawerHolder>() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Requests the storage permission group through [PermissionUtils] and reports
         * the result to a [PermissionCallback] for the given [index].
         */
        @JvmStatic
        fun requestPermission(activity: MainActivity, index: Int) {
            // A fresh PermissionCallback per request carries the activity and the index into the
            // result handling.
            val callback = PermissionCallback(activity, index)
            // PermissionCallbackAdapter adapts the callback to PermissionUtils, and request()
            // starts the prompt for the storage group; the outcome is reported later through the
            // callback, not as a return value.
            PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(PermissionCallbackAdapter(callback))
                .request()
        }
    }

    /**
     * Both view models are created lazily by Koin on first use and scoped to this activity;
     * pageViewModel is the one whose mainState and launchPage drive the screen.
     */
    private val mainViewModel: MainViewModel by viewModel()
    /**
     * The same PlaybackQueue type is used by ImageActivity, but each activity gets its own
     * instance from its own view model scope.
     */
    private val pageViewModel: PlaybackQueue by viewModel()

    /**
     * Inflates without a parent and checks sixteen children in a fixed order; id is updated before
     * each lookup, so the first null falls out of the nesting with id still holding that view's ID
     * for the error message.
     */
    override fun createBinding(): DrawerHolder {
        val view = layoutInflater.inflate(2131558432, null, false)
        // The root is cast unconditionally, so a layout whose root is not a DrawerLayout fails
        // here with ClassCastException before any child lookup.
        val drawerLayout = view as DrawerLayout
        var id = 2131362106
        val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131362106)
        if (frameLayout != null) {
            id = 2131362107
            val frameLayout2 = ViewBindings.findChildViewById<FrameLayout>(view, 2131362107)
            if (frameLayout2 != null) {
                id = 2131362153
                val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362153)
                if (imageView != null) {
                    id = 2131362154
                    val imageView2 = ViewBindings.findChildViewById<ImageView>(view, 2131362154)
                    if (imageView2 != null) {
                        id = 2131362164
                        val imageView3 = ViewBindings.findChildViewById<ImageView>(view, 2131362164)
                        if (imageView3 != null) {
                            id = 2131362183
                            val imageView4 = ViewBindings.findChildViewById<ImageView>(view, 2131362183)
                            if (imageView4 != null) {
                                id = 2131362200
                                val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362200)
                                if (linearLayout != null) {
                                    id = 2131362206
                                    val linearLayout2 =
                                        ViewBindings.findChildViewById<LinearLayout>(view, 2131362206)
                                    if (linearLayout2 != null) {
                                        id = 2131362207
                                        val linearLayout3 =
                                            ViewBindings.findChildViewById<LinearLayout>(view, 2131362207)
                                        if (linearLayout3 != null) {
                                            id = 2131362212
                                            val linearLayout4 =
                                                ViewBindings.findChildViewById<LinearLayout>(view, 2131362212)
                                            if (linearLayout4 != null) {
                                                id = 2131362213
                                                val linearLayout5 =
                                                    ViewBindings.findChildViewById<LinearLayout>(view, 2131362213)
                                                if (linearLayout5 != null) {
                                                    id = 2131362214
                                                    val linearLayout6 =
                                                        ViewBindings.findChildViewById<LinearLayout>(view, 2131362214)
                                                    if (linearLayout6 != null) {
                                                        id = 2131362522
                                                        val navigationView =
                                                            ViewBindings.findChildViewById<NavigationView>(
                                                                view,
                                                                2131362522
                                                            )
                                                        if (navigationView != null) {
                                                            id = 2131362575
                                                            val constraintLayout =
                                                                ViewBindings.findChildViewById<ConstraintLayout>(
                                                                    view,
                                                                    2131362575
                                                                )
                                                            if (constraintLayout != null) {
                                                                id = 2131362988
                                                                val textView =
                                                                    ViewBindings.findChildViewById<TextView>(
                                                                        view,
                                                                        2131362988
                                                                    )
                                                                if (textView != null) {
                                                                    id = 2131363007
                                                                    val textView2 =
                                                                        ViewBindings.findChildViewById<TextView>(
                                                                            view,
                                                                            2131363007
                                                                        )
                                                                    if (textView2 != null) {
                                                                        // The DrawerLayout fills the first two parameters,
                                                                        // and the remaining arguments follow the order of
                                                                        // the lookups above.
                                                                        return DrawerHolder(
                                                                            drawerLayout, drawerLayout, frameLayout,
                                                                            frameLayout2, imageView, imageView2,
                                                                            imageView3, imageView4, linearLayout,
                                                                            linearLayout2, linearLayout3,
                                                                            linearLayout4, linearLayout5,
                                                                            linearLayout6, navigationView,
                                                                            constraintLayout, textView, textView2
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
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its resource name, and the exception propagates out of createBinding.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Logs the screen view first, then registers both observers before launchPage, so
     * MainStateObserver is already in place when loading begins.
     */
    override fun init() {
        Analytics.logScreen("MainPageView")

        // PrefsObserver receives AppPrefs.liveData updates and MainStateObserver receives
        // pageViewModel.mainState updates, each bound to this activity.
        observe(this, AppPrefs.liveData, PrefsObserver(this))
        observe(this, pageViewModel.mainState, MainStateObserver(this))

        // Start the view model's loading coroutine.
        pageViewModel.launchPage()

        // Tie UpdateUtil to this activity's lifecycle and check for an app update.
        UpdateUtil.currentActivity = this
        // UpdateUtil.currentActivity is set before the observer is added, so lifecycle callbacks always
        // see this activity.
        lifecycle.addObserver(UpdateUtil)
        // The manager must be created before the next line, which reads it.
        UpdateUtil.listener = AppUpdateManagerFactory.create(this)
        // appUpdateInfo is an asynchronous Play Core task; UpdateSuccessListener runs only if it
        // succeeds, and is built with 0 and this activity.
        val appUpdateInfo = UpdateUtil.listener.appUpdateInfo
        appUpdateInfo.addOnSuccessListener(UpdateSuccessListener(0, this))
        // The install state listener is a single shared INSTANCE; storing it on
        // UpdateUtil.observer keeps a handle to the same object the manager is given on the next
        // line.
        val installStateListener = InstallStateListener.INSTANCE
        UpdateUtil.observer = installStateListener
        UpdateUtil.listener.registerListener(installStateListener)

        // Cards come in pairs: each listener type is built with index 0 for the first view and 1
        // for the second, so one listener class serves both views.
        vb.mediaCard0.setOnClickListener(MediaCardClickListener(this, 0))
        vb.homeCard0.setOnClickListener(HomeCardClickListener(this, 0))
        vb.deviceCard0.setOnClickListener(DeviceCardClickListener(this, 0))
        vb.drawerItem0.setOnClickListener(DrawerClickListener(this, 0))
        vb.mediaCard1.setOnClickListener(MediaCardClickListener(this, 1))
        vb.homeCard1.setOnClickListener(HomeCardClickListener(this, 1))
        vb.deviceCard1.setOnClickListener(DeviceCardClickListener(this, 1))
        // The connection icon shares DrawerClickListener with the first drawer item, and the two
        // are told apart by index 1 versus 0.
        vb.connectedIcon.setOnClickListener(DrawerClickListener(this, 1))

        // Posted to the container so it runs after layout.
        val bannerFrame = vb.bannerFrame
        bannerFrame.post(DispatchRunnable(bannerFrame, this, 1))
    }

    /**
     * Runs on every return to the screen, not just after creation, so both the ad and the
     * connection icon are refreshed each time.
     */
    override fun onResume() {
        super.onResume()

        // Pick the native ad layout from the "stable_native" flag.
        val layoutRes = if (RemoteConfig.getBoolean("stable_native", true)) {
            R.layout.layout_native_stable
        } else {
            R.layout.layout_native
        }
        // Targets the "native_main" placement and renders into vb.flNative with the layout chosen
        // above; because this sits in onResume, it is invoked again on each resume.
        NativeAdLoader.showNativeAd("native_main", vb.flNative, layoutRes, NativeAdCallbacks.DEFAULT)

        // Reflect the last known connection state in the status icon.
        val iconRes = if (MediaPlaybackController.connectedDevice == null) {
            R.drawable.ic_not_connected_device
        } else {
            R.drawable.ic_is_connected_device
        }
        vb.connectedIcon.setImageResource(iconRes)
    }
}
