package app.mirror

import android.util.Log

/** Debug log of the cast controller. */
fun dlog(message: String) {
    Log.d("MediaPlayback", message)
}
