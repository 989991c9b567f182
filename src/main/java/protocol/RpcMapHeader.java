package protocol;

/** Thrift's TMap: a map header (key type, value type, size). */
public final class RpcMapHeader {
    public final byte keyType;
    public final byte valueType;
    public final int size;

    public RpcMapHeader(byte keyType, byte valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
    }
}
