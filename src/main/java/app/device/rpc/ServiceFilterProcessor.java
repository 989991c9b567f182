/*
 * Dispatches incoming RPC calls named addServiceFilter, removeServiceFilter and refresh to the
 * wrapped service, which is cast to EndpointDiscoveryService, and writes a reply with the same
 * sequence id. Each of these calls reads an argument struct in which field 1 is a string map used
 * as the filter and field 2 is a DeviceCallback. The message is read to its end before the service
 * is called and the reply is written. An unknown method name gets an exception message instead. An
 * RpcProtocolException raised during handling becomes an exception reply and a false return.
 */
package app.device.rpc;

import java.util.HashMap;

import app.discovery.EndpointDiscoveryService;
import search.ServiceFilter;
import rpc.RpcApplicationException;
import rpc.RpcException;
import rpc.RpcProcessor;
import rpc.ServiceFilterListener;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcMapHeader;
import protocol.RpcMessage;
import protocol.RpcProtocol;
import protocol.RpcProtocolException;
import structs.RpcResultStruct;

public class ServiceFilterProcessor<I extends ServiceFilterListener> implements RpcProcessor {
  /**
   * Declared as ServiceFilterListener but cast to EndpointDiscoveryService in each of the three
   * known calls, so any other implementation fails there with ClassCastException.
   */
  public ServiceFilterListener service;

  public ServiceFilterProcessor(ServiceFilterListener service) {
    this.service = service;
  }

