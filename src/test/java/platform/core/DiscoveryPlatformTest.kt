/*
 * Tests the discovery platform the app brings up at startup, mostly over loopback. `start()`
 * creates the application, then polls `PlatformManager` until its platform hosts three services
 * and has an "inet" route. Tests reach those services through `InternalChannel` on that route.
 * They use generated clients, or hand-written Thrift binary messages built by `call`, `field` and
 * `strings` that read only reply field 0. Peers are simulated by calling the device manager's
 * exchange directly, or by a second platform on its own router advertised through a separate
 * `JmDNS`. Callbacks the test hosts are put into `platform.processors` under the service name the
 * registrar returns. `stop()` stops the manager and Koin after each test.
 */
package platform.core

import app.channel.InternalChannel
import app.device.rpc.ConnectionInfo
import app.device.rpc.Device
import app.device.rpc.DeviceCallback
import app.device.rpc.DescriptionFilter
import app.device.rpc.DeviceServiceClient
import app.device.rpc.DeviceServices
import app.device.rpc.DiscoveryProtocol
import app.device.rpc.Explorer
import app.device.rpc.Route
import factory.TransportArgs
import org.apache.thrift.TProcessor
import org.apache.thrift.protocol.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import protocol.RpcProtocol
import transport.udp.UdpServerTransport
import transport.udp.UdpTransportFactory
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener
import mdns.MdnsExplorer
import app.device.rpc.DeviceService2
import app.device.rpc.ServiceProcessor
import bundle.RegistrarCallback
import local.LocalExternalChannel
import app.discovery.CallbackConnectionCache
import app.discovery.DeviceServicesRecord
import app.discovery.DiscoveryCallbackHandler
import app.discovery.EndpointDiscoveryService
import app.discovery.RegistrarService
import app.device.rpc.ServiceUpdates
import rpc.RpcClient
import search.ServiceFilter
import util.ServiceConnection
import java.lang.management.ManagementFactory
import java.net.Inet6Address
import javax.jmdns.impl.ServiceInfoImpl
import android.content.res.XmlResourceParser
import app.cymeren.CymerenConfigParser
import app.net.socket.TransportException
import java.io.StringReader
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import session.SessionTracker
import transport.udp.UdpClientTransport

