// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: own code, not the SDK's.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A UPnP media renderer driven over SOAP: AVTransport for the media, RenderingControl for the volume. */
public class DLNAService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {
    public static final String ID = "DLNA";
    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    public static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    /** How often a subscribed play state is read from the device. */
    public static long playStatePollMillis = 500;

    private final String avTransportUrl;
    private final String renderingControlUrl;
    private final List<PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private java.util.Timer playStateTimer;
    private PlayStateStatus lastState;

    public DLNAService(String avTransportUrl, String renderingControlUrl) {
        // Fewer capabilities than Connect SDK's DLNAService, which also reads the volume and sets
        // mute over RenderingControl. Neither of these is listed here.
        super(ID, Display_Image, Play_Video, Play_Audio, Play, Pause, Stop, Seek, Duration, Position, PlayState,
                PlayState_Subscribe, Volume_Set);
        this.avTransportUrl = avTransportUrl;
        this.renderingControlUrl = renderingControlUrl;
    }

    @Override
    protected void handshake() throws IOException {
        soap(AV_TRANSPORT, "GetTransportInfo", "");
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        playMedia(mediaInfo, false, listener);
    }

    /** Sets the URL on the device and plays it; the device fetches it. Looping is left to the device. */
    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        // The DIDL-Lite item carries only the URL and MIME type. Connect SDK's DLNAService also
        // puts the title and a upnp:class item type into it.
        String metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"><item id=\"0\" "
                + "parentID=\"-1\" restricted=\"1\"><res protocolInfo=\"http-get:*:" + mediaInfo.getMimeType()
                + ":*\">" + escape(mediaInfo.getUrl()) + "</res></item></DIDL-Lite>";
        send(AV_TRANSPORT, new String[]{"SetAVTransportURI", "Play"}, new String[]{
                "<CurrentURI>" + escape(mediaInfo.getUrl()) + "</CurrentURI><CurrentURIMetaData>" + escape(metadata)
                        + "</CurrentURIMetaData>", "<Speed>1</Speed>"},
                listener, answer -> new MediaLaunchObject(this));
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        send(AV_TRANSPORT, new String[]{"Play"}, new String[]{"<Speed>1</Speed>"}, listener, answer -> null);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        send(AV_TRANSPORT, new String[]{"Pause"}, new String[]{""}, listener, answer -> null);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        send(AV_TRANSPORT, new String[]{"Stop"}, new String[]{""}, listener, answer -> null);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        send(AV_TRANSPORT, new String[]{"Seek"}, new String[]{"<Unit>REL_TIME</Unit><Target>" + time(position)
                + "</Target>"}, listener, answer -> null);
    }

    @Override
    public void getDuration(DurationListener listener) {
        send(AV_TRANSPORT, new String[]{"GetPositionInfo"}, new String[]{""}, listener,
                answer -> millis(Util.tag(answer, "TrackDuration")));
    }

    @Override
    public void getPosition(PositionListener listener) {
        send(AV_TRANSPORT, new String[]{"GetPositionInfo"}, new String[]{""}, listener,
                answer -> millis(Util.tag(answer, "RelTime")));
    }

    /** Reads the transport state every playStatePollMillis and reports each change until disconnect. */
    @Override
    public synchronized void subscribePlayState(PlayStateListener listener) {
        if (!playStateListeners.contains(listener)) {
            playStateListeners.add(listener);
        }
        if (playStateTimer != null) {
            return;
        }
        // A timer polls GetTransportInfo here. Connect SDK's DLNAService instead subscribes to the
        // renderer's UPnP events and has changes pushed to a local HTTP server.
        playStateTimer = new java.util.Timer("connectsdk-playstate", true);
        playStateTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                try {
                    PlayStateStatus state = playState(Util.tag(soap(AV_TRANSPORT, "GetTransportInfo", ""),
                            "CurrentTransportState"));
                    if (state != lastState) {
                        lastState = state;
                        Util.runOnUI(() -> {
                            for (PlayStateListener l : playStateListeners) {
                                l.onSuccess(state);
                            }
                        });
                    }
                } catch (IOException e) {
                    Util.runOnUI(() -> {
                        for (PlayStateListener l : playStateListeners) {
                            l.onError(error(e));
                        }
                    });
                }
            }
        }, 0, playStatePollMillis);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        send(RENDERING_CONTROL, new String[]{"SetVolume"}, new String[]{"<Channel>Master</Channel><DesiredVolume>"
                + Math.round(volume * 100) + "</DesiredVolume>"}, listener, answer -> null);
    }

    @Override
    public synchronized void disconnect() {
        super.disconnect();
        if (playStateTimer != null) {
            playStateTimer.cancel();
            playStateTimer = null;
        }
        playStateListeners.clear();
        lastState = null;
    }

    private interface Reader<T> {
        T read(String answer);
    }

    /** Sends the actions one after the other in the background; the last answer, read, goes to the listener. */
    private <T> void send(String service, String[] actions, String[] arguments, ResponseListener<? super T> listener,
                          Reader<T> reader) {
        Util.runInBackground(() -> {
            try {
                String answer = null;
                for (int i = 0; i < actions.length; i++) {
                    answer = soap(service, actions[i], arguments[i]);
                }
                T result = reader.read(answer);
                if (listener != null) {
                    Util.runOnUI(() -> listener.onSuccess(result));
                }
            } catch (IOException e) {
                if (listener != null) {
                    Util.runOnUI(() -> listener.onError(error(e)));
                }
            }
        });
    }

    private String soap(String service, String action, String arguments) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/"
                + "soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:"
                + action + " xmlns:u=\"" + service + "\"><InstanceID>0</InstanceID>" + arguments + "</u:" + action
                + "></s:Body></s:Envelope>";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml; charset=\"utf-8\"");
        headers.put("SOAPACTION", "\"" + service + "#" + action + "\"");
        return Util.http("POST", service.equals(AV_TRANSPORT) ? avTransportUrl : renderingControlUrl, headers, body);
    }

    static PlayStateStatus playState(String transportState) {
        if (transportState == null) return PlayStateStatus.Unknown;
        switch (transportState) {
            case "PLAYING": return PlayStateStatus.Playing;
            case "PAUSED_PLAYBACK": return PlayStateStatus.Paused;
            case "TRANSITIONING": return PlayStateStatus.Buffering;
            case "STOPPED": return PlayStateStatus.Finished;
            case "NO_MEDIA_PRESENT": return PlayStateStatus.Idle;
            default: return PlayStateStatus.Unknown;
        }
    }

    /** "H:MM:SS" (fractions dropped) to milliseconds; 0 for a missing or NOT_IMPLEMENTED value. */
    static long millis(String time) {
        if (time == null || !time.matches("\\d+:\\d+:\\d+(\\.\\d+)?")) return 0;
        String[] parts = time.split("[:.]");
        return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2])) * 1000;
    }

    static String time(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
