/*
 * Gives every RecyclerView item a right and bottom gap given in dp, converted to pixels on each
 * offset query.
 */
package app.play

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val bottomSpacing: Int, val rightSpacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // For example, rightSpacing 8 on a 2x-density screen gives 16 px; left and top are not set
        // here.
        val rightDp = SizeUtils.dp2px(rightSpacing.toFloat())
        val bottomDp = SizeUtils.dp2px(bottomSpacing.toFloat())
        outRect.right = rightDp
        outRect.bottom = bottomDp
    }
}
