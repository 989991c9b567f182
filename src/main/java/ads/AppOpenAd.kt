package ads

/**
 * Counters and pacing of the ad shown when the app opens: how many to show, the least time
 * between two (ms), and how many were shown.
 */
object AppOpenAd {
    var numberShowAds = 0
    var timeIntervalOpenAd = 0
    var showCount = 0
}
