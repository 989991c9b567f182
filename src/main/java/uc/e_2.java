package uc;

/** Thrift's TList (a list header) with the short names the structs read it by: a element type, b size. */
public final class e_2 {
    public final byte a;
    public final int b;

    public e_2(byte elemType, int size) {
        this.a = elemType;
        this.b = size;
    }
}
