/*
 * Bottom-anchored dialog that lists the shared playlist in a ResourceAdapter and supports drag
 * reordering through ItemTouchHelper. It forwards adapter events to its owner: a tapped left image
 * goes to onItemRemoved, a tapped row goes to onIndexSelected, and each drag step goes to
 * orderChangedCallback after the adapter swaps entries. show() copies the current play index and
 * playlist into the adapter before displaying, and the title text shows the item count.
 */
package app.clicklistener

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ListPageBinding
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.R
import entity.MediaItem

class ResourceDialog(context: Context) : Dialog(context, R.style.ResourceDialog) {
    /**
     * Built at construction, so owners can reach binding and itemList before onCreate runs; if any
     * of the three children is absent, construction throws.
     */
    val binding: ListPageBinding =
        layoutInflater.inflate(2131558483, null, false).let { view ->
            // The id of the last looked-up view, reported when it is missing
            var missingId = 2131362205
            val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362205)
            if (layout != null) {
                missingId = 2131362580
                val itemList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362580)
                if (itemList != null) {
                    missingId = 2131362999
                    val titleText = ViewBindings.findChildViewById<TextView>(view, 2131362999)
                    if (titleText != null) {
                        return@let ListPageBinding(view as FrameLayout, layout, itemList, titleText)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    /**
     * Created on first use, so show() and onCreate share one instance whichever runs first.
     */
    val adapter: ResourceAdapter by lazy { ResourceAdapter() }
    var onItemRemoved: ((MediaItem) -> Unit)? = null
    var onIndexSelected: ((Int) -> Unit)? = null
    var orderChangedCallback: (() -> Unit)? = null
    private var touchCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Allows dragging in all four directions; there are no swipe flags, so onSwiped
                // never fires.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Always accepts the move; ItemTouchHelper then calls onMoved, where the actual
                // swap happens.
                return true
            }

            override fun onMoved(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                fromPos: Int,
                target: RecyclerView.ViewHolder,
                toPos: Int,
                x: Int,
                y: Int
            ) {

                // Uses the holders' current positions rather than fromPos and toPos, then lets the
                // owner react to the new order.
                adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                orderChangedCallback?.invoke()
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                Log.e("action", "actoinState $actionState")
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        window?.let { window->
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.anim_slide_down_up)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.itemList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.itemList.adapter = adapter
        binding.itemList.animation = null
        ItemTouchHelper(touchCallback).attachToRecyclerView(binding.itemList)
        // After the owner handles the removal, redraws every row and rewrites the title count from
        // adapter.data.
        adapter.onItemClick = {
            onItemRemoved?.invoke(it)
            adapter.notifyDataSetChanged()
            binding.titleText.setText(adapter.data.size.toString())
        }
        // Redraws every row, but the highlight moves only if the owner's callback changes
        // selectedIndex.
        adapter.onIndexChanged = {
            onIndexSelected?.invoke(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun show() {
        // Runs only when the play index has a value. The previous and new rows are both notified,
        // so moving from 1 to 3 redraws rows 1 and 3.
        MediaPlaybackController.getPlayIndex().value?.let { index ->
            val current = adapter.selectedIndex
            adapter.selectedIndex = index
            adapter.notifyItemChanged(current)
            adapter.notifyItemChanged(adapter.selectedIndex)
        }
        // selectedIndex is already set when the items arrive, so the fresh rows bind with the
        // current highlight.
        adapter.setItems(MediaPlaybackController.playlist)
        binding.titleText.setText(adapter.data.size.toString())
        super.show()
    }

}
