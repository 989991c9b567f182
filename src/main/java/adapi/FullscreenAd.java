package adapi;

/**
 * A full-screen (interstitial) ad and the two callbacks its callers hand it: one for the end of a
 * load, one for the end of a show.
 */
public interface FullscreenAd {

    interface LoadListener {
        /** true when an ad is ready to show, false when the load was refused or failed. */
        void onLoaded(boolean loaded);
    }

    interface CloseListener {
        /** true when the ad was shown and closed, false when no ad was shown. */
        void onClose(boolean shown);
    }
}
