package app.media.rpc;

import service.RpcEnum;

/** How seek reads its position; sent as its int value. */
public final class SeekMode implements RpcEnum {
    public final int value;

    public SeekMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
