/*
 * Carries three arguments, a boolean, an int and a list of strings, set by the constructor or
 * decoded by read(). read() pairs field.b 1 to 3 with bytes 2, 8 and 15, the same pairs as the
 * static constants. __isset_bit_vector has two slots, index 0 for isDiscoverable and index 1 for
 * timeout; explorerIds has none and stays null if its field never arrives.
 */
package app.device.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.TException;

@SuppressWarnings("serial")
public final class SetDiscoverableArgs implements Serializable {
  
  public static final uc.c_2 isDiscoverableField =
                   new uc.c_2("isDiscoverable", (byte) 2,
                                (short) 1);
  public static final uc.c_2 timeoutField =
                   new uc.c_2("timeout", (byte) 8, (short) 2);
  public static final uc.c_2 explorerIdsField =
                   new uc.c_2("explorerIds", (byte) 15,
                                (short) 3);

  /**
   * Reads until field.a is 0; a field with a mismatched byte or an unknown id goes to ProtocolUtil.skip
   * without stopping the loop.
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
          if (field.a == 2) {
            this.isDiscoverable = iprot.c();
            // The flag follows the store, so a field skipped for a wrong byte leaves
            // isDiscoverable false and unflagged.
            this.__isset_bit_vector[0] = true;
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 2:
          if (field.a == 8) {
            // Example: a field with b of 2 and a of 8 stores the int and sets index 1; the same id
            // with a of 11 is skipped, leaving timeout at 0.
            this.timeout = iprot.i();
            this.__isset_bit_vector[1] = true;
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 3:
          if (field.a == 15) {
            protocol.RpcContainerHeader listHeader = iprot.k();
            // The list is sized from listHeader.size and filled with exactly that many strings; zero
            // gives an empty list.
            this.explorerIds = new ArrayList<String>(listHeader.size);
            
            for (int i = 0;
            
                 i < listHeader.size;
                 ++i)
            {
              String elem = null;
              elem = iprot.s();
              this.explorerIds.add(elem);
            }
            // Called once after the last element and before the loop's iprot.g().
            iprot.l();
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        default:
          protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
      }
       // Runs after each stored or skipped field; the terminating field goes straight to
       // iprot.u().
       iprot.g();
    }
    iprot.u();
  }
  
  public boolean       isDiscoverable;
  public int           timeout;
  public List<String>  explorerIds;
  
  /**
   * Leaves isDiscoverable false, timeout 0, explorerIds null and both flags false.
   */
  public SetDiscoverableArgs() {
    super();
  }

  public SetDiscoverableArgs(boolean isDiscoverable, int timeout,
                             List<String> explorerIds) {
    super();
    this.isDiscoverable = isDiscoverable;
    this.__isset_bit_vector[0] = true;
    this.timeout = timeout;
    this.__isset_bit_vector[1] = true;
    // No flag exists for the list, so only the two primitives are marked; the list reference is
    // kept, not copied.
    this.explorerIds = explorerIds;
  }

  public boolean[] __isset_bit_vector = new boolean[2];
}
