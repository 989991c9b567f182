// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.core;

/** A piece of media a device is told to fetch: its URL and MIME type. */
public class MediaInfo {
    private final String url;
    private final String mimeType;

    MediaInfo(Builder builder) {
        this.url = builder.url;
        this.mimeType = builder.mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static class Builder {
        private final String url;
        private final String mimeType;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
