package adapters;

import adapi.NativeAd;
import analyticsbridge.AnalyticsBridge;
import analyticsevents.AnalyticsEventLogger;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;

import checks.Preconditions;

import com.applovin.exoplayer2.i.d_2;
import com.applovin.exoplayer2.i.k_2;
import com.applovin.exoplayer2.m.m_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import crashreports.TaskSupport;

import eventstore.EventStore;

import functions.Function0;

import guard.SyncGuard;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import scheduling.Initializer;

import storage.StoreEncoding;

/**
 * Adapter whose source type depends on the interface method called. A source of the wrong type
 * throws ClassCastException.
 */
public final class TaskCompletionAdapter implements NativeAd.LoadListener, com.applovin.exoplayer2.c.i_2.a_2, m_2.b_2.a_2, SyncGuard.Section, EventStore.Operation, AnalyticsEventLogger, Continuation {
    public final Object source;

    public TaskCompletionAdapter(final Object source) {
        this.source = source;
    }

    @Override
    public void logEvent(final String s, final Bundle bundle) {
        final AnalyticsBridge bridge = (AnalyticsBridge)source;
        bridge.eventLogger.logEvent(s, bundle);
    }

    @Override
    public Object apply(final Object o) {
        final EventStore store = (EventStore)source;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)o;
        final StoreEncoding encoding = EventStore.ENCODING;
        Objects.requireNonNull(store);
        // Deletes every dropped-event row, then stamps the upload time as a literal. A clock value
        // of 1500 gives last_metrics_upload_ms=1500.
        sqLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
        sqLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
        return null;
    }

    public void onLoaded(final boolean b) {
        final Function0 callback = (Function0)source;
        Preconditions.checkParameterNotNull(callback, "$onLoaded");
        // Only a true result runs the callback. With false, nothing is invoked, so a failed load
        // is never reported through this adapter.
        if (b) {
            callback.invoke();
        }
    }

    @Override
    public Object execute() {
        ((Initializer)source).target.run();
        return null;
    }

    @Override
    public Object then(final Task task) {
        // Copies the task's outcome into the completion source. Because trySet is used, an already
        // completed source is left as it is.
        final TaskCompletionSource completionSource = (TaskCompletionSource)source;
        final ExecutorService executor = TaskSupport.executor;
        if (task.isSuccessful()) {
            completionSource.trySetResult(task.getResult());
        } else {
            final Exception exception = task.getException();
            // A failed task is expected to carry an exception; null fails here.
            Objects.requireNonNull(exception);
            completionSource.trySetException(exception);
        }
        return null;
    }

    @Override
    public void onDefaultDisplayChanged(final Display display) {
        m_2.a((m_2)source, display);
    }

    @Override
    public void releaseOutputBuffer(final com.applovin.exoplayer2.c.i_2 buffer) {
        ((d_2)source).a((k_2)buffer);
    }
}
