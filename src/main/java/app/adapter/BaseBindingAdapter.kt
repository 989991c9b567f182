package app.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meltetec.screenmirroring.common.base.VBViewHolder

/** A list adapter whose rows are view bindings made by [createBinding]. */
abstract class BaseBindingAdapter<T, VB : ViewBinding> : BaseQuickAdapter<T, VBViewHolder<VB>>(0) {

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VBViewHolder<VB> {
        val binding = createBinding(parent, viewType)
        return VBViewHolder(binding, binding.root)
    }

    /** Shows [list] itself, so changes the caller makes to it show after notifyDataSetChanged(). */
    fun setItems(list: List<T>?) {
        setNewInstance(list as? MutableList<T> ?: list?.toMutableList())
    }
}
