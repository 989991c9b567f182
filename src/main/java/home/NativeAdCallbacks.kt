package home

import adapi.NativeAd

/** Native ad listeners of the home screen. */
object NativeAdCallbacks {
    /** The home screen goes on the same whether an ad was shown or not. */
    @JvmField
    val DEFAULT = NativeAd.ShowListener { }
}
