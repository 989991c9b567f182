// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which this build does not ship:
// only the members the app calls; no ad is ever loaded and no network is used.
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

/** Keywords sent with later ad requests. */
public class AppLovinTargetingData {
    private final List<String> keywords = new ArrayList<>();

    public synchronized void setKeywords(List<String> keywords) {
        this.keywords.clear();
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
    }

    public synchronized void clearAll() {
        keywords.clear();
    }
}
