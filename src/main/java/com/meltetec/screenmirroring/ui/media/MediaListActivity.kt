/*
 * Shows a searchable, sortable list of media items of one type, picked by an intent extra, along
 * with a header banner ad and an interstitial shown before item actions. init runs in a fixed
 * order: it starts the observers, attaches the adapter, sets the titles, installs listeners and
 * builds the banner, and only then asks the list view model to load, so the first result reaches
 * an observer that is already registered. Loaded items are kept in mediaItems, while displayItems
 * is the mutable list the adapter shows and sortItems reorders. Listener and handler objects
 * receive the activity and reach back into its public fields and companion functions.
 */
package com.meltetec.screenmirroring.ui.media

import adapters.CallbackAdapter
import adapters.DelegatingCallback
import adapters.InterstitialAdHolder
import adapters.SilentBooleanHandler
import app.sort.AdPlacement
import app.sort.PriorityComparator
import app.sort.SlotMap
import app.sort.SortComparator
import app.sort.ValueComparator
import ads.AppLovinHolder
import ads.BannerAdListener
import ads.BannerRevenueListener
import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.clicklistener.SwitchClickListener
import com.ad.sdk.adapter.max.AdMaxBanner
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import com.applovin.mediation.ads.MaxAdView
import config.AdPolicy
import config.RemoteConfig
import sdk.AdConfigStore
import tracking.AdEvents
import app.binding.SearchScreenBinding
import com.meltetec.screenmirroring.model.dto.Resource
import ext.observe
import app.ui.listeners.ShareClickListener
import app.ui.listeners.ClickListener
import app.medialist.ActionMenuHandler
import app.medialist.AscendingSortHandler
import app.medialist.BooleanInvokeAdapter
import app.medialist.DescendingSortHandler
import app.medialist.ItemClickHandler
import app.medialist.ItemLongClickHandler
import app.medialist.MediaAdapter
import app.medialist.MediaOptionsDialog
import medialist.NavClickListener
import app.medialist.SearchTextWatcher
import app.medialist.ShowConnectAction
import app.medialist.ShowStopAction
import app.medialist.SortOptionsDialog
import app.mirror.MediaPlaybackController
import entity.MediaItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.PlaybackQueue
import viewmodel.MediaListViewModel
import java.util.Collections

class MediaListActivity : ViewBindingActivity<SearchScreenBinding>() {

    private val listViewModel: MediaListViewModel by viewModel<MediaListViewModel>()
    val queueViewModel: PlaybackQueue by viewModel<PlaybackQueue>()
    /**
     * Read lazily because the intent is only available once the activity exists; 0, 1 and 2 select
     * the image, video and audio titles, banner placement and interstitial scene, and
     * DEFAULT_MEDIA_TYPE applies only when the extra is absent.
     */
    val mediaType: Int by lazy { intent.getIntExtra("media_type", DEFAULT_MEDIA_TYPE) }

    /**
     * Latest list delivered by the list view model; displayItems holds a copy of it that can be
     * reordered without touching this one.
     */
    var mediaItems: List<MediaItem>? = null
    var displayItems: MutableList<MediaItem>? = arrayListOf()
    var selectedItem: MediaItem? = null

    /**
     * Lazy so the adapter and dialogs are built on first use, after mediaType can be read from the
     * intent.
     */
    val adapter: MediaAdapter by lazy { MediaAdapter(mediaType) }
    val optionsDialog: MediaOptionsDialog by lazy { MediaOptionsDialog(this) }
    val sortDialog: SortOptionsDialog by lazy { SortOptionsDialog(mediaType, this@MediaListActivity) }

    override fun createBinding(): SearchScreenBinding {
        // Inflated without a parent; the root is cast to ConstraintLayout below, so a layout with
        // a different root type throws ClassCastException.
        val view = layoutInflater.inflate(2131558433, null, false)

        // Fails with the resource name of the first required child view that is missing
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Children are passed in the order of the SearchScreenBinding constructor parameters, and
        // each lookup fails at once if its view is absent from the inflated layout.
        return SearchScreenBinding(
            view as ConstraintLayout,
            findRequired(2131362004),
            findRequired(2131362080),
            findRequired(2131362103),
            findRequired(2131362106),
            findRequired(2131362152),
            findRequired(2131362154),
            findRequired(2131362155),
            findRequired(2131362173),
            findRequired(2131362174),
            findRequired(2131362176),
            findRequired(2131362579),
            findRequired(2131362988),
            findRequired(2131362998),
            findRequired(2131363005)
        )
    }

