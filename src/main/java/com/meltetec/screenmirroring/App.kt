/*
 * Application entry point that runs process-wide setup in onCreate. It sets up device discovery,
 * then picks a key-value store backend: MMKV, or a fallback when MMKV's native library or
 * initialization fails. It then starts logging and Koin, and initializes the event and ad SDKs.
 * Several one-time steps are guarded by atomic flags (getAndSet or compareAndSet), so each guarded
 * step runs at most once while its flag stays set. Network-bound work such as the GAID lookup, the
 * ad config fetch and the remote config fetch is submitted to AppExecutors instead of running
 * inline in onCreate.
 */
package com.meltetec.screenmirroring

import ads.AdConfigCache
import ads.AdService
import ads.AppOpenAd
import ads.ConfigCallback
import ads.ConfigFetchTask
import ads.ConfigKeys
import ads.ConfigRequest
import ads.ConfigResponse
import ads.ConfigResultHandler
import ads.OpenAdSettings
import ads.SdkCore
import analytics.Analytics
import android.app.Application
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.multidex.MultiDex
import com.meltetec.screenmirroring.receiver.WifiConnectReceiver
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.service.DIALService
import com.event.sdk.model.InitParams
import com.event.sdk.utils.EventHelper
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.mmkv.MMKV
import concurrent.AppExecutors
import event.EventSdkState
import helper.AdConsentClient
import helper.PackageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kv.KvStoreHolder
import kv.MmkvStore
import org.koin.core.context.startKoin
import app.mirror.GaidFetcher
import app.mirror.KoinInitializer
import app.prefs.AppPrefs
import config.RemoteConfig
import sdk.SdkInitState
import service.PlatformStartTask
import startup.RemoteConfigCallback
import storage.FallbackStore
import text.StringDecoder
import tracker.ActivityLifecycleTracker
import tracker.ActivityTracker
import java.util.concurrent.Executors
import kotlin.properties.Delegates

class App : Application() {

    /**
     * Created on first use; the cached pool runs the platform start task off the main thread.
     */
    private val executor by lazy { Executors.newCachedThreadPool() }
    private val taskRunner by lazy { PlatformStartTask() }


    companion object {
        /**
         * Delegates.notNull throws if this is read before onCreate assigns it, and the private
         * setter means only App itself assigns it.
         */
        var instance: App by Delegates.notNull()
            private set
    }

    override fun onCreate() {
        instance = this
        DIALService.registerApp("Levak")
        DiscoveryManager.init(this.applicationContext)



        super.onCreate()
        KvStoreHolder.apply {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; both
            // catches fall back to FallbackStore so the store is still set when MMKV cannot start.
            store=try {
                MMKV.initialize(this@App,applicationInfo.dataDir)
                MmkvStore()
            }catch (e:UnsatisfiedLinkError){
                e.printStackTrace()
                FallbackStore()
            }catch (e:Exception){
                e.printStackTrace()
                FallbackStore()
            }
            context= applicationContext
        }

        Logger.addLogAdapter(AndroidLogAdapter(PrettyFormatStrategy.newBuilder().build()))


        MultiDex.install(this)
        startKoin(KoinInitializer(this))

        val params = InitParams.Builder()
            .setBaseUrl(StringDecoder.decode(""))
            .setSecretKey(StringDecoder.decode(""))
            .setIsShowLog(false)
            .build()
        // getAndSet(true) returns the previous value, so only the first caller sees false and runs
        // EventHelper.init.
        if (!EventSdkState.initialized.getAndSet(true)) {
            EventHelper.init(params)
        }

        GlobalScope.launch(Dispatchers.IO) {
        }

        if (ActivityTracker.registered.compareAndSet(false, true)) {
            registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        }

        // Exceptions thrown by execute, such as a rejected task, are printed instead of aborting
        // startup.
        try {
            executor.execute(taskRunner)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Receives Wi-Fi network state changes for the rest of the process lifetime.
        registerReceiver(WifiConnectReceiver(), IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)


        // Step1: config sdk core
        val config = ConfigKeys(ConfigKeys.Model().apply {
            baseUrl = StringDecoder.decode("")
            mediationKey = StringDecoder.decode("")
            device = ""
            deviceToken = ""
            enableLog = false
        })
        val consentProvider = AdConsentClient()

        // Step2: init sdk core
        if (!SdkInitState.initialized.getAndSet(true)) {
            // SdkCore fields are assigned before any task is submitted, because the tasks below
            // read them (ConfigRequest takes SdkCore.application).
            SdkCore.application = this
            SdkCore.config = config
            SdkCore.service = AdService(this)
            SdkCore.consentProvider = consentProvider
            AppExecutors.get().submit(Runnable { GaidFetcher().fetch() })
            // The same empty flag is passed to ConfigCallback together with this App, and only a
            // non-empty cache leads to the immediate SdkCore.start below.
            val empty = AdConfigCache.load().isEmpty()
            val handler = ConfigResultHandler(ConfigCallback(empty, this))
            // Both key sets, ad_config and default, go in one fetch as a single comma-separated
            // value under "keys".
            val keys = hashMapOf("keys" to "ad_config,default")
            val request = ConfigRequest(SdkCore.application)
            val response = ConfigResponse(handler)
            AppExecutors.get().submit(ConfigFetchTask(request, keys, response))
            // a cached configuration lets the SDK start right away
            if (!empty) {
                SdkCore.start(this)
            }
        }
        // Step3: open ad settings
        with(AppOpenAd) {
            // The open-ad counters restart at 0 on every process start.
            numberShowAds = 0
            timeIntervalOpenAd = 2000
            showCount = 0
        }
        OpenAdSettings.enabled = true

        try {
            val callback = RemoteConfigCallback()
            // The context is set before the fetch is submitted, so the background fetch can
            // already use it.
            RemoteConfig.context = this
            AppExecutors.get().submit(Runnable { RemoteConfig.fetch(callback) })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // install_fb is logged only once. The AppPrefs flag is set right after the event, so later
        // launches skip it even when either package is still installed.
        if (PackageUtils.getInstalledPackage("com.facebook.katana") != null || PackageUtils.getInstalledPackage("com.facebook.lite") != null) {
            if (!AppPrefs.isUploadInstallFb) {
                Analytics.logEvent("install_fb")
                AppPrefs.isUploadInstallFb = true
            }
        }


    }

}
