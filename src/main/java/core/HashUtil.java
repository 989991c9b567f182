package core;

/**
 * The services hash (app.util.HashUtils) under the name the mDNS advertiser uses.
 */
public class HashUtil extends app.util.HashUtils {
}