    override fun init() {
        observeViewModels()

        with(vb.listView) {
            layoutManager = LinearLayoutManager(
                this@MediaListActivity,
                RecyclerView.VERTICAL,
                false
            )
            adapter = this@MediaListActivity.adapter
        }

        // Any other mediaType yields null, which leaves both texts as the layout defines them.
        val title = when (mediaType) {
            0 -> R.string.title_img_file
            1 -> R.string.title_video_file
            2 -> R.string.title_audio_file
            else -> null
        }

        if (title != null) {
            vb.emptyText.setText(title)
            vb.titleText.setText(title)
        }

        setupListeners()
        setupAdLayout()

        // Issued last so that the observers, the adapter and the listeners are all in place when
        // the result arrives.
        listViewModel.loadMediaList(mediaType)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume so the icon follows whether MediaPlaybackController has a
        // connected device after returning from another screen.
        val iconRes = if (MediaPlaybackController.connectedDevice == null) R.drawable.img_mirror else R.drawable.img_mirror_select
        vb.clearImage.setImageResource(iconRes)
    }

    private fun observeViewModels() {
        observe(this, listViewModel.resource) { state ->
            when (state) {
                is Resource.Success -> {
                    mediaItems = state.value
                    // Clearing and refilling keeps the same list instance, so the adapter and
                    // sortItems keep working on one object; loading 5 items leaves displayItems
                    // with exactly those 5, and a null value leaves it empty.
                    displayItems?.clear()
                    mediaItems?.let { displayItems?.addAll(it) }
                    adapter.setItems(displayItems)
                }
                is Resource.Error -> state.toString()
                is Resource.Loading -> Unit
            }
        }

        observe(this, queueViewModel.queueState) { state ->
            when (state) {
                is Resource.Success -> queueViewModel.updatePlaylist(
                    MediaPlaybackController.playlist
                )
                is Resource.Error -> Unit
                is Resource.Loading -> Unit
            }
        }
    }

    private fun setupListeners() {
        // NavClickListener serves both the back button (0) and the close button (1); the integer
        // tells that class which press it is handling.
        vb.backImage.setOnClickListener(NavClickListener(this, 0))
        vb.avatarImage.setOnClickListener(ShareClickListener(this, 2))
        vb.searchInput.addTextChangedListener(SearchTextWatcher(this))
        vb.micImage.setOnClickListener(ClickListener(this, 4))

        // Item taps and long presses are routed to handlers that hold this activity.
        adapter.onItemClickListener = ItemClickHandler(this)
        adapter.onItemLongClickListener = ItemLongClickHandler(this)

        optionsDialog.onOpenClick = ActionMenuHandler(this)
        optionsDialog.onCastClick = ShowConnectAction(this)
        optionsDialog.onQueueClick = ShowStopAction(this)

        vb.clearImage.setOnClickListener(SwitchClickListener(this, 2))
        vb.closeImage.setOnClickListener(NavClickListener(this, 1))
        sortDialog.onAscendingSort = AscendingSortHandler(this)
        sortDialog.onDescendingSort = DescendingSortHandler(this)
    }

    private fun setupAdLayout() {
        // The key names both the remote-config switch and the banner placement, and the type goes
        // into the page-view event; mediaType 1 gives "banner_video" and "video".
        val (placementKey, eventType) = when (mediaType) {
            0 -> "banner_photo" to "image"
            1 -> "banner_video" to "video"
            2 -> "banner_audio" to "audio"
            else -> "banner_audio" to "video"
        }

        // Logged before the ad policy check, so the page view is recorded even when ads are
        // disabled.
        Analytics.track("FileListPageView", Bundle().apply {
            putString("type", eventType)
        })

        val container = binding.headerFrame
        // With ads disabled, the header is hidden and no banner is created.
        if (AdPolicy.isDisabled()) {
            container.visibility = View.GONE
            return
        }

        container.visibility = View.VISIBLE
        // Created fresh on each call, so reuse only applies within this pass: config sources that
        // repeat a unit id share one banner.
        val slotMap = SlotMap("banner")
        AdConfigStore.getPlacement("banner")?.sources
            ?.forEach { unit ->
                val unitId = unit.adUnitId

                // Reuses the banner already created for this unit id
                val slot = if (slotMap.slots.containsKey(unitId)) {
                    slotMap.slots[unitId]
                } else {
                    SlotMap.Slot().apply {
                        owner = AdMaxBanner(this@MediaListActivity, unit.adUnitId, container)
                    }.also { slotMap.slots[unitId] = it }
                }

                // The banner object is created before these checks, but a source is skipped if the
                // policy disallows its unit id or the placement key is switched off in remote
                // config, which defaults to on when the key is missing.
                val adView = slot!!.owner as AdMaxBanner
                if (!AdPolicy.isAllowed(adView.adUnitId)) return@forEach
                if (!RemoteConfig.getBoolean(placementKey, true)) return@forEach

                // Nothing is reported or loaded for a unit while the AppLovin SDK holder is null.
                AppLovinHolder.sdk?.let { sdk ->
                    AdEvents.Params().apply {
                        networkName = null
                        errorMessage = null
                        placement = placementKey
                        errorCode = 0
                        // Converted to whole seconds by integer division; 12_345_678 ms becomes
                        // 12_345.
                        loadTimestamp = System.currentTimeMillis() / 1000L
                        adUnitId = adView.adUnitId
                    }.let { adView.report("adLoad", it) }

                    AdEvents.Params().apply {
                        networkName = null
                        errorMessage = null
                        placement = placementKey
                        // Attempt 0 marks the initial request for this unit.
                        attempt = 0
                        adUnitId = adView.adUnitId
                    }.let { adView.report("adSingleRequest", it) }

                    // A new MaxAdView replaces any view previously held by this banner object.
                    adView.adView = MaxAdView(adView.adUnitId, sdk, adView.activity)
                    adView.adView.setPlacement(placementKey)
                    val widthPixels = adView.activity.resources.displayMetrics.widthPixels
                    // Full screen width, with the height at width / 6.4 truncated toward zero; a
                    // 1080 px screen gives 168.75, so 168 px.
                    adView.adView.layoutParams = FrameLayout.LayoutParams(
                        widthPixels,
                        (widthPixels / 6.4f).toInt()
                    )
                    // Taken just before loadAd, so the listener receives the time the request
                    // started.
                    val startTime = System.currentTimeMillis()
                    adView.adView.setListener(BannerAdListener(adView, startTime, placementKey))
                    adView.adView.setRevenueListener(BannerRevenueListener(adView))
                    adView.adView.loadAd()
                }
            }
    }

