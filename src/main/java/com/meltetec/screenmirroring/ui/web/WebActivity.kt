package com.meltetec.screenmirroring.ui.web

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.binding.SimpleContentBinding

import com.meltetec.screenmirroring.common.base.ViewBindingActivity

import java.util.Objects

import r9.c_2
import r9.k_2
import r9.p0_2

class WebActivity : ViewBindingActivity<SimpleContentBinding>() {

    override fun createBinding(): SimpleContentBinding {
        val view = layoutInflater.inflate(2131558437, null, false)
        // id tracks the current lookup so the exception reports the first missing child.
        var id = 2131362152
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362152)
        if (imageView != null) {
            id = 2131362213
            val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362213)
            if (contentLayout != null) {
                return SimpleContentBinding(view as ConstraintLayout, imageView, contentLayout)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init() {
        findViewById<ImageView>(2131362152).setOnClickListener { finish() }
        // Attach the web view to the content layout
        val builder = c_2.b_2(this)
        val contentLayout = binding.contentLayout
        // -1 is MATCH_PARENT for both width and height, so the web view fills contentLayout.
        val params = LinearLayout.LayoutParams(-1, -1)
        builder.b = contentLayout
        builder.d_3 = params
        builder.c = true
        builder.e = c_2.d.STRICT_CHECK
        if (builder.f == 1) {
            Objects.requireNonNull(builder.b, "ViewGroup is null,Please check your parameters .")
        }

        val launch = c_2.c_3(c_2(builder, null))
        launch.a()
        // Null when the intent has no "web_path" extra; it is still used as the header key and
        // passed to the loader.
        val filePath = intent.getStringExtra("web_path")
        if (!launch.b) {
            launch.a()
        }
        val web = launch.a
        val urlLoader = web.n as p0_2
        val headers = urlLoader.b

        // Look up or create the header map for this path
        val key = headers.a(filePath)
        val headerStore = headers.b as MutableMap<String?, MutableMap<String, String>?>
        val data: MutableMap<String, String>
        if (headerStore[key] == null) {
            data = ArrayMap()
            headerStore[key] = data
        } else {
            data = headerStore[key] as MutableMap<String, String>
        }
        urlLoader.a(filePath, data)

        // TextUtils.isEmpty treats null as empty, so the dialog is shown only when a path was
        // actually passed.
        if (!TextUtils.isEmpty(filePath)) {
            val holder = web.f
            if (holder != null) {
                val dialog = holder.c as k_2?
                dialog?.show()
            }
        }
    }
}
