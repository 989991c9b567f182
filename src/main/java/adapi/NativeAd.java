package adapi;

/**
 * A native ad rendered into a container, and the callbacks for the end of its load and show.
 */
public interface NativeAd {

    interface LoadListener {
        /** true when an ad was loaded, false when the load was refused or failed. */
        void onLoaded(boolean loaded);
    }

    interface ShowListener {
        /** true when an ad was put into the container, false when nothing was shown. */
        void onResult(boolean shown);
    }
}
