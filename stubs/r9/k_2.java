// Stand-in for AgentWeb (com.just.agentweb), which the app calls under obfuscated names (r9.*):
// the page-load progress indicator, written from WebActivity's calls.
package r9;

import android.view.View;
import android.widget.ProgressBar;

/** A progress bar over the page: shown while it loads, hidden once it has loaded. */
public class k_2 {
    private final ProgressBar bar;

    public k_2(ProgressBar bar) {
        this.bar = bar;
    }

    public void show() {
        bar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        bar.setVisibility(View.GONE);
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
        if (progress >= 100) {
            hide();
        } else {
            show();
        }
    }
}
