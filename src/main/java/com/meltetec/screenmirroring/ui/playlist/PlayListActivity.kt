/*
 * Shows the playlist held by MediaPlaybackController in a vertical list that can be reordered by
 * dragging. A drag updates the adapter order, then reindexes the controller's playlist, then
 * refreshes the view model, and dropping the row rebinds the whole list. The header shows how many
 * items the list holds when the screen starts. The screen also observes the view model's queue
 * state through a handler.
 */
package com.meltetec.screenmirroring.ui.playlist

import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.ListHeaderBinding
import app.clicklistener.ResourceAdapter
import app.ui.listeners.ItemClickListener
import app.mirror.MediaPlaybackController
import app.playlist.DeleteHandlerRef
import app.playlist.OnItemRemoved
import app.playlist.OpenDeviceOrControl
import viewmodel.PlaybackQueue
import ext.observe
import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlayListActivity : ViewBindingActivity<ListHeaderBinding>() {

    /**
     * Same pattern as other screens: missingId is advanced before each lookup, so a failure names
     * the first absent view.
     */
    override fun createBinding(): ListHeaderBinding {
        val view = layoutInflater.inflate(2131558435, null, false)
        var missingId = 2131362152
        val iconView = ViewBindings.findChildViewById<ImageView>(view, 2131362152)
        if (iconView != null) {
            missingId = 2131362205
            val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362205)
            if (linearLayout != null) {
                missingId = 2131362580
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362580)
                if (recyclerView != null) {
                    missingId = 2131362999
                    val textView = ViewBindings.findChildViewById<TextView>(view, 2131362999)
                    if (textView != null) {
                        // The root must be a LinearLayout.
                        return ListHeaderBinding(view as LinearLayout, iconView, linearLayout, recyclerView, textView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    val viewModel: PlaybackQueue by viewModel()
    override fun onStart() {
        super.onStart()
        // Reapplied each time the screen becomes visible.
        window.statusBarColor = ContextCompat.getColor(this, 2131100461)
    }

    val adapter: ResourceAdapter by lazy { ResourceAdapter() }


    /**
     * Drag only: getMovementFlags gives no swipe directions, so ItemTouchHelper does not trigger
     * onSwiped from a swipe.
     */
    var touchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        }

        override fun onMove(
            recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder
        ): Boolean {
            // Returning true accepts each move, and ItemTouchHelper then calls onMoved.
            return true
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            // 0x33 is UP | DOWN | START | END from ItemTouchHelper's direction constants, used as
            // the drag directions.
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 0x33)
        }

        override fun onMoved(
            recyclerView: RecyclerView, viewHolder: ViewHolder, fromPos: Int, target: ViewHolder, toPos: Int, x: Int, y: Int
        ) {
            // Positions come from the holders, not fromPos/toPos; for example, dragging row 3 onto
            // row 1 calls moveItem(3, 1). The controller is then reindexed to match, and the view
            // model refreshes.
            adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            MediaPlaybackController.reindexPlaylist()
            viewModel.refresh()
        }

        override fun onSelectedChanged(holder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(holder, actionState)
            Log.e("action", "actoinState $actionState")
            // On drop, a full rebind refreshes every row after the moves made during the drag.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun init() {
        (binding as ListHeaderBinding).apply {
            itemList.layoutManager = LinearLayoutManager(
                this@PlayListActivity,
                LinearLayoutManager.VERTICAL,
                false
            )


            itemList.adapter = adapter
            // Clears any view animation set on the list.
            itemList.animation = null
            iconImage.setOnClickListener(ItemClickListener(this@PlayListActivity,5))

            adapter.apply {
                onIndexChanged = OpenDeviceOrControl(this@PlayListActivity)
                onItemClick = OnItemRemoved(this@PlayListActivity)
                // The adapter shows the controller's playlist.
                setItems(MediaPlaybackController.playlist)
            }
            // Set from the count at this point; for example, four items shows "4".
            headerText.text = adapter.items.size.toString()

            ItemTouchHelper(touchCallback).apply {
                attachToRecyclerView(itemList)
            }

            observe(
                this@PlayListActivity,
                viewModel.queueState,
                DeleteHandlerRef(this@PlayListActivity)
            )
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
