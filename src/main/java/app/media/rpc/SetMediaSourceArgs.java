/*
 * Holds the five setMediaSource arguments and the field descriptors used to write them. Ids 1 to 5
 * fix each argument's place on the wire.
 */
package app.media.rpc;

import java.io.Serializable;

import protocol.RpcField;

public final class SetMediaSourceArgs implements Serializable {
    /**
     * Type 2 marks the boolean fields and type 11 the string fields. MediaPlayerClient writes them
     * with writeBool and writeString to match.
     */
    public static final RpcField AUTO_PLAY_FIELD_DESC = new RpcField("autoPlay", (byte) 2, (short) 3);
    public static final RpcField INFO_FIELD_DESC = new RpcField("info", (byte) 11, (short) 5);
    public static final RpcField METADATA_JSON_FIELD_DESC = new RpcField("metadataJson", (byte) 11, (short) 2);
    public static final RpcField PLAY_IN_BG_FIELD_DESC = new RpcField("playInBg", (byte) 2, (short) 4);
    public static final RpcField SOURCE_FIELD_DESC = new RpcField("source", (byte) 11, (short) 1);
    public boolean autoPlay;
    public String info;
    public String metadataJson;
    public boolean playInBg;
    public String source;

    public SetMediaSourceArgs(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) {
        this.source = source;
        this.metadataJson = metadataJson;
        this.autoPlay = autoPlay;
        this.playInBg = playInBg;
        this.info = info;
    }
}
