package rpc;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;
import protocol.RpcProtocol;

/**
 * Thrift's TProcessor as the processors here implement it: reads one call from in, runs it and
 * writes the reply to out; false after a protocol error.
 */
public interface RpcProcessor extends TProcessor {
    boolean process(RpcProtocol in, RpcProtocol out) throws TException;

    @Override
    default boolean process(TProtocol in, TProtocol out) throws TException {
        return process(RpcProtocol.of(in), RpcProtocol.of(out));
    }
}
