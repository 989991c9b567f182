/*
 * A VideoView whose only addition, startPlayback, hands straight on to the platform start.
 */
package com.meltetec.screenmirroring.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** The local player's video surface. */
class MyVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    /**
     * Begins playback of the video already set.
     */
    fun startPlayback() {
        start()
    }
}
