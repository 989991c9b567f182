/*
 * Client side of a request/reply media player protocol. Each MediaPlayer2 method writes a call
 * message to outputProtocol, flushes the transport, and then blocks reading the reply from
 * inputProtocol. Every call goes through the shared sequenceId: each send increments it and the
 * matching receive rejects a reply with any other seqid, so calls on one instance must not
 * overlap. Reply fields are read until a stop field. Field 0 carries a result and field 1 a
 * MediaPlayerException, and every other id or unexpected type is skipped. A reply of message type
 * 3 is turned into an RpcApplicationException instead.
 */
package app.media.rpc;

import app.device.rpc.CallbackResult;
import app.device.rpc.DeviceCallback;
import app.device.rpc.LoginBehaviorHelper;
import app.device.rpc.ProtocolUtils;
import app.device.rpc.SeekResult;
import app.device.rpc.SessionResponse;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcMessage;
import protocol.RpcProtocol;
import rpc.RpcApplicationException;
import rpc.RpcClient;
import rpc.RpcClientFactory;
import rpc.RpcException;

public class MediaPlayerClient implements RpcClient, MediaPlayer2 {
    /**
     * inputProtocol and outputProtocol can be the same object, since ClientFactory passes one
     * protocol for both.
     */
    public RpcProtocol inputProtocol;
    public RpcProtocol outputProtocol;
    /**
     * Starts at 0, so the first call goes out with seqid 1. On int overflow the counter wraps to a
     * negative value, but replies are matched by equality only, so matching still works.
     */
    public int sequenceId;

    public static class ClientFactory implements RpcClientFactory {
        public ClientFactory() {
        }

        @Override
        public RpcClient getClient(RpcProtocol prot) {
            // Each client built by the factory reads and writes through the one given protocol.
            return new MediaPlayerClient(prot, prot);
        }
    }

    public MediaPlayerClient(RpcProtocol iprot, RpcProtocol oprot) {
        this.inputProtocol = iprot;
        this.outputProtocol = oprot;
    }

    @Override
    public void setMediaSource(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) throws MediaPlayerException, RpcException {
        sendSetMediaSource(source, metadataJson, autoPlay, playInBg, info);
        recvSetMediaSource();
    }

