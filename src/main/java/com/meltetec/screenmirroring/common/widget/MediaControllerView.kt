package com.meltetec.screenmirroring.common.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.TextView
import app.ui.listeners.ClickListener
import com.blankj.utilcode.util.SizeUtils

/**
 * The local player's control bar: the platform controls (play/pause, seek) plus a speed button.
 * Tells [ControlsListener] when it shows and hides.
 */
class MediaControllerView(context: Context) : MediaController(context) {

    /** Told when the bar shows or hides. */
    interface ControlsListener {
        fun showControls()
        fun hideControls()
    }

    /** What the speed button works on: [owner] is the screen holding the player. */
    class Ref(@JvmField val owner: Any)

    @JvmField
    var ref: Ref? = null
    private var statusListener: ControlsListener? = null

    private val speedText = TextView(context).apply {
        text = "1.0x"
        setTextColor(Color.WHITE)
        val padding = SizeUtils.dp2px(12f)
        setPadding(padding, padding, padding, padding)
        setOnClickListener(ClickListener(this@MediaControllerView, 0))
    }

    override fun setAnchorView(view: View?) {
        super.setAnchorView(view)
        // the platform bar replaced every child; the speed button goes on top of it
        (speedText.parent as? FrameLayout)?.removeView(speedText)
        addView(speedText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    override fun show(timeout: Int) {
        super.show(timeout)
        statusListener?.showControls()
    }

    override fun hide() {
        super.hide()
        statusListener?.hideControls()
    }

    fun setOnStatusListener(listener: ControlsListener) {
        statusListener = listener
    }

    fun setOnSpeedClickListener(ref: Ref) {
        this.ref = ref
    }

    /** Hides the bar, making room for the speed list. */
    fun reset() {
        hide()
    }

    fun setSpeedText(text: String) {
        speedText.text = text
    }
}
