package picker

import adapi.NativeAd

/** Native ad listeners of the device picker. */
object NativeAdCallbacks {
    /** The picker goes on the same whether an ad was shown or not. */
    @JvmField
    val empty = NativeAd.ShowListener { }
}
