// Stand-in for AgentWeb (com.just.agentweb), which the app calls under obfuscated names (r9.*):
// written from WebActivity's calls. It puts an android.webkit.WebView (with a progress bar on top)
// into the given parent and loads URLs in it.
package r9;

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
public class c_2 {
    /** How strictly the page is kept from the device: STRICT_CHECK also denies file access. */
    public enum d {
        DEFAULT_CHECK, STRICT_CHECK
    }

    /** The builder that b_2(activity) starts. */
    public static class Builder {
        public final Activity a;
        /** The parent the web view goes into. */
        public ViewGroup b;
        /** Show a progress bar while a page loads. */
        public boolean c;
        /** The web view's layout params in the parent. */
        public ViewGroup.LayoutParams d_3;
        public d e = d.DEFAULT_CHECK;
        /** 1 when built for a fragment, which must give its parent. */
        public int f;

        Builder(Activity activity) {
            this.a = activity;
        }
    }

    /** Holds the progress indicator (null when the builder asked for none). */
    public static class IndicatorHolder {
        public final k_2 c;

        IndicatorHolder(k_2 indicator) {
            this.c = indicator;
        }
    }

    /** Ready-to-show wrapper: a() attaches the web view to its parent once. */
    public static class c_3 {
        public final c_2 a;
        public boolean b;

        public c_3(c_2 web) {
            this.a = web;
        }

        public c_3 a() {
            if (!b) {
                a.attach();
                b = true;
            }
            return this;
        }
    }

    public static Builder b_2(Activity activity) {
        return new Builder(activity);
    }

    private final Builder builder;
    private final FrameLayout frame;
    public final WebView webView;
    /** The URL loader. */
    public final p0_2 n;
    public final IndicatorHolder f;

    public c_2(Builder builder, Object tag) {
        this.builder = builder;
        frame = new FrameLayout(builder.a);
        webView = new WebView(builder.a);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(builder.e != d.STRICT_CHECK);
        // Links open in this web view, not in another app.
        webView.setWebViewClient(new WebViewClient());
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.c) {
            ProgressBar bar = new ProgressBar(builder.a, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            frame.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
            final k_2 indicator = new k_2(bar);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    indicator.setProgress(newProgress);
                }
            });
            f = new IndicatorHolder(indicator);
        } else {
            f = null;
        }
        n = new p0_2(webView);
    }

    void attach() {
        ViewGroup.LayoutParams params = builder.d_3 != null ? builder.d_3 : new ViewGroup.LayoutParams(-1, -1);
        builder.b.addView(frame, params);
    }
}
