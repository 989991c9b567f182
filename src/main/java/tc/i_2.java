package tc;

/** Thrift's TServiceClient under its obfuscated name: what a client factory makes. */
public interface i_2 {
}
