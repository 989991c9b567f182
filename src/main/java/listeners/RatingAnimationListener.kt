package listeners

import android.view.animation.Animation
import com.meltetec.screenmirroring.common.widget.RatingView

/**
 * Follows the pop-in of [ratingView]'s last star; the stars need nothing more once they are shown.
 */
class RatingAnimationListener(private val ratingView: RatingView) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
