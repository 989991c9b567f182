package naming;

import java.util.Random;

/**
 * The random source of mDNS instance numbers.
 */
public class InstanceNumber {
    public static final Random random = new Random();
}