/** The discovery platform App starts: its services on the service router over loopback, and the UDP transports. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryPlatformTest {
    private lateinit var platform: DiscoveryPlatform
    private lateinit var local: Device
    /**
     * Thread-safe, because callback invocations arrive on router threads while the test thread
     * polls.
     */
    private val heard = CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        // Fetching the application makes Robolectric create it; `await` then waits for the
        // platform to come up.
        RuntimeEnvironment.getApplication()
        // Ready means exactly three hosted services and a local "inet" route; until then the
        // lambda yields null and polling continues.
        platform = await { (PlatformManager.getInstance()?.platform as? DiscoveryPlatform)?.takeIf { it.hosted.size == 3 && it.localDevice.routes["inet"] != null } }
        local = platform.localDevice
    }

    @After
    fun stop() {
        PlatformManager.getInstance().stop()
        stopKoin()
    }

    private fun <T> await(f: () -> T?): T {
        // Polls every 50 ms for up to 15 seconds and returns the first non-null result.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            f()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private fun open(sid: String): TProtocol {
        val r = local.routes["inet"]!!
        // The service id picks which hosted service the channel reaches on the route's unsecure
        // port.
        return TBinaryProtocol(InternalChannel.connect(r.ipv4, r.unsecurePort, sid, 5000))
    }

    /** One call: [args] writes the argument fields; the reply's field 0 is read by [read]. */
    private fun <T> call(p: TProtocol, name: String, args: (TProtocol) -> Unit, read: (TProtocol) -> T): T? {
        // `TBinaryProtocol` writes no struct names, so the empty `TStruct` name is never sent; the
        // sequence id is fixed at 1.
        p.writeMessageBegin(TMessage(name, TMessageType.CALL, 1))
        p.writeStructBegin(TStruct(""))
        args(p)
        // Nothing reaches the service until the transport is flushed.
        p.writeFieldStop(); p.writeStructEnd(); p.writeMessageEnd(); p.transport.flush()
        // An exception reply (`TMessageType.EXCEPTION`) fails here instead of being read as a
        // result.
        assertEquals(TMessageType.REPLY, p.readMessageBegin().type)
        var result: T? = null
        p.readStructBegin()
        while (true) {
            val f = p.readFieldBegin()
            if (f.type == TType.STOP) break
            // In a Thrift result struct, field 0 carries the return value and other ids carry
            // declared exceptions. Those are skipped, so a declared exception makes `call` return
            // null.
            if (f.id.toInt() == 0) result = read(p) else TProtocolUtil.skip(p, f.type)
        }
        return result
    }

    private fun field(p: TProtocol, id: Int, type: Byte, value: () -> Unit) {
        p.writeFieldBegin(TField("", type, id.toShort())); value(); p.writeFieldEnd()
    }

    private fun strings(p: TProtocol, id: Int, vararg s: String) = field(p, id, TType.LIST) {
        p.writeListBegin(TList(TType.STRING, s.size)); s.forEach { p.writeString(it) }; p.writeListEnd()
    }

    /**
     * Reads a list of `Explorer` structs and keeps only their names.
     */
    private fun explorers(p: TProtocol): List<String> =
        (0 until p.readListBegin().size).map { Explorer().apply { read(RpcProtocol.of(p)) }.name }

    private fun peer() = Device().apply {
        uuid = "PEER"; friendlyName = "TV"
        addRoute("inet", Route().apply { ipv4 = InetAddress.getLoopbackAddress().hostAddress; setUnsecurePort(1); setSecurePort(2) })
    }

    /** A peer device manager hands its services to ours, as an mDNS peer does. */
    private fun exchangeFromPeer(): DeviceServices {
        // The "mdns" argument names the explorer the exchange is attributed to.
        val client = DeviceServiceClient.Factory().getClient(open("amzn.dmgr")) as DeviceServiceClient
        return client.exchangeDeviceServices(DeviceServices(peer(), listOf(Explorer("test.player", "Player", 0, 0, 0, 2))), "mdns")
    }

    @Test
    fun deviceManagerAnswersAndRecordsAPeer() {
        val client = DeviceServiceClient.Factory().getClient(open("amzn.dmgr")) as DeviceServiceClient
        val mine = client.deviceServices
        assertEquals(local.uuid, mine.device.uuid)
        // The device manager lists the registrar, itself and the endpoint service among the local
        // services.
        assertTrue(mine.services.map { it.name }.containsAll(listOf("amzn.reg", "amzn.dmgr", "amzn.endpoint")))
        assertEquals(local.uuid, exchangeFromPeer().device.uuid)
        // The peer's services reach the registry asynchronously, so this polls until "test.player"
        // is recorded under PEER.
        await { platform.registrar.deviceRegistry.getServices("PEER").takeIf { s -> s.any { it.name == "test.player" } } }
        for (hidden in listOf(false, true)) { // online devices offer their services whether or not hidden ones are asked for too
            val filter = DescriptionFilter().apply { sid = "test.player"; unavailable = hidden; presence[0] = true }
            val known = call(open("amzn.reg"), "getKnownDevices", { field(it, 1, TType.STRUCT) { filter.write(RpcProtocol.of(it)) } }) { p ->
                (0 until p.readListBegin().size).map { Device().apply { read(RpcProtocol.of(p)) }.uuid } }
            assertEquals(listOf("PEER"), known)
        }
    }

    @Test
    fun registrarRegistersSearchesAndGivesDevices() {
        val reg = open("amzn.reg")
        val registered = call(reg, "registerService", {
            // Argument 1 is the service to register and argument 2 the list of route names it is
            // offered on.
            field(it, 1, TType.STRUCT) { Explorer("test.svc", "Svc", 0, 0, 0, 1).write(RpcProtocol.of(it)) }
            strings(it, 2, "inet")
        }) { Explorer().apply { read(RpcProtocol.of(it)) } }
        assertEquals("test.svc", registered!!.name)
        val listed = call(reg, "getServicesByDevice", { field(it, 1, TType.STRUCT) { local.write(RpcProtocol.of(it)) } }, ::explorers)
        assertTrue(listed!!.contains("test.svc"))
        // Called for its effect only: the empty reader ignores the reply value.
        call(reg, "searchAll", { }) { }
        assertEquals(local.uuid, call(reg, "getDevice", { field(it, 1, TType.STRING) { it.writeString(local.uuid) } }) { Device().apply { read(RpcProtocol.of(it)) } }!!.uuid)
        val info = call(reg, "getConnectionInfo2", { field(it, 1, TType.STRING) { it.writeString(local.uuid) } }) { ConnectionInfo().apply { read(RpcProtocol.of(it)) } }
        assertEquals(local.uuid, info!!.destination.uuid)
        // The connection info carries a 10-character hash of the source's services.
        assertEquals(10, info.sourceServicesHash.length)
    }

    /** A callback the test hosts on the router, as an app in this process hosts its callbacks. */
    private fun callback(reg: TProtocol, processor: TProcessor): DeviceCallback {
        // The registrar assigns the callback a service name. Mapping that name to the test's
        // processor makes calls to the callback run in this process.
        val cb = call(reg, "registerCallback", {
            field(it, 1, TType.STRING) { it.writeString("test") }
            field(it, 2, TType.STRING) { it.writeString("inet") }
        }) { DeviceCallback().apply { read(RpcProtocol.of(it)) } }!!
        platform.processors[cb.callbackService.name] = processor
        return cb
    }

    @Test
    fun listenersHearServicesAddedAndSearchComplete() {
        val reg = open("amzn.reg")
        // Records each call as "method explorerName lastArg". Methods with no `Explorer` second to
        // last give "null", as in "searchComplete null mdns".
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DiscoveryProtocol.DiscoveryCallback::class.java)) { _, m, a ->
            heard.add(m.name + " " + (a.getOrNull(a.size - 2) as? Explorer)?.name + " " + a.last()); null
        } as DiscoveryProtocol.DiscoveryCallback
        val cb = callback(reg, DiscoveryProtocol.Processor<DiscoveryProtocol.DiscoveryCallback>(listener))
        call(reg, "addRegistrarListener", { field(it, 1, TType.STRUCT) { cb.write(RpcProtocol.of(it)) } }) { }
        exchangeFromPeer()
        await { heard.find { it.startsWith("serviceAdded test.player") } }
        // Cancelling the mdns search should end with a `searchComplete` naming that explorer.
        call(reg, "cancelSearch", { strings(it, 1, "mdns") }) { }
        await { heard.find { it == "searchComplete null mdns" } }
    }

    @Test
    fun filterListenerHearsServicesUpdate() {
        val updates = CopyOnWriteArrayList<String>()
        // Accepts any callback call: it skips the argument struct, records the method name, and
        // replies true in field 0.
        val cb = callback(open("amzn.reg"), TProcessor { i, o ->
            val m = i.readMessageBegin()
            TProtocolUtil.skip(i, TType.STRUCT); i.readMessageEnd()
            updates.add(m.name)
            o.writeMessageBegin(TMessage(m.name, TMessageType.REPLY, m.seqid)); o.writeStructBegin(TStruct(""))
            field(o, 0, TType.BOOL) { o.writeBool(true) }
            o.writeFieldStop(); o.writeStructEnd(); o.writeMessageEnd(); o.transport.flush()
            true
        })
        exchangeFromPeer()
        // Waits until the discovery cache knows test.player, so the filter added next has a match
        // to report.
        await { platform.registrar.discoveryManager.discoveryManager2.cache.findByService("test.player").takeIf { it.isNotEmpty() } }
        call(open("amzn.endpoint"), "addServiceFilter", {
            // The filter is a one-entry string map: "ServiceIdentifier" to "test.player".
            field(it, 1, TType.MAP) { it.writeMapBegin(TMap(TType.STRING, TType.STRING, 1)); it.writeString("ServiceIdentifier"); it.writeString("test.player"); it.writeMapEnd() }
            field(it, 2, TType.STRUCT) { cb.write(RpcProtocol.of(it)) }
        }) { it.readBool() }
        await { updates.find { it == "servicesUpdate" } }
    }

    @Test
    fun udpTransportsCarryADatagram() {
        val factory = UdpTransportFactory()
        // Null arguments build the listening side; route arguments build a client aimed at that
        // route.
        val server = factory.buildTransport(null) as UdpServerTransport
        server.open()
        assertTrue(factory.getConnectionInfo(server).startsWith("udp://"))
        val route = Route().apply { ipv4 = InetAddress.getLoopbackAddress().hostAddress; setUnsecurePort(server.socket.localPort) }
        val client = factory.buildTransport(TransportArgs(route))
        client.open()
        client.write("hello".toByteArray(), 0, 5)
        client.flush()
        val buf = ByteArray(16)
        // `read` returns the number of bytes received, so only "hello" is decoded from the 16-byte
        // buffer.
        assertEquals("hello", String(buf, 0, server.read(buf, 0, 16)))
        // A failed send is dropped and leaves the client able to send the next message.
        (client as UdpClientTransport).socket.close()
        client.write("lost".toByteArray(), 0, 4)
        // Flushing through the closed socket surfaces as `TransportException`.
        assertThrows(TransportException::class.java) { client.flush() }
        // Closing and reopening gives the client a fresh socket for the next send.
        client.close()
        client.open()
        client.write("again".toByteArray(), 0, 5)
        client.flush()
        assertEquals("again", String(buf, 0, server.read(buf, 0, 16)))
        client.close()
        server.close()
        assertFalse(server.isOpen)
    }

    /** An unknown tag in a service is skipped with its children; a package with no launcher starts nothing. */
    @Test
    fun unknownServiceTagIsSkippedAndNoLauncherStartsNothing() {
        // The first service holds an unknown `extra` tag with a nested child, which the parser
        // must skip along with that child.
        val pp = XmlPullParserFactory.newInstance().newPullParser()
        pp.setInput(StringReader("<whisperplay><services><service><sid>a</sid><extra><x>1</x></extra><appData>A</appData>" +
            "</service><service><sid>b</sid><appData>B</appData></service></services></whisperplay>"))
        var started = false // a resource parser's first event is START_DOCUMENT
        // Forwards to the plain pull parser, except that `close` does nothing and the first `next`
        // reports `START_DOCUMENT`.
        val xml = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(XmlResourceParser::class.java)) { _, m, a ->
            when {
                m.name == "close" -> null
                m.name == "next" && !started -> { started = true; XmlPullParser.START_DOCUMENT }
                else -> m.invoke(pp, *(a ?: arrayOf()))
            }
        } as XmlResourceParser
        val parser = CymerenConfigParser(RuntimeEnvironment.getApplication(), SessionTracker.getInstance())
        parser.parse(xml, "no.such.pkg")
        assertEquals(listOf("a A", "b B"), parser.serviceList.map { it.id + " " + it.description.appData })
        // Refreshing a service of an unknown package must not start any activity.
        parser.serviceList[0].refresh()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
    @Test
    fun serviceXmlIsParsedIntoDescriptions() {
        // The app's own service XML yields exactly one service.
        val item = platform.serviceParser.serviceList.single()
        val d = item.description
        assertEquals("com.meltetec.screenmirroring", d.name)
        // Both access level and security are marked as set, and both are 0.
        assertTrue(d.isSet[0] && d.accessLevel == 0 && d.isSet[1] && d.security == 0)
        assertEquals(1, d.version.toInt())
        assertEquals("Screen Mirroring", d.appData)
        // The registrar keeps the parsed item under its description name as the service callback.
        assertSame(item, platform.registrar.serviceCallbacks[d.name])
    }

    /** A second platform on this machine: a device manager on its own router, advertised over mDNS. */
    @Test
    fun mdnsFindsAPeerExchangesServicesThenClearsAndStops() {
        val explorer = platform.registrar.discoveryManager.getExplorer("mdns") as MdnsExplorer
        // Waits until our own mDNS registrar has published device info, so our advert can be seen.
        await { explorer.serviceManager.registrar.lastDeviceInfo }
        val sent = CopyOnWriteArrayList<DeviceServices>()
        // The peer starts with no routes; starting its router below adds the "inet" route read
        // afterwards.
        val peer = DiscoveryPlatform().apply { localDevice = peer().apply { routes.clear() } }
        // Any call gets back the peer's single service, and each exchange records the services we
        // sent.
        val manager = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceService2::class.java)) { _, m, a ->
            if (m.name == "exchangeDeviceServices") sent.add(a[0] as DeviceServices)
            DeviceServices(peer.localDevice, listOf(Explorer("test.peer", "Peer", 0, 0, 0, 1)))
        } as DeviceService2
        peer.processors["amzn.dmgr"] = ServiceProcessor<DeviceService2>(manager)
        val router = LocalExternalChannel(RuntimeEnvironment.getApplication(), RegistrarCallback(peer))
        router.start()
        val r = peer.localDevice.routes["inet"]!!
        // A separate `JmDNS` on loopback plays the peer's mDNS stack.
        val jmdns = JmDNS.create(InetAddress.getLoopbackAddress(), "peer")
        try {
            val seen = CopyOnWriteArrayList<String>()
            jmdns.addServiceListener("_amzn-wplay._tcp.local.", object : ServiceListener {
                // A found service is asked to resolve, so its TXT properties become readable.
                override fun serviceAdded(e: ServiceEvent) = e.dns.requestServiceInfo(e.type, e.name)
                override fun serviceRemoved(e: ServiceEvent) {}
                override fun serviceResolved(e: ServiceEvent) { seen.add(e.name + " " + e.info.getPropertyString("u")) }
            })
            // Our advert is named "amzn.dmgr:<uuid>:..." and carries our UUID in the "u" property.
            await { seen.find { it.startsWith("amzn.dmgr:${local.uuid}:") && it.endsWith(" " + local.uuid) } }
            val txt = mapOf("dpv" to "1", "u" to "PEER", "n" to "Peer", "a" to "0", "v" to "2", "mv" to "1", "sp" to r.securePort.toString())
            // The peer is advertised in the same name form; the service port is its unsecure port,
            // and the "sp" property carries its secure port.
            jmdns.registerService(ServiceInfo.create("_amzn-wplay._tcp.local.", "amzn.dmgr:PEER:0123456789:1", r.unsecurePort, 0, 0, serviceinfo.MdnsServiceInfo.encodeProperties(txt)))
            await { platform.registrar.deviceRegistry.getServices("PEER").takeIf { s -> s.any { it.name == "test.peer" } } }
            // Reaching the peer makes our platform send its own device in the exchange.
            assertEquals(local.uuid, sent.first().device.uuid)
            val listener = explorer.serviceManager.registrar.listener
            assertTrue(listener.services.containsKey("PEER"))
            // Clearing the discovered cache empties the listener's service map.
            explorer.clearDiscoveredCache()
            await { listener.services.isEmpty().takeIf { it } }
            // After `stop(false)`, the service manager reports not ready and drops its mDNS
            // service.
            explorer.stop(false)
            await { (!explorer.serviceManager.ready && explorer.serviceManager.registrar.mdnsService == null).takeIf { it } }
        } finally {
            // Closed even when an assertion fails, so the peer's mDNS and router do not outlive
            // the test.
            jmdns.close()
            router.stop()
        }
    }

    /** A start that fails is undone, so the next start runs startup again. */
    @Test
    fun failedStartIsNotCounted() {
        // The start counter is static and shared, so it is zeroed here and restored in `finally`.
        val saved = PlatformManager.startCounter.getAndSet(0)
        try {
            // A platform whose start throws.
            val manager = PlatformManager().apply { platform = object : DiscoveryPlatform() { override fun start() = throw IllegalStateException("no start") } }
            assertThrows(IllegalStateException::class.java) { manager.start() }
            // After the failed start the counter is back at 0, so a later start runs startup
            // again.
            assertEquals(0, PlatformManager.startCounter.get())
        } finally {
            PlatformManager.startCounter.set(saved)
        }
    }

    @Test
    fun resolvedServiceWithAScopedAddressIsSkipped() {
        val explorer = platform.registrar.discoveryManager.getExplorer("mdns") as MdnsExplorer
        val listener = await { explorer.serviceManager.registrar.listener }
        val scoped = Inet6Address.getByAddress(null, InetAddress.getByName("fe80::1").address, 2) // text fe80:...:1%2
        val txt = mapOf("dpv" to "1", "u" to "SCOPED", "n" to "Scoped", "a" to "0", "v" to "2", "mv" to "1", "sp" to "2")
        // The resolved info reports only the scoped link-local address.
        val info = object : ServiceInfoImpl("_amzn-wplay._tcp.local.", "amzn.dmgr:SCOPED:0123456789:1", "", 1, 0, 0, false, txt) {
            override fun getInetAddresses() = arrayOf<InetAddress>(scoped)
        }
        // The event is handed straight to the listener with no `JmDNS` behind it.
        listener.onServiceResolved(object : ServiceEvent(this) {
            override fun getDNS(): JmDNS? = null
            override fun getType(): String = info.type
            override fun getName(): String = info.name
            override fun getInfo(): ServiceInfo = info
            override fun clone(): ServiceEvent = this
        })
        // A service resolved only to a scoped address is not recorded.
        assertFalse(listener.services.containsKey("SCOPED"))
    }

    @Test
    fun discoveryCallbackTaskCountsRefusalsAndKeepsItsNewConnection() {
        // This processor reports success without writing any reply.
        val cb = callback(open("amzn.reg"), TProcessor { _, _ -> true })
        val cache = CallbackConnectionCache(arrayOf(ServiceUpdates::class.java))
        cache.addConnection(cb, ServiceUpdates.ServiceUpdatesClient.ClientFactory(), ServiceUpdates::class.java)
        @Suppress("UNCHECKED_CAST")
        val data = cache.find(cb) as CallbackConnectionCache.CallbackConnection<ServiceUpdates.ServiceUpdatesApi, RpcClient>
        var calls = 0
        // Runs one delivery task on a daemon thread and requires it to finish within 10 seconds.
        fun run(delivers: Boolean) {
            val handler = object : DiscoveryCallbackHandler<ServiceUpdates.ServiceUpdatesApi> {
                override fun invoke(client: ServiceUpdates.ServiceUpdatesApi): Boolean { calls++; return delivers }
                override fun onConnectFailed(code: Int) {}
            }
            val task = Thread(cache.DiscoveryCallbackTask(cb, handler, data)).apply { isDaemon = true; start(); join(10000) }
            assertFalse(task.isAlive)
        }
        run(false) // a callback that refuses the call is asked three times, then given up
        assertEquals(3, calls)
        // the cached connection went stale (its device has no route): the connection the retry made is kept
        data.connection = ServiceConnection(DeviceCallback(cb).apply { device = Device().apply { uuid = "GONE" } }, ServiceUpdates.ServiceUpdatesClient.ClientFactory())
        run(true)
        // After the retry, the connection in `data` holds a live client.
        assertNotNull(data.connection.client)
        cache.closeAll()
    }

    /** The search timer completes a search whose callback has no connection while a filter is being registered. */
    @Test
    fun searchTimerCompletesOutsideTheExplorerLock() {
        val endpoint = platform.registrar.listenerManager
        val gone = DeviceCallback().apply { device = Device().apply { uuid = "GONE" }; callbackService = Explorer("test.gone", "Gone", 0, 0, 0, 1) }
        // Under the same lock the code uses, only the pending search for "test.gone" is queued.
        synchronized(endpoint.refreshingExplorerIds) {
            endpoint.refreshingExplorerIds.clear()
            endpoint.timedSearches.add(EndpointDiscoveryService.PendingSearch(ServiceFilter(hashMapOf("ServiceIdentifier" to "test.gone")), gone, emptyList()))
        }
        val timer = Thread { endpoint.SearchCompleteTask().run() }.apply { isDaemon = true }
        synchronized(endpoint.filterRegistry) { // held by addFilterListener while it takes the explorer lock
            timer.start()
            // Waits until the timer thread is blocked on the filter registry's monitor, matched by
            // identity hash through `ThreadMXBean`.
            await { ManagementFactory.getThreadMXBean().getThreadInfo(timer.id)?.lockInfo?.takeIf { it.identityHashCode == System.identityHashCode(endpoint.filterRegistry) } }
            // A second thread must take the explorer lock within 2 seconds. That shows the blocked
            // timer is not holding it.
            val registering = Thread { synchronized(endpoint.refreshingExplorerIds) {} }.apply { isDaemon = true; start(); join(2000) }
            assertFalse(registering.isAlive)
        }
        // Once the registry lock is released, the timer completes the search and ends.
        timer.join(5000)
        assertFalse(timer.isAlive)
    }

    @Test
    fun serviceTransportUsesTheChannelFound() {
        platform.processors["test.route"] = TProcessor { _, _ -> true }
        // The service is offered on "inet" and "none"; fetching its transport and closing it must
        // succeed.
        platform.registrar.serviceEntries["test.route"] = RegistrarService.ServiceRecord(Explorer("test.route", "Route", 0, 0, 0, 1), listOf("inet", "none"), false, null)
        platform.registrar.getServiceTransport("test.route")!!.close()
    }

    @Test
    fun recordsKeyRoutesByServiceAndStoreAnswersUnknownDevices() {
        val record = DeviceServicesRecord(Device().apply { uuid = "REC" }, null)
        record.getOrCreateRecord("mdns").addRoute("inet", Route().apply { ipv4 = "10.0.0.2" })
        // Routes merged from the per-explorer records are keyed by route name, giving only "inet".
        assertEquals(setOf("inet"), record.mergeRoutes().routes.keys)
        // Removing a service of an unknown device returns false.
        assertFalse(platform.registrar.deviceRegistry.removeService("NO-SUCH", "test.player"))
    }
}
