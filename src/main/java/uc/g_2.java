package uc;

/** Thrift's TMessage under its obfuscated name: a name, b type, c seqid. */
public final class g_2 {
    public final String a;
    public final byte b;
    public final int c;

    public g_2(String name, byte type, int seqid) {
        this.a = name;
        this.b = type;
        this.c = seqid;
    }
}
