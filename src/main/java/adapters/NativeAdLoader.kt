/*
 * Shows native ads from one shared AdGroup, choosing a loaded candidate by the strategy configured
 * for its placement. loadNativeAd creates the group on first use and preloads it, and showNativeAd
 * also creates it from the current activity when it is missing. showNativeAd logs the trigger and
 * hides the container if ads are disabled. It then picks a candidate by rank, by priority or by
 * weighted chance. The chosen NativeAdController receives the layout, listener and scene label
 * before two policy checks decide whether it is shown; when nothing is usable the listener hears
 * false.
 */
package adapters

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import ads.NativeAdController
import app.sort.AdGroup
import app.sort.SortOrderComparator
import app.sort.ValueComparator
import analytics.Analytics
import analytics.EventLogger
import adapi.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.AdPolicy
import sdk.AdConfigStore
import sdk.ShowPolicy
import tracker.ActivityTracker
import tracking.AdEvents
import java.util.Random

/**
 * 功能：持有原生广告的 AdGroup，按配置的策略挑选一个已加载的广告并展示到容器中。
 */
object NativeAdLoader {
    /**
     * Shared across calls and never replaced once set, so a different placement passed to a later
     * loadNativeAd is ignored.
     */
    var manager: AdGroup? = null

    fun loadNativeAd(activity: Activity, placement: String, callback: () -> Unit) {
        if (manager == null) {
            val adGroup = AdGroup(placement)
            manager = adGroup
        }
        manager?.preload(activity, TaskCompletionAdapter(callback))
    }

    fun showNativeAd(scene: String, container: FrameLayout, layoutRes: Int, showListener: NativeAd.ShowListener) {
        val bundle = Bundle()
        bundle.putString("scene", scene)
        Analytics.logEvent("NativeADTrigger", bundle)
        if (AdPolicy.isDisabled()) {
            container.visibility = View.GONE
            // Premium users get no native ad.
            showListener.onResult(false)
            return
        } else {
            container.visibility = View.VISIBLE
        }
        if (manager == null) {
            val activity = ActivityTracker.currentActivity?.get()
            if (activity != null) {
                // Uses placement "native" with the no-op EmptyCallback.
                loadNativeAd(activity, "native", EmptyCallback)
            }
        }
        val adGroup = manager
        if (adGroup != null) {
            val adConfig = AdConfigStore.getPlacement(adGroup.placement)
            if (adConfig != null) {
                val strategy = adConfig.strategy
                // Copied into a new list so sorting does not touch the group's own map.
                val candidates = ArrayList(adGroup.candidates.values)
                val group: app.sort.AdGroup.GroupCandidate?
                // 1、2：排序后取第一个已加载的；3：按权重随机挑选
                when (strategy) {
                    1 -> {
                        candidates.sortWith(ValueComparator.BY_RANK)
                        group = candidates.firstOrNull { (it.ad as NativeAdController).isLoaded() }
                    }

                    2 -> {
                        candidates.sortWith(SortOrderComparator.BY_PRIORITY)
                        group = candidates.firstOrNull { (it.ad as NativeAdController).isLoaded() }
                    }

                    3 -> {
                        // Weighted pick: random is 0..9999 and each weight adds weight*10000 to a
                        // running total. With weights 0.3 and 0.7 and random 4500, the totals are
                        // 3000 then 10000, so the second candidate is taken if loaded. A hit that
                        // is not loaded falls through to the next loaded candidate.
                        val random = Random().nextInt(10000)
                        var total = 0
                        var sel: app.sort.AdGroup.GroupCandidate? = null
                        for (item in candidates) {
                            total += (item.weight * 10000).toInt()
                            if (total >= random) {
                                val weightedController = item.ad as NativeAdController
                                if (weightedController.isLoaded()) {
                                    sel = item
                                    break
                                }
                            }
                        }
                        group = sel
                    }

                    else -> {
                        // Unknown strategies select nothing, which leads to a re-preload and a
                        // false result.
                        group = null
                    }
                }
                if (group != null) {
                    val currentAd = group.ad as NativeAdController
                    // Records a single request for the scene before showing; attempt is always 0
                    // here.
                    val requestEvent = AdEvents.Params()
                    requestEvent.networkName = null
                    requestEvent.extra = null
                    requestEvent.placement = scene
                    requestEvent.attempt = 0
                    requestEvent.adUnitId = currentAd.adUnitId
                    currentAd.trackEvent("adSingleRequest", requestEvent)
                    currentAd.layoutId = layoutRes
                    currentAd.adShowListener = showListener
                    currentAd.label = scene
                    try {
                        // Both the ad-unit policy and the per-scene show policy must agree;
                        // otherwise false goes to the listener that was just set on the ad.
                        if (AdPolicy.isAllowed(currentAd.adUnitId) && ShowPolicy.shouldShow(
                                currentAd.label,
                                true
                            )
                        ) {
                            currentAd.showAd(currentAd.label, container)
                        } else {
                            currentAd.adShowListener?.onResult(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Before the event logger is initialized, the failure becomes an
                        // IllegalArgumentException instead of a false result.
                        if (!EventLogger.initialized.get()) {
                            throw IllegalArgumentException("Sdk has not init!")
                        }
                        FirebaseCrashlytics.getInstance().recordException(e)
                        showListener.onResult(false)
                    }
                } else {
                    // No loaded candidate: preload again without a callback so a later call may
                    // find one, and report false now.
                    val currentActivity = ActivityTracker.currentActivity?.get()
                    currentActivity?.let {
                        adGroup.preload(it, null)
                    }
                    showListener.onResult(false)
                }
            } else {
                showListener.onResult(false)
            }
        }
    }

    /**
     * A no-op callback for preloads whose completion nobody waits for.
     */
    object EmptyCallback : () -> Unit {
        override fun invoke() {
        }
    }
}