    companion object {
        const val DEFAULT_MEDIA_TYPE = 0

        @JvmStatic
        fun sortItems(activity: MediaListActivity, value: Int) {
            // Sorts displayItems in place, which is the same instance the adapter holds; values
            // other than 3, 4 and 5 leave the order unchanged.
            when (value) {
                3 -> Collections.sort(activity.displayItems, ValueComparator.BY_NAME)
                4 -> Collections.sort(activity.displayItems, PriorityComparator.TIME_ASC)
                5 -> Collections.sort(activity.displayItems, SortComparator.LENGTH_ASC)
            }
        }

        @JvmStatic
        fun showInterstitial(activity: MediaListActivity, onAdShown: (() -> Unit)) {
            when (activity.mediaType) {
                0 -> {
                    // Wraps the Kotlin lambda in the callback type that DelegatingCallback
                    // accepts.
                    val callback = BooleanInvokeAdapter(onAdShown)
                    Analytics.logEvent("InterADTrigger", Bundle().apply { putString("scene", "inter_file_photo") })
                    // Creates and preloads the shared interstitial on first use
                    if (InterstitialAdHolder.adManager == null) {
                        if (InterstitialAdHolder.adManager == null) {
                            InterstitialAdHolder.adManager = AdPlacement("inter", 2131558481)
                        }
                        // The preload result goes to a handler that discards it, and show is
                        // called straight afterwards without waiting for the preload to finish.
                        InterstitialAdHolder.adManager?.preload(activity, CallbackAdapter(SilentBooleanHandler))
                    }
                    InterstitialAdHolder.adManager?.show(activity, "inter_file_photo", true, DelegatingCallback(callback, 0))
                }
                // Same steps as the photo branch, using the video scene.
                1 -> {
                    val callback = BooleanInvokeAdapter(onAdShown)
                    Analytics.logEvent("InterADTrigger", Bundle().apply { putString("scene", "inter_file_video") })
                    if (InterstitialAdHolder.adManager == null) {
                        if (InterstitialAdHolder.adManager == null) {
                            InterstitialAdHolder.adManager = AdPlacement("inter", 2131558481)
                        }
                        InterstitialAdHolder.adManager?.preload(activity, CallbackAdapter(SilentBooleanHandler))
                    }
                    InterstitialAdHolder.adManager?.show(activity, "inter_file_video", true, DelegatingCallback(callback, 0))
                }
                // Same steps as the photo branch, using the audio scene.
                2 -> {
                    val callback = BooleanInvokeAdapter(onAdShown)
                    Analytics.logEvent("InterADTrigger", Bundle().apply { putString("scene", "inter_file_audio") })
                    if (InterstitialAdHolder.adManager == null) {
                        if (InterstitialAdHolder.adManager == null) {
                            InterstitialAdHolder.adManager = AdPlacement("inter", 2131558481)
                        }
                        InterstitialAdHolder.adManager?.preload(activity, CallbackAdapter(SilentBooleanHandler))
                    }
                    InterstitialAdHolder.adManager?.show(activity, "inter_file_audio", true, DelegatingCallback(callback, 0))
                }
            }
        }
    }
}
