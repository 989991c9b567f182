/*
 * Carries five call arguments, two strings, two ints and a short, filled either by the full
 * constructor or by read(). The static constants give each field a name, a byte and a short id,
 * and read() matches field.b against the same ids 1 to 5 and field.a against the same bytes.
 * __isset_bit_vector tracks the three primitive fields, which have no null to mark absence: index
 * 0 for accessLevel, 1 for version, 2 for security.
 */
package app.device.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;

@SuppressWarnings("serial")
public final class RegisterCallbackArgs implements Serializable {
  
  public static final uc.c_2 cbIdPrefixField =
      new uc.c_2("cbIdPrefix", (byte) 11, (short) 1);
  public static final uc.c_2 internalTransportField =
      new uc.c_2("internalTransport", (byte) 11, (short) 2);
  public static final uc.c_2 accessLevelField =
      new uc.c_2("accessLevel", (byte) 8, (short) 3);
  public static final uc.c_2 versionField =
      new uc.c_2("version", (byte) 6, (short) 4);
  public static final uc.c_2 securityField =
      new uc.c_2("security", (byte) 8, (short) 5);

  /**
   * Reads fields until one has field.a of 0. Each is matched on field.b and stored only when
   * field.a equals the expected byte; otherwise, and for unknown ids, it goes to ProtocolUtil.skip, so a
   * mismatch never stops the read.
   */
  public final void read(protocol.StructProtocol iprot)  throws TException {
    iprot.t();
    for (;;)
    {
      uc.c_2 field = iprot.f();
      if (field.a == 0) { 
        break;
      }
      switch (field.b)
      {
        case 1:
          // The byte checked here must stay equal to the one in the matching constant, or the
          // field is skipped on every read.
          if (field.a == 11) {
            this.cbIdPrefix = iprot.s();
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 2:
          if (field.a == 11) {
            this.internalTransport = iprot.s();
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 3:
          if (field.a == 8) {
            this.accessLevel = iprot.i();
            // Set only after a successful store, so a skipped or missing field leaves its flag
            // false.
            this.__isset_bit_vector[0] = true;
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 4:
          if (field.a == 6) {
            this.version = iprot.h();
            this.__isset_bit_vector[1] = true;
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 5:
          if (field.a == 8) {
            this.security = iprot.i();
            this.__isset_bit_vector[2] = true;
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        default:
          protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
      }
       // Runs after every stored or skipped field, never after the terminating one.
       iprot.g();
    }
    iprot.u();
  }
  
  public String  cbIdPrefix;
  public String  internalTransport;
  public int     accessLevel;
  public short   version;
  public int     security;
  
  /**
   * Leaves both strings null, the numbers at zero and all three flags false until read() fills
   * them.
   */
  public RegisterCallbackArgs() {
    super();
  }

  public RegisterCallbackArgs(String cbIdPrefix, String internalTransport,
                              int accessLevel, short version, int security) {
    super();
    this.cbIdPrefix = cbIdPrefix;
    this.internalTransport = internalTransport;
    this.accessLevel = accessLevel;
    // All three flags are set true even when the value passed is zero.
    this.__isset_bit_vector[0] = true;
    this.version = version;
    this.__isset_bit_vector[1] = true;
    this.security = security;
    this.__isset_bit_vector[2] = true;
  }

  /**
   * The two string fields have no slot here; their only unset state is null.
   */
  public boolean[] __isset_bit_vector = new boolean[3];
}
