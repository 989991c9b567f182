// Stand-in for AgentWeb (com.just.agentweb): the URL loader, written from WebActivity's calls.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/** Loads URLs into a web view with extra HTTP headers. */
public class UrlLoaderImpl {
    /** Extra headers per site. */
    public static class HttpHeaders {
        /** The site (scheme and host) a URL belongs to, e.g. "https://m.youtube.com". */
        public String getOriginUrl(String url) {
            if (url == null) {
                return "";
            }
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return url;
            }
            return uri.getScheme() + "://" + uri.getHost();
        }

        /** Site -> header name -> value. */
        public final Map<String, Map<String, String>> headers = new HashMap<>();
    }

    private final WebView webView;
    public final HttpHeaders httpHeaders = new HttpHeaders();

    public UrlLoaderImpl(WebView webView) {
        this.webView = webView;
    }

    /** Loads url with the given headers; a null url loads nothing. */
    public void loadUrl(String url, Map<String, String> headers) {
        if (url != null) {
            webView.loadUrl(url, headers);
        }
    }
}
