/*
 * Implements both ends of a Thrift discovery callback service by hand. Client turns each
 * DiscoveryCallback call into a CALL message whose args struct uses the field descriptors of the
 * nested Args classes, and Processor reads such messages back, decoding the same field ids and
 * passing the values to a DiscoveryCallback handler. Only discoveryComplete is a round trip:
 * Processor writes an empty REPLY for it, and Client blocks reading that reply and matches it by
 * sequence id. The other three calls are sent without waiting for an answer.
 */
package app.device.rpc;

import java.io.Serializable;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;

import org.apache.thrift.protocol.TStruct;
import rpc.RpcClient;
import rpc.ServiceClientFactory;

public class DiscoveryProtocol {

    /**
     * Callbacks for discovery events, each tagged with the id of the explorer that produced it;
     * Client implements them to send the events and Processor calls them to deliver the events.
     */
    public interface DiscoveryCallback {

        void serviceAdded(Device device,
                          Explorer explorer,
                          String explorerId) throws TException;

        void discoveryComplete(String explorerId) throws TException;

        void searchComplete(String explorerId) throws TException;

        void serviceRemoved(Device device,
                            Explorer explorer,
                            String explorerId) throws TException;
    }

    /**
     * Server side: decodes one incoming message per process call and dispatches it to handler by
     * method name. An argument that is absent from the message, or sent with the wrong wire type,
     * reaches the handler as null.
     */
    public static class Processor<I extends DiscoveryCallback> implements TProcessor {

        /**
         * Receives every decoded call; it is public and not final, and it is read afresh on each
         * process call.
         */
        public DiscoveryCallback handler;

        public Processor(DiscoveryCallback callback) {
            this.handler = callback;
        }

