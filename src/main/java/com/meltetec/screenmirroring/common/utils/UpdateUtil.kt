/*
 * Shows an indefinite Snackbar prompting an app update, and unregisters the update listener when
 * an observed lifecycle is destroyed. showUpdateSnackbar only proceeds when ActivityTracker's
 * current activity is the same object stored in currentActivity, so currentActivity must be set
 * before calling it. A main-looper Handler dismisses the Snackbar 6000 ms after it is shown,
 * because LENGTH_INDEFINITE never hides on its own. onDestroy clears currentActivity and
 * unregisters observer from listener only when both lateinit fields were assigned.
 */
package com.meltetec.screenmirroring.common.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.meltetec.screenmirroring.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import tracker.ActivityTracker
import tracker.UpdateActionListener
import update.InstallStateListener
import kotlin.properties.Delegates

object UpdateUtil: LifecycleObserver {

    lateinit var observer : InstallStateListener
    lateinit var listener : AppUpdateManager

    private var snackbar: Snackbar? = null

    private var mAvailableVersionCode by Delegates.notNull<Int>()

    private var handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                0 -> snackbar?.dismiss()
            }
        }
    }
    var currentActivity : AppCompatActivity ?= null


    fun showUpdateSnackbar(){
        val activity = ActivityTracker.currentActivity?.get() ?: return
        if(currentActivity != activity)return
        val view: View = activity.window.decorView.findViewById(android.R.id.content)
        snackbar = Snackbar.make(view, view.resources.getText(R.string.con_forreview_check_up_dates_text), Snackbar.LENGTH_INDEFINITE).setAction(activity.resources.getText(R.string.con_forreview_update_btn_text), UpdateActionListener)
        snackbar?.apply {
            // The action button is reached through the Snackbar's first child, cast to
            // SnackbarContentLayout, and recolored white.
            val textColor = ContextCompat.getColor(activity, R.color.white)
            ((this.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(textColor)
        }
        snackbar?.show()
        // Message code 0 matches the dismiss case in handler.
        handler.sendEmptyMessageDelayed(0,6000)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        currentActivity = null
        // Without the isInitialized checks, a destroy before any update flow assigned these fields
        // would throw UninitializedPropertyAccessException.
        if(this ::observer.isInitialized && this::listener.isInitialized) listener.unregisterListener(observer)
    }




}