  @Override
  public boolean process(RpcProtocol inProtocol, RpcProtocol outProtocol) throws RpcException {
    RpcMessage msg = inProtocol.readMessageBegin();
    // Captured before the try so the catch block can put it into its exception reply.
    int seqid = msg.seqid;
    try {
      if (msg.name.equals("addServiceFilter")) {
        // read the arguments struct
        inProtocol.readStructBegin();
        // Both arguments stay null when their fields are absent, and addFilterListener then
        // receives them as null.
        HashMap<String, String> filter = null;
        app.device.rpc.DeviceCallback callback = null;

        while (true) {
          RpcField field = inProtocol.readFieldBegin();
          // Type 0 is the stop marker that ends the argument struct.
          if (field.type == 0) {
            break;
          }

          switch (field.id) {
            case 1:
              // Keys and values are read in pairs; a repeated key keeps its later value.
              if (field.type == 13) {
                RpcMapHeader mapHeader = inProtocol.readMapBegin();
                filter = new HashMap<String, String>();
                for (int i = 0; i < mapHeader.size; ++i) {
                  String key;
                  String value;
                  key = inProtocol.readString();
                  value = inProtocol.readString();
                  filter.put(key, value);
                }
                inProtocol.readMapEnd();
              } else {
                ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              }
              break;
            case 2:
              // A new DeviceCallback reads its own nested struct up to that struct's end, which
              // leaves the stream at the next argument field.
              if (field.type == 12) {
                // Read in the object and assign it to the callback
                callback = new app.device.rpc.DeviceCallback();
                callback.read(inProtocol);
              } else {
                ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              }
              break;
            default:
              // Skip unknown fields
              ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              break;
          }
          inProtocol.readFieldEnd();
        }
        inProtocol.readStructEnd();

        // Always read the end of the message
        inProtocol.readMessageEnd();
        ((EndpointDiscoveryService)service).addFilterListener(filter, callback);
        // Simply write a reply up the protocol stack
        byte msgType = 2; // reply
        // Name and seqid come from the incoming call, so the caller can pair this reply with its
        // request.
        RpcMessage writableMessage = new RpcMessage("addServiceFilter", msgType, seqid);
        outProtocol.writeMessageBegin(writableMessage);
        // Write out an empty struct as the reply
        RpcResultStruct emptyReply = new RpcResultStruct("addServiceFilter_result", 2);
        outProtocol.writeStructBegin(emptyReply);
        outProtocol.writeFieldStop();
        outProtocol.writeStructEnd();
        outProtocol.writeMessageEnd();
        // Flushes the transport so buffered reply bytes are sent before process returns.
        outProtocol.transport.flush();
        return true;
      }


      if (msg.name.equals("removeServiceFilter")) {
        // read the arguments struct
        inProtocol.readStructBegin();
        HashMap<String, String> filter = null;
        app.device.rpc.DeviceCallback callback = null;

        while (true) {
          RpcField field = inProtocol.readFieldBegin();
          if (field.type == 0) {
            break;
          }

          switch (field.id) {
            case 1:
              if (field.type == 13) {
                RpcMapHeader mapHeader = inProtocol.readMapBegin();
                filter = new HashMap<String, String>();
                for (int i = 0; i < mapHeader.size; ++i) {
                  String key;
                  String value;
                  key = inProtocol.readString();
                  value = inProtocol.readString();
                  filter.put(key, value);
                }
                inProtocol.readMapEnd();
              } else {
                ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              }
              break;
            case 2:
              if (field.type == 12) {
                // Read in the object and assign it to the callback
                callback = new app.device.rpc.DeviceCallback();
                callback.read(inProtocol);
              } else {
                ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              }
              break;
            default:
              // Skip unknown fields
              ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              break;
          }
          inProtocol.readFieldEnd();
        }
        inProtocol.readStructEnd();

        // Always read the end of the message
        inProtocol.readMessageEnd();
        EndpointDiscoveryService discoveryService = (EndpointDiscoveryService)service;
        // Unlike addServiceFilter, this call rejects a missing filter, after the message has been
        // fully read. IllegalArgumentException is not caught below, so it leaves process with no
        // reply written. callback may still be null.
        if (filter == null) {
          throw new IllegalArgumentException("filter cannot be null.");
        }
        // The raw map is wrapped in a ServiceFilter before removal, whereas add and refresh pass
        // the map itself.
        discoveryService.removeListener(new ServiceFilter(filter), callback);
        // Simply write a reply up the protocol stack
        byte msgType = 2; // reply
        RpcMessage writableMessage = new RpcMessage("removeServiceFilter", msgType, seqid);
        outProtocol.writeMessageBegin(writableMessage);
        // Write out an empty struct as the reply
        RpcResultStruct emptyReply = new RpcResultStruct("removeServiceFilter_result", 2);
        outProtocol.writeStructBegin(emptyReply);
        outProtocol.writeFieldStop();
        outProtocol.writeStructEnd();
        outProtocol.writeMessageEnd();
        outProtocol.transport.flush();
        return true;
      }


      if (msg.name.equals("refresh")) {
        // read the arguments struct
        inProtocol.readStructBegin();
        HashMap<String, String> filter = null;
        app.device.rpc.DeviceCallback callback = null;

        while (true) {
          RpcField field = inProtocol.readFieldBegin();
          if (field.type == 0) {
            break;
          }

          switch (field.id) {
            case 1:
              if (field.type == 13) {
                RpcMapHeader mapHeader = inProtocol.readMapBegin();
                filter = new HashMap<String, String>();
                for (int i = 0; i < mapHeader.size; ++i) {
                  String key;
                  String value;
                  key = inProtocol.readString();
                  value = inProtocol.readString();
                  filter.put(key, value);
                }
                inProtocol.readMapEnd();
              } else {
                ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              }
              break;
            case 2:
              if (field.type == 12) {
                // Read in the object and assign it to the callback
                callback = new app.device.rpc.DeviceCallback();
                callback.read(inProtocol);
              } else {
                ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              }
              break;
            default:
              // Skip unknown fields
              ProtocolUtil.skip(inProtocol, field.type, Integer.MAX_VALUE);
              break;
          }
          inProtocol.readFieldEnd();
        }
        inProtocol.readStructEnd();

        // Always read the end of the message
        inProtocol.readMessageEnd();
        // successSet[0] becomes true as soon as refreshSearch returns, so the reply always carries
        // the boolean field.
        boolean[] successSet = new boolean[1];
        boolean refreshSuccess = ((EndpointDiscoveryService)service).refreshSearch(filter, callback);
        successSet[0] = true;
        // Simply write a reply up the protocol stack
        byte msgType = 2; // reply
        RpcMessage writableMessage = new RpcMessage("refresh", msgType, seqid);
        outProtocol.writeMessageBegin(writableMessage);
        RpcResultStruct refreshing = new RpcResultStruct("refresh_result", 2);
        outProtocol.writeStructBegin(refreshing);
        if (successSet[0]) {
          // Unlike the other two replies, this one has a field, which holds refreshSearch's
          // boolean result.
          outProtocol.writeFieldBegin(ResultFields.BOOL_SUCCESS);
          outProtocol.writeBool(refreshSuccess);
          outProtocol.writeFieldEnd();
        }
        outProtocol.writeFieldStop();
        outProtocol.writeStructEnd();
        outProtocol.writeMessageEnd();
        outProtocol.transport.flush();
        return true;
      }

      // skip the arguments struct (type 12) of the unknown call
      ProtocolUtil.skip(inProtocol, (byte) 12, Integer.MAX_VALUE);
      inProtocol.readMessageEnd();

      // 1: unknown method
      RpcApplicationException x = new RpcApplicationException(1, "Invalid method name: '" + msg.name + "'");
      // message type 3: exception
      outProtocol.writeMessageBegin(new RpcMessage(msg.name, (byte) 3, msg.seqid));
      // The exception is written as the message body in place of a result struct. For example, a
      // call named ping gets the text Invalid method name: 'ping' with code 1.
      x.write(outProtocol);
      outProtocol.writeMessageEnd();
      outProtocol.transport.flush();
      return true;
    } catch (RpcProtocolException p) {
      // readMessageEnd is called even though the arguments may be only partly read. Code 7 and the
      // exception's message then go back under the original name and seqid.
      inProtocol.readMessageEnd();
      // 7: protocol error
      RpcApplicationException x = new RpcApplicationException(7, p.getMessage());
      outProtocol.writeMessageBegin(new RpcMessage(msg.name, (byte) 3, seqid));
      x.write(outProtocol);
      outProtocol.writeMessageEnd();
      outProtocol.transport.flush();
    }
    // Reached only through the catch block, since each branch that completes returns true.
    return false;
  }

}
