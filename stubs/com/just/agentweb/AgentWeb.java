// Stand-in for AgentWeb (com.just.agentweb), written from WebActivity's calls. It puts an android.webkit.WebView (with a progress bar on top)
// into the given parent and loads URLs in it.
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The web view of one screen. */
public class AgentWeb {
    /** How strictly the page is kept from the device: STRICT_CHECK also denies file access. */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    /** The builder that with(activity) starts. */
    public static class AgentBuilder {
        public final Activity activity;
        /** The parent the web view goes into. */
        public ViewGroup viewGroup;
        /** Show a progress bar while a page loads. */
        public boolean enableIndicator;
        /** The web view's layout params in the parent. */
        public ViewGroup.LayoutParams layoutParams;
        public SecurityType securityType = SecurityType.DEFAULT_CHECK;
        /** 1 when built for a fragment, which must give its parent. */
        public int tag;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }
    }

    /** Holds the progress indicator (null when the builder asked for none). */
    public static class IndicatorController {
        public final WebIndicator indicator;

        IndicatorController(WebIndicator indicator) {
            this.indicator = indicator;
        }
    }

    /** Ready-to-show wrapper: ready() attaches the web view to its parent once. */
    public static class PreAgentWeb {
        public final AgentWeb agentWeb;
        public boolean isReady;

        public PreAgentWeb(AgentWeb web) {
            this.agentWeb = web;
        }

        public PreAgentWeb ready() {
            if (!isReady) {
                agentWeb.attach();
                isReady = true;
            }
            return this;
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private final AgentBuilder builder;
    private final FrameLayout frame;
    public final WebView webView;
    /** The URL loader. */
    public final UrlLoaderImpl urlLoader;
    public final IndicatorController indicatorController;

    public AgentWeb(AgentBuilder builder, Object tag) {
        this.builder = builder;
        frame = new FrameLayout(builder.activity);
        webView = new WebView(builder.activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(builder.securityType != SecurityType.STRICT_CHECK);
        // Links open in this web view, not in another app.
        webView.setWebViewClient(new WebViewClient());
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.enableIndicator) {
            ProgressBar bar = new ProgressBar(builder.activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            frame.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
            final WebIndicator indicator = new WebIndicator(bar);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    indicator.setProgress(newProgress);
                }
            });
            indicatorController = new IndicatorController(indicator);
        } else {
            indicatorController = null;
        }
        urlLoader = new UrlLoaderImpl(webView);
    }

    void attach() {
        ViewGroup.LayoutParams params = builder.layoutParams != null ? builder.layoutParams : new ViewGroup.LayoutParams(-1, -1);
        builder.viewGroup.addView(frame, params);
    }
}
