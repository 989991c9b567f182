/*
 * Holds interstitial candidates for one placement, preloads them from stored config, and at show
 * time picks one ready candidate by the config's strategy. preload creates or reuses an
 * InterstitialAd per ad unit id and refreshes its weight and priority. show snapshots the
 * candidates and ranks them by revenue (strategy 1), by priority (2) or by a weighted random draw
 * (3). It then reports a request, applies policy and readiness checks, and either shows the ad
 * directly or posts the show 1500 ms behind a loading dialog. Paths that show nothing end by
 * calling the close listener with false.
 */
package app.sort;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.applovin.mediation.ads.MaxInterstitialAd;

import adapi.FullscreenAd;
import adconfig.AdConfig;
import ads.DispatchRunnable;
import ads.InterstitialAd;
import ads.SdkCore;
import ads.TaskResultCallback;
import config.AdPolicy;
import tracking.AdEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import sdk.AdConfigStore;
import sdk.ShowPolicy;

public class AdPlacement {

    public String placement;
    public Map<String, PlacementCandidate> candidates;

    public AdPlacement(String str, int i) {
        this.placement = str;
        this.candidates = new HashMap();
    }

    public void preload(Activity activity, FullscreenAd.LoadListener callback) {
        AdConfig.PlacementConfig config = AdConfigStore.getPlacement(this.placement);
        if (config != null) {
            for (AdConfig.PlacementConfig.SourceConfig source : config.getSources()) {
                String adUnitId = source.getAdUnitId();
                PlacementCandidate current;
                if (this.candidates.containsKey(adUnitId)) {
                    current = this.candidates.get(adUnitId);
                } else {
                    current = new PlacementCandidate();
                    // The option string must parse as an int or preload throws.
                    current.ad = new InterstitialAd(activity, source.getAdUnitId(), 2131558481, Integer.parseInt(source.getOption()));
                    this.candidates.put(adUnitId, current);
                }
                String setting = source.getWeight();
                String field = source.getPriority();
                // Weight is a fraction of 1: strategy 3 scales it by 10000, so a weight of 0.3
                // covers 3000 of the draw range. A missing value resets it to 0.
                if (setting != null && !setting.isEmpty()) {
                    current.weight = Double.parseDouble(setting); //设置加权重
                } else {
                    current.weight = 0;
                }
                if (field != null && !field.isEmpty()) {
                    current.priority = Integer.parseInt(field);
                } else {
                    current.priority = 0;
                }

                // Only candidates that aren't ready are loaded, so repeated preload calls leave
                // filled ads alone.
                if (!((InterstitialAd) current.ad).isReady()) {
                    ((InterstitialAd) current.ad).load(callback);//预加载实际的广告对象
                }
            }
        } else if (callback != null) {
            // With no config nothing loads, and a non-null callback is told loading failed.
            callback.onLoaded(false);
        }

    }

