/*
 * Both tests serve a processor over a loopback socket. A proxy handler logs each call as "name
 * [args]" and returns one fixed answer for every non-void method. The tests then check the exact
 * order of the logged calls. The log is a synchronized list because the serving thread writes it
 * while the test thread reads it.
 */
package app.device.rpc;

import static app.device.rpc.RpcTest.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;

/** The client calls RpcTest leaves out, each through its processor to a handler and back. */
public class RpcCallsTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @SuppressWarnings("unchecked")
    private <T> T handler(Class<T> type, Object answer) {
        // Every non-void method gets the same answer, whatever its return type, so a test must
        // only call methods that the answer's type fits.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            calls.add(m.getName() + " " + Arrays.toString(args));
            return m.getReturnType() == void.class ? null : answer;
        });
    }

    @Test
    public void deviceManagerListenerBySidAndLostCalls() throws Exception {
        DeviceServices mine = new DeviceServices(device("u1"), Arrays.asList(explorer("a")));
        DeviceServiceClient client = (DeviceServiceClient) new DeviceServiceClient.Factory()
                .getClient(serve(new ServiceProcessor<>(handler(DeviceService2.class, mine))));
        DeviceCallback cb = new DeviceCallback(device("u2"), explorer("cb"));
        client.registerUserListener(cb, true);
        client.deregisterUserListener(cb);
        // The proxy returns mine whatever sid is passed, so this checks the round trip of the
        // result, not a lookup.
        assertEquals(mine, client.getDeviceServicesBySid("a"));
        client.remoteServicesLost(device("u2"), Arrays.asList(explorer("b")), "mdns");
        assertEquals(Arrays.asList("registerUserListener [" + cb + ", true]", "deregisterUserListener [" + cb + "]",
                "getDeviceServicesBySid [a]", "remoteServicesLost [" + device("u2") + ", [" + explorer("b") + "], mdns]"), calls);
    }

    @Test
    public void discoveryCallbackRemovedAndSearchComplete() throws Exception {
        DiscoveryProtocol.Client client = (DiscoveryProtocol.Client) new DiscoveryProtocol.Client.ClientFactory()
                .getClient(serve(new DiscoveryProtocol.Processor(handler(DiscoveryProtocol.DiscoveryCallback.class, null))));
        client.serviceRemoved(device("u1"), explorer("a"), "inet");
        client.searchComplete("mdns");
        client.discoveryComplete("mdns"); // waits for its reply, so the one-way calls before it have run
        assertEquals(Arrays.asList("serviceRemoved [" + device("u1") + ", " + explorer("a") + ", inet]",
                "searchComplete [mdns]", "discoveryComplete [mdns]"), calls);
    }
}
