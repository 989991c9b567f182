/*
 * Grid of web entries backed by WebListViewModel. init subscribes to two LiveData streams,
 * requests the list and wires a four-column RecyclerView to WebListAdapter. Each list result
 * dismisses both dialogs, puts an add entry first and replaces the adapter items. Each data result
 * only fetches the list again, which leads to another list result. Web cells and the add cell go
 * to OpenWebFunction and ShowDialogFunction, and onResume picks the second image by connection
 * state.
 */
package com.meltetec.screenmirroring.ui.web

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.GridPageBinding
import app.mirror.MediaPlaybackController
import app.ui.listeners.ClickListener

import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import com.meltetec.screenmirroring.model.dto.Resource

import ext.observe

import entity.MediaEntry

import app.ui.listeners.ShareClickListener

import org.koin.androidx.viewmodel.ext.android.viewModel

import webui.AddWebDialog
import webui.LoadingDialog
import webui.OpenWebFunction
import webui.ShowDialogFunction
import webui.WebListAdapter

import viewmodel.WebListViewModel

class WebListActivity : ViewBindingActivity<GridPageBinding>() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Seven required views are checked in order, and id tracks the current one so the exception
     * below names the first that is missing.
     */
    override fun createBinding(): GridPageBinding {
        val view = layoutInflater.inflate(2131558438, null, false)
        var id = 2131362106
        val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131362106)
        if (container != null) {
            id = 2131362152
            val firstImageView = ViewBindings.findChildViewById<ImageView>(view, 2131362152)
            if (firstImageView != null) {
                id = 2131362154
                val secondImageView = ViewBindings.findChildViewById<ImageView>(view, 2131362154)
                if (secondImageView != null) {
                    id = 2131362579
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362579)
                    if (recyclerView != null) {
                        id = 2131362988
                        val firstTextView = ViewBindings.findChildViewById<TextView>(view, 2131362988)
                        if (firstTextView != null) {
                            id = 2131362998
                            val secondTextView = ViewBindings.findChildViewById<TextView>(view, 2131362998)
                            if (secondTextView != null) {
                                id = 2131363005
                                val thirdTextView = ViewBindings.findChildViewById<TextView>(view, 2131363005)
                                if (thirdTextView != null) {
                                    return GridPageBinding(
                                        view as ConstraintLayout, container, firstImageView, secondImageView,
                                        recyclerView, firstTextView, secondTextView, thirdTextView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Delegated lazy, so it is created on first access in init.
     */
    val adapter by lazy {
        WebListAdapter()
    }

    /**
     * Unlike adapter, these two hold the Lazy itself and are read through .value; loadingDialog
     * holds an AddWebDialog, while refreshDialog holds a LoadingDialog.
     */
    val loadingDialog = lazy {
        AddWebDialog(this)
    }

    val refreshDialog = lazy {
        LoadingDialog(this)
    }

    /**
     * Koin's viewModel delegate is lazy, so the view model is resolved on first use in init.
     */
    val viewModel by viewModel<WebListViewModel>()

    override fun init() {
        observe(this, viewModel.dataLiveData, ::getData)
        observe(this, viewModel.listLiveData, ::updateRv)
        viewModel.fetchWebs()
        // Four columns, so the add entry and the first three web entries share the top row.
        binding.gridList.layoutManager = GridLayoutManager(this, 4)
        binding.gridList.adapter = adapter
        adapter.onWebClick = OpenWebFunction(this)
        adapter.onAddClick = ShowDialogFunction(this)
        binding.firstImage.setOnClickListener(
            ShareClickListener(this, 7)
        )
        binding.secondImage.setOnClickListener(
            ClickListener(this, 6)
        )
    }

    /**
     * The payload is ignored; any emission just triggers another fetch, which ends in updateRv.
     */
    private fun getData(resource: Resource<Long>) {
        viewModel.fetchWebs()
    }

    /**
     * resource.data may be null, and then both dialogs are still dismissed and setItems receives
     * null.
     */
    private fun updateRv(resource: Resource<MutableList<MediaEntry>>) {
        val list = resource.data
        // .value builds a dialog that was never created, so dismiss always runs on a real
        // instance.
        loadingDialog.value.dismiss()
        refreshDialog.value.dismiss()
        // The first grid cell is the "add" entry
        list?.add(0, MediaEntry(0, getString(2131886281), "add", "add", -1))
        adapter.setItems(list)
    }

    override fun onResume() {
        super.onResume()
        // Chosen on every resume, so the image reflects connectedDevice as it stands at that
        // moment, including any change made while another screen was open.
        binding.secondImage.setImageResource(
            if (MediaPlaybackController.connectedDevice == null) 2131231251 else 2131231252
        )
    }
}