    /**
     * The placement argument is used only for reporting and show policy; the config lookup uses
     * this.placement.
     */
    public void show(Activity activity, String placement, Boolean loading, @NonNull FullscreenAd.CloseListener listener) {
        AdConfig.PlacementConfig config = AdConfigStore.getPlacement(this.placement);
        if(config != null){
            // The strategy string must be numeric; any value other than 1, 2 or 3 leaves current
            // null and falls through to preload and close.
            Integer strategy = Integer.valueOf(config.getStrategy());
            PlacementCandidate current = null;
            Map<String, PlacementCandidate> map = this.candidates;
            // The snapshot lets sorting leave the map untouched; HashMap order is unspecified,
            // which decides ties and the walk order of strategy 3.
            ArrayList copy = new ArrayList();
            for(Map.Entry<?,?> entry : map.entrySet()){
                copy.add((PlacementCandidate)(entry.getValue()));
            }
            switch (strategy){
                case 1:{
                    // Highest revenue first; the first ready candidate wins, so a richer ad that
                    // isn't ready is skipped, not waited for.
                    Collections.sort(copy, SortComparator.RANK_DESC);
                    Iterator iterator = copy.iterator();
                    while(iterator.hasNext()){
                        PlacementCandidate next = (PlacementCandidate) iterator.next();
                        if(((InterstitialAd)(next.ad)).isReady()){
                            current = next;
                            break;
                        }
                    }
                    break;
                }
                case 2:{
                    // Same walk as strategy 1, but the highest priority goes first.
                    Collections.sort(copy, PriorityComparator.PRIORITY_DESC);
                    Iterator iterator = copy.iterator();
                    while(iterator.hasNext()){
                        PlacementCandidate next = (PlacementCandidate) iterator.next();
                        if(((InterstitialAd)(next.ad)).isReady()){
                            current = next;
                            break;
                        }
                    }
                    break;
                }
                case 3:{
                    // weighted random pick: first ready candidate whose cumulative weight reaches the drawn value
                    int rand = new Random().nextInt(10000);

                    Iterator iterator = copy.iterator();
                    // Example: weights 0.3 then 0.5 give running sums 3000 and 8000, so a draw of
                    // 4200 picks the second if it is ready. A reached but unready candidate passes
                    // the pick to the next one. If the weights total under 1, a draw above the
                    // total picks nothing.
                    int sum = 0;
                    while(iterator.hasNext()){
                        PlacementCandidate next = (PlacementCandidate) iterator.next();
                        sum += (int) (10000 * next.weight);
                        if(sum >= rand && ((InterstitialAd)(next.ad)).isReady()){
                            current = next;
                            break;
                        }
                    }
                    break;
                }
            }

            if(current != null){
                InterstitialAd ad = (InterstitialAd) current.ad;
                AdEvents.Params params = new AdEvents.Params();
                params.networkName = null;
                params.errorMessage = null;
                params.placement = placement;
                params.attempt = 0;
                params.adUnitId = ad.adUnitId;
                // The request is reported before the policy checks, so it is logged even when the
                // ad is then withheld.
                ad.report("adSingleRequest", params);
                // Stored on the ad so its close events reach this listener; the refused branch
                // below reads it back.
                ad.callback = listener;
                // All three gates must pass: show policy for this placement and loading flag, the
                // per-unit allowance, and a positive ready count in the shared SDK state.
                if(ShowPolicy.shouldShow(placement,loading) && AdPolicy.isAllowed(ad.adUnitId) && SdkCore.state.readyCount > 0){
                    MaxInterstitialAd interstitialAd = ad.interstitialAd;
                    if(interstitialAd != null && interstitialAd.isReady()){
                        TaskResultCallback taskResultCallback = new TaskResultCallback(ad, placement, 0);
                        boolean adLoading = ShowPolicy.showLoading;
                        try {
                            // The remote config may override the default loading-dialog flag; if
                            // reading it throws, the default stays.
                            adLoading = ShowPolicy.getConfig().optBoolean("show_load", ShowPolicy.showLoading);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(!adLoading){
                            ((InterstitialAd) taskResultCallback.taskSource).interstitialAd.showAd((String) taskResultCallback.value);
                        }else{
                            try{
                                // Dialog errors are only logged; the delayed show below is posted
                                // either way.
                                ad.loadingDialog = new Dialog(activity);
                                ad.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                                ad.loadingDialog.setCancelable(false);
                                ad.loadingDialog.show();
                                ad.loadingDialog.setContentView(ad.loadingLayoutId);
                                ad.loadingDialog.setCanceledOnTouchOutside(false);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            // The Handler binds to the calling thread's looper and runs the show
                            // after 1500 ms while the dialog is up.
                            new Handler().postDelayed(new DispatchRunnable(ad, taskResultCallback, 0), 1500);
                        }
                        return;
                    }
                    // The Max ad is missing or not ready despite the earlier check: start a reload
                    // without a listener and report no show.
                    ad.load((FullscreenAd.LoadListener) null);
                    listener.onClose(false);
                    return;
                }

                // A policy gate refused the show, so the listener stored above gets false.
                FullscreenAd.CloseListener adListener = ad.callback;
                if (adListener != null) {
                    adListener.onClose(false);
                }
                return;
            }

            // No candidate was ready: start preloading with no callback and report no show at
            // once.
            preload(activity, null);
            listener.onClose(false);
            return;
        }
        listener.onClose(false);
    }

    public class PlacementCandidate {
        public FullscreenAd ad;
        public int priority = 0;
        public double weight = 0.0;
    }
}
