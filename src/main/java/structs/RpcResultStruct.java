package structs;

/**
 * Thrift's TStruct: the struct header a writer opens. The int the callers pass (always 2) has no
 * place on the wire.
 */
public final class RpcResultStruct {
    public final String name;

    public RpcResultStruct(String name, int kind) {
        this.name = name;
    }
}
