package tc;

import org.apache.thrift.protocol.TProtocol;

/**
 * Thrift's TServiceClientFactory under its obfuscated name: a(protocol) makes a client that sends
 * and receives on that protocol. A factory implements one of the two forms; the other hands on to it.
 */
public interface j_2<T extends i_2> {
    default T a(uc.h_2 protocol) {
        return a(protocol.base);
    }

    default T a(TProtocol protocol) {
        return a(new uc.h_2(protocol));
    }
}
