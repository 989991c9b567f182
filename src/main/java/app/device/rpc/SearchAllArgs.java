/*
 * Carries three arguments, an Explorer, a list of string ids and a boolean, filled by the
 * constructor or by read(). read() loops until field.a is 0, matching field.b 1, 2 and 3 against
 * the ids in the static constants and field.a against their bytes 12, 15 and 2. The Explorer is
 * created fresh and filled from the same stream by its own read(). Only accountOnly has a flag; sd
 * and explorerIds stay null when their fields never arrive.
 */
package app.device.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.TException;

@SuppressWarnings("serial")
public final class SearchAllArgs implements Serializable {
  
  public static final uc.c_2 sdField =
                   new uc.c_2("sd", (byte) 12, (short) 1);
  public static final uc.c_2 accountOnlyField =
                   new uc.c_2("accountOnly", (byte) 2, (short) 3);
  public static final uc.c_2 explorerIdsField =
                   new uc.c_2("explorerIds", (byte) 15, (short) 2);

  /**
   * Fields may arrive in any order; a field with the wrong byte or an unknown id is passed to
   * ProtocolUtil.skip and the loop goes on.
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
          if (field.a == 12) {
            // A new Explorer is made for each occurrence, so a repeated field 1 replaces the
            // earlier one instead of merging into it.
            this.sd = new Explorer();
            this.sd.read(iprot);
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 2:
          if (field.a == 15) {
            protocol.RpcContainerHeader listHeader = iprot.k();
            // Capacity comes from listHeader.size, and the loop reads exactly that many strings; a
            // count of 0 yields an empty list, not null.
            this.explorerIds = new ArrayList<String>(listHeader.size);
            
            // Example: a size of 3 reads three strings in stream order; a repeated field 2
            // replaces the whole list.
            for (int i = 0;
            
                 i < listHeader.size;
                 ++i)
            {
              String elem = null;
              elem = iprot.s();
              this.explorerIds.add(elem);
            }
            // Called once after the last element, before the loop's iprot.g().
            iprot.l();
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        case 3:
          if (field.a == 2) {
            this.accountOnly = iprot.c();
            // Set only on a stored value, so a skipped field 3 leaves the flag false.
            this.__isset_bit_vector[0] = true;
          } else protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
        default:
          protocol.ProtocolUtil.skip(iprot, field.a, Integer.MAX_VALUE);
          break;
      }
       iprot.g();
    }
    iprot.u();
  }
  
  public Explorer  sd;
  public boolean       accountOnly;
  public List<String>  explorerIds;

  public SearchAllArgs() {
    super();
  }

  /**
   * Parameters follow the ids 1, 2, 3; only accountOnly's flag is set, and the list reference is
   * kept, not copied.
   */
  public SearchAllArgs(Explorer sd, List<String> explorerIds,
                       boolean accountOnly) {
    super();
    this.sd = sd;
    this.explorerIds = explorerIds;
    this.accountOnly = accountOnly;
    this.__isset_bit_vector[0] = true;
  }

  public boolean[] __isset_bit_vector = new boolean[1];
}
