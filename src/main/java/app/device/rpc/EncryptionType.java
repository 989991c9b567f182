/*
 * Named integer constants for encryption modes, each wrapping a fixed int, with findByName mapping
 * an exact constant name back to its shared instance.
 */
package app.device.rpc;

import java.io.Serializable;
import service.RpcEnum;

public class EncryptionType implements RpcEnum,Serializable {

  public static final EncryptionType NO_ENCRYPTION = new EncryptionType(0);

  public static final EncryptionType EXTERNAL_ENCRYPTION =
      new EncryptionType(1);

  public static final EncryptionType SERVICE_ENCRYPTION =
      new EncryptionType(2);

  public static final EncryptionType INTERNAL_ENCRYPTION =
      new EncryptionType(4);

  public static final EncryptionType AUTHENTICATED = new EncryptionType(8);

  /**
   * 9 is AUTHENTICATED (8) plus EXTERNAL_ENCRYPTION (1).
   */
  public static final EncryptionType AUTHENTICATED_EXTERNAL_ENCRYPTION =
      new EncryptionType(9);

	public final int value;

	/**
	 * The constructor is public and equals is not overridden, so an instance built here is a
	 * different object from the constant holding the same value; compare getValue() results
	 * instead.
	 */
	public EncryptionType(int bits) {
		this.value = bits;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Exact, case-sensitive match; null or any other string yields null.
	 */
	public static EncryptionType findByName(String name){
		if("NO_ENCRYPTION".equals(name)){
			return NO_ENCRYPTION;
		}
		if("EXTERNAL_ENCRYPTION".equals(name)){
			return EXTERNAL_ENCRYPTION;
		}
		if("SERVICE_ENCRYPTION".equals(name)){
			return SERVICE_ENCRYPTION;
		}
		if("INTERNAL_ENCRYPTION".equals(name)){
			return INTERNAL_ENCRYPTION;
		}
		if("AUTHENTICATED".equals(name)){
			return AUTHENTICATED;
		}
		if("AUTHENTICATED_EXTERNAL_ENCRYPTION".equals(name)){
			return AUTHENTICATED_EXTERNAL_ENCRYPTION;
		}
		return null;
	}

}
