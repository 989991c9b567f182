package protocol;

/** Thrift's TList: a list header (element type, size). */
public final class RpcContainerHeader {
    public final byte elemType;
    public final int size;

    public RpcContainerHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
