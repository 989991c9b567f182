/*
 * Defines a two-call service interface and a blocking client that sends each call over an
 * RpcProtocol and waits for its reply. A call writes a type 1 message carrying an args struct,
 * flushes the transport, then reads one reply. A type 3 reply becomes a thrown
 * RpcApplicationException, a reply whose seqid differs from the counter is rejected, and otherwise
 * the boolean in field 0 is returned. Both methods share the sequenceId counter, so calls on one
 * client must run one at a time for a reply to match its request.
 */
package app.device.rpc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcContainerHeader;
import protocol.RpcMapHeader;
import protocol.RpcMessage;
import protocol.RpcProtocol;
import rpc.RpcApplicationException;
import rpc.RpcClient;
import rpc.RpcClientFactory;
import rpc.RpcException;
import rpc.ServiceEntry;

public class ServiceUpdates {
	
	public static interface ServiceUpdatesApi{
		  public boolean servicesUpdate(java.util.Map<String,String> filter,java.util.List<ServiceEntry> serviceEndpointList) throws RpcException;
		  public boolean refreshComplete(java.util.Map<String,String> filter) throws RpcException;
	}
	
	/**
	 * Only the descriptor for the single argument: a map (type 13) at id 1.
	 */
	public static final class RefreshCompleteArgs implements Serializable {
		public static final RpcField filterField = new RpcField("filter", (byte)13, (short)1);
	}

  /**
   * Descriptors for a string map (type 13) at id 1 and a list (type 15) at id 2.
   */
  public static final class ServicesUpdateArgs implements Serializable {	
    public static final RpcField filterField = new RpcField("filter", (byte)13, (short)1);
    public static final RpcField serviceEndpointListField = new RpcField("serviceEndpointList", (byte)15, (short)2);
  }

  public static class ServiceUpdatesClient implements RpcClient, ServiceUpdatesApi {

    /**
     * Bumped before each request and starting at 0, so the first call sends seqid 1 and accepts
     * only a reply carrying seqid 1.
     */
    public int sequenceId;
    public RpcProtocol iprot;
    public RpcProtocol oprot;
    
    public ServiceUpdatesClient(RpcProtocol iprot, RpcProtocol oprot){
    	this.iprot = iprot;
    	this.oprot = oprot;
    }

    /**
     * Passes the same protocol for both directions, so requests and replies share one connection.
     */
    public static class ClientFactory implements RpcClientFactory {
      @Override
      public RpcClient getClient(RpcProtocol conn_)
      {
    	  return new ServiceUpdatesClient(conn_, conn_);
      }
    }
    
	@Override
	public boolean refreshComplete(java.util.Map<String,String> filter) throws RpcException{
	  {
	      oprot.writeMessageBegin(new RpcMessage("refreshComplete", (byte) 1, 
	    		  ++sequenceId));
	      ProtocolUtils.writeMessageHeader("refreshComplete_args", 2, oprot);
	      // A null filter is left out of the args entirely, not sent as an empty map.
	      if (filter != null) {
	        oprot.writeFieldBegin(RefreshCompleteArgs.filterField);
	        // Key and value type 11 mark strings; the declared size must equal the number of
	        // entries written next.
	        oprot.writeMapBegin(new RpcMapHeader((byte) 11, (byte) 11, filter.size()));
	        for (Map.Entry<String, String> entry : filter.entrySet()) {
	          oprot.writeString(entry.getKey());
	          oprot.writeString(entry.getValue());
	        }
	        oprot.writeMapEnd();
	        oprot.writeFieldEnd();
	      }
	      oprot.writeFieldStop();
	      oprot.writeStructEnd();
	      oprot.writeMessageEnd();
	      // Flushes so the whole request reaches the peer before the client blocks reading the
	      // reply.
	      oprot.transport.flush();
	      
	      // 读取调用结果
	      RpcMessage msg = iprot.readMessageBegin();
	      // Type 3 carries an exception; its body is read and the message closed before throwing,
	      // leaving the stream positioned at the next message.
	      if (msg.type == 3) {
	        RpcApplicationException x = RpcApplicationException.read(iprot);
	        iprot.readMessageEnd();
	        throw x;
	      }
	      // Code 4 marks an out-of-order reply; this throw leaves the reply body unread in iprot.
	      if (msg.seqid != sequenceId) {
	        throw new RpcApplicationException(4, "refreshComplete failed: out of sequence response");
	      }
	      // Tracks whether field 0 arrived; a reply without it throws with code 5 rather than
	      // returning the default false.
	      boolean[] resultSet = new boolean[1];
	      iprot.readStructBegin();
	      boolean success = false;
	      while (true) {
	        RpcField field = iprot.readFieldBegin();
	        if (field.type == 0) {
	          iprot.readStructEnd();
	          iprot.readMessageEnd();
	          if (!resultSet[0]) {
	            throw new RpcApplicationException(5, "refreshComplete failed: unknown result");
	          }
	          return success;
	        }
	        // Only id 0 with type 2 (bool) is the result; every other field is skipped by its
	        // type.
	        if (field.id != 0) {
	          ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
	        } else if (field.type == 2) {
	          success = iprot.readBool();
	          resultSet[0] = true;
	        } else {
	          ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
	        }
	        iprot.readFieldEnd();
	      }
	    }
	}

      @Override
      public boolean servicesUpdate(java.util.Map<String,String> filter,java.util.List<ServiceEntry> serviceEndpointList) throws RpcException{
      {
          oprot.writeMessageBegin(new RpcMessage("servicesUpdate", (byte) 1, 
                          ++sequenceId));
          ProtocolUtils.writeMessageHeader("servicesUpdate_args", 2, oprot);
          if (filter != null) {
            oprot.writeFieldBegin(ServicesUpdateArgs.filterField);
            oprot.writeMapBegin(new RpcMapHeader((byte) 11, (byte) 11, filter.size()));
            for (Map.Entry<String, String> entry : filter.entrySet()) {
              oprot.writeString(entry.getKey());
              oprot.writeString(entry.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
          }
          if (serviceEndpointList != null) {
            oprot.writeFieldBegin(ServicesUpdateArgs.serviceEndpointListField);
            // Element type 12: each ServiceEntry writes itself as a struct, and a null element
            // makes endpoint.write throw.
            oprot.writeListBegin(new RpcContainerHeader((byte) 12, serviceEndpointList.size()));
            for (ServiceEntry endpoint : serviceEndpointList) {
              endpoint.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
          }
          oprot.writeFieldStop();
          oprot.writeStructEnd();
          oprot.writeMessageEnd();
          oprot.transport.flush();
          
          // 读取调用结果
          RpcMessage msg = iprot.readMessageBegin();
          if (msg.type == 3) {
            RpcApplicationException x = RpcApplicationException.read(iprot);
            iprot.readMessageEnd();
            throw x;
          }
          if (msg.seqid != sequenceId) {
            throw new RpcApplicationException(4, "servicesUpdate failed: out of sequence response");
          }
          boolean[] resultSet = new boolean[1];
          iprot.readStructBegin();
          boolean success = false;
          while (true) {
            RpcField field = iprot.readFieldBegin();
            if (field.type == 0) {
              iprot.readStructEnd();
              iprot.readMessageEnd();
              if (!resultSet[0]) {
                throw new RpcApplicationException(5, "servicesUpdate failed: unknown result");
              }
              return success;
            }
            if (field.id != 0) {
              ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
            } else if (field.type == 2) {
              success = iprot.readBool();
              resultSet[0] = true;
            } else {
              ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
            }
            iprot.readFieldEnd();
          }
        }
      }
  }

}
