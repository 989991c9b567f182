/*
 * Helpers that drive activities under Robolectric's paused main looper. idle advances looper time
 * and runs due work; launch builds an activity through its full setup; tap clicks a view by id and
 * then idles; and next reads the intent an activity started and launches that activity from it.
 * tap and next both idle so that work posted by a click or during setup has run before the caller
 * asserts. save measures, lays out and renders a window into a PNG file.
 */
package com.meltetec.screenmirroring

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Drives the app's screens as a user would: lets time pass, taps views, follows started activities. */
object Screens {

    fun idle(seconds: Long = 0) {
        // With the default of 0 seconds, this runs only the tasks already due, without moving the
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The activity [from] started last, created and shown. */
    fun next(from: Activity): Activity {
        // nextStartedActivity removes the intent from the shadow's list, so each started activity
        // is followed once, and a second call for the same start finds nothing.
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(type, intent).also { idle() }
    }

    /** Draws [activity]'s window into target/screens/[name].png. */
    fun save(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory, and mkdirs creates target/screens
        // if needed.
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        // Quality 100 is passed, though PNG is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
