/*
 * Logs codeless analytics events when instrumented views are clicked. The two listener classes
 * wrap a view's existing handler: they run it first, then call logCodelessEvent if the weakly held
 * root and host views are still alive. logCodelessEvent builds the parameter bundle, turns the
 * value-to-sum into a double, marks the event as codeless, and hands the logger call to the SDK
 * executor. Every step sits behind a CrashShield check, so work is skipped for a class flagged as
 * crashing, and exceptions are passed to the shield instead of reaching the caller.
 */
package app.codeless;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.facebook.internal.SdkChecks;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import com.facebook.codeless.CodelessEvent;
import com.facebook.codeless.ViewUtils;

import com.facebook.codeless.Numbers;

import com.facebook.internal.CrashShield;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class CodelessEvents {
    // The bundle is built on the calling thread while the views are at hand. Only the logger call
    // is deferred to the executor.
    public static void logCodelessEvent(CodelessEvent codelessEvent, View rootView, View hostView) {
        if (CrashShield.isObjectCrashing(CodelessEvents.class)) {
            return;
        }
        try {
            final String eventName = codelessEvent.eventName;
            Bundle buildBundle = CodelessEventSender.buildBundle(codelessEvent, rootView, hostView);
            if (!CrashShield.isObjectCrashing(CodelessEvents.class)) {
                try {
                    // _valueToSum arrives as a string and is replaced by its double value under
                    // the same key.
                    String valueToSum = buildBundle.getString("_valueToSum");
                    if (valueToSum != null) {
                        buildBundle.putDouble("_valueToSum", Numbers.toDouble(valueToSum));
                    }
                    // If this block throws, the bundle is still logged, possibly without the
                    // codeless marker or with the value still a string.
                    buildBundle.putString("_is_fb_codeless", "1");
                }
                catch (Throwable throwable) {
                    CrashShield.handleThrowable(throwable, CodelessEvents.class);
                }
            }
            // eventName and bundle are final captures, so the runnable can use them after this
            // method has returned.
            Executor executor = FacebookSdk.getExecutor();
            final Bundle bundle = buildBundle;
            Runnable runnable = new Runnable(){

                @Override
                public void run() {
                    if (CrashShield.isObjectCrashing(this)) {
                        return;
                    }
                    try {
                        // This check sits inside the try, so anything it raises on the executor
                        // thread goes to the shield handler.
                        SdkChecks.requireInitialized();
                        AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.applicationContext);
                        logger.loggerImpl.logEvent(eventName, bundle);
                        return;
                    }
                    catch (Throwable throwable) {
                        CrashShield.handleThrowable(throwable, this);
                        return;
                    }
                }
            };
            executor.execute(runnable);
            return;
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, CodelessEvents.class);
            return;
        }
    }

    // Item-click counterpart of ViewClickListener, where the AdapterView itself is the host view
    // of the logged event.
    public static class AdapterClickListener
    implements AdapterView.OnItemClickListener {
        public boolean attached;
        public WeakReference<AdapterView> nullableAdapterViewReference;
        @Nullable
        public AdapterView.OnItemClickListener onItemClickListener;
        public CodelessEvent codelessEvent;
        public WeakReference<View> view;

        /**
         * When any argument is null, attached stays false and the other fields stay null.
         * onItemClick dereferences the weak references, so attached must be true before this
         * listener is used.
         */
        public AdapterClickListener(CodelessEvent codelessEvent, View rootView, AdapterView adapterView) {
            this.attached = false;
            if (codelessEvent != null && rootView != null && adapterView != null) {
                // Captures the listener already on the adapter view so onItemClick can still call
                // it.
                this.onItemClickListener = adapterView.getOnItemClickListener();
                this.codelessEvent = codelessEvent;
                // Weak references keep the views collectable. Once either is cleared, clicks still
                // reach the original listener but are no longer logged.
                this.nullableAdapterViewReference = new WeakReference<AdapterView>(adapterView);
                this.view = new WeakReference<View>(rootView);
                this.attached = true;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AdapterView.OnItemClickListener listener = this.onItemClickListener;
            if (listener != null) {
                listener.onItemClick(adapterView, view, position, id);
            }
            if (this.view.get() != null && this.nullableAdapterViewReference.get() != null) {
                View rootView = this.view.get();
                View hostView = this.nullableAdapterViewReference.get();
                if (!CrashShield.isObjectCrashing(CodelessEvents.class)) {
                    try {
                        CodelessEvents.logCodelessEvent(codelessEvent, rootView, hostView);
                    }
                    catch (Throwable throwable) {
                        CrashShield.handleThrowable(throwable, CodelessEvents.class);
                    }
                }
            }
        }
    }

    // Wraps a plain view's click listener with the same chaining and logging as
    // AdapterClickListener, but the whole handler is shielded.
    public static class ViewClickListener
    implements View.OnClickListener {
        public boolean attached;
        @Nullable
        public View.OnClickListener onClickListener;
        public CodelessEvent codelessEvent;
        public WeakReference<View> view;
        public WeakReference<View> viewReference;

        public ViewClickListener(CodelessEvent codelessEvent, View rootView, View hostView) {
            this.attached = false;
            if (codelessEvent != null && rootView != null && hostView != null) {
                // ViewUtils reads the listener currently set on hostView so it can be chained from
                // onClick.
                this.onClickListener = ViewUtils.getExistingOnClickListener(hostView);
                this.codelessEvent = codelessEvent;
                this.viewReference = new WeakReference<View>(hostView);
                this.view = new WeakReference<View>(rootView);
                this.attached = true;
            }
        }

        @Override
        public void onClick(View view) {
            // Once this instance is flagged crashing, the whole click is dropped, including the
            // original listener.
            if (CrashShield.isObjectCrashing(this)) {
                return;
            }
            try {
                View.OnClickListener listener = this.onClickListener;
                if (listener != null) {
                    listener.onClick(view);
                }
                // Logging needs both views still reachable. The original listener has already run
                // either way.
                if (this.view.get() != null && this.viewReference.get() != null) {
                    View rootView = this.view.get();
                    View hostView = this.viewReference.get();
                    if (!CrashShield.isObjectCrashing(CodelessEvents.class)) {
                        try {
                            CodelessEvents.logCodelessEvent(codelessEvent, rootView, hostView);
                        }
                        catch (Throwable throwable) {
                            CrashShield.handleThrowable(throwable, CodelessEvents.class);
                        }
                    }
                }
                return;
            }
            catch (Throwable throwable) {
                CrashShield.handleThrowable(throwable, this);
                return;
            }
        }
    }
}
