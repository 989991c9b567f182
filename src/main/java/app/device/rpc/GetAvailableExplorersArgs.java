/*
 * Consumes an argument struct from a protocol.StructProtocol while storing nothing from it. The
 * kind given to the constructor selects one of five read_N methods in read(), and values outside 0
 * to 4 use read_0. Every read_N calls iprot.t(), skips fields until one has field.a of 0, then
 * calls iprot.u(). Exceptions, including a checked TException, leave read() through rethrow.
 */
package app.device.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;

@SuppressWarnings("serial")
public final class GetAvailableExplorersArgs implements Serializable {
  
  /**
   * Fixed by the constructor and read only by the switch in read().
   */
  public final int kind;
  
  public GetAvailableExplorersArgs(int kind) {
    super();
    this.kind = kind;
  }
  
  void read_0(protocol.StructProtocol iprot) throws TException {
    iprot.t();
    for (;;) {
      uc.c_2 field = iprot.f();
      // A field.a of 0 ends the loop before any skip or iprot.g() call for that field.
      if (field.a == 0) {
        break;
      }
      protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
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
      // Example: kind 9 gets the same handling as kind 0.
      default:
          read_0(iprot);
      }
    } catch (Throwable thrown) {
      // rethrow never returns; the throw keyword only satisfies the compiler.
      throw rethrow(thrown);
    }
  }

  // Rethrows any exception, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the caught object is thrown unchanged.
    throw (T) thrown;
  }
}
