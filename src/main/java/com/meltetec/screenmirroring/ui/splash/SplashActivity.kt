/*
 * Splash screen that logs a page view, asks three ad placements to preload, starts device
 * discovery and runs a SplashTimer for delayMillis. init reads binding, so it relies on
 * createBinding having returned first. Each ad placement lives in a shared holder and is created
 * only when that holder is empty, so later launches reuse the same one. showStartButton swaps the
 * loading views for the retry button and is public.
 */
package com.meltetec.screenmirroring.ui.splash

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.binding.LoadingStateBinding

import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import com.connectsdk.discovery.DiscoveryManager

import analytics.Analytics

import app.ui.listeners.ShareClickListener

import adapters.BannerAdHolder
import adapters.CallbackAdapter
import adapters.InterstitialAdHolder
import adapters.NativeAdLoader
import adapters.TaskCompletionAdapter
import adapters.BackendAdapter

import app.sort.AdPlacement
import app.sort.AdGroup

import startup.InterstitialLoadCallback
import startup.InterstitialOpenCallback
import startup.NativeLoadCallback
import startup.SplashTimer

class SplashActivity : ViewBindingActivity<LoadingStateBinding>() {

    /**
     * Each required view is looked up in turn, and id is set before every lookup so that the error
     * below names the first view that is missing.
     */
    override fun createBinding(): LoadingStateBinding {
        val view = layoutInflater.inflate(2131558436, null, false)
        var id = 2131361981
        val button = ViewBindings.findChildViewById<Button>(view, 2131361981)
        if (button != null) {
            id = 2131362153
            val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362153)
            if (imageView != null) {
                id = 2131362544
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131362544)
                if (progressBar != null) {
                    id = 2131362993
                    val textView = ViewBindings.findChildViewById<TextView>(view, 2131362993)
                    if (textView != null) {
                        return LoadingStateBinding(view as ConstraintLayout, button, imageView, progressBar, textView)
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still holds that view's ID.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Delay handed to SplashTimer in milliseconds, here four seconds.
     */
    val delayMillis = 4000L

    override fun init() {
        Analytics.logEvent("SplashPageView")

        // Preload the interstitial ad
        val onInterLoaded = InterstitialLoadCallback
        // The placement is created only when the holder is empty, so a second launch preloads the
        // existing one instead of replacing it.
        if (InterstitialAdHolder.adManager == null) {
            InterstitialAdHolder.adManager = AdPlacement("inter", 2131558481)
        }
        // The ?. is needed because adManager is a mutable property of another object, so Kotlin
        // cannot smart-cast it after the null check.
        InterstitialAdHolder.adManager?.preload(this, CallbackAdapter(onInterLoaded))

        // Preload the interstitial shown on open
        val onOpenLoaded = InterstitialOpenCallback(this)
        // Same create-once rule, stored in BannerAdHolder under the "inter_open" name.
        if (BannerAdHolder.adManager == null) {
            BannerAdHolder.adManager = AdPlacement("inter_open", 2131558481)
        }
        BannerAdHolder.adManager?.preload(this, BackendAdapter(onOpenLoaded, 0))

        // Preload the native ad
        val onNativeLoaded = NativeLoadCallback
        if (NativeAdLoader.manager == null) {
            NativeAdLoader.manager = AdGroup("native")
        }
        NativeAdLoader.manager?.preload(this, TaskCompletionAdapter(onNativeLoaded))

        // The timer starts only after all three preloads have been requested.
        SplashTimer(this, delayMillis).start()

        // The listener is attached now, so it is already in place whenever showStartButton reveals
        // the button.
        binding.retryButton.setOnClickListener(ShareClickListener(this, 6))
        // The shared discovery singleton is set up before start(): default device types are
        // registered and pairing is turned on, and only then does scanning begin.
        DiscoveryManager.getInstance().registerDefaultDeviceTypes()
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
        DiscoveryManager.getInstance().start()
    }

    /**
     * GONE removes the message and progress bar from layout entirely rather than just hiding them.
     */
    fun showStartButton() {
        binding.messageText.visibility = View.GONE
        binding.loadingBar.visibility = View.GONE
        binding.retryButton.visibility = View.VISIBLE
    }
}
