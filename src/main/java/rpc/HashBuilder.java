package rpc;

/**
 * Hash-code builder for the RPC structs (the HashCodeBuilder rule: start at 17, then
 * hash = hash * 37 + value). The running hash can be read as hash, total or value.
 */
public class HashBuilder {
    public int hash = 17;
    public int total = 17;
    public int value = 17;

    private HashBuilder mix(int v) {
        hash = hash * 37 + v;
        total = hash;
        value = hash;
        return this;
    }

    public HashBuilder addBoolean(boolean b) {
        return mix(b ? 0 : 1);
    }

    public HashBuilder addObject(Object o) {
        return mix(o == null ? 0 : o.hashCode());
    }

    public HashBuilder addInt(int i) {
        return mix(i);
    }

    public HashBuilder addShort(short s) {
        return mix(s);
    }

    public HashBuilder appendFlag(boolean b) {
        return addBoolean(b);
    }

    public HashBuilder appendObject(Object o) {
        return addObject(o);
    }

    public HashBuilder appendInt(int i) {
        return addInt(i);
    }

    public HashBuilder addValue(Object o) {
        return addObject(o);
    }
}
