/*
 * Base activity that builds the subclass's ViewBinding in onCreate, sets its root as the content
 * view and then calls init. Because binding is lateinit, reading binding or vb before onCreate
 * throws.
 */
package com.meltetec.screenmirroring.common.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import ui.BaseActivity

abstract class ViewBindingActivity<VB : ViewBinding> : BaseActivity() {
    lateinit var binding: VB
    val vb: VB get() = binding

    abstract fun createBinding(): VB
    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        init()
    }

}
