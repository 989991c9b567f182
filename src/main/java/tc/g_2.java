package tc;

import org.apache.thrift.TProcessor;

/** Thrift's TProcessor under its obfuscated name. */
public interface g_2 extends TProcessor {
}
