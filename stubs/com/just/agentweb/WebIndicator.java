// Stand-in for AgentWeb (com.just.agentweb): the page-load progress indicator, written from WebActivity's calls.
package com.just.agentweb;

import android.view.View;
import android.widget.ProgressBar;

/** A progress bar over the page: shown while it loads, hidden once it has loaded. */
public class WebIndicator {
    private final ProgressBar bar;

    public WebIndicator(ProgressBar bar) {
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
