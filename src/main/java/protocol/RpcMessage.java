package protocol;

/** Thrift's TMessage: a message header (name, type 1 call / 2 reply / 3 exception / 4 oneway, seqid). */
public final class RpcMessage {
    public final String name;
    public final byte type;
    public final int seqid;

    public RpcMessage(String name, byte type, int seqid) {
        this.name = name;
        this.type = type;
        this.seqid = seqid;
    }
}
