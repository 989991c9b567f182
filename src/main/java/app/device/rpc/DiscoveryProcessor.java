/*
 * Serves a discovery RPC service. It reads one request from the input protocol and matches its
 * method name against a fixed set of names. It decodes that method's arguments, calls one method
 * on the shared handler, and writes a reply carrying the request's sequence id to the output
 * protocol. Each branch reads the whole request, up to its struct end and message end, before the
 * handler runs. It then writes a result struct that holds at most a success field, followed by a
 * stop marker and a transport flush. An unrecognised name gets an error reply, and an
 * RpcProtocolException gets an error reply plus a false return.
 */
package app.device.rpc;

import java.util.ArrayList;
import java.util.List;

import structs.RpcResultStruct;
import org.apache.thrift.TException;

/**
 * Processor bound to one DiscoveryHandler: each method name accepted by dispatch maps to exactly
 * one handler call, and each branch fixes the reply layout for that name.
 */
public class  DiscoveryProcessor <I extends DiscoveryHandler>
	implements rpc.RpcProcessor {
	/**
	 * Every recognised branch calls this handler once its arguments are decoded; a null handler
	 * would fail on the first recognised method after the request has been consumed but before any
	 * reply header is written.
	 */
	public DiscoveryHandler handler;

	/**
	 * Stores the handler as given, without a null check; dispatch relies on it being set.
	 */
	public DiscoveryProcessor (DiscoveryHandler handler) {
		this.handler = handler;
	}

	/**
	 * Entry point required by RpcProcessor: hands both protocols to dispatch with no current
	 * message, so the result is dispatch's own, true after a normal or unknown-method reply and
	 * false after a protocol error.
	 */
	@Override
	public boolean process(protocol.RpcProtocol iprot, protocol.RpcProtocol oprot)
		throws TException {
		return dispatch(iprot, oprot, null);
	}

	/**
	 * Handles exactly one message per call; the name tests are independent ifs, but every matching
	 * branch ends in a return, so at most one branch runs. Exceptions other than
	 * RpcProtocolException leave the method without any reply being written.
	 */
	public boolean dispatch(protocol.RpcProtocol iprot, protocol.RpcProtocol oprot, protocol.RpcMessage curMsg)
		throws TException {
		// The header supplies both the name used for routing and the seqid copied into every
		// reply, which lets the caller pair each reply with its request.
		protocol.RpcMessage msg = iprot.readMessageBegin();
		// The try covers argument decoding, the handler call and reply writing, so an
		// RpcProtocolException from any of these steps lands in the catch below.
		try {
			// Argument fields are read until the stop field (type 0); type codes: 11 string, 12 struct, 15 list.
			if (msg.name.equals("registerService")) {
				// registerService takes field 1 as an Explorer struct and field 2 as a list of
				// strings; each starts as null and stays null when its field is absent or arrives
				// with another type.
				iprot.readStructBegin();
				Explorer service = null;
				ArrayList<String> explorerIds = null;
				// Runs once per incoming field; the only ways out are the return at the stop field
				// or an exception thrown by a read.
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					// Stop field reached: all arguments are known, so the struct and message are
					// closed before the handler runs and before any output is produced.
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						// The handler receives whatever was decoded, including null for either
						// argument if its field never arrived.
						Explorer result = this.handler.createExplorer(service, explorerIds);
						// Normal replies in this class use message type 2, repeat the method name,
						// and carry the request's seqid.
						oprot.writeMessageBegin(new protocol.RpcMessage("registerService", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("registerService_result", 2);
						oprot.writeStructBegin(result_);
						// A null result omits the success field entirely, so the reply struct
						// holds only the stop marker and the caller receives no value.
						if (result != null) {
							oprot.writeFieldBegin(ResultWrapper.successExplorerField);
							result.write(oprot);
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						// Flushing sends the buffered reply to the peer; without it the reply
						// could remain inside the transport.
						oprot.getTransport().flush();
						return true;
					}
					// Field ids other than 1 and 2 are skipped whole, whatever their type, so a
					// request that carries extra fields is still accepted.
					short id = field.id;
					if (id != 1) {
						if (id != 2) {
							// Passing Integer.MAX_VALUE as the depth limit puts no practical bound
							// on how deeply a skipped value may nest.
							protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
						} else if (type == 15) {
							// Example: a list header of size 3 leads to three readString calls and
							// an explorerIds of three entries; size 0 gives an empty list rather
							// than null. A second field 2 replaces the earlier list.
							protocol.RpcContainerHeader listHeader = iprot.readListBegin();
							explorerIds = new ArrayList<>();
							for (int i = 0; i < listHeader.size; i++) {
								explorerIds.add(iprot.readString());
							}
							iprot.readListEnd();
						} else {
							protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
						}
					} else if (type == 12) {
						// A fresh Explorer decodes itself from the stream; if field 1 appears
						// twice, the later value replaces the earlier one.
						service = new Explorer();
						service.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					// Closes each non-stop field, whether it was decoded or skipped, before the
					// next field header is read.
					iprot.readFieldEnd();
				}
			}
			// deregisterService reads only field 1, as an Explorer, and passes it to
			// deleteExplorer; the reply never carries a value.
			if (msg.name.equals("deregisterService")) {
				iprot.readStructBegin();
				Explorer service = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						// No value from this call is sent back: the result struct below contains
						// nothing before its stop marker.
						this.handler.deleteExplorer(service);
						oprot.writeMessageBegin(new protocol.RpcMessage("deregisterService", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("deregisterService_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						service = new Explorer();
						service.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// Argument decoding for registerCallback is left to RegisterCallbackArgs, reading
			// through a StructProtocol view of the input, so the field ids and types for this call
			// are handled there rather than by a loop here.
			if (msg.name.equals("registerCallback")) {
				RegisterCallbackArgs args = new RegisterCallbackArgs();
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				// The five decoded fields go to createDevice in this order; a non-null
				// DeviceCallback result is written as the single success struct.
				DeviceCallback result = this.handler.createDevice(args.cbIdPrefix, args.internalTransport, args.accessLevel, args.version, args.security);
				oprot.writeMessageBegin(new protocol.RpcMessage("registerCallback", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("registerCallback_result", 2);
				oprot.writeStructBegin(result_);
				if (result != null) {
					// The success field header is taken from ExplorerSummary.successField;
					// changing it changes the field id and type the caller reads for this reply.
					oprot.writeFieldBegin(ExplorerSummary.successField);
					result.write(oprot);
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// deregisterCallback decodes field 1 as a DeviceCallback only when its type is 12; a
			// field 1 of any other type is skipped, and saveDevice then receives null.
			if (msg.name.equals("deregisterCallback")) {
				iprot.readStructBegin();
				DeviceCallback callback = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.saveDevice(callback);
						oprot.writeMessageBegin(new protocol.RpcMessage("deregisterCallback", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("deregisterCallback_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						callback = new DeviceCallback();
						callback.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getLocalRegisteredServices uses no arguments: EmptyStructReader consumes the
			// argument struct so the stream is positioned at the message end.
			if (msg.name.equals("getLocalRegisteredServices")) {
				EmptyStructReader args = new EmptyStructReader(5);
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				List<Explorer> result = this.handler.listExplorers();
				oprot.writeMessageBegin(new protocol.RpcMessage("getLocalRegisteredServices", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("getLocalRegisteredServices_result", 2);
				oprot.writeStructBegin(result_);
				// A null list omits the field; an empty list is still written, as a list header of
				// size 0 with no elements.
				if (result != null) {
					oprot.writeFieldBegin(ListenerRequest2.successField);
					// The list header declares element type 12 and the exact count, so each
					// Explorer must write one struct; three explorers give a header of size 3
					// followed by three structs.
					oprot.writeListBegin(new protocol.RpcContainerHeader((byte) 12, result.size()));
					for (Explorer elem : result) {
						elem.write(oprot);
					}
					oprot.writeListEnd();
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// search uses the same argument layout as registerService (field 1 Explorer, field 2
			// string list), but calls attachExplorer and returns no value.
			if (msg.name.equals("search")) {
				iprot.readStructBegin();
				Explorer service = null;
				ArrayList<String> explorerIds = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						// Both arguments may be null here if their fields were missing or had the
						// wrong type.
						this.handler.attachExplorer(service, explorerIds);
						oprot.writeMessageBegin(new protocol.RpcMessage("search", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("search_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					short id = field.id;
					if (id != 1) {
						if (id != 2) {
							protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
						} else if (type == 15) {
							protocol.RpcContainerHeader listHeader = iprot.readListBegin();
							explorerIds = new ArrayList<>();
							for (int i = 0; i < listHeader.size; i++) {
								explorerIds.add(iprot.readString());
							}
							iprot.readListEnd();
						} else {
							protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
						}
					} else if (type == 12) {
						service = new Explorer();
						service.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// searchAll's arguments come from SearchAllArgs; its sd, explorerIds and accountOnly
			// are passed to updateExplorer, and the reply has no success field.
			if (msg.name.equals("searchAll")) {
				SearchAllArgs args = new SearchAllArgs();
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				this.handler.updateExplorer(args.sd, args.explorerIds, args.accountOnly);
				oprot.writeMessageBegin(new protocol.RpcMessage("searchAll", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("searchAll_result", 2);
				oprot.writeStructBegin(result_);
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// cancelSearch reads only field 1, as a list of strings. Example: a field 1 of type 11
			// instead of 15 is skipped, so removeExplorers receives null rather than a one-element
			// list.
			if (msg.name.equals("cancelSearch")) {
				iprot.readStructBegin();
				ArrayList<String> explorerIds = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.removeExplorers(explorerIds);
						oprot.writeMessageBegin(new protocol.RpcMessage("cancelSearch", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("cancelSearch_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 15) {
						protocol.RpcContainerHeader listHeader = iprot.readListBegin();
						explorerIds = new ArrayList<>();
						for (int i = 0; i < listHeader.size; i++) {
							explorerIds.add(iprot.readString());
						}
						iprot.readListEnd();
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// addRegistrarListener decodes field 1 as a DeviceCallback and hands it to
			// storeDevice; nothing but an empty result struct comes back.
			if (msg.name.equals("addRegistrarListener")) {
				iprot.readStructBegin();
				DeviceCallback cb = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.storeDevice(cb);
						oprot.writeMessageBegin(new protocol.RpcMessage("addRegistrarListener", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("addRegistrarListener_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						cb = new DeviceCallback();
						cb.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// removeRegistrarListener decodes field 1 exactly as addRegistrarListener does, but
			// passes the callback to updateDevice.
			if (msg.name.equals("removeRegistrarListener")) {
				iprot.readStructBegin();
				DeviceCallback cb = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.updateDevice(cb);
						oprot.writeMessageBegin(new protocol.RpcMessage("removeRegistrarListener", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("removeRegistrarListener_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						cb = new DeviceCallback();
						cb.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getKnownDevices reads field 1 as a DescriptionFilter; when it is missing,
			// findDevices is called with null.
			if (msg.name.equals("getKnownDevices")) {
				iprot.readStructBegin();
				DescriptionFilter filter = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						List<Device> result = this.handler.findDevices(filter);
						oprot.writeMessageBegin(new protocol.RpcMessage("getKnownDevices", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("getKnownDevices_result", 2);
						oprot.writeStructBegin(result_);
						// The returned devices are written as a struct list under
						// ServiceQueryResult.successListField; a null list leaves the reply
						// without a value.
						if (result != null) {
							oprot.writeFieldBegin(ServiceQueryResult.successListField);
							oprot.writeListBegin(new protocol.RpcContainerHeader((byte) 12, result.size()));
							for (Device elem : result) {
								elem.write(oprot);
							}
							oprot.writeListEnd();
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						filter = new DescriptionFilter();
						filter.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// verifyConnectivity reads field 1 as a list of Device structs, decoding each element
			// into a new Device in list order.
			if (msg.name.equals("verifyConnectivity")) {
				iprot.readStructBegin();
				ArrayList<Device> devices = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.updateDevices(devices);
						oprot.writeMessageBegin(new protocol.RpcMessage("verifyConnectivity", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("verifyConnectivity_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 15) {
						protocol.RpcContainerHeader listHeader = iprot.readListBegin();
						devices = new ArrayList<>();
						// The element count comes from listHeader.size: a header of 2 reads
						// exactly two Device structs before readListEnd closes the list.
						for (int i = 0; i < listHeader.size; i++) {
							Device device = new Device();
							device.read(iprot);
							devices.add(device);
						}
						iprot.readListEnd();
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getFilteredServices decodes its filter exactly as getKnownDevices does, but
			// searchExplorers returns Explorers, which are written under
			// ResultFields.LIST_SUCCESS.
			if (msg.name.equals("getFilteredServices")) {
				iprot.readStructBegin();
				DescriptionFilter filter = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						List<Explorer> result = this.handler.searchExplorers(filter);
						oprot.writeMessageBegin(new protocol.RpcMessage("getFilteredServices", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("getFilteredServices_result", 2);
						oprot.writeStructBegin(result_);
						if (result != null) {
							oprot.writeFieldBegin(ResultFields.LIST_SUCCESS);
							oprot.writeListBegin(new protocol.RpcContainerHeader((byte) 12, result.size()));
							for (Explorer elem : result) {
								elem.write(oprot);
							}
							oprot.writeListEnd();
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						filter = new DescriptionFilter();
						filter.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getAllServices takes no arguments; listExplorerInfos supplies DeviceServices
			// entries, each written as one struct in the reply list.
			if (msg.name.equals("getAllServices")) {
				EmptyStructReader args = new EmptyStructReader(3);
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				List<DeviceServices> result = this.handler.listExplorerInfos();
				oprot.writeMessageBegin(new protocol.RpcMessage("getAllServices", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("getAllServices_result", 2);
				oprot.writeStructBegin(result_);
				if (result != null) {
					oprot.writeFieldBegin(ServicesResult.successListField);
					oprot.writeListBegin(new protocol.RpcContainerHeader((byte) 12, result.size()));
					for (DeviceServices elem : result) {
						elem.write(oprot);
					}
					oprot.writeListEnd();
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// getServicesByDevice reads field 1 as a Device; the Explorer list returned by
			// findExplorers becomes the reply value.
			if (msg.name.equals("getServicesByDevice")) {
				iprot.readStructBegin();
				Device device = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						List<Explorer> result = this.handler.findExplorers(device);
						oprot.writeMessageBegin(new protocol.RpcMessage("getServicesByDevice", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("getServicesByDevice_result", 2);
						oprot.writeStructBegin(result_);
						if (result != null) {
							oprot.writeFieldBegin(DataProviderRequest.successField);
							oprot.writeListBegin(new protocol.RpcContainerHeader((byte) 12, result.size()));
							for (Explorer elem : result) {
								elem.write(oprot);
							}
							oprot.writeListEnd();
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						device = new Device();
						device.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getDevice accepts field 1 only as a string (type 11); the uuid goes to getDevice,
			// and a non-null Device is written as a single struct rather than a list.
			if (msg.name.equals("getDevice")) {
				iprot.readStructBegin();
				java.lang.String uuid = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						Device result = this.handler.getDevice(uuid);
						oprot.writeMessageBegin(new protocol.RpcMessage("getDevice", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("getDevice_result", 2);
						oprot.writeStructBegin(result_);
						if (result != null) {
							oprot.writeFieldBegin(VoidResult.successField);
							result.write(oprot);
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					// Any field 1 that is not a string is skipped, leaving uuid null when the
					// handler is called.
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 11) {
						uuid = iprot.readString();
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getDevicesAndAllExplorerRoutes takes no arguments; listDevices returns
			// DeviceServices entries that are written as a struct list.
			if (msg.name.equals("getDevicesAndAllExplorerRoutes")) {
				EmptyStructReader args = new EmptyStructReader(4);
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				List<DeviceServices> result = this.handler.listDevices();
				oprot.writeMessageBegin(new protocol.RpcMessage("getDevicesAndAllExplorerRoutes", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("getDevicesAndAllExplorerRoutes_result", 2);
				oprot.writeStructBegin(result_);
				if (result != null) {
					oprot.writeFieldBegin(SuccessListResult.successField);
					oprot.writeListBegin(new protocol.RpcContainerHeader((byte) 12, result.size()));
					for (DeviceServices elem : result) {
						elem.write(oprot);
					}
					oprot.writeListEnd();
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// getConnectionInfo reads field 1 as a string and passes it to getExplorer; a non-null
			// ConnectionInfo is written under DevicesResult.successField.
			if (msg.name.equals("getConnectionInfo")) {
				iprot.readStructBegin();
				java.lang.String externalName = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						ConnectionInfo result = this.handler.getExplorer(externalName);
						oprot.writeMessageBegin(new protocol.RpcMessage("getConnectionInfo", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("getConnectionInfo_result", 2);
						oprot.writeStructBegin(result_);
						if (result != null) {
							oprot.writeFieldBegin(DevicesResult.successField);
							result.write(oprot);
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 11) {
						externalName = iprot.readString();
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getConnectionInfo2 decodes the same way as getConnectionInfo, but calls
			// getExplorerInfo and writes its result under SessionResponse.successField.
			if (msg.name.equals("getConnectionInfo2")) {
				iprot.readStructBegin();
				java.lang.String externalName = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						ConnectionInfo result = this.handler.getExplorerInfo(externalName);
						oprot.writeMessageBegin(new protocol.RpcMessage("getConnectionInfo2", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("getConnectionInfo2_result", 2);
						oprot.writeStructBegin(result_);
						if (result != null) {
							oprot.writeFieldBegin(SessionResponse.successField);
							result.write(oprot);
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 11) {
						externalName = iprot.readString();
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// clearDiscoveredCache has no arguments and no value: clearAll runs after the empty
			// argument struct is consumed, and the reply is an empty result struct.
			if (msg.name.equals("clearDiscoveredCache")) {
				EmptyStructReader args = new EmptyStructReader(3);
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				this.handler.clearAll();
				oprot.writeMessageBegin(new protocol.RpcMessage("clearDiscoveredCache", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("clearDiscoveredCache_result", 2);
				oprot.writeStructBegin(result_);
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// getAvailableExplorers returns strings, so its reply is the only list here written
			// with element type 11, each id going out through writeString.
			if (msg.name.equals("getAvailableExplorers")) {
				EmptyStructReader args = new EmptyStructReader(3);
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				List<java.lang.String> result = this.handler.listExplorerIds();
				oprot.writeMessageBegin(new protocol.RpcMessage("getAvailableExplorers", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("getAvailableExplorers_result", 2);
				oprot.writeStructBegin(result_);
				if (result != null) {
					oprot.writeFieldBegin(ListenerResult.successField);
					oprot.writeListBegin(new protocol.RpcContainerHeader((byte) 11, result.size()));
					for (java.lang.String elem : result) {
						oprot.writeString(elem);
					}
					oprot.writeListEnd();
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// SetDiscoverableArgs decodes isDiscoverable, timeout and explorerIds, which reach
			// configureDiscovery in that order.
			if (msg.name.equals("setDiscoverable")) {
				SetDiscoverableArgs args = new SetDiscoverableArgs();
				args.read(protocol.StructProtocol.of(iprot));
				iprot.readMessageEnd();
				this.handler.configureDiscovery(args.isDiscoverable, args.timeout, args.explorerIds);
				oprot.writeMessageBegin(new protocol.RpcMessage("setDiscoverable", (byte) 2, msg.seqid));
				RpcResultStruct result_ = new RpcResultStruct("setDiscoverable_result", 2);
				oprot.writeStructBegin(result_);
				oprot.writeFieldStop();
				oprot.writeStructEnd();
				oprot.writeMessageEnd();
				oprot.getTransport().flush();
				return true;
			}
			// registerDataExporter decodes the same Explorer and string-list pair as
			// registerService, but passes them to setExplorerIds and sends back no value.
			if (msg.name.equals("registerDataExporter")) {
				iprot.readStructBegin();
				Explorer service = null;
				ArrayList<String> explorerIds = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.setExplorerIds(service, explorerIds);
						oprot.writeMessageBegin(new protocol.RpcMessage("registerDataExporter", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("registerDataExporter_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					short id = field.id;
					if (id != 1) {
						if (id != 2) {
							protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
						} else if (type == 15) {
							protocol.RpcContainerHeader listHeader = iprot.readListBegin();
							explorerIds = new ArrayList<>();
							for (int i = 0; i < listHeader.size; i++) {
								explorerIds.add(iprot.readString());
							}
							iprot.readListEnd();
						} else {
							protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
						}
					} else if (type == 12) {
						service = new Explorer();
						service.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// deregisterDataExporter reads field 1 as an Explorer and passes it to
			// registerExplorer; the reply is an empty result struct.
			if (msg.name.equals("deregisterDataExporter")) {
				iprot.readStructBegin();
				Explorer service = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.registerExplorer(service);
						oprot.writeMessageBegin(new protocol.RpcMessage("deregisterDataExporter", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("deregisterDataExporter_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 12) {
						service = new Explorer();
						service.read(iprot);
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// cymerenConsumerInit reads field 1 as a string and passes it to removeDevice; nothing
			// beyond the empty result struct is returned.
			if (msg.name.equals("cymerenConsumerInit")) {
				iprot.readStructBegin();
				java.lang.String listenerUid = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						this.handler.removeDevice(listenerUid);
						oprot.writeMessageBegin(new protocol.RpcMessage("cymerenConsumerInit", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("cymerenConsumerInit_result", 2);
						oprot.writeStructBegin(result_);
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 11) {
						listenerUid = iprot.readString();
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// getAppId reads field 1 as a string for resolveExplorerName; a non-null string result
			// is written directly with writeString under ResultWrapper.successStringField.
			if (msg.name.equals("getAppId")) {
				iprot.readStructBegin();
				java.lang.String externalName = null;
				while (true) {
					protocol.RpcField field = iprot.readFieldBegin();
					byte type = field.type;
					if (type == 0) {
						iprot.readStructEnd();
						iprot.readMessageEnd();
						java.lang.String result = this.handler.resolveExplorerName(externalName);
						oprot.writeMessageBegin(new protocol.RpcMessage("getAppId", (byte) 2, msg.seqid));
						RpcResultStruct result_ = new RpcResultStruct("getAppId_result", 2);
						oprot.writeStructBegin(result_);
						if (result != null) {
							oprot.writeFieldBegin(ResultWrapper.successStringField);
							oprot.writeString(result);
							oprot.writeFieldEnd();
						}
						oprot.writeFieldStop();
						oprot.writeStructEnd();
						oprot.writeMessageEnd();
						oprot.getTransport().flush();
						return true;
					}
					if (field.id != 1) {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					} else if (type == 11) {
						externalName = iprot.readString();
					} else {
						protocol.ProtocolUtil.skipWithMaxDepth(iprot, type, Integer.MAX_VALUE);
					}
					iprot.readFieldEnd();
				}
			}
			// No name matched: the argument struct is skipped as a single struct (type 12), so the
			// input ends up past this message before the error reply is written.
			protocol.ProtocolUtil.skip(iprot, (byte) 12);
			iprot.readMessageEnd();
			// Example: a request named foo gets an RpcApplicationException with code 1 and the
			// text Invalid method name: 'foo'.
			rpc.RpcApplicationException x = new rpc.RpcApplicationException(1, "Invalid method name: '" + msg.name + "'");
			// Error replies use message type 3 instead of 2 and keep the request's name and seqid;
			// the exception writes itself in place of a result struct.
			oprot.writeMessageBegin(new protocol.RpcMessage(msg.name, (byte) 3, msg.seqid));
			x.write(oprot);
			oprot.writeMessageEnd();
			oprot.getTransport().flush();
		} catch (protocol.RpcProtocolException e) {
			// A protocol exception closes the incoming message and answers with code 7 and the
			// exception's own text. The false return tells the caller of process that this
			// exchange failed.
			iprot.readMessageEnd();
			rpc.RpcApplicationException x = new rpc.RpcApplicationException(7, e.getMessage());
			oprot.writeMessageBegin(new protocol.RpcMessage(msg.name, (byte) 3, msg.seqid));
			x.write(oprot);
			oprot.writeMessageEnd();
			oprot.getTransport().flush();
			return false;
		}
		// Reached only after the unknown-method reply; true here means a well-formed reply was
		// sent even though no handler method ran.
		return true;
	}

}
