package app.channel;

import app.net.socket.Transport;

import platform.core.ServiceApi;

/**
 * The platform feature that secures transports. This platform registers none, so services that
 * require security cannot be registered.
 */
public interface SecurityProvider extends ServiceApi {
    Transport wrapTransport(Transport transport, Object a, Object b, Object c, Object d, Object e, Object f,
            Object g, int h, Object i, Object j, Object k);
}
