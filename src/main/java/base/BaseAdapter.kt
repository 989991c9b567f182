package base

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meltetec.screenmirroring.common.base.VBViewHolder

/**
 * A list adapter whose rows are view bindings made by [createBinding]; each holder is a
 * [VBViewHolder].
 */
abstract class BaseAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(0) {

    abstract fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = createBinding(parent, viewType)
        return VBViewHolder(binding, binding.root)
    }

    /** The rows shown, the same list as [data]. */
    val items: MutableList<Any?> get() = data

    /** Shows [list] itself (not a copy), so moving rows reorders the caller's list too. */
    @Suppress("UNCHECKED_CAST")
    fun setItems(list: MutableList<*>) {
        setNewInstance(list as MutableList<Any?>)
    }
}