        /**
         * Returns true once a message has been handled, including an unknown method name answered
         * with an error, and returns false only when a TProtocolException was caught. Any other
         * TException, such as one thrown by the handler, propagates to the caller and no reply is
         * written.
         */
        @Override
        public boolean process(TProtocol inputProtocol, TProtocol outputProtocol) throws TException {
            TMessage message = inputProtocol.readMessageBegin();
            // Kept so that replies echo the caller's sequence id, which Client.discoveryComplete
            // checks.
            int seqId = message.seqid;
            try {
                if (message.name.equals("serviceAdded")) {
                    Device device = null;
                    Explorer description = null;
                    String explorerId = null;
                    // Reads the args struct field by field until the STOP marker (type 0). Fields
                    // may arrive in any order, and a repeated id overwrites the earlier value.
                    inputProtocol.readStructBegin();
                    while (true) {
                        TField field = inputProtocol.readFieldBegin();
                        if (field.type == (byte) 0) {
                            break;
                        }
                        switch (field.id) {
                            case 1:
                                // Type 12 is a Thrift STRUCT; Device decodes its own nested fields
                                // from the same protocol.
                                if (field.type == (byte) 12) {
                                    device = new Device();
                                    device.read(inputProtocol);
                                } else {
                                    // A field whose wire type does not match is skipped whole
                                    // rather than failing, which leaves that argument null.
                                    TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                }
                                break;
                            case 2:
                                if (field.type == (byte) 12) {
                                    description = new Explorer();
                                    description.read(inputProtocol);
                                } else {
                                    TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                }
                                break;
                            case 3:
                                // Type 11 is a Thrift STRING.
                                if (field.type == (byte) 11) {
                                    explorerId = inputProtocol.readString();
                                } else {
                                    TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                }
                                break;
                            default:
                                // Unknown field ids are skipped, so a sender with extra fields can
                                // still be read.
                                TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                break;
                        }
                        inputProtocol.readFieldEnd();
                    }
                    inputProtocol.readStructEnd();
                    // The whole message is consumed before the handler runs, so the input is
                    // already positioned past this message if the handler throws.
                    inputProtocol.readMessageEnd();
                    // No reply is written for serviceAdded; Client does not read one for this
                    // call.
                    this.handler.serviceAdded(device, description, explorerId);
                    return true;
                }
                // Same field layout and decoding as serviceAdded (ids 1 to 3), delivered to
                // serviceRemoved instead.
                if (message.name.equals("serviceRemoved")) {
                    Device device = null;
                    Explorer description = null;
                    String explorerId = null;
                    inputProtocol.readStructBegin();
                    while (true) {
                        TField field = inputProtocol.readFieldBegin();
                        if (field.type == (byte) 0) {
                            break;
                        }
                        switch (field.id) {
                            case 1:
                                if (field.type == (byte) 12) {
                                    device = new Device();
                                    device.read(inputProtocol);
                                } else {
                                    TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                }
                                break;
                            case 2:
                                if (field.type == (byte) 12) {
                                    description = new Explorer();
                                    description.read(inputProtocol);
                                } else {
                                    TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                }
                                break;
                            case 3:
                                if (field.type == (byte) 11) {
                                    explorerId = inputProtocol.readString();
                                } else {
                                    TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                }
                                break;
                            default:
                                TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                                break;
                        }
                        inputProtocol.readFieldEnd();
                    }
                    inputProtocol.readStructEnd();
                    inputProtocol.readMessageEnd();
                    this.handler.serviceRemoved(device, description, explorerId);
                    return true;
                }
                // searchComplete carries only explorerId at field id 1; every other field is
                // skipped.
                if (message.name.equals("searchComplete")) {
                    String explorerId = null;
                    inputProtocol.readStructBegin();
                    while (true) {
                        TField field = inputProtocol.readFieldBegin();
                        if (field.type == (byte) 0) {
                            break;
                        }
                        if (field.id == 1) {
                            if (field.type == (byte) 11) {
                                explorerId = inputProtocol.readString();
                            } else {
                                TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                            }
                        } else {
                            TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                        }
                        inputProtocol.readFieldEnd();
                    }
                    inputProtocol.readStructEnd();
                    inputProtocol.readMessageEnd();
                    this.handler.searchComplete(explorerId);
                    return true;
                }
                // Decoded like searchComplete, but this is the one method that answers the caller.
                if (message.name.equals("discoveryComplete")) {
                    String explorerId = null;
                    inputProtocol.readStructBegin();
                    while (true) {
                        TField field = inputProtocol.readFieldBegin();
                        if (field.type == (byte) 0) {
                            break;
                        }
                        if (field.id == 1) {
                            if (field.type == (byte) 11) {
                                explorerId = inputProtocol.readString();
                            } else {
                                TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                            }
                        } else {
                            TProtocolUtil.skip(inputProtocol, field.type, Integer.MAX_VALUE);
                        }
                        inputProtocol.readFieldEnd();
                    }
                    inputProtocol.readStructEnd();
                    inputProtocol.readMessageEnd();
                    this.handler.discoveryComplete(explorerId);
                    // only discoveryComplete expects a reply
                    TMessage msg = new TMessage("discoveryComplete", (byte) 2, seqId);
                    outputProtocol.writeMessageBegin(msg);
                    outputProtocol.writeStructBegin(new TStruct("discoveryComplete_result"));
                    // The result struct holds only the STOP marker because the call returns void.
                    outputProtocol.writeFieldStop();
                    outputProtocol.writeStructEnd();
                    outputProtocol.writeMessageEnd();
                    // Flushing sends the reply to the waiting client without depending on later
                    // writes.
                    outputProtocol.getTransport().flush();
                    return true;
                }
                // For an unknown method the args are skipped as one struct (type 12) to keep the
                // stream aligned, and then an EXCEPTION message (type 3) carrying UNKNOWN_METHOD
                // (1) is sent back. For example, a call named ping gets the text Invalid method
                // name: 'ping'.
                TProtocolUtil.skip(inputProtocol, (byte) 12, Integer.MAX_VALUE);
                inputProtocol.readMessageEnd();
                TApplicationException x = new TApplicationException(1, "Invalid method name: '" + message.name + "'");
                TMessage msg2 = new TMessage(message.name, (byte) 3, message.seqid);
                outputProtocol.writeMessageBegin(msg2);
                x.write(outputProtocol);
                outputProtocol.writeMessageEnd();
                outputProtocol.getTransport().flush();
                return true;
            } catch (TProtocolException e) {
                // Malformed input is answered with PROTOCOL_ERROR (7), the exception text, the
                // original name and seqId. A TProtocolException thrown from inside a handler lands
                // here too, because the handler calls sit inside the same try.
                inputProtocol.readMessageEnd();
                TApplicationException x2 = new TApplicationException(7, e.getMessage());
                TMessage msg3 = new TMessage(message.name, (byte) 3, seqId);
                outputProtocol.writeMessageBegin(msg3);
                x2.write(outputProtocol);
                outputProtocol.writeMessageEnd();
                outputProtocol.getTransport().flush();
                return false;
            }
        }
    }

