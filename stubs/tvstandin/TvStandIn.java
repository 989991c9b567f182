// TV stand-in (a device, not a library): a plain UPnP media renderer on this machine's loopback, own code.
package tvstandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * One TV on loopback. It answers SSDP M-SEARCH on the shared search port of this process ({@link #ssdpPort()}),
 * serves its device description, and answers the AVTransport / RenderingControl SOAP actions: it fetches the
 * URL it is told to play and plays it at {@link #bytesPerSecond} (so a file's duration is its length over that
 * rate; an image is shown until the next command). With dial it announces itself as a DIAL device instead;
 * with refuse it answers every command with 401.
 */
public class TvStandIn extends NanoHTTPD {
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String DIAL = "urn:dial-multiscreen-org:service:dial:1";
    private static final List<TvStandIn> tvs = new CopyOnWriteArrayList<>();
    private static DatagramSocket ssdp;

    public final String name;
    public final boolean dial;
    public volatile boolean refuse;
    public volatile long bytesPerSecond = 1000;
    private final String udn = "uuid:" + UUID.randomUUID();

    /** What the TV was told and fetched: the URL, its length in bytes, its type. */
    public volatile String uri;
    public volatile long fetchedBytes;
    public volatile int volume = 10;
    private String mimeType = "";
    private String state = "NO_MEDIA_PRESENT";
    private long position;
    private long playingSince;

    public TvStandIn(String name, boolean dial) {
        super("127.0.0.1", 0);
        this.name = name;
        this.dial = dial;
    }

    /** The loopback port all stand-in TVs of this process answer M-SEARCH on. */
    public static synchronized int ssdpPort() throws IOException {
        if (ssdp == null) {
            ssdp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            Thread thread = new Thread(TvStandIn::answerSearches, "tv-standin-ssdp");
            thread.setDaemon(true);
            thread.start();
        }
        return ssdp.getLocalPort();
    }

    public TvStandIn begin() throws IOException {
        ssdpPort();
        start(SOCKET_READ_TIMEOUT, true);
        tvs.add(this);
        return this;
    }

    /** The TV leaves: it answers nothing from now on. */
    public void leave() {
        tvs.remove(this);
        stop();
    }

    private static void answerSearches() {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(packet);
                String query = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                // Only the ST line is read. The MAN header and MX are not checked, and answers go
                // out at once, with none of the random delay up to MX that SSDP asks of devices.
                if (!query.startsWith("M-SEARCH")) continue;
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(query);
                String target = st.find() ? st.group(1) : "";
                for (TvStandIn tv : tvs) {
                    String type = tv.dial ? DIAL : RENDERER;
                    if (!target.equals(type) && !target.equals("ssdp:all")) continue;
                    byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://127.0.0.1:"
                            + tv.getListeningPort() + "/description.xml\r\nST: " + type + "\r\nUSN: " + tv.udn + "::"
                            + type + "\r\n\r\n").getBytes("UTF-8");
                    ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        if (path.equals("/description.xml")) {
            Response response = newFixedLengthResponse(Response.Status.OK, "text/xml", description());
            if (dial) response.addHeader("Application-URL", "http://127.0.0.1:" + getListeningPort() + "/apps/");
            return response;
        }
        if (refuse) {
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "refused");
        }
        if (dial && path.startsWith("/apps/")) {
            return newFixedLengthResponse(Response.Status.OK, "text/xml", "<service xmlns=\"urn:dial-multiscreen-org:"
                    + "schemas:dial\"><name>" + path.substring(6) + "</name><state>stopped</state></service>");
        }
        if (dial || session.getMethod() != Method.POST) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String body = files.get("postData");
            String action = session.getHeaders().getOrDefault("soapaction", "").replaceAll(".*#|\"", "");
            String service = path.startsWith("/AVTransport") ? "AVTransport" : "RenderingControl";
            String out = act(action, body == null ? "" : body);
            if (out == null) {
                // A UPnP fault normally carries a detail element with an errorCode. This one has
                // none, so every failed action looks the same to the caller.
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/xml", envelope(
                        "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring></s:Fault>"));
            }
            return newFixedLengthResponse(Response.Status.OK, "text/xml", envelope("<u:" + action
                    + "Response xmlns:u=\"urn:schemas-upnp-org:service:" + service + ":1\">" + out + "</u:" + action
                    + "Response>"));
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
    }

    /** Carries out one SOAP action; its answer's arguments, or null for a UPnP error. */
    private synchronized String act(String action, String body) {
        switch (action) {
            case "SetAVTransportURI":
                return fetch(unescape(arg(body, "CurrentURI"))) ? "" : null;
            case "Play":
                if (uri == null) return null;
                if (!state.equals("PLAYING")) playingSince = System.currentTimeMillis() - position;
                state = "PLAYING";
                return "";
            case "Pause":
                position = position();
                state = "PAUSED_PLAYBACK";
                return "";
            case "Stop":
                state = uri == null ? "NO_MEDIA_PRESENT" : "STOPPED";
                position = 0;
                return "";
            case "Seek":
                // Seek's Unit argument is ignored and Target is always read as H:MM:SS. So
                // "0:01:05" gives 65000 ms, a fraction after a dot is dropped, and a target past
                // the end stops at the duration.
                position = Math.min(millis(arg(body, "Target")), duration());
                playingSince = System.currentTimeMillis() - position;
                return "";
            case "GetPositionInfo":
                return "<Track>1</Track><TrackDuration>" + time(duration()) + "</TrackDuration><TrackURI>"
                        + (uri == null ? "" : escape(uri)) + "</TrackURI><RelTime>" + time(position()) + "</RelTime>";
            case "GetTransportInfo":
                return "<CurrentTransportState>" + state() + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            case "SetVolume":
                // InstanceID and Channel are ignored, and the volume is not checked against a
                // range. A value that is not a number throws from here.
                volume = Integer.parseInt(arg(body, "DesiredVolume"));
                return "";
            case "GetVolume":
                return "<CurrentVolume>" + volume + "</CurrentVolume>";
            default:
                return null;
        }
    }

    /** The transport state; a video or song that has played to its end is STOPPED. */
    public synchronized String state() {
        if (state.equals("PLAYING") && duration() > 0 && position() >= duration()) {
            state = "STOPPED";
            position = 0;
        }
        return state;
    }

    public synchronized long position() {
        long now = state.equals("PLAYING") ? System.currentTimeMillis() - playingSince : position;
        return Math.min(now, duration());
    }

    public synchronized long duration() {
        return mimeType.startsWith("image/") ? 0 : fetchedBytes * 1000 / bytesPerSecond;
    }

    private boolean fetch(String url) {
        try {
            // A renderer streams media and reads its duration from the file, but here the whole
            // body is downloaded during SetAVTransportURI and the duration comes from its byte
            // count. For example, 5000 bytes at 1000 bytes per second is 5000 ms.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) return false;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            uri = url;
            mimeType = String.valueOf(connection.getContentType());
            fetchedBytes = bytes.size();
            // As AVTransport's SetAVTransportURI: only "no media" becomes STOPPED; a playing TV goes on with the new URI.
            if (state.equals("NO_MEDIA_PRESENT")) state = "STOPPED";
            position = 0;
            playingSince = System.currentTimeMillis();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private String description() {
        String device = dial ? "urn:dial-multiscreen-org:device:dial:1" : RENDERER;
        String services = dial ? "" : "<serviceList>" + service("AVTransport") + service("RenderingControl")
                + "</serviceList>";
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major>"
                + "<minor>0</minor></specVersion><device><deviceType>" + device + "</deviceType><friendlyName>"
                + escape(name) + "</friendlyName><manufacturer>stand-in</manufacturer><modelName>TV stand-in"
                + "</modelName><UDN>" + udn + "</UDN>" + services + "</device></root>";
    }

    private static String service(String name) {
        return "<service><serviceType>urn:schemas-upnp-org:service:" + name + ":1</serviceType><serviceId>"
                + "urn:upnp-org:serviceId:" + name + "</serviceId><controlURL>/" + name + "/control</controlURL>"
                + "<eventSubURL>/" + name + "/event</eventSubURL><SCPDURL>/" + name + ".xml</SCPDURL></service>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body
                + "</s:Body></s:Envelope>";
    }

    private static String arg(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).trim() : "";
    }

    private static long millis(String time) {
        String[] parts = time.split("[:.]");
        if (parts.length < 3) return 0;
        return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2])) * 1000;
    }

    private static String time(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
