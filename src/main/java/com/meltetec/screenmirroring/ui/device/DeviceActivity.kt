/*
 * Lists nearby receivers found by the shared discovery manager and lets the user connect to one of
 * them. The intent's cast type decides which devices are kept. Discovery callbacks add, remove and
 * refresh entries in the injected adapter's list, and this class sends the adapter's change
 * notifications itself. Connecting stores the device in MediaPlaybackController.connectedDevice,
 * and deviceListener keeps that shared field and the cast icon in step with connection events.
 * init registers with the discovery singleton, onDestroy unregisters, and each resume refreshes
 * the cast icon and reloads the native ad.
 */
package com.meltetec.screenmirroring.ui.device

import adapters.NativeAdLoader
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.DeviceBinding
import app.binding.RootOnlyBinding
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.common.base.ViewBindingActivity
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.DIALService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import config.RemoteConfig
import app.ui.listeners.ClickListener
import app.mirror.MediaPlaybackController
import ext.observe
import org.koin.android.ext.android.inject
import picker.DeviceSelectHandler
import device.DeviceListAdapter
import picker.DeviceScanTimer
import home.NativeAdCallbacks
import app.prefs.AppPrefs

class DeviceActivity : ViewBindingActivity<DeviceBinding>(), DiscoveryManagerListener {

    /**
     * Injected through Koin on first use. Its deviceList is changed directly by the discovery
     * callbacks below, which also send the matching notify calls.
     */
    private val adapter by inject<DeviceListAdapter>()
    /**
     * Read once, on first access. A missing extra gives 0, which init and onDeviceAdded treat as
     * screen mode; any other value is cast mode.
     */
    private val castType by lazy { intent.getIntExtra(EXTRA_CAST_TYPE, 0) }

    companion object Launcher {
        private const val EXTRA_CAST_TYPE = "cast_type"
        /**
         * Sends the cast type as the only extra, and the screen reads it back through castType.
         */
        fun start2(context: Context, castType: Int) {
            context.startActivity(Intent(context, DeviceActivity::class.java).apply {
                putExtra(EXTRA_CAST_TYPE, castType)
            })
        }
    }

    fun connectDevice(device: ConnectableDevice) {
        // Only one device is held at a time: the previous one is let go of by this screen and
        // disconnected before being replaced.
        MediaPlaybackController.connectedDevice?.removeListener(deviceListener)
        MediaPlaybackController.connectedDevice?.disconnect()
        // The field is set before connect(), so onConnectionFailed finds a held device to clear
        // and updateCastIcon already treats the device as connected.
        MediaPlaybackController.connectedDevice = device
        device.addListener(deviceListener)
        // Set on the device before connect() is called, so the connection attempt runs with it.
        device.setPairingType(null)
        device.connect()
    }

