/*
 * Two harnesses drive the tests. serve runs a real processor behind a loopback TServerSocket for
 * clients to call. memory and hand-built TMemoryBuffer protocols let a test write request or reply
 * bytes by hand and read the other side back field by field. A proxy handler records each call in
 * calls and answers from a per-test map, so a test can check both what the client got and what the
 * handler saw. device and explorer build equal values for equal arguments, so a freshly built copy
 * can be compared with one read off the wire.
 */
package app.device.rpc;

import static org.junit.Assert.*;

import app.media.rpc.MediaPlayerClient;
import app.media.rpc.MediaPlayerException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.*;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.*;
import org.junit.Test;
import protocol.RpcField;
import protocol.RpcMessage;
import protocol.RpcProtocol;
import rpc.RpcApplicationException;
import rpc.ServiceEntry;
import structs.RpcResultStruct;
import org.apache.thrift.TException;

/** The Thrift structs, clients and processors over loopback sockets and in-memory buffers. */
public class RpcTest {
    /**
     * Synchronized because the serve thread appends to it while the test thread reads it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** A handler that records each call as "name args" and answers from the map (a Throwable is thrown). */
    @SuppressWarnings("unchecked")
    private <T> T handler(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            calls.add(m.getName() + " " + Arrays.toString(args));
            // A method with no map entry answers null, and that null reaches the processor as the
            // method's result.
            Object a = answers.get(m.getName());
            if (a instanceof Throwable) throw (Throwable) a;
            return a;
        });
    }

    /** Runs the processor on one loopback connection until it ends; returns a protocol connected to it. */
    static protocol.StructProtocol serve(TProcessor processor) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the OS pick a free port, which is read back through getServerSocket below.
        TServerSocket server = new TServerSocket(new InetSocketAddress(loopback, 0));
        server.listen();
        // Accepts a single connection and serves it until process returns false or throws. Any
        // exception, including the client closing, ends the loop silently, and finally closes the
        // listening socket.
        Thread t = new Thread(() -> {
            try {
                TTransport conn = server.accept();
                TBinaryProtocol p = new TBinaryProtocol(conn);
                while (processor.process(p, p)) { }
                conn.close();
            } catch (Exception ended) {
            } finally {
                server.close();
            }
        });
        // Daemon, so a connection the test never closes does not keep the JVM running.
        t.setDaemon(true);
        t.start();
        // With a 5000 ms socket timeout, a reply that never comes fails the read instead of
        // blocking the test forever.
        TSocket socket = new TSocket(loopback.getHostAddress(), server.getServerSocket().getLocalPort(), 5000);
        socket.open();
        return new protocol.StructProtocol(new TBinaryProtocol(socket));
    }

    /**
     * Builds a device filled in down to a route, extended info and a capabilities map, so round
     * trips cover nested structs and maps; only uuid varies between calls.
     */
    static Device device(String uuid) {
        Device d = new Device();
        d.friendlyName = "TV";
        d.uuid = uuid;
        d.setDeviceType(3);
        Route r = new Route();
        r.ipv4 = "127.0.0.1";
        r.setUnsecurePort(4000);
        d.addRoute("inet", r);
        d.exInfo = new ExtendedInfo("tv", "box", "maker", "m1", "9", "0");
        d.exInfo.capabilities = new Dictionary();
        d.exInfo.capabilities.entries = Collections.singletonMap("k", "v");
        return d;
    }

    static Explorer explorer(String sid) {
        Explorer e = new Explorer(sid, "Player", 1, 0, 4, (short) 2);
        e.appData = "data";
        return e;
    }

    /**
     * One buffer is both written and read, so a test writes its values first and then reads them
     * back in the same order.
     */
    private static RpcProtocol memory() {
        return new RpcProtocol(new TBinaryProtocol(new TMemoryBuffer(256)));
    }

    @Test
    public void structsRoundTrip() throws Exception {
        RpcProtocol p = memory();
        Device dev = device("u1");
        DeviceCallback cb = new DeviceCallback(dev, explorer("cb"));
        cb.commChannelId = "inet";
        DeviceServices services = new DeviceServices(dev, Arrays.asList(explorer("a"), explorer("b")));
        DescriptionFilter filter = new DescriptionFilter();
        filter.sid = "a";
        filter.device = dev;
        ConnectionInfo info = new ConnectionInfo();
        info.destination = dev;
        info.source = device("u2");
        info.sourceServicesHash = "h";
        Object[] structs = {dev, cb, services, filter, info, explorer("x")};
        // Each struct is written through reflection with the same write(RpcProtocol) method, all
        // into one buffer, with a ServiceEntry after them.
        for (Object s : structs) s.getClass().getMethod("write", RpcProtocol.class).invoke(s, p);
        new ServiceEntry(dev, explorer("e"), Arrays.asList("inet")).write(p);
        // Reads follow the write order because the buffer is a single stream; each copy starts
        // from the no-arg constructor and must equal its original.
        for (Object s : structs) {
            Object back = s.getClass().getConstructor().newInstance();
            back.getClass().getMethod("read", RpcProtocol.class).invoke(back, p);
            assertEquals(s, back);
        }
        ServiceEntry entry = new ServiceEntry();
        entry.read(p);
        assertEquals(dev, entry.device);
        assertEquals(explorer("e"), entry.description);
        assertEquals(Arrays.asList("inet"), entry.channels);
    }

    @Test
    public void deviceServiceClientReachesItsProcessor() throws Exception {
        Device dev = device("u1");
        DeviceServices mine = new DeviceServices(dev, Arrays.asList(explorer("a")));
        // One answer for each getter called below; getCurrentUserInfo has no entry, so the handler
        // returns null for it.
        Map<String, Object> answers = new HashMap<>();
        answers.put("getFullDeviceInfo", dev);
        answers.put("getLocalService", explorer("a"));
        answers.put("exchangeDeviceServices", mine);
        answers.put("getDataExporterFor", new DeviceCallback(dev, explorer("cb")));
        protocol.StructProtocol prot = serve(new ServiceProcessor<>(handler(DeviceService2.class, answers)));
        DeviceServiceClient client = (DeviceServiceClient) new DeviceServiceClient.Factory().getClient(prot);

        assertEquals(dev, client.getFullDeviceInfo());
        assertEquals(explorer("a"), client.getLocalService("a"));
        assertEquals(mine, client.exchangeDeviceServices(new DeviceServices(device("u2"), new ArrayList<>()), "peer"));
        // Only the callbackService of the returned callback is compared.
        assertEquals(explorer("cb"), client.getDataExporterFor("p").callbackService);
        client.remoteServicesFound(device("u2"), Arrays.asList(explorer("b")), "inet");
        // No user info: the processor writes no success field, so the client reports MISSING_RESULT.
        RpcApplicationException missing = assertThrows(RpcApplicationException.class, () -> client.getCurrentUserInfo(true));
        assertEquals(RpcApplicationException.MISSING_RESULT, missing.getType());
        // contains checks that the arguments reached the handler unchanged, without tying the
        // check to the call order.
        assertTrue(calls.contains("getLocalService [a]"));
        assertTrue(calls.contains("remoteServicesFound [" + device("u2") + ", [" + explorer("b") + "], inet]"));
    }

    @Test
    public void discoveryCallbackClientReachesItsProcessor() throws Exception {
        // An empty map makes every handler method answer null.
        protocol.StructProtocol prot = serve(new DiscoveryProtocol.Processor(
                handler(DiscoveryProtocol.DiscoveryCallback.class, new HashMap<>())));
        DiscoveryProtocol.Client client = (DiscoveryProtocol.Client) new DiscoveryProtocol.Client.ClientFactory().getClient(prot);
        client.serviceAdded(device("u1"), explorer("a"), "inet");
        client.discoveryComplete("inet"); // waits for its reply, so the one-way call before it has run
        assertEquals(Arrays.asList("serviceAdded [" + device("u1") + ", " + explorer("a") + ", inet]",
                "discoveryComplete [inet]"), calls);
    }

    @Test
    public void registrarProcessorAnswersAndPassesHandlerErrorsOn() throws Exception {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getDevice", device("u1"));
        // The processor is driven directly: the test writes a call message into in and reads the
        // reply from out.
        DiscoveryProcessor<DiscoveryHandler> processor = new DiscoveryProcessor<>(handler(DiscoveryHandler.class, answers));
        RpcProtocol in = memory(), out = memory();
        // In Thrift, message type 1 is a call; seqid 7 has to come back unchanged in the reply.
        in.writeMessageBegin(new RpcMessage("getDevice", (byte) 1, 7));
        in.writeStructBegin(new RpcResultStruct("getDevice_args", 2));
        // Field 1 with Thrift type 11, a string, carries the uuid.
        in.writeFieldBegin(new RpcField("uuid", (byte) 11, (short) 1));
        in.writeString("u1");
        in.writeFieldEnd();
        in.writeFieldStop();
        in.writeStructEnd();
        assertTrue(processor.process(in, out));
        RpcMessage reply = out.readMessageBegin();
        // Type 2 is a reply, and field id 0 is the result's success field, which holds the device.
        assertEquals(2, reply.type);
        assertEquals(7, reply.seqid);
        out.readStructBegin();
        assertEquals(0, out.readFieldBegin().id);
        Device back = new Device();
        back.read(out);
        assertEquals(device("u1"), back);
        assertEquals("getDevice [u1]", calls.get(0));

        // registerCallback's arguments go through RegisterCallbackArgs.
        answers.put("createDevice", new DeviceCallback(device("u1"), explorer("cb")));
        // The handler method reached is createDevice, so its answer is stored under that name. The
        // log shows the two written arguments, cb and 2, in their places, with null and zeros for
        // the rest.
        in.writeMessageBegin(new RpcMessage("registerCallback", (byte) 1, 9));
        in.writeStructBegin(new RpcResultStruct("registerCallback_args", 2));
        in.writeFieldBegin(RegisterCallbackArgs.cbIdPrefixField);
        in.writeString("cb");
        in.writeFieldEnd();
        in.writeFieldBegin(RegisterCallbackArgs.versionField);
        in.writeI16((short) 2);
        in.writeFieldEnd();
        in.writeFieldStop();
        in.writeStructEnd();
        // A fresh output buffer keeps this reply apart from whatever of the first reply is still
        // unread in out.
        RpcProtocol out2 = memory();
        assertTrue(processor.process(in, out2));
        assertEquals(9, out2.readMessageBegin().seqid);
        out2.readStructBegin();
        assertEquals(0, out2.readFieldBegin().id);
        DeviceCallback cb = new DeviceCallback();
        cb.read(out2);
        assertEquals(answers.get("createDevice"), cb);
        assertEquals("createDevice [cb, null, 0, 2, 0]", calls.get(1));

        // A handler's own error leaves process() with no reply written.
        TException failure = new TException("no such device");
        answers.put("getDevice", failure);
        // These args carry no fields; the handler's TException then leaves process as the very
        // same object.
        in.writeMessageBegin(new RpcMessage("getDevice", (byte) 1, 8));
        in.writeStructBegin(new RpcResultStruct("getDevice_args", 2));
        in.writeFieldStop();
        in.writeStructEnd();
        assertSame(failure, assertThrows(TException.class, () -> processor.process(in, out)));
    }

    @Test
    public void unknownMethodComesBackAsApplicationError() throws Exception {
        protocol.StructProtocol prot = serve(new ServiceProcessor<>(handler(DeviceService2.class, new HashMap<>())));
        // A DiscoveryProtocol client is pointed at the DeviceService2 processor's connection, so
        // the processor gets a method name it does not serve.
        DiscoveryProtocol.Client wrong = new DiscoveryProtocol.Client(prot.base, prot.base);
        TApplicationException e = assertThrows(TApplicationException.class, () -> wrong.discoveryComplete("x"));
        // The processor replies with an application exception of type UNKNOWN_METHOD, and the
        // client throws it.
        assertEquals(TApplicationException.UNKNOWN_METHOD, e.getType());
        assertEquals("Invalid method name: 'discoveryComplete'", e.getMessage());
    }

    @Test
    public void outOfSequenceAndPlayerErrorReplies() throws Exception {
        // in holds the reply the client will read, and out collects the request it writes; no
        // processor takes part.
        protocol.StructProtocol in = new protocol.StructProtocol(new TBinaryProtocol(new TMemoryBuffer(64)));
        protocol.StructProtocol out = new protocol.StructProtocol(new TBinaryProtocol(new TMemoryBuffer(64)));
        // The reply carries seqid 99, which is not the seqid of the client's first call, so
        // getDeviceServices fails with BAD_SEQUENCE_ID.
        in.writeMessageBegin(new RpcMessage("getDeviceServices", (byte) 2, 99));
        DeviceServiceClient client = new DeviceServiceClient(in, out);
        RpcApplicationException e = assertThrows(RpcApplicationException.class, client::getDeviceServices);
        assertEquals(RpcApplicationException.BAD_SEQUENCE_ID, e.getType());
        assertEquals("getDeviceServices failed: out of sequence response", e.getMessage());

        // The player's own error arrives under field 1 of the reply and is thrown as such.
        in.writeMessageBegin(new RpcMessage("play", (byte) 2, 1));
        in.writeStructBegin(new RpcResultStruct("play_result", 2));
        in.writeFieldBegin(new RpcField("e", (byte) 12, (short) 1));
        in.writeStructBegin(new RpcResultStruct("MediaPlayerException", 2));
        in.writeFieldBegin(new RpcField("message", (byte) 11, (short) 1));
        in.writeString("no media");
        in.writeFieldEnd();
        in.writeFieldStop();
        in.writeStructEnd();
        in.writeFieldEnd();
        in.writeFieldStop();
        in.writeStructEnd();
        // The player client reads from in.base, and a fresh out buffer replaces its output
        // protocol so the request that play writes can be read back.
        MediaPlayerClient player = (MediaPlayerClient) new MediaPlayerClient.ClientFactory().getClient(in.base);
        player.outputProtocol = out = new protocol.StructProtocol(new TBinaryProtocol(new TMemoryBuffer(64)));
        // The request that play wrote is still in out after the exception, and its message name is
        // checked.
        assertEquals("no media", assertThrows(MediaPlayerException.class, player::play).getMessage());
        assertEquals("play", out.readMessageBegin().name);
    }

    @Test
    public void serviceUpdatesClientSendsFilterAndEntries() throws Exception {
        protocol.StructProtocol in = new protocol.StructProtocol(new TBinaryProtocol(new TMemoryBuffer(64)));
        protocol.StructProtocol out = new protocol.StructProtocol(new TBinaryProtocol(new TMemoryBuffer(64)));
        in.writeMessageBegin(new RpcMessage("servicesUpdate", (byte) 2, 1));
        in.writeStructBegin(new RpcResultStruct("servicesUpdate_result", 2));
        // Field 0 with Thrift type 2, a bool, is the success value true, which the client returns.
        in.writeFieldBegin(new RpcField("success", (byte) 2, (short) 0));
        in.writeBool(true);
        in.writeFieldEnd();
        in.writeFieldStop();
        in.writeStructEnd();
        ServiceUpdates.ServiceUpdatesClient client = new ServiceUpdates.ServiceUpdatesClient(in, out);
        ServiceEntry sent = new ServiceEntry(device("u1"), explorer("a"), Arrays.asList("inet"));
        assertTrue(client.servicesUpdate(Collections.singletonMap("sid", "a"), Arrays.asList(sent)));

        // The request is read back in wire order: field 1 is the filter map and field 2 the list
        // of entries.
        assertEquals("servicesUpdate", out.readMessageBegin().name);
        out.readStructBegin();
        assertEquals(1, out.readFieldBegin().id);
        // The single map pair is read as two strings, key first and then value.
        assertEquals(1, out.readMapBegin().size);
        assertEquals("sid", out.readString());
        assertEquals("a", out.readString());
        out.readMapEnd();
        out.readFieldEnd();
        assertEquals(2, out.readFieldBegin().id);
        assertEquals(1, out.readListBegin().size);
        ServiceEntry back = new ServiceEntry();
        back.read(out);
        // Only description and channels of the entry read back are compared.
        assertEquals(explorer("a"), back.description);
        assertEquals(sent.channels, back.channels);
    }
}
