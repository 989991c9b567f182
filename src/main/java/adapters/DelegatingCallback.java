package adapters;

import adapi.FullscreenAd;
import analyticsbridge.AnalyticsBridge;
import android.database.Cursor;
import android.util.Log;

import checks.Preconditions;

import com.applovin.exoplayer2.i.k_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.inmobi.media.cx;
import com.inmobi.media.y_2;

import crashreports.ReportResult;
import crashreports.ReportSender;
import crashreports.TaskSupport;

import deferred.Deferred;
import deferred.Provider;

import events.DisabledEventSource;
import events.EventHandler;
import events.EventSource;

import eventstore.EventStore;
import eventstore.StoreTask;

import functions.Function1;

import guard.SyncGuard;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import logging.ReportLogger;

import metrics.LogEventDropped;

import nativecrash.NativeComponent;
import nativecrash.NativeComponentHolder;

import storage.StoreEncoding;

/**
 * Each method casts target to the type it needs, so the expected target depends on which interface
 * the instance is used through. kind matters only in then().
 */
public final class DelegatingCallback implements FullscreenAd.CloseListener, p_2.a_2, com.applovin.exoplayer2.c.i_2.a_2, SyncGuard.Section, EventStore.Operation, EventSource, Deferred.Handler, Continuation, y_2 {
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int n) {
        this.kind = n;
        this.target = target;
    }

    @Override
    public void handle(final Provider provider) {
        NativeComponentHolder holder = (NativeComponentHolder)target;
        Objects.requireNonNull(holder);
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        holder.component.set((NativeComponent)provider.get());
    }

    @Override
    public Object apply(Object o) {
        EventStore store = (EventStore)target;
        Cursor cursor = (Cursor)o;
        StoreEncoding encoding = EventStore.ENCODING;
        Objects.requireNonNull(store);
        // Every row is recorded as dropped for being too old. Column 0 is the id and column 1 the
        // string passed along. The cursor is not closed here.
        while (cursor.moveToNext()) {
            final int id = cursor.getInt(0);
            String string = cursor.getString(1);
            store.recordDropped(id, LogEventDropped.Reason.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override
    public void registerHandler(final EventHandler handler) {
        AnalyticsBridge bridge = (AnalyticsBridge)target;
        synchronized (bridge) {
            // While events are disabled, the handler is also queued. BackendAdapter.handle moves
            // the queue onto the real source under this same lock.
            if (bridge.eventSource instanceof DisabledEventSource) {
                bridge.pendingHandlers.add(handler);
            }
            bridge.eventSource.registerHandler(handler);
        }
    }

    @Override
    public void onClose(final boolean b) {
        final Function1 callback = (Function1)target;
        Preconditions.checkParameterNotNull(callback, "$onClose");
        callback.invoke(b);
    }

    @Override
    public Object then(final Task task) {
        switch (kind) {
            // Kind 9 returns whether the report was enqueued. A file that cannot be deleted only
            // logs a warning and still counts as sent.
            case 9: {
                Objects.requireNonNull((ReportSender)target);
                boolean sent;
                if (task.isSuccessful()) {
                    final ReportResult result = (ReportResult)task.getResult();
                    final ReportLogger logger = ReportLogger.DEFAULT;
                    logger.debug(android.support.v4.media.e_2.e("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(result.getReportId()).toString());
                    final File file = result.getReportFile();
                    if (file.delete()) {
                        logger.debug(android.support.v4.media.e_2.e("Deleted report file: ").append(file.getPath()).toString());
                    }
                    else {
                        logger.warn(android.support.v4.media.e_2.e("Crashlytics could not delete report file: ")
                                .append(file.getPath()).toString());
                    }
                    sent = true;
                }
                else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    sent = false;
                }
                return sent;
            }
            // Any other kind expects a CountDownLatch and counts it down once, whether the task
            // succeeded or failed.
            default: {
                CountDownLatch latch = (CountDownLatch)target;
                ExecutorService executor = TaskSupport.executor;
                latch.countDown();
                return null;
            }
        }
    }

    @Override
    public Object execute() {
        return ((StoreTask)target).perform();
    }

    @Override
    public void finish() {
        cx.a((cx)target);
    }

    @Override
    public void invoke(final Object o) {
        com.applovin.exoplayer2.a.a_2.h((com.applovin.exoplayer2.a.b_2.a_2)target, (com.applovin.exoplayer2.a.b_2)o);
    }

    @Override
    public void releaseOutputBuffer(final com.applovin.exoplayer2.c.i_2 buffer) {
        com.applovin.exoplayer2.i.c_2.a((com.applovin.exoplayer2.i.c_2)target, (k_2)buffer);
    }
}