    /**
     * Wire descriptors for the serviceAdded arguments; their ids 1 to 3 and their types must match
     * the cases Processor switches on.
     */
    public static final class ServiceAddedArgs implements Serializable {
        public static final TField deviceDesc = new TField("device", (byte) 12, (short) 1);
        public static final TField descriptionDesc = new TField("descriprion", (byte) 12, (short) 2);
        public static final TField explorerIdDesc = new TField("explorerId", (byte) 11, (short) 3);
    }

    /**
     * Same layout as ServiceAddedArgs, used when encoding serviceRemoved.
     */
    public static final class ServiceRemovedArgs implements Serializable {
        public static final TField deviceDesc = new TField("device", (byte) 12, (short) 1);
        public static final TField descriptionDesc = new TField("descriprion", (byte) 12, (short) 2);
        public static final TField explorerIdDesc = new TField("explorerId", (byte) 11, (short) 3);
    }

    /**
     * explorerId is field 1 here, not 3 as in the two service events.
     */
    public static final class DiscoveryCompleteArgs implements Serializable {
        public static final TField explorerIdDesc = new TField("explorerId", (byte) 11, (short) 1);
    }

    public static final class SearchCompleteArgs implements Serializable {
        public static final TField explorerIdDesc = new TField("explorerId", (byte) 11, (short) 1);
    }

    /**
     * Sending side. All four calls share one output protocol and the seqId counter, so calls on
     * one instance must not overlap.
     */
    public static class Client implements DiscoveryCallback, RpcClient {

        public TProtocol inputProtocol;

        public TProtocol outputProtocol;

        /**
         * Last sequence id sent. It is pre-incremented, so the first call uses 1, and
         * discoveryComplete compares the reply's seqid against it.
         */
        public int seqId;

        public Client(TProtocol iprot, TProtocol oprot) {
            this.inputProtocol = iprot;
            this.outputProtocol = oprot;
        }

        @Override
        public void serviceAdded(Device device,
                                 Explorer explorer,
                                 String explorerId) throws TException {
            TProtocol oprot = this.outputProtocol;
            // Message type 1 is CALL; seqId advances even though no reply is read for this call.
            oprot.writeMessageBegin(new TMessage("serviceAdded", (byte) 1, ++seqId));
            ProtocolUtils.writeMessageHeader("serviceAdded_args", 2, oprot);
            // A null argument is omitted from the struct, so Processor sees it as absent and
            // passes null.
            if (device != null) {
                oprot.writeFieldBegin(ServiceAddedArgs.deviceDesc);
                device.write(oprot);
                oprot.writeFieldEnd();
            }
            if (explorer != null) {
                oprot.writeFieldBegin(ServiceAddedArgs.descriptionDesc);
                explorer.write(oprot);
                oprot.writeFieldEnd();
            }
            if (explorerId != null) {
                oprot.writeFieldBegin(ServiceAddedArgs.explorerIdDesc);
                oprot.writeString(explorerId);
                oprot.writeFieldEnd();
            }
            // The STOP marker ends the args struct; Processor's read loop breaks on it.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
            outputProtocol.writeMessageEnd();
            // Returns right after the flush without reading any response.
            outputProtocol.getTransport().flush();
        }

