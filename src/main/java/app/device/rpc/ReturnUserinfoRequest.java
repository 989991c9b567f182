/*
 * Carries one boolean, set through the constructor, which also marks __isset_bit_vector[0] true;
 * the static constant pairs the name "returnUserinfo" with byte 2 and short 1.
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ReturnUserinfoRequest implements Serializable {
  
  public static final uc.c_2 returnUserinfoField =
      new uc.c_2("returnUserinfo", (byte) 2, (short) 1);
  public boolean returnUserinfo;
  public boolean[] __isset_bit_vector = new boolean[1];

  public ReturnUserinfoRequest(boolean returnUserinfo) {
    super();
    this.returnUserinfo = returnUserinfo;
    this.__isset_bit_vector[0] = true;
  }
}
