package adapters;

import adapi.FullscreenAd;
import analyticsbridge.AnalyticsBridge;
import analyticsbridge.ConnectorListener;
import analyticsevents.ConnectorEventLogger;
import analyticsevents.ForwardingEventSource;
import analyticsevents.TimedEventLogger;
import android.database.Cursor;
import android.util.Log;

import backend.HttpBackend;

import checks.Preconditions;

import com.applovin.exoplayer2.e.p_2;
import com.inmobi.media.ef;
import com.inmobi.media.eo;

import connector.AnalyticsConnection;

import deferred.Deferred;
import deferred.Provider;

import events.EventHandler;

import eventstore.EventStore;

import functions.Function1;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoding.JsonEncoder;

import logging.ReportLogger;

import logmodel.RequestBody;
import logmodel.ResponseData;
import logmodel.ResponseReader;

import metrics.LogEventDropped;

import serialization.Encoder;
import serialization.EncodingException;

import storage.StoreEncoding;

import transport.TransportLog;

/**
 * kind is used only in apply: 2 sends an HTTP request, and any other value marks rows as dropped
 * after too many retries.
 */
public final class BackendAdapter implements FullscreenAd.LoadListener, com.applovin.exoplayer2.e.a_2.d, EventStore.Operation, Deferred.Handler, eo.c_2 {
    public final int kind;
    public final Object target;

    public BackendAdapter(Object target, int n) {
        this.kind = n;
        this.target = target;
    }

    /**
     * The unchecked cast lets checked exceptions leave apply without being declared. The return
     * type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void handle(final Provider provider) {
        AnalyticsBridge bridge = (AnalyticsBridge)target;
        Objects.requireNonNull(bridge);
        ReportLogger logger = ReportLogger.DEFAULT;
        logger.debug("AnalyticsConnector now available.");
        AnalyticsConnection connection = (AnalyticsConnection)provider.get();
        ConnectorEventLogger connectorLogger = new ConnectorEventLogger(connection);
        ConnectorListener listener = new ConnectorListener();
        // The "clx" origin is tried first and "crash" is the fallback. If both return null,
        // another listener holds the slot and nothing is wired.
        AnalyticsConnection.Registration registration = connection.registerListener("clx", listener);
        if (registration == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            registration = connection.registerListener("crash", listener);
            if (registration != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // Returning here leaves the bridge with its current source and logger.
        if (registration == null) {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.");
            return;
        }
        logger.debug("Registered Firebase Analytics listener.");
        ForwardingEventSource source = new ForwardingEventSource();
        TimedEventLogger timedLogger = new TimedEventLogger(connectorLogger, 500, TimeUnit.MILLISECONDS);
        // Pending handlers are copied onto the new source before the bridge switches.
        // registerHandler in DelegatingCallback locks the same bridge, so no handler added in
        // between is lost.
        synchronized (bridge) {
            for (EventHandler handler : bridge.pendingHandlers) {
                source.registerHandler(handler);
            }
            listener.eventSource = source;
            listener.eventLogger = timedLogger;
            bridge.eventSource = source;
            bridge.eventLogger = timedLogger;
        }
    }

    @Override
    public Object apply(Object input) {
        try {
            switch (kind) {
                case 2: {
                    HttpBackend backend = (HttpBackend)target;
                    HttpBackend.Request request = (HttpBackend.Request)input;
                    Objects.requireNonNull(backend);
                    TransportLog.debugFormat("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection connection = (HttpURLConnection)request.url.openConnection();
                    // 30 s to connect, and a read timeout taken from the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed. 301, 302 and 307 are returned with their
                    // Location for the caller to handle.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.2"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The key header is sent only when apiKey is non-null.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Closing the gzip stream finishes the compressed body before the response is
                    // read. ConnectException and UnknownHostException map to 500 and must be
                    // caught before IOException, which would otherwise catch them as 400.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        Encoder encoder = backend.encoder;
                        RequestBody body = request.body;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                        ((JsonEncoder)encoder).encode(body, writer);
                    } catch (ConnectException | UnknownHostException e) {
                        TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new HttpBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new HttpBackend.Response(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    TransportLog.debug("CctTransportBackend", "Status Code: " + responseCode);
                    TransportLog.debug("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
                    TransportLog.debug("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                    // Any status other than 200 or these redirects comes back with only its code
                    // and a wait of 0.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new HttpBackend.Response(responseCode, null, 0L);
                        }
                        // The response is decompressed only when its Content-Encoding header says
                        // gzip.
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            // The wait time comes from the response body, not from a header.
                            long waitMillis = ((ResponseData)ResponseReader.read(new BufferedReader(new InputStreamReader(responseStream)))).waitMillis;
                            return new HttpBackend.Response(responseCode, null, waitMillis);
                        }
                    }
                    String location = connection.getHeaderField("Location");
                    // A redirect with no Location header makes new URL throw, and that exception
                    // is rethrown below.
                    return new HttpBackend.Response(responseCode, new URL(location), 0L);
                }
                default: {
                    EventStore store = (EventStore)target;
                    Cursor cursor = (Cursor)input;
                    StoreEncoding encoding = EventStore.ENCODING;
                    Objects.requireNonNull(store);
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(0);
                        String string = cursor.getString(1);
                        // Every row is recorded as dropped for reaching the retry limit. Column 0
                        // is the id and column 1 the string.
                        store.recordDropped(id, LogEventDropped.Reason.MAX_RETRIES_REACHED, string);
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves apply unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onLoaded(final boolean b) {
        final Function1 callback = (Function1)target;
        Preconditions.checkParameterNotNull(callback, "$onLoaded");
        callback.invoke(b);
    }

    @Override
    public void onVisibilityChanged(final List list, final List list2) {
        ef.a((ef)target, list, list2);
    }

    @Override
    public long timeUsToTargetTime(final long n) {
        return ((p_2)target).a(n);
    }
}
