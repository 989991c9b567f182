/*
 * Defines fixed RpcEnum flag instances: NONE is 0 and the others are powers of two from 1 to 16,
 * each reported through getValue.
 */
package app.device.rpc;

import java.io.Serializable;
import service.RpcEnum;

public class BitFlag implements RpcEnum, Serializable
{
    public static final BitFlag NONE;
    public static final BitFlag ONE;
    public static final BitFlag TWO;
    public static final BitFlag FOUR;
    public static final BitFlag EIGHT;
    public static final BitFlag SIXTEEN;
    /**
     * The constructor is public, so values other than the six constants can also be created.
     */
    public final int value;
    
    public BitFlag(final int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return this.value;
    }
    
    static {
        NONE = new BitFlag(0);
        ONE = new BitFlag(1);
        TWO = new BitFlag(2);
        FOUR = new BitFlag(4);
        EIGHT = new BitFlag(8);
        SIXTEEN = new BitFlag(16);
    }
}
