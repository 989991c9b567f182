/*
 * Consumes an argument struct from a protocol.StructProtocol without keeping any of its contents.
 * The constructor fixes kind, and read() uses it to pick one of five read_N methods, falling back
 * to read_0 for any other value. All five bodies are identical: iprot.t(), a loop skipping each
 * field until field.a is 0, then iprot.u(). Any Throwable raised while reading leaves read()
 * unchanged through rethrow.
 */
package app.device.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;

@SuppressWarnings("serial")
public final class GetAllServicesArgs implements Serializable {
  
  /**
   * Set once at construction; only read() consults it.
   */
  public final int kind;
  
  public GetAllServicesArgs(int kind) {
    super();
    this.kind = kind;
  }
  
  /**
   * Each read_N stores nothing: every field up to the one with field.a of 0 goes to ProtocolUtil.skip and
   * is dropped.
   */
  void read_0(protocol.StructProtocol iprot) throws TException {
    iprot.t();
    for (;;) {
      uc.c_2 field = iprot.f();
      if (field.a == 0) {
        break;
      }
      protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
      // Runs after each skipped field but not after the terminating one, which is followed only by
      // iprot.u().
      iprot.g();
    }
    iprot.u();
  }
  
  void read_1(protocol.StructProtocol iprot) throws TException {
    iprot.t();
    for (;;) {
      uc.c_2 field = iprot.f();
      if (field.a == 0) {
        break;
      }
      protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
      iprot.g();
    }
    iprot.u();
  }
  
  void read_2(protocol.StructProtocol iprot) throws TException {
    iprot.t();
    for (;;) {
      uc.c_2 field = iprot.f();
      if (field.a == 0) {
        break;
      }
      protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
      iprot.g();
    }
    iprot.u();
  }
  
  void read_3(protocol.StructProtocol iprot) throws TException {
    iprot.t();
    for (;;) {
      uc.c_2 field = iprot.f();
      if (field.a == 0) {
        break;
      }
      protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
      iprot.g();
    }
    iprot.u();
  }
  
  void read_4(protocol.StructProtocol iprot) throws TException {
    iprot.t();
    for (;;) {
      uc.c_2 field = iprot.f();
      if (field.a == 0) {
        break;
      }
      protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
      iprot.g();
    }
    iprot.u();
  }
  
  public final void read(protocol.StructProtocol iprot) {
    try {
      switch (kind) {
      case 0:
          read_0(iprot);
          break;
      case 1:
          read_1(iprot);
          break;
      case 2:
          read_2(iprot);
          break;
      case 3:
          read_3(iprot);
          break;
      case 4:
          read_4(iprot);
          break;
      // Example: a kind of 7 or -1 lands here and behaves exactly like kind 0.
      default:
          read_0(iprot);
      }
    } catch (Throwable thrown) {
      // rethrow always throws, so even a checked TException escapes without being declared; the
      // leading throw lets this compile without a return.
      throw rethrow(thrown);
    }
  }

  // Rethrows any exception, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as-is.
    throw (T) thrown;
  }
}
