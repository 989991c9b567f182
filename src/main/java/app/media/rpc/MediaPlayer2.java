/*
 * Declares the remote media player operations: status and media queries, transport controls,
 * seeking, source selection and status callbacks.
 */
package app.media.rpc;

import app.device.rpc.DeviceCallback;
import rpc.RpcException;

public interface MediaPlayer2 {
    /**
     * The two callback methods declare only RpcException. Every other operation can also raise
     * MediaPlayerException.
     */
    void addStatusCallback(DeviceCallback deviceCallback) throws RpcException;

    MediaInfo getMediaInfo() throws MediaPlayerException, RpcException;

    long getDuration() throws MediaPlayerException, RpcException;

    long getPosition() throws MediaPlayerException, RpcException;

    MediaPlayerStatus getStatus() throws MediaPlayerException, RpcException;

    void pause() throws MediaPlayerException, RpcException;

    void play() throws MediaPlayerException, RpcException;

    void removeStatusCallback(DeviceCallback deviceCallback) throws RpcException;

    void seek(SeekMode seekMode, long positionMilliseconds) throws MediaPlayerException, RpcException;

    void setMediaSource(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) throws MediaPlayerException, RpcException;

    void stop() throws MediaPlayerException, RpcException;
}
