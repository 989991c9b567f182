/*
 * BaseViewHolder that also keeps the ViewBinding of its item view, so adapters reach item views
 * through binding.
 */
package com.meltetec.screenmirroring.common.base

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VBViewHolder<VB : ViewBinding>(
    val binding: VB,
    view: View
) : BaseViewHolder(view)