        @Override
        public void discoveryComplete(String explorerId) throws TException {
            TApplicationException x;
            TProtocol oprot = this.outputProtocol;
            oprot.writeMessageBegin(new TMessage("discoveryComplete", (byte) 1, ++seqId));
            ProtocolUtils.writeMessageHeader("discoveryComplete_args", 2, oprot);
            if (explorerId != null) {
                oprot.writeFieldBegin(DiscoveryCompleteArgs.explorerIdDesc);
                oprot.writeString(explorerId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
            outputProtocol.writeMessageEnd();
            outputProtocol.getTransport().flush();
            // Blocks until Processor's reply arrives on the input protocol.
            TMessage msg = inputProtocol.readMessageBegin();
            // Type 3 is EXCEPTION: the peer's TApplicationException is read and rethrown, for
            // example UNKNOWN_METHOD if the peer does not handle this name.
            if (msg.type != 3) {
                // A reply whose seqid differs from the id just sent raises BAD_SEQUENCE_ID (4),
                // and the rest of that reply stays unread. For example, after two earlier event
                // calls this call sends seqId 3, so a reply carrying 2 is rejected.
                if (msg.seqid != seqId) {
                    x = new TApplicationException(4, "discoveryComplete failed: out of sequence response");
                    throw x;
                }
                TProtocol iprot = this.inputProtocol;
                iprot.readStructBegin();
                // The result struct has nothing to keep: each field before the STOP marker is
                // skipped, and then the message is closed and the call returns.
                while (true) {
                    TField schemeField = iprot.readFieldBegin();
                    if (schemeField.type == (byte) 0) {
                        iprot.readStructEnd();
                        inputProtocol.readMessageEnd();
                        return;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type, Integer.MAX_VALUE);
                        iprot.readFieldEnd();
                    }
                }
            } else {
                x = TApplicationException.read(inputProtocol);
                inputProtocol.readMessageEnd();
                throw x;
            }
        }

        @Override
        public void searchComplete(String explorerId) throws TException {
            TProtocol oprot = this.outputProtocol;
            // Same as serviceAdded, but only explorerId is sent, at field 1, and no reply is read.
            oprot.writeMessageBegin(new TMessage("searchComplete", (byte) 1, ++seqId));
            ProtocolUtils.writeMessageHeader("searchComplete_args", 2, oprot);
            if (explorerId != null) {
                oprot.writeFieldBegin(SearchCompleteArgs.explorerIdDesc);
                oprot.writeString(explorerId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
            outputProtocol.writeMessageEnd();
            outputProtocol.getTransport().flush();
        }

        @Override
        public void serviceRemoved(Device device,
                                   Explorer explorer,
                                   String explorerId) throws TException {
            TProtocol oprot = this.outputProtocol;
            // Encoded exactly like serviceAdded, under the method name serviceRemoved.
            oprot.writeMessageBegin(new TMessage("serviceRemoved", (byte) 1, ++seqId));
            ProtocolUtils.writeMessageHeader("serviceRemoved_args", 2, oprot);
            if (device != null) {
                oprot.writeFieldBegin(ServiceRemovedArgs.deviceDesc);
                device.write(oprot);
                oprot.writeFieldEnd();
            }
            if (explorer != null) {
                oprot.writeFieldBegin(ServiceRemovedArgs.descriptionDesc);
                explorer.write(oprot);
                oprot.writeFieldEnd();
            }
            if (explorerId != null) {
                oprot.writeFieldBegin(ServiceRemovedArgs.explorerIdDesc);
                oprot.writeString(explorerId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
            outputProtocol.writeMessageEnd();
            outputProtocol.getTransport().flush();
        }

        /**
         * Builds a Client that reads and writes through the same protocol object, so replies come
         * back over the transport the calls were written to.
         */
        public static class ClientFactory implements ServiceClientFactory<RpcClient> {
            @Override
            public RpcClient getClient(TProtocol protocol) {
                return new Client(protocol, protocol);
            }
        }
    }

}
