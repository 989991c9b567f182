/*
 * Two preferences drive the prompt: when the card was last shown and whether the user has rated.
 * Unless forced, show checks both, then records the time, builds the card view by hand into a
 * RatingCardBinding and wires two exits: the close button and a touch on the rating view.
 * openStorePage runs only from that touch.
 */
package rating

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RatingCardBinding
import app.prefs.AppPrefs
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.widget.RatingView

/**
 * Asks the user to rate the app. From the menu ([force]) the card always shows; otherwise at most once a
 * day and never again after the user has rated. Four or five stars open the app's store page.
 */
object RatingPrompt {
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    @JvmStatic
    fun show(activity: Activity, force: Boolean) {
        val now = System.currentTimeMillis()
        // With DAY_MILLIS at 86,400,000, a card last shown 23 hours ago (82,800,000 ms) is under
        // the limit and the call returns; after 25 hours it shows again.
        if (!force && (AppPrefs.isConfirmEva || now - AppPrefs.lastEvaTime < DAY_MILLIS)) return
        // The time is recorded before the dialog appears, so a card the user simply closes still
        // counts toward the one-day wait.
        AppPrefs.lastEvaTime = now
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null, false)
        val binding = RatingCardBinding(
            view as ConstraintLayout,
            view.findViewById<ImageView>(R.id.iv_rating_cover),
            view.findViewById<ImageView>(R.id.iv_rating_close),
            view.findViewById<RatingView>(R.id.rating_view),
            view.findViewById<ConstraintLayout>(R.id.cl_rating),
            view.findViewById<TextView>(R.id.tv_rating_title),
            view.findViewById<TextView>(R.id.tv_rating_subtitle)
        )
        val dialog = Dialog(activity, R.style.DialogTheme)
        dialog.setContentView(binding.root)
        view.findViewById<ImageView>(R.id.iv_rating_close).setOnClickListener { dialog.dismiss() }
        // Any touch marks the app as rated, low scores included, which stops unforced prompts for
        // good; only the store page depends on the score.
        binding.ratingView.mOnTouchListener = { _ ->
            AppPrefs.isConfirmEva = true
            dialog.dismiss()
            if (binding.ratingView.score >= 4) openStorePage(activity)
        }
        dialog.show()
    }

    private fun openStorePage(activity: Activity) {
        val page = "https://play.google.com/store/apps/details?id=" + activity.packageName
        try {
            // Tries the store app's market link first; if no activity handles it, the catch opens
            // the web page built above.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page)))
        }
    }
}
