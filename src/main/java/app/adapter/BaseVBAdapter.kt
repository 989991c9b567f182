package app.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meltetec.screenmirroring.common.base.VBViewHolder

/**
 * A list adapter whose rows are view bindings made by [onCreateViewBinding]; each holder is a
 * [VBViewHolder].
 */
abstract class BaseVBAdapter<T>(
    /** The rows shown. */
    @JvmField val items: MutableList<T> = ArrayList()
) : BaseQuickAdapter<T, BaseViewHolder>(0, items) {

    abstract fun onCreateViewBinding(parent: ViewGroup, viewType: Int): ViewBinding

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = onCreateViewBinding(parent, viewType)
        return VBViewHolder(binding, binding.root)
    }

    /** Shows [options] in place of the current rows. */
    fun setSpeedOptions(options: List<T>) {
        items.clear()
        items.addAll(options)
        notifyDataSetChanged()
    }
}
