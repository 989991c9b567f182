/*
 * Shows a web page: the path from the "web_path" extra is loaded into an AgentWeb view that fills
 * the content layout, and the image view closes the activity. createBinding requires two child
 * views. init builds and readies AgentWeb, fetches or creates the header map stored for that path,
 * loads the page with those headers and, when a path was given, shows the progress indicator.
 */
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

import com.just.agentweb.AgentWeb

class WebActivity : ViewBindingActivity<SimpleContentBinding>() {

    override fun createBinding(): SimpleContentBinding {
        val view = layoutInflater.inflate(2131558437, null, false)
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
        // Same ID as the image view that createBinding requires; a tap finishes the activity.
        findViewById<ImageView>(2131362152).setOnClickListener { finish() }
        // Attach the web view to the content layout
        val builder = AgentWeb.with(this)
        val contentLayout = binding.contentLayout
        // -1 is MATCH_PARENT, so the web view fills contentLayout in both directions.
        val params = LinearLayout.LayoutParams(-1, -1)
        builder.viewGroup = contentLayout
        builder.layoutParams = params
        builder.enableIndicator = true
        builder.securityType = AgentWeb.SecurityType.STRICT_CHECK
        // The view group is checked only when builder.tag is 1, and requireNonNull then throws
        // NullPointerException with this message.
        if (builder.tag == 1) {
            Objects.requireNonNull(builder.viewGroup, "ViewGroup is null,Please check your parameters .")
        }

        val launch = AgentWeb.PreAgentWeb(AgentWeb(builder, null))
        launch.ready()
        val filePath = intent.getStringExtra("web_path")
        // ready() runs a second time only if the first call did not leave the launcher ready.
        if (!launch.isReady) {
            launch.ready()
        }
        val web = launch.agentWeb
        val urlLoader = web.urlLoader
        val headers = urlLoader.httpHeaders

        // Look up or create the header map for this path
        val key = headers.getOriginUrl(filePath)
        val headerStore = headers.headers
        val data: MutableMap<String, String>
        // On first use an empty ArrayMap is stored under the key, so later loads for the same key
        // reuse it and see any headers added to it.
        if (headerStore[key] == null) {
            data = ArrayMap()
            headerStore[key] = data
        } else {
            data = headerStore[key] as MutableMap<String, String>
        }
        // filePath is not checked before loading; only the indicator step below tests it.
        urlLoader.loadUrl(filePath, data)

        // TextUtils.isEmpty treats null as empty, so the indicator is shown only when a path was
        // actually passed.
        if (!TextUtils.isEmpty(filePath)) {
            // Both the controller and its indicator may be null, and each is checked before
            // show().
            val holder = web.indicatorController
            if (holder != null) {
                val indicator = holder.indicator
                indicator?.show()
            }
        }
    }
}