    /**
     * A null or empty services list drops the device, so the call to first() below can't throw.
     * Only the first service decides the mode. Example: a device whose first service is a
     * DIALService gives true != false when blen is false and is added, but gives true != true when
     * blen is true and is skipped. No duplicate check is made, so a device reported twice is
     * appended twice.
     */
    fun addDevice(device: ConnectableDevice, blen: Boolean) {
        if (device.services.isNullOrEmpty()) return
        // Screen mode (blen = false) keeps DIAL devices, cast mode keeps the others
        if (device.services.first() is DIALService!=blen) {
            // The searching and empty views are hidden as soon as any device passes the filter.
            vb.llSearching.visibility = View.GONE
            vb.layoutEmpty.rootLayout.visibility = View.GONE
            adapter.deviceList.add(device)
            adapter.notifyItemInserted(adapter.deviceList.size - 1)
            // Adding the first item also triggers a full refresh, on top of the single-item
            // insert.
            if (adapter.deviceList.size == 1) {
                adapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Inflates the layout without a parent and looks up each required child by ID in a fixed
     * order. missingId always holds the ID that is being looked up, so the exception names the
     * first view that is absent. The included empty layout is resolved before any other view.
     */
    override fun createBinding(): DeviceBinding {
        val root = layoutInflater.inflate(2131558429, null, false)
        var missingId = 2131362073
        val emptyRoot = ViewBindings.findChildViewById<View>(root, 2131362073)
        if (emptyRoot != null) {
            // Views of the included layout are reported against the included root
            var emptyMissingId = 2131362160
            val ivEmpty = ViewBindings.findChildViewById<ImageView>(emptyRoot, 2131362160)
            if (ivEmpty != null) {
                emptyMissingId = 2131362991
                val tvEmpty = ViewBindings.findChildViewById<TextView>(emptyRoot, 2131362991)
                if (tvEmpty != null) {
                    // The cast throws ClassCastException if the included root is not a
                    // ConstraintLayout.
                    val layoutEmpty = RootOnlyBinding(emptyRoot as ConstraintLayout, ivEmpty, tvEmpty)
                    missingId = 2131362106
                    val flNative = ViewBindings.findChildViewById<FrameLayout>(root, 2131362106)
                    if (flNative != null) {
                        missingId = 2131362152
                        val ivBack = ViewBindings.findChildViewById<ImageView>(root, 2131362152)
                        if (ivBack != null) {
                            missingId = 2131362154
                            val ivCast = ViewBindings.findChildViewById<ImageView>(root, 2131362154)
                            if (ivCast != null) {
                                missingId = 2131362183
                                val ivWifi = ViewBindings.findChildViewById<ImageView>(root, 2131362183)
                                if (ivWifi != null) {
                                    missingId = 2131362214
                                    val llSearching = ViewBindings.findChildViewById<LinearLayout>(root, 2131362214)
                                    if (llSearching != null) {
                                        missingId = 2131362544
                                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, 2131362544)
                                        if (progressBar != null) {
                                            missingId = 2131362578
                                            val rvDevice = ViewBindings.findChildViewById<RecyclerView>(root, 2131362578)
                                            if (rvDevice != null) {
                                                missingId = 2131362988
                                                val tvWifiState = ViewBindings.findChildViewById<TextView>(root, 2131362988)
                                                if (tvWifiState != null) {
                                                    missingId = 2131362998
                                                    val tvSearchHint = ViewBindings.findChildViewById<TextView>(root, 2131362998)
                                                    if (tvSearchHint != null) {
                                                        missingId = 2131363005
                                                        val tvHelp = ViewBindings.findChildViewById<TextView>(root, 2131363005)
                                                        if (tvHelp != null) {
                                                            missingId = 2131363007
                                                            val tvTitle = ViewBindings.findChildViewById<TextView>(root, 2131363007)
                                                            if (tvTitle != null) {
                                                                return DeviceBinding(
                                                                    root as ConstraintLayout, layoutEmpty, flNative,
                                                                    ivBack, ivCast, ivWifi, llSearching, progressBar,
                                                                    rvDevice, tvWifiState, tvSearchHint, tvHelp, tvTitle
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when any top-level view after the included layout is absent.
                    throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
                }
            }
            // Reached when the image or text view inside the included layout is absent.
            throw NullPointerException("Missing required view with ID: " + emptyRoot.resources.getResourceName(emptyMissingId))
        }
        // Reached only when the included root itself is absent, while missingId still holds its
        // ID.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Devices without connected service names are ignored. Names are upper-cased first, so a name
     * string that contains "AirPlay" in any letter case is skipped.
     */
    override fun onDeviceAdded(discoveryManager: DiscoveryManager?, device: ConnectableDevice?) {
        if (device?.connectedServiceNames == null) return
        val serviceName = (device.connectedServiceNames ?: "").uppercase()
        if (serviceName.contains("AIRPLAY")) return
        // Cast type 0 keeps DIAL devices (blen false), and any other value keeps non-DIAL devices.
        if (castType==0){
            addDevice( device,blen = false)
        }else{
            addDevice( device,blen = true)
        }
    }

    /**
     * indexOf matches by equals and removes only the first match. Example: removing index 1 from
     * three items leaves two, and the range change then rebinds the one item at index 1. When the
     * list becomes empty, a full refresh runs and the range count is 0.
     */
    override fun onDeviceRemoved(discoveryManager: DiscoveryManager?, device: ConnectableDevice?) {
        device?.let {
            val index = adapter.deviceList.indexOf(it)
            if (index != -1 && index < adapter.deviceList.size) {
                adapter.deviceList.removeAt(index)
                adapter.notifyItemRemoved(index)
                if (adapter.deviceList.size == 0) {
                    adapter.notifyDataSetChanged()
                }
                adapter.notifyItemRangeChanged(index, adapter.deviceList.size - index)
            }
        }
    }

    /**
     * Devices that addDevice filtered out are not in the list, so updates for them are ignored.
     */
    override fun onDeviceUpdated(discoveryManager: DiscoveryManager?, device: ConnectableDevice?) {
        device?.let {
            val index = adapter.deviceList.indexOf(it)
            if (index != -1) adapter.notifyItemChanged(index)
        }
    }

    /**
     * Discovery failures leave the screen as it is, including the searching view.
     */
    override fun onDiscoveryFailed(discoveryManager: DiscoveryManager?, error: ServiceCommandError?) {
    }

    override fun init() {
        // This value goes into the page-view event as from_source.
        val simpleName = if (castType != 0) {
            "cast"
        } else {
            "screen"
        }

        (Bundle().apply {
            putString("from_source", simpleName)
        }).let { Analytics.logEvent("ScreenMirrorPageView", it) }
        vb.ivBack.setOnClickListener(ClickListener(this, 2))

        // The selection handler is set before the adapter is attached, so the first bound rows
        // already have it.
        adapter.onDeviceSelected = DeviceSelectHandler(this)
        DeviceScanTimer(this, 5000).start()
        vb.rvDevice.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vb.rvDevice.adapter = adapter
        // Paired with removeListener in onDestroy, because the singleton outlives this screen.
        DiscoveryManager.getInstance().addListener(this)
        observe(this, AppPrefs.liveData) {
            // True shows the Wi-Fi-on icon and the "discovering" text in green. False shows the
            // off icon and the "disconnected" text in the error colour.
            if (it) {
                vb.ivWifi.setImageResource(R.drawable.baseline_wifi_on_2_container)
                vb.tvWifiState.text = this.getString(R.string.discovering)
                vb.tvWifiState.setTextColor(ContextCompat.getColor(this, R.color.green))
            }else{
                vb.ivWifi.setImageResource(R.drawable.baseline_wifi_off_2_container)
                vb.tvWifiState.text = this.getString(R.string.disconnected)
                vb.tvWifiState.setTextColor(ContextCompat.getColor(this, R.color.error))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The held device can change while the screen is in the background, so the icon is
        // refreshed on every resume.
        updateCastIcon()
        val native: Int
        // The remote flag defaults to true, which picks action_settings2 as the ad layout. False
        // picks action_settings.
        if (RemoteConfig.getBoolean("stable_native", true)) {
            native = R.layout.action_settings2
        } else {
            native = R.layout.action_settings
        }
        // The ad is requested again on every resume and placed into flNative.
        NativeAdLoader.showNativeAd(
            "native_search",
            vb.flNative,
            native,
            NativeAdCallbacks.DEFAULT
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The discovery singleton and the held device no longer reach this screen once it is gone.
        DiscoveryManager.getInstance().removeListener(this)
        // Only the currently held device is detached here, because connectDevice already detached
        // any earlier one.
        MediaPlaybackController.connectedDevice?.removeListener(deviceListener)
    }

    /**
     * A single instance is used so that addListener and removeListener match the same object.
     */
    val deviceListener: ConnectableDeviceListener = object : ConnectableDeviceListener {
        override fun onCapabilityUpdated(
            device: ConnectableDevice,
            added: MutableList<String>,
            removed: MutableList<String>
        ) {
        }

        override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
            // This acts on whatever device the shared field holds, not on the device argument. It
            // detaches that device, disconnects it and clears the field.
            if (MediaPlaybackController.connectedDevice != null) {
                MediaPlaybackController.connectedDevice?.removeListener(this@DeviceActivity.deviceListener)
                MediaPlaybackController.connectedDevice?.disconnect()
                MediaPlaybackController.connectedDevice = null
                this@DeviceActivity.updateCastIcon()
            }
        }

        override fun onDeviceDisconnected(device: ConnectableDevice) {
            // The shared field is cleared only when the device it holds disconnected.
            if (device == MediaPlaybackController.connectedDevice) MediaPlaybackController.connectedDevice = null
            updateCastIcon()
        }

        override fun onDeviceReady(device: ConnectableDevice) {
            // A device that becomes ready is stored as the held device, and the icon switches to
            // the connected image.
            MediaPlaybackController.connectedDevice = device
            updateCastIcon()
        }

        override fun onPairingRequired(
            device: ConnectableDevice,
            service: DeviceService,
            pairingType: DeviceService.PairingType
        ) {
            // Every pairing type is handled with an empty branch, so pairing requests show nothing
            // on this screen.
            when (pairingType) {
                DeviceService.PairingType.PIN_CODE -> {
                }

                DeviceService.PairingType.MIXED -> {
                }

                DeviceService.PairingType.FIRST_SCREEN -> {

                }

                DeviceService.PairingType.NONE -> {

                }

                else -> {}
            }

        }

    }

    /**
     * A null held device shows the plain cast icon, and any held device shows the connected
     * variant. Every path in this class that changes the shared field calls this afterwards.
     */
    fun updateCastIcon() {
        vb.ivCast.setImageResource(
            when (MediaPlaybackController.connectedDevice) {
                null -> R.drawable.baseline_cast_connected_24
                else -> R.drawable.baseline_cast_connected_24_connected
            }

        )
    }
}
