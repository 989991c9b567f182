/*
 * Serves incoming calls on a DeviceService2. process reads one message header, picks a branch by
 * method name, decodes that method's argument struct, calls the service and writes a reply that
 * carries the caller's sequence id. Each reply holds a success field only when the service
 * returned a non-null value, followed by the stop field, struct end, message end and a transport
 * flush. Unknown method names and malformed arguments produce an application exception in place of
 * a result.
 */
package app.device.rpc;

import rpc.RpcApplicationException;
import rpc.RpcException;
import rpc.RpcProcessor;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcMessage;
import protocol.RpcProtocol;
import protocol.RpcProtocolException;
import structs.RpcResultStruct;
import org.apache.thrift.TException;

public class ServiceProcessor<I extends DeviceService2> implements RpcProcessor
{
    /**
     * Must be non-null before process runs, because each branch calls it directly.
     */
    public DeviceService2 service;
    
    public ServiceProcessor(final DeviceService2 service) {
        this.service = service;
    }
    
    @Override
    public boolean process(final RpcProtocol inputProtocol, final RpcProtocol outputProtocol) throws TException {
        // The header is read outside the try, so a failure here propagates with no reply written.
        // seqId is kept so the reply can echo it and the client can pair the reply with its
        // request.
        final RpcMessage messageBegin = inputProtocol.readMessageBegin();
        final int seqId = messageBegin.seqid;
        try {
            if (messageBegin.name.equals("getFullDeviceInfo")) {
                // No arguments are expected, so EmptyStructReader consumes and discards the
                // argument struct; this must happen before readMessageEnd to keep the input
                // aligned.
                new EmptyStructReader(0).read(inputProtocol);
                inputProtocol.readMessageEnd();
                // The service is called only after the whole request has been read. Any exception
                // other than RpcProtocolException thrown here leaves process without a reply.
                final Device fullDeviceInfo = this.service.getFullDeviceInfo();
                // Normal replies use message type 2; the failure paths below use 3 and send an
                // exception body instead.
                outputProtocol.writeMessageBegin(new RpcMessage("getFullDeviceInfo", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("getFullDeviceInfo_result", 2));
                // A null result leaves the success field out, so the client receives an empty
                // result struct.
                if (fullDeviceInfo != null) {
                    outputProtocol.writeFieldBegin(CallbackResult.successDesc);
                    fullDeviceInfo.write(outputProtocol);
                    outputProtocol.writeFieldEnd();
                }
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                // Flushing sends the reply before process returns true.
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("registerUserListener")) {
                // Arguments are decoded inline: field 1 must be a struct (type 12), read as a
                // DeviceCallback, and field 2 a bool (type 2). Anything else is skipped. Missing
                // fields leave listener null and listenerFlag false, and these defaults are passed
                // on as they are.
                inputProtocol.readStructBegin();
                DeviceCallback listener = null;
                boolean listenerFlag = false;
                RpcField fieldBegin;
                while ((byte)(fieldBegin = inputProtocol.readFieldBegin()).type != 0) {
                    final short id = fieldBegin.id;
                    final int n = Integer.MAX_VALUE;
                    switch (id) {
                        default: {
                            ProtocolUtil.skipField(inputProtocol, fieldBegin.type, n);
                            break;
                        }
                        case 2: {
                            if (fieldBegin.type == 2) {
                                listenerFlag = inputProtocol.readBool();
                                break;
                            }
                            ProtocolUtil.skipField(inputProtocol, fieldBegin.type, n);
                            break;
                        }
                        case 1: {
                            if (fieldBegin.type == 12) {
                                listener = new DeviceCallback();
                                listener.read(inputProtocol);
                                break;
                            }
                            ProtocolUtil.skipField(inputProtocol, fieldBegin.type, n);
                            break;
                        }
                    }
                    inputProtocol.readFieldEnd();
                }
                inputProtocol.readStructEnd();
                inputProtocol.readMessageEnd();
                // The service sees the arguments only after readMessageEnd, so a decoding failure
                // reaches the catch block before anything is registered.
                this.service.registerUserListener(listener, listenerFlag);
                outputProtocol.writeMessageBegin(new RpcMessage("registerUserListener", (byte)2, seqId));
                // A void call, so the result struct holds only the stop field; the reply still
                // tells the client the call has finished.
                outputProtocol.writeStructBegin(new RpcResultStruct("registerUserListener_result", 2));
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("deregisterUserListener")) {
                inputProtocol.readStructBegin();
                DeviceCallback listener = null;
                RpcField fieldBegin;
                // Only field 1 of struct type 12 is taken as the listener; every other field is
                // skipped so the loop can reach the stop field.
                while ((byte)(fieldBegin = inputProtocol.readFieldBegin()).type != 0) {
                    if (fieldBegin.id != 1) {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    else if (fieldBegin.type == 12) {
                        listener = new DeviceCallback();
                        listener.read(inputProtocol);
                    }
                    else {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    inputProtocol.readFieldEnd();
                }
                inputProtocol.readStructEnd();
                inputProtocol.readMessageEnd();
                // Receives null if the request had no usable field 1.
                this.service.deregisterUserListener(listener);
                outputProtocol.writeMessageBegin(new RpcMessage("deregisterUserListener", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("deregisterUserListener_result", 2));
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("getCurrentUserInfo")) {
                inputProtocol.readStructBegin();
                boolean flag = false;
                RpcField fieldBegin;
                // The single bool argument is field 1; if it is missing or has another type, flag
                // stays false.
                while ((byte)(fieldBegin = inputProtocol.readFieldBegin()).type != 0) {
                    if (fieldBegin.id != 1) {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    else if (fieldBegin.type == 2) {
                        flag = inputProtocol.readBool();
                    }
                    else {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    inputProtocol.readFieldEnd();
                }
                inputProtocol.readStructEnd();
                inputProtocol.readMessageEnd();
                final CurrentUserInfo currentUserInfo = this.service.getCurrentUserInfo(flag);
                outputProtocol.writeMessageBegin(new RpcMessage("getCurrentUserInfo", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("getCurrentUserInfo_result", 2));
                if (currentUserInfo != null) {
                    // The success field's id and type come from the ExplorerIdsResult descriptor,
                    // not from a descriptor in this class.
                    outputProtocol.writeFieldBegin(ExplorerIdsResult.successField);
                    currentUserInfo.write(outputProtocol);
                    outputProtocol.writeFieldEnd();
                }
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("getLocalService")) {
                inputProtocol.readStructBegin();
                String serviceId = null;
                RpcField fieldBegin;
                // Field 1 as a string (type 11) becomes serviceId; otherwise it stays null, and
                // null is passed to getLocalService.
                while ((byte)(fieldBegin = inputProtocol.readFieldBegin()).type != 0) {
                    if (fieldBegin.id != 1) {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    else if (fieldBegin.type == 11) {
                        serviceId = inputProtocol.readString();
                    }
                    else {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    inputProtocol.readFieldEnd();
                }
                inputProtocol.readStructEnd();
                inputProtocol.readMessageEnd();
                final Explorer localService = this.service.getLocalService(serviceId);
                outputProtocol.writeMessageBegin(new RpcMessage("getLocalService", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("getLocalService_result", 2));
                if (localService != null) {
                    // The success descriptor is taken from SeekResult.
                    outputProtocol.writeFieldBegin(SeekResult.successField);
                    localService.write(outputProtocol);
                    outputProtocol.writeFieldEnd();
                }
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("getDeviceServices")) {
                // Same argument-free handling as getFullDeviceInfo.
                new EmptyStructReader(0).read(inputProtocol);
                inputProtocol.readMessageEnd();
                final DeviceServices deviceServices = this.service.getDeviceServices();
                outputProtocol.writeMessageBegin(new RpcMessage("getDeviceServices", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("getDeviceServices_result", 2));
                if (deviceServices != null) {
                    outputProtocol.writeFieldBegin(ResultWrapper.successDeviceField);
                    deviceServices.write(outputProtocol);
                    outputProtocol.writeFieldEnd();
                }
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("exchangeDeviceServices")) {
                inputProtocol.readStructBegin();
                DeviceServices inputServices = null;
                String stringArg = null;
                RpcField fieldBegin;
                // Field 1 (struct) fills inputServices and field 2 (string) fills stringArg;
                // either may still be null when the service is called.
                while ((byte)(fieldBegin = inputProtocol.readFieldBegin()).type != 0) {
                    final short id = fieldBegin.id;
                    final int n = Integer.MAX_VALUE;
                    switch (id) {
                        default: {
                            ProtocolUtil.skipField(inputProtocol, fieldBegin.type, n);
                            break;
                        }
                        case 2: {
                            if (fieldBegin.type == 11) {
                                stringArg = inputProtocol.readString();
                                break;
                            }
                            ProtocolUtil.skipField(inputProtocol, fieldBegin.type, n);
                            break;
                        }
                        case 1: {
                            if (fieldBegin.type == 12) {
                                inputServices = new DeviceServices();
                                inputServices.read(inputProtocol);
                                break;
                            }
                            ProtocolUtil.skipField(inputProtocol, fieldBegin.type, n);
                            break;
                        }
                    }
                    inputProtocol.readFieldEnd();
                }
                inputProtocol.readStructEnd();
                inputProtocol.readMessageEnd();
                final DeviceServices exchangeDeviceServices = this.service.exchangeDeviceServices(inputServices, stringArg);
                outputProtocol.writeMessageBegin(new RpcMessage("exchangeDeviceServices", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("exchangeDeviceServices_result", 2));
                if (exchangeDeviceServices != null) {
                    // This success descriptor comes from ServiceQueryResult, unlike
                    // getDeviceServices, which uses ResultWrapper.
                    outputProtocol.writeFieldBegin(ServiceQueryResult.successStructField);
                    exchangeDeviceServices.write(outputProtocol);
                    outputProtocol.writeFieldEnd();
                }
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("getDeviceServicesBySid")) {
                // Same single-string pattern as getLocalService; sid stays null if field 1 is
                // missing or not a string.
                inputProtocol.readStructBegin();
                String sid = null;
                RpcField fieldBegin;
                while ((byte)(fieldBegin = inputProtocol.readFieldBegin()).type != 0) {
                    if (fieldBegin.id != 1) {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    else if (fieldBegin.type == 11) {
                        sid = inputProtocol.readString();
                    }
                    else {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    inputProtocol.readFieldEnd();
                }
                inputProtocol.readStructEnd();
                inputProtocol.readMessageEnd();
                final DeviceServices deviceServicesBySid = this.service.getDeviceServicesBySid(sid);
                outputProtocol.writeMessageBegin(new RpcMessage("getDeviceServicesBySid", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("getDeviceServicesBySid_result", 2));
                if (deviceServicesBySid != null) {
                    outputProtocol.writeFieldBegin(ServicesResult.successStructField);
                    deviceServicesBySid.write(outputProtocol);
                    outputProtocol.writeFieldEnd();
                }
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("remoteServicesFound")) {
                // ExplorerServices.read decodes the whole argument struct, and three of its fields
                // are passed to the service. remoteServicesLost below follows the same steps.
                final ExplorerServices remoteServicesFoundArgs = new ExplorerServices();
                remoteServicesFoundArgs.read(inputProtocol);
                inputProtocol.readMessageEnd();
                this.service.remoteServicesFound(remoteServicesFoundArgs.remoteDevice, remoteServicesFoundArgs.serviceDescriptions, remoteServicesFoundArgs.explorerId);
                outputProtocol.writeMessageBegin(new RpcMessage("remoteServicesFound", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("remoteServicesFound_result", 2));
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("remoteServicesLost")) {
                final ExplorerServices explorerServices = new ExplorerServices();
                explorerServices.read(inputProtocol);
                inputProtocol.readMessageEnd();
                this.service.remoteServicesLost(explorerServices.remoteDevice, explorerServices.serviceDescriptions, explorerServices.explorerId);
                outputProtocol.writeMessageBegin(new RpcMessage("remoteServicesLost", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("remoteServicesLost_result", 2));
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            if (messageBegin.name.equals("getDataExporterFor")) {
                // target is field 1 as a string, and null if absent.
                inputProtocol.readStructBegin();
                String target = null;
                RpcField fieldBegin;
                while ((byte)(fieldBegin = inputProtocol.readFieldBegin()).type != 0) {
                    if (fieldBegin.id != 1) {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    else if (fieldBegin.type == 11) {
                        target = inputProtocol.readString();
                    }
                    else {
                        ProtocolUtil.skipField(inputProtocol, fieldBegin.type, Integer.MAX_VALUE);
                    }
                    inputProtocol.readFieldEnd();
                }
                inputProtocol.readStructEnd();
                inputProtocol.readMessageEnd();
                final DeviceCallback dataExporterFor = this.service.getDataExporterFor(target);
                outputProtocol.writeMessageBegin(new RpcMessage("getDataExporterFor", (byte)2, seqId));
                outputProtocol.writeStructBegin(new RpcResultStruct("getDataExporterFor_result", 2));
                if (dataExporterFor != null) {
                    outputProtocol.writeFieldBegin(DataExporterResult.successField);
                    dataExporterFor.write(outputProtocol);
                    outputProtocol.writeFieldEnd();
                }
                outputProtocol.writeFieldStop();
                outputProtocol.writeStructEnd();
                outputProtocol.writeMessageEnd();
                outputProtocol.transport.flush();
                return true;
            }
            // For an unknown method name, the argument struct is skipped as type 12 so the input
            // reaches the message end. Then a type 3 message carrying an application exception
            // with code 1 is sent. process still returns true here, unlike the protocol-error
            // path.
            ProtocolUtil.skipField(inputProtocol, (byte)12, Integer.MAX_VALUE);
            inputProtocol.readMessageEnd();
            // Example: a call named "ping" produces the text Invalid method name: 'ping'.
            final RpcApplicationException ex = new RpcApplicationException(1, "Invalid method name: '" + messageBegin.name + "'");
            outputProtocol.writeMessageBegin(new RpcMessage(messageBegin.name, (byte)3, messageBegin.seqid));
            ex.write(outputProtocol);
            outputProtocol.writeMessageEnd();
            outputProtocol.transport.flush();
            return true;
        }
        catch (RpcProtocolException protocolException) {
            inputProtocol.readMessageEnd();
            final RpcApplicationException appException = new RpcApplicationException(7, protocolException.getMessage());
            // The name and seqId come from the header, which was read before the failure occurred.
            outputProtocol.writeMessageBegin(new RpcMessage(messageBegin.name, (byte)3, seqId));
            appException.write(outputProtocol);
            outputProtocol.writeMessageEnd();
            outputProtocol.transport.flush();
            return false;
        }
    }
}
