// Stand-in for AgentWeb (com.just.agentweb), which the app calls under obfuscated names (r9.*):
// the URL loader, written from WebActivity's calls.
package r9;

import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/** Loads URLs into a web view with extra HTTP headers. */
public class p0_2 {
    /** Extra headers per site. */
    public static class Headers {
        /** The site (scheme and host) a URL belongs to, e.g. "https://m.youtube.com". */
        public String a(String url) {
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
        public final Map<String, Map<String, String>> b = new HashMap<>();
    }

    private final WebView webView;
    public final Headers b = new Headers();

    public p0_2(WebView webView) {
        this.webView = webView;
    }

    /** Loads url with the given headers; a null url loads nothing. */
    public void a(String url, Map<String, String> headers) {
        if (url != null) {
            webView.loadUrl(url, headers);
        }
    }
}
