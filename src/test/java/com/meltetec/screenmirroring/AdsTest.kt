/*
 * Runs the ad, revenue, billing, codeless-event and rating paths under Robolectric against the
 * app's shared singletons. setUp points SdkCore at each test's Application. startCore restarts the
 * core and wraps its tracker so that each event is recorded in events and then passed on. tearDown
 * clears purchases, preferences, ad holders and Koin so that no state carries into the next test.
 * A test that reads tracked events or core preferences calls startCore first.
 */
package com.meltetec.screenmirroring

import adapters.InterstitialAdHolder
import adapters.NativeAdLoader
import ads.AdConfigCache
import ads.InterstitialAd
import ads.InterstitialRevenueListener
import ads.NativeAdController
import ads.SdkCore
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import app.billing.BillingHolder
import app.codeless.CodelessEventTask
import app.codeless.DeviceState
import app.prefs.AppPrefs
import app.sort.AdGroup
import app.sort.AdPlacement
import app.sort.PriorityComparator
import app.sort.SortComparator
import app.sort.SortOrderComparator
import app.sort.ValueComparator
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.applovin.mediation.MaxAd
import com.event.sdk.model.InitParams
import com.facebook.UserSettings
import com.facebook.internal.AppSettings
import com.event.sdk.utils.EventHelper
import com.meltetec.screenmirroring.common.widget.RatingView
import com.meltetec.screenmirroring.ui.main.MainActivity
import com.meltetec.screenmirroring.ui.media.MediaListActivity
import com.meltetec.screenmirroring.ui.web.WebListActivity
import config.AdPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import rating.RatingPrompt
import ui.home.click.DrawerClickListener

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Each event passed to the tracker that startCore installs, with its parameters, in the order
     * tracked.
     */
    private val events = mutableListOf<Pair<String, Bundle>>()

    @Before
    fun setUp() {
        // The core is started once a process; each test starts it again on its own App.
        SdkCore.application = RuntimeEnvironment.getApplication()
        SdkCore.state.readyCount = 0
    }

    @After
    fun tearDown() {
        // Leaves no purchase, premium flag or ad holder behind for later tests.
        BillingClient.setPurchasesForTest(emptyList())
        // commit writes the clear at once rather than in the background, so the next test's core
        // starts from empty preferences.
        SdkCore.getPreferences().edit().clear().commit()
        InterstitialAdHolder.adManager = null
        NativeAdLoader.manager = null
        // Stops the Koin container so the next test's Application can start its own; Koin fails if
        // one is started while another is running.
        stopKoin()
    }

    private fun startCore() {
        // Reset before every start, so a test that calls startCore twice begins each start from
        // zero.
        SdkCore.state.readyCount = 0
        SdkCore.start(SdkCore.application)
        // Keeps the tracker the core installed and chains it, so events are both recorded for the
        // assertions and still reach the original sink.
        val sdk = SdkCore.tracker
        SdkCore.tracker = SdkCore.Tracker { event, params -> events += event to params; sdk.track(event, params) }
        Screens.idle()
    }

    @Test
    fun failedInterstitialStillRunsItsActionAndEventsReachTheSink() {
        // Seeds the cached ad config with a single interstitial source, u1, before the core
        // starts.
        AdConfigCache.save(mapOf("ad_config" to """{"inter":{"strategy":2,"sources":[{"id":"u1","option":"1"}]}}"""))
        // With logging on, EventHelper writes each event under its tag so ShadowLog can read it
        // back; it is set up again without logging once the names are read.
        EventHelper.init(InitParams.Builder().setIsShowLog(true).build())
        startCore()
        val home = Screens.launch(MainActivity::class.java)
        // Drawer item 1 goes through the interstitial trigger; the load fails, yet the action
        // still starts the web list screen.
        DrawerClickListener(home, 1).onClick(null)
        Screens.idle()
        assertEquals(WebListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(View.VISIBLE, home.binding.flNative.visibility)
        // Each log message begins with the event name, so only the text before the first space is
        // kept.
        val names = ShadowLog.getLogsForTag("EventHelper").map { it.msg.substringBefore(' ') }
        EventHelper.init(InitParams.Builder().build())
        // containsAll ignores order and extra events; if a name is missing, the message prints
        // every name that was logged.
        assertTrue(names.toString(), names.containsAll(listOf("session_start", "MainPageView", "InterADTrigger", "adLoad", "adLoadFailed")))
    }

    @Test
    fun adUnitsComeInTheIntendedOrder() {
        // Ad i gets revenues[i] and priority i, so u1 has the highest revenue (0.002) and u2 the
        // highest priority (2).
        val revenues = listOf(0.0005, 0.002, 0.001)
        val placement = AdPlacement("inter", 0)
        val inter = revenues.mapIndexed { i, r ->
            placement.PlacementCandidate().apply { ad = InterstitialAd(null, "u$i", 0, 1).apply { revenue = r }; priority = i }
        }
        fun AdPlacement.PlacementCandidate.id() = (ad as InterstitialAd).adUnitId
        // The rank order follows descending revenue: 0.002 (u1), 0.001 (u2), 0.0005 (u0); the
        // priority order is 2, 1, 0.
        assertEquals(listOf("u1", "u2", "u0"), inter.sortedWith(SortComparator.RANK_DESC).map { it.id() })
        assertEquals(listOf("u2", "u1", "u0"), inter.sortedWith(PriorityComparator.PRIORITY_DESC).map { it.id() })
        val group = AdGroup("native")
        val native = revenues.mapIndexed { i, r ->
            group.GroupCandidate().apply { ad = NativeAdController(null, "n$i", 2).apply { revenue = r }; priority = i }
        }
        fun AdGroup.GroupCandidate.id() = (ad as NativeAdController).adUnitId
        // For the same revenues and priorities, the native comparators must give the same two
        // orders as the interstitial ones.
        assertEquals(listOf("n1", "n2", "n0"), native.sortedWith(ValueComparator.BY_RANK).map { it.id() })
        assertEquals(listOf("n2", "n1", "n0"), native.sortedWith(SortOrderComparator.BY_PRIORITY).map { it.id() })
    }

    @Test
    fun revenueTotalsAddUp() {
        startCore()
        val listener = InterstitialRevenueListener(InterstitialAd(null, "u1", 0, 1))
        // The three payments add up to 0.004 + 0.004 + 0.003 = 0.011.
        for (paid in listOf(0.004, 0.004, 0.003)) {
            listener.onAdRevenuePaid(object : MaxAd {
                override fun getNetworkName() = "net"
                override fun getPlacement() = "inter"
                override fun getRevenue() = paid
            })
        }
        val preferences = SdkCore.getPreferences()
        // Revenue is stored as a string under a key per ad unit, so it is parsed, and compared
        // within 1e-9 to absorb floating-point rounding.
        assertEquals(0.011, preferences.getString("revenue_u1", null)!!.toDouble(), 1e-9)
        // single fails unless exactly one Total_Ads_Revenue_001 event was tracked over the three
        // payments, and that event carries the 0.011 sum.
        assertEquals(0.011, events.single { it.first == "Total_Ads_Revenue_001" }.second.getDouble("value"), 1e-9)
        // The total_revenue key exists but stays at 0.0 after these payments.
        assertEquals(0.0, preferences.getString("total_revenue", null)!!.toDouble(), 1e-9)
    }

    @Test
    fun billingUnpaidKeepsAdsAndAPurchaseIsAcknowledgedAndHidesThem() {
        startCore()
        assertFalse(AdPolicy.isDisabled())
        // The new unacknowledged subscription takes effect only after the second startCore; before
        // it, ads stay enabled.
        BillingClient.setPurchasesForTest(listOf(Purchase(
            """{"orderId":"o1","purchaseToken":"t1","productId":"monthly","acknowledged":false}""", "")))
        startCore()
        assertTrue(AdPolicy.isDisabled())
        var acknowledged = false
        // The assertion below relies on this callback having run by the time queryPurchasesAsync
        // returns.
        BillingHolder.billingClient.queryPurchasesAsync("subs") { _, list -> acknowledged = list.single().isAcknowledged }
        assertTrue(acknowledged)
        assertEquals(View.GONE, Screens.launch(MainActivity::class.java).binding.flNative.visibility)
        // no native ad is requested for the hidden slot
        assertNull(NativeAdLoader.manager)
        assertEquals(View.GONE, Screens.launch(MediaListActivity::class.java).binding.headerFrame.visibility)
    }

    @Test
    fun aCodelessEventWithNoSessionCallbackIsSkipped() {
        // Both flags on, and the session callback unset
        val setting = UserSettings.Setting::class.java.getDeclaredField("value").apply { isAccessible = true }
        // The current callback is kept so the finally block can restore it even if execute throws.
        val callback = DeviceState.callback
        setting.setBoolean(UserSettings.codelessSetupEnabled, true)
        DeviceState.callback = null
        try {
            CodelessEventTask(AppSettings().apply { codelessEventsEnabled = true }, "fb_mobile_purchase").execute()
        } finally {
            DeviceState.callback = callback
            // The flag is turned off again so later tests see it off.
            setting.setBoolean(UserSettings.codelessSetupEnabled, false)
        }
        assertFalse(DeviceState.sentOnce)
    }

    @Test
    fun aTappedStarSelectsItsScore() {
        RatingPrompt.show(Screens.launch(MainActivity::class.java), true)
        val dialog = ShadowDialog.getLatestDialog()
        val rating = dialog.findViewById<RatingView>(R.id.rating_view)
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Child 2 is the third star; a down event followed by an up event on it is expected to
            // give score 3.
            rating.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        Screens.idle(1)
        assertEquals(3, rating.score)
        // Picking a score also records isConfirmEva and closes the dialog.
        assertTrue(AppPrefs.isConfirmEva)
        assertFalse(dialog.isShowing)
    }
}
