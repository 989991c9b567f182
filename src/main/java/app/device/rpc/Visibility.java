/*
 * Named integer flags for visibility, with findByName mapping an exact, case-sensitive constant
 * name to its shared instance, or null for anything else.
 */
package app.device.rpc;

import java.io.Serializable;
import service.RpcEnum;

public class Visibility implements RpcEnum,Serializable {

  /**
   * ALL is 0, while each other constant sets a single bit between 0x0001 and 0x0080.
   */
  public static final Visibility ALL = new Visibility(0);

  public static final Visibility HIDDEN = new Visibility(0x0001);

  public static final Visibility LOCAL = new Visibility(0x0002);

  public static final Visibility GUEST = new Visibility(0x0008);

  public static final Visibility FAMILY = new Visibility(0x0010);

  public static final Visibility ACCOUNT = new Visibility(0x0020);

  public static final Visibility AMAZON = new Visibility(0x0040);

  public static final Visibility APPLICATION =
      new Visibility(0x0080);

  public final int value;

  /**
   * The constructor is public and equals is not overridden, so new Visibility(0x0002) is a
   * different object from LOCAL; compare getValue() results instead.
   */
  public Visibility(int bits) {
    this.value = bits;
  }

  public int getValue() {
    return this.value;
  }

  public static Visibility findByName(String name){
    if("ALL".equals(name)){
      return ALL;
    }
    if("HIDDEN".equals(name)){
      return HIDDEN;
    }
    if("LOCAL".equals(name)){
      return LOCAL;
    }
    if("GUEST".equals(name)){
      return GUEST;
    }
    if("FAMILY".equals(name)){
      return FAMILY;
    }
    if("ACCOUNT".equals(name)){
      return ACCOUNT;
    }
    if("AMAZON".equals(name)){
      return AMAZON;
    }
    if("APPLICATION".equals(name)){
      return APPLICATION;
    }
    return null;
  }

}
