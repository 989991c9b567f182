package home

import adapi.NativeAd

/** Native ad listeners of the home screen and the device picker. */
object NativeAdCallbacks {
    /** The screen goes on the same whether an ad was shown or not. */
    @JvmField
    val DEFAULT = NativeAd.ShowListener { }
}
