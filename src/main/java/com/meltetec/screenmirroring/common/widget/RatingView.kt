/*
 * Shows a row of star images that pop in one after another with scale animations, and keeps a
 * score. Star count, size and spacing come from styled attributes, where zero counts as unset and
 * the defaults stay. Each star gets a RatingTouchListener carrying its index. animateStar scales a
 * star, and when the star scales back to full size it repaints every star up to that index as
 * selected, stores the score and passes the index to mOnTouchListener.
 */
package com.meltetec.screenmirroring.common.widget

import com.blankj.utilcode.util.SizeUtils
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import listeners.RatingAnimationListener
import app.ui.listeners.RatingTouchListener
import com.meltetec.screenmirroring.common.R

@SuppressLint("Recycle")
class RatingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    private val animations = mutableListOf<Animation>()
    private var count = 5
    private var spacing = SizeUtils.dp2px(16.0f)
    private var starSize = SizeUtils.dp2px(25.0f)
    var score = count
        private set
    var mOnTouchListener: ((Int) -> Unit)? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RatingView)
        // Index 0 is read as the star count, index 1 as the star size and index 2 as the spacing;
        // a zero result means the attribute was not given.
        val itemCount = ta.getInteger(0, INITIAL_VALUE)
        val spacingInside = ta.getDimension(2, 0.0f)
        val size = ta.getDimension(1, 0.0f)

        if (itemCount != INITIAL_VALUE)
            count = itemCount

        if (spacingInside != 0.0f)
            spacing = spacingInside.toInt()

        if (size != 0.0f)
            starSize = size.toInt()

        (0 until count).forEach { i ->
            val child = ImageView(context).apply {
                setImageResource(R.drawable.ic_star_selected)
                // Hidden until the intro loop below makes the star visible and starts its
                // animation.
                visibility = View.INVISIBLE
            }
            val params = LayoutParams(starSize, starSize).apply {
                if (i != 0)
                    // Only the gaps between stars get a margin, so 5 stars of 25dp with 16dp
                    // spacing take 5*25 + 4*16 = 189dp.
                    leftMargin = spacing

            }
            addView(child, params)
        }

        (0 until count).forEach { i ->
            val an = ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animations.add(an)
            an.duration = 500
            // Staggers the pop-in by 100 ms per star: with 5 stars the last one starts at 400 ms
            // and ends at 900 ms.
            an.startOffset = (i * 100).toLong()
            val c = getChildAt(i)
            c.visibility = View.VISIBLE
            c.startAnimation(an)
            if (i == count - 1) {
                // Only the last star's animation gets the listener, because it is the one that
                // ends last.
                an.setAnimationListener(RatingAnimationListener(this))
            }
        }

        (0 until count).forEach { index ->
            getChildAt(index).setOnTouchListener(RatingTouchListener(this, index))
        }
    }

    fun animateStar(v: View, toScale: Float, indexWillActive: Int) {
        val animation = ScaleAnimation(
            1f, toScale, 1f, toScale,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animations.add(animation)
        animation.duration = 200
        // Keeps the star at toScale after the animation ends instead of snapping back.
        animation.fillAfter = true
        v.startAnimation(animation)

        // Only a scale back to 1 commits the selection; any other scale just resizes the star.
        if (toScale == 1f) {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    (0 until count).forEach { i ->
                        if (i <= indexWillActive) {
                            (getChildAt(i) as ImageView).setImageResource(R.drawable.ic_star_selected)
                        } else {
                            (getChildAt(i) as ImageView).setImageResource(R.drawable.ic_star_normal)
                        }
                    }
                    // The score is one-based while the listener gets the zero-based index:
                    // selecting the third star gives score 3 and invokes the listener with 2.
                    score = indexWillActive + 1
                    mOnTouchListener?.invoke(indexWillActive)
                }

                override fun onAnimationStart(animation: Animation?) {

                }
            })
        }
    }

    companion object{
        const val INITIAL_VALUE = 0
    }
}