    public void sendSetMediaSource(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) throws RpcException {
        // Message type 1 marks a call. The incremented sequenceId stored here is the value
        // recvSetMediaSource later expects.
        this.outputProtocol.writeMessageBegin(new RpcMessage("setMediaSource", (byte) 1, ++this.sequenceId));
        SetMediaSourceArgs args = new SetMediaSourceArgs(source, metadataJson, autoPlay, playInBg, info);
        RpcProtocol oprot = this.outputProtocol;
        ProtocolUtils.writeMessageHeader("setMediaSource_args", 2, oprot);
        // Null strings are left out of the struct entirely, while both booleans are always
        // written, so an unset flag travels as false rather than being absent.
        if (args.source != null) {
            oprot.writeFieldBegin(SetMediaSourceArgs.SOURCE_FIELD_DESC);
            oprot.writeString(args.source);
            oprot.writeFieldEnd();
        }
        if (args.metadataJson != null) {
            oprot.writeFieldBegin(SetMediaSourceArgs.METADATA_JSON_FIELD_DESC);
            oprot.writeString(args.metadataJson);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(SetMediaSourceArgs.AUTO_PLAY_FIELD_DESC);
        oprot.writeBool(args.autoPlay);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(SetMediaSourceArgs.PLAY_IN_BG_FIELD_DESC);
        oprot.writeBool(args.playInBg);
        oprot.writeFieldEnd();
        if (args.info != null) {
            oprot.writeFieldBegin(SetMediaSourceArgs.INFO_FIELD_DESC);
            oprot.writeString(args.info);
            oprot.writeFieldEnd();
        }
        // The stop field ends the argument struct. It is the same marker the receive loops in this
        // class wait for.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        this.outputProtocol.writeMessageEnd();
        // Flushing pushes the buffered call out before the caller starts blocking on the reply.
        this.outputProtocol.transport.flush();
    }

    public void recvSetMediaSource() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        // A type 3 reply carries an application exception instead of a result struct. It is read
        // fully and the message is closed before throwing, so the stream is left at the next
        // message.
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        }
        // Example: after two calls sequenceId is 2, so a reply with seqid 1 throws code 4 before
        // any of its body is read.
        if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "setMediaSource failed: out of sequence response");
        }
        proto = this.inputProtocol;
        proto.readStructBegin();
        MediaPlayerException e = null;
        while (true) {
            RpcField field = proto.readFieldBegin();
            // Type 0 is the stop marker. Only then is the struct closed and the outcome decided:
            // return if no exception field arrived, otherwise throw it.
            if (field.type == (byte) 0) {
                proto.readStructEnd();
                this.inputProtocol.readMessageEnd();
                if (e == null) {
                    return;
                }
                throw e;
            }
            switch (field.id) {
                case (short) 1:
                    // Field 1 becomes the exception only when it is a struct (type 12). With any
                    // other type it is skipped like an unknown field.
                    if (field.type != (byte) 12) {
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                    } else {
                        e = new MediaPlayerException();
                        e.read(proto);
                        break;
                    }
                default:
                    ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                    break;
            }
            // readFieldEnd follows every field, whether it was decoded or skipped.
            proto.readFieldEnd();
        }
    }

    @Override
    public MediaPlayerStatus getStatus() throws MediaPlayerException, RpcException {
        sendStatus();
        return recvStatus();
    }

    public void sendStatus() throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("getStatus", (byte) 1, ++this.sequenceId));
        // getStatus takes no parameters, so only the framing of the named args struct is written,
        // through the helper.
        LoginBehaviorHelper.writeResult("getStatus_args", 2, this.outputProtocol);
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    public MediaPlayerStatus recvStatus() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "getStatus failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            MediaPlayerStatus success = null;
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    // A result takes precedence over an exception if a reply carries both. With
                    // neither, code 5 reports an unknown result.
                    if (success != null) {
                        return success;
                    }
                    if (e != null) {
                        throw e;
                    }
                    throw new RpcApplicationException(5, "getStatus failed: unknown result");
                }
                switch (field.id) {
                    // Field 0 must be a struct to be decoded as the status. Otherwise it is
                    // skipped and the call may end with code 5.
                    case (short) 0:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            success = new MediaPlayerStatus();
                            success.read(proto);
                            break;
                        }
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public void pause() throws MediaPlayerException, RpcException {
        sendPause();
        recvPause();
    }

    public void sendPause() throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("pause", (byte) 1, ++this.sequenceId));
        // Same framing as sendStatus under the pause name, and the call number is the one
        // recvPause checks.
        LoginBehaviorHelper.writeResult("pause_args", 2, this.outputProtocol);
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * pause has no result, so a reply with no field 1 means success. A field 0 in the reply falls
     * to the default branch and is skipped.
     */
    public void recvPause() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "pause failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    if (e == null) {
                        return;
                    }
                    throw e;
                }
                switch (field.id) {
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public void play() throws MediaPlayerException, RpcException {
        sendPlay();
        recvPlay();
    }

    public void sendPlay() throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("play", (byte) 1, ++this.sequenceId));
        // Same parameterless framing as the other control calls, under the play name.
        LoginBehaviorHelper.writeResult("play_args", 2, this.outputProtocol);
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * Same flow as recvPause: only field 1 is decoded, and it is thrown after the struct is
     * closed.
     */
    public void recvPlay() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "play failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    if (e == null) {
                        return;
                    }
                    throw e;
                }
                switch (field.id) {
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public void stop() throws MediaPlayerException, RpcException {
        sendStop();
        recvStop();
    }

    public void sendStop() throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("stop", (byte) 1, ++this.sequenceId));
        // Same parameterless framing under the stop name.
        LoginBehaviorHelper.writeResult("stop_args", 2, this.outputProtocol);
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * Decodes the stop reply exactly like the other void calls, using its own name in the sequence
     * and type-3 errors.
     */
    public void recvStop() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "stop failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    if (e == null) {
                        return;
                    }
                    throw e;
                }
                switch (field.id) {
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public void seek(SeekMode seekMode, long positionMilliseconds) throws MediaPlayerException, RpcException {
        sendSeek(seekMode, positionMilliseconds);
        recvSeek();
    }

    public void sendSeek(SeekMode seekMode, long positionMilliseconds) throws RpcException {
        // seekMode must be non-null because its value is read below. Neither argument can be
        // omitted, unlike the strings of setMediaSource.
        this.outputProtocol.writeMessageBegin(new RpcMessage("seek", (byte) 1, ++this.sequenceId));
        RpcProtocol oprot = this.outputProtocol;
        ProtocolUtils.writeMessageHeader("seek_args", 2, oprot);
        oprot.writeFieldBegin(SeekResult.seekModeField);
        // The mode goes on the wire as its i32 value and the position as an i64 count of
        // milliseconds.
        oprot.writeI32(seekMode.value);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(SeekResult.positionMillisecondsField);
        oprot.writeI64(positionMilliseconds);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * seek returns nothing. The outcome is either normal return or the MediaPlayerException
     * carried in field 1.
     */
    public void recvSeek() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "seek failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    if (e == null) {
                        return;
                    }
                    throw e;
                }
                switch (field.id) {
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public long getDuration() throws MediaPlayerException, RpcException {
        sendDuration();
        return recvDuration();
    }

    public void sendDuration() throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("getDuration", (byte) 1, ++this.sequenceId));
        // getDuration has no parameters, so only the named args framing is written.
        LoginBehaviorHelper.writeResult("getDuration_args", 2, this.outputProtocol);
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    public long recvDuration() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "getDuration failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            // success starts at 0, which is also a legal duration, so the separate flag records
            // whether field 0 actually arrived.
            long success = 0;
            boolean __isset_success = false;
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    if (__isset_success) {
                        return success;
                    }
                    // Example: a reply holding only field 1 throws that exception, and an empty
                    // reply throws code 5.
                    if (e != null) {
                        throw e;
                    }
                    throw new RpcApplicationException(5, "getDuration failed: unknown result");
                }
                switch (field.id) {
                    case (short) 0:
                        // Field 0 is accepted only with type 10, the type decoded here with
                        // readI64. Any other type is skipped and leaves the flag unset.
                        if (field.type != (byte) 10) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            success = proto.readI64();
                            __isset_success = true;
                            break;
                        }
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public long getPosition() throws MediaPlayerException, RpcException {
        sendPosition();
        return recvPosition();
    }

    public void sendPosition() throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("getPosition", (byte) 1, ++this.sequenceId));
        LoginBehaviorHelper.writeResult("getPosition_args", 2, this.outputProtocol);
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * Same decoding as recvDuration. The flag again separates a real position of 0 from a missing
     * result.
     */
    public long recvPosition() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "getPosition failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            long success = 0;
            boolean __isset_success = false;
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    if (__isset_success) {
                        return success;
                    }
                    if (e != null) {
                        throw e;
                    }
                    throw new RpcApplicationException(5, "getPosition failed: unknown result");
                }
                switch (field.id) {
                    case (short) 0:
                        // As in recvDuration, a field 0 that is not type 10 is skipped rather than
                        // rejected.
                        if (field.type != (byte) 10) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            success = proto.readI64();
                            __isset_success = true;
                            break;
                        }
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public void addStatusCallback(DeviceCallback callback) throws RpcException {
        sendAddStatusCallback(callback);
        recvAddStatusCallback();
    }

    public void sendAddStatusCallback(DeviceCallback callback) throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("addStatusCallback", (byte) 1, ++this.sequenceId));
        RpcProtocol oprot = this.outputProtocol;
        ProtocolUtils.writeMessageHeader("addStatusCallback_args", 2, oprot);
        // A null callback leaves the field out, so the args struct goes out empty.
        if (callback != null) {
            oprot.writeFieldBegin(CallbackResult.cbDesc);
            // The callback serializes itself between the field header and the field end.
            callback.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * The reply is read only to detect errors. Every field is skipped, and only type-3 replies or
     * a sequence mismatch can throw.
     */
    public void recvAddStatusCallback() throws RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "addStatusCallback failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    return;
                }
                ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public void removeStatusCallback(DeviceCallback callback) throws RpcException {
        sendRemoveStatusCallback(callback);
        recvRemoveStatusCallback();
    }

    public void sendRemoveStatusCallback(DeviceCallback callback) throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("removeStatusCallback", (byte) 1, ++this.sequenceId));
        RpcProtocol oprot = this.outputProtocol;
        ProtocolUtils.writeMessageHeader("removeStatusCallback_args", 2, oprot);
        // The field descriptor comes from SessionResponse here, while the add path uses
        // CallbackResult's. The callback itself is serialized the same way in both.
        if (callback != null) {
            oprot.writeFieldBegin(SessionResponse.callbackField);
            callback.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * Mirrors recvAddStatusCallback: it consumes and ignores every reply field.
     */
    public void recvRemoveStatusCallback() throws RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "removeStatusCallback failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    return;
                }
                ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                proto.readFieldEnd();
            }
        }
    }

    @Override
    public MediaInfo getMediaInfo() throws MediaPlayerException, RpcException {
        sendMediaInfo();
        return recvMediaInfo();
    }

    public void sendMediaInfo() throws RpcException {
        this.outputProtocol.writeMessageBegin(new RpcMessage("getMediaInfo", (byte) 1, ++this.sequenceId));
        // getMediaInfo has no parameters, so only the named args framing is written.
        LoginBehaviorHelper.writeResult("getMediaInfo_args", 2, this.outputProtocol);
        this.outputProtocol.writeMessageEnd();
        this.outputProtocol.transport.flush();
    }

    /**
     * Same result and exception rules as recvStatus, with field 0 decoded as a MediaInfo struct.
     */
    public MediaInfo recvMediaInfo() throws MediaPlayerException, RpcException {
        RpcProtocol proto;
        RpcMessage msg = this.inputProtocol.readMessageBegin();
        if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(this.inputProtocol);
            this.inputProtocol.readMessageEnd();
            throw x;
        } else if (msg.seqid != this.sequenceId) {
            throw new RpcApplicationException(4, "getMediaInfo failed: out of sequence response");
        } else {
            proto = this.inputProtocol;
            proto.readStructBegin();
            MediaInfo success = null;
            MediaPlayerException e = null;
            while (true) {
                RpcField field = proto.readFieldBegin();
                if (field.type == (byte) 0) {
                    proto.readStructEnd();
                    this.inputProtocol.readMessageEnd();
                    if (success != null) {
                        return success;
                    }
                    if (e != null) {
                        throw e;
                    }
                    throw new RpcApplicationException(5, "getMediaInfo failed: unknown result");
                }
                switch (field.id) {
                    case (short) 0:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            success = new MediaInfo();
                            success.read(proto);
                            break;
                        }
                    case (short) 1:
                        if (field.type != (byte) 12) {
                            ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                            break;
                        } else {
                            e = new MediaPlayerException();
                            e.read(proto);
                            break;
                        }
                    default:
                        ProtocolUtil.skip(proto, field.type, Integer.MAX_VALUE);
                        break;
                }
                proto.readFieldEnd();
            }
        }
    }
}
