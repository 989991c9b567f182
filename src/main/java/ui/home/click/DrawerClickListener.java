package ui.home.click;

import app.sort.ActivityStack;
import app.sort.ActivityTracker;
import app.sort.ActivityLauncher;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.meltetec.screenmirroring.ui.main.MainActivity;

import ads.InterstitialController;
import adapters.CallbackAdapter;
import adapters.DelegatingCallback;
import adapters.InterstitialAdHolder;
import adapters.SilentBooleanHandler;
import app.binding.DrawerHolder;
import util.Analytics;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class DrawerClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public DrawerClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                MainActivity mainActivity = this.activity;
                int drawerLockMode = ((DrawerHolder) mainActivity.getBinding()).drawerLayout.getDrawerLockMode(8388611);
                // 8388611 is Gravity START. The drawer opens when hidden or locked open (mode 2),
                // unless locked closed (mode 1). A locked-open drawer is therefore never closed
                // from here.
                if (!((DrawerHolder) mainActivity.getBinding()).drawerLayout.isDrawerVisible(8388611) || drawerLockMode == 2) {
                    if (drawerLockMode != 1) {
                        ((DrawerHolder) mainActivity.getBinding()).drawerLayout.openDrawer(8388611);
                        return;
                    }
                    return;
                }
                ((DrawerHolder) mainActivity.getBinding()).drawerLayout.closeDrawer(8388611);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                Bundle sourceBundle = new Bundle();
                sourceBundle.putString("from_source", "web");
                Analytics.logEvent("MainPageSMClick", sourceBundle);
                WebListener listener = new WebListener(mainActivity2);
                Bundle sceneBundle = new Bundle();
                sceneBundle.putString("scene", "inter_main_web");
                Analytics.logEvent("InterADTrigger", sceneBundle);
                // Create and preload the interstitial on first use
                if (InterstitialAdHolder.controller == null) {
                    SilentBooleanHandler onLoaded = SilentBooleanHandler.instance;
                    if (InterstitialAdHolder.controller == null) {
                        InterstitialAdHolder.controller = new InterstitialController("inter", 2131558481);
                    }
                    InterstitialController loading = InterstitialAdHolder.controller;
                    if (loading != null) {
                        loading.load(mainActivity2, new DelegatingCallback(onLoaded));
                    }
                }
                InterstitialController controller = InterstitialAdHolder.controller;
                if (controller != null) {
                    controller.show(mainActivity2, "inter_main_web", Boolean.TRUE, new CallbackAdapter(listener, 0));
                }
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                ((DrawerHolder) mainActivity3.getBinding()).drawerLayout.closeDrawer(8388611);
                return;
            default:
                MainActivity mainActivity4 = this.activity;
                // The shared text is the store listing for this app's own package name.
                String stringPlus = "https://play.google.com/store/apps/details?id=" + mainActivity4.getPackageName();
                Intent type = new Intent("android.intent.action.SEND").setType("text/plain");
                type.putExtra("android.intent.extra.TEXT", stringPlus);
                // FLAG_ACTIVITY_NEW_TASK is needed because the launch context may fall back to the
                // Application, which cannot start an activity without it.
                Intent flags = Intent.createChooser(type, "").addFlags(268435456);
                ActivityTracker tracker = ActivityTracker.instance;
                ContextWrapper context;
                if (!tracker.disabled) {
                    if (tracker.activityList.isEmpty()) {
                        // Nothing tracked yet: read the running activities from ActivityThread.mActivities
                        LinkedList<Activity> linkedList = new LinkedList<>();
                        Activity activity = null;
                        try {
                            Object activityManager = tracker.getActivityManager();
                            if (activityManager != null) {
                                Field declaredField = activityManager.getClass().getDeclaredField("mActivities");
                                declaredField.setAccessible(true);
                                Object obj = declaredField.get(activityManager);
                                if (obj instanceof Map) {
                                    for (Object obj2 : ((Map) obj).values()) {
                                        Class<?> cls = obj2.getClass();
                                        Field declaredField2 = cls.getDeclaredField("activity");
                                        declaredField2.setAccessible(true);
                                        Activity activity2 = (Activity) declaredField2.get(obj2);
                                        // Only the first unpaused activity is kept as the top one.
                                        // After it is found, the paused flag is no longer read.
                                        if (activity == null) {
                                            Field declaredField3 = cls.getDeclaredField("paused");
                                            declaredField3.setAccessible(true);
                                            if (!declaredField3.getBoolean(obj2)) {
                                                activity = activity2;
                                            } else {
                                                // Paused records are pushed to the front, so they
                                                // end up in reverse map order. Example: A paused, B
                                                // resumed, C paused gives [B, C, A] once B is
                                                // prepended below.
                                                linkedList.addFirst(activity2);
                                            }
                                        } else {
                                            linkedList.addFirst(activity2);
                                        }
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            // A reflection failure partway through keeps whatever was collected so
                            // far; it is still added below.
                            Log.e("UtilsActivityLifecycle", "getActivitiesByReflect: " + exception.getMessage());
                        }
                        if (activity != null) {
                            linkedList.addFirst(activity);
                        }
                        // The reflected list is cached into activityList, so this lookup runs only
                        // while that list is empty.
                        tracker.activityList.addAll(linkedList);
                    }
                    context = null;
                    // Iterates a copy so changes to activityList during the scan cannot break the
                    // iterator. Null, finishing and destroyed entries are skipped.
                    Iterator it = new LinkedList(tracker.activityList).iterator();
                    while (it.hasNext()) {
                        Activity activity3 = (Activity) it.next();
                        if (activity3 != null && !activity3.isFinishing() && !activity3.isDestroyed()) {
                            context = activity3;
                            break;
                        }
                    }
                    // With no live activity, or with tracking disabled, the share chooser is
                    // launched from the Application.
                    if (context == null) {
                        context = ActivityStack.getApplication();
                    }
                } else {
                    context = ActivityStack.getApplication();
                }
                ActivityLauncher.startActivity(flags, context, null);
                return;
        }
    }
}
