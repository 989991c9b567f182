/*
 * Implements DeviceService2 as a synchronous client: each method writes a call message named after
 * the method, with a fresh sequence number and an argument struct, then reads the reply from
 * inProtocol. Every method checks the reply in the same order: an exception reply is read and
 * thrown first, then a sequence number differing from seqId is rejected, then the body is read.
 * Value-returning methods keep only a struct under field.b value 0 and otherwise throw
 * MISSING_RESULT, while void methods hand the body to EmptyStructReader. seqId and both protocols
 * are shared fields, so calls on one instance must run one after another.
 */
package app.device.rpc;

import java.util.List;
import org.apache.thrift.protocol.TMessageType;
import protocol.RpcContainerHeader;
import protocol.RpcMessage;
import protocol.RpcProtocol;
import protocol.StructProtocol;
import rpc.RpcApplicationException;
import rpc.RpcClient;
import rpc.RpcClientFactory;
import org.apache.thrift.TException;

/**
 * Each reply is checked only against the latest seqId, so a second call must not start before the
 * first has read its reply.
 */
public class DeviceServiceClient implements RpcClient, DeviceService2 {
    /**
     * Reply side; every method reads its response here, and only after its request writes are
     * done.
     */
    public StructProtocol inProtocol;
    /**
     * Request side; the Factory passes the same StructProtocol object for both fields, so in that
     * setup requests and replies go through one object.
     */
    public StructProtocol outProtocol;
    /**
     * Starts at 0 and is pre-incremented on each call, so the first request carries 1 and the
     * second carries 2, and each reply must echo that number. It is never reset, so after
     * Integer.MAX_VALUE calls it wraps to negative values, which still match because both sides of
     * the check use the same field.
     */
    public int seqId;

    /**
     * Stores the two protocols as given with no null check, so a null protocol fails only with a
     * NullPointerException at the first call. Both arguments may be the same object.
     */
    public DeviceServiceClient(StructProtocol inProtocol, StructProtocol outProtocol) {
        this.inProtocol = inProtocol;
        this.outProtocol = outProtocol;
    }

    public static class Factory implements RpcClientFactory {
        @Override
        public RpcClient getClient(RpcProtocol protocol) {
            // Wraps the generic RpcProtocol once and uses that single StructProtocol in both
            // directions.
            StructProtocol prot = StructProtocol.of(protocol);
            return new DeviceServiceClient(prot, prot);
        }
    }

    @Override
    public void remoteServicesLost(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws TException {
        // The prefix ++ updates the field before the message is built, so this request and the
        // sequence check further down use the same number.
        outProtocol.G(new RpcMessage("remoteServicesLost", TMessageType.CALL, ++seqId));

        // Each following argument is written only when non-null, so a null argument leaves its
        // field out of the request instead of sending an empty value; with all three null the
        // argument struct has no fields.
        ProtocolUtils.writeMessageHeader("remoteServicesLost_args", 2, outProtocol);
        if (remoteDevice != null) {
            // The descriptors come from ExplorerServices and are shared with remoteServicesFound,
            // so both calls encode their arguments identically.
            outProtocol.w(ExplorerServices.remoteDeviceField);
            remoteDevice.write(outProtocol);
            outProtocol.x();

        }

        if (serviceDescriptions != null) {
            outProtocol.w(ExplorerServices.serviceDescriptionsField);
            // The list header carries element type 12, the struct code also tested when reading
            // replies, and the size taken before iterating; for three Explorer entries the header
            // says 3 and exactly three structs follow. A null element throws NullPointerException
            // after the header is already written.
            outProtocol.C(new RpcContainerHeader((byte) 12, serviceDescriptions.size()));
            for (Explorer listElem : serviceDescriptions) {
                listElem.write(outProtocol);
            }
            outProtocol.D();
            outProtocol.x();

        }

        if (explorerId != null) {
            outProtocol.w(ExplorerServices.explorerIdField);
            outProtocol.I(explorerId);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        // This pair follows every request write in each method and comes before the first read
        // from inProtocol.
        outProtocol.H();
        outProtocol.a.c();

        // The reply header's type and seqid decide which of the three outcomes below applies.
        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            // Makes the same closing call as the normal path before throwing, so both exits
            // perform the same call on inProtocol.
            inProtocol.p();
            throw exception;
        }

        // Checked only after the exception case, so an exception reply carrying a wrong seqid
        // still surfaces as that exception. Example: after two earlier calls this request carries
        // 3, and a reply carrying 2 is rejected here.
        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "remoteServicesLost failed: out of sequence response");
        }

        // No return value: the reply body goes to an EmptyStructReader built with 1, and nothing
        // read from it reaches the caller.
        final EmptyStructReader result = new EmptyStructReader(1);
        result.read(inProtocol);

        inProtocol.p();
    }

    @Override
    public DeviceCallback getDataExporterFor(String providerId) throws TException {
        outProtocol.G(new RpcMessage("getDataExporterFor", TMessageType.CALL, ++seqId));

        ProtocolUtils.writeMessageHeader("getDataExporterFor_args", 2, outProtocol);
        if (providerId != null) {
            // The descriptor is taken from DataProviderRequest, so the field name and id sent
            // depend on that shared constant; a null providerId sends an argument struct with no
            // fields.
            outProtocol.w(DataProviderRequest.dataProviderField);
            outProtocol.I(providerId);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "getDataExporterFor failed: out of sequence response");
        }

        // gotResult is tracked apart from result so the method can tell a reply that carried the
        // struct from one that did not; only gotResult decides the outcome after the loop.
        DeviceCallback result = null;
        boolean gotResult = false;

        final StructProtocol prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            // Only the value 0 for field.b can supply the result. Any other value, or 0 with a
            // type other than 12, is skipped, so unexpected fields do not break the read. If 0
            // arrives twice with type 12, the later struct replaces the earlier one.
            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        result = new DeviceCallback();
                        result.read(prot);
                        gotResult = true;
                    } else {
                        // A value 0 field of another type is skipped rather than rejected, which
                        // leaves gotResult false and ends in MISSING_RESULT below.
                        protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
            }

            // Called after every field, whether it was read or skipped, and before the next field
            // header is read.
            prot.g();
        }

        // Both closing calls run before the outcome is decided, so a reply that ends in
        // MISSING_RESULT makes the same calls on prot and inProtocol as a successful one.
        prot.u();
        inProtocol.p();

        if (gotResult) {
            return result;
        }

        // Reached when the loop met the end marker without a type 12 field under value 0, for
        // example when the reply struct is empty.
        throw new RpcApplicationException(RpcApplicationException.MISSING_RESULT, "getDataExporterFor failed: unknown result");
    }

    @Override
    public Device getFullDeviceInfo() throws TException {
        outProtocol.G(new RpcMessage("getFullDeviceInfo", TMessageType.CALL, ++seqId));

        // With no arguments, the LoginBehaviorHelper call is the only write between the call
        // message and H; the per-field writes and the two closing calls made by the other methods
        // do not appear here.
        LoginBehaviorHelper.writeResult("getFullDeviceInfo_args", 2, outProtocol);

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "getFullDeviceInfo failed: out of sequence response");
        }

        // The reply is read by the same loop as in getDataExporterFor; only the type created for a
        // type 12 value differs.
        Device result = null;
        boolean gotResult = false;

        final StructProtocol prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        result = new Device();
                        result.read(prot);
                        gotResult = true;
                    } else {
                        protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
            }

            prot.g();
        }

        prot.u();
        inProtocol.p();

        if (gotResult) {
            return result;
        }

        throw new RpcApplicationException(RpcApplicationException.MISSING_RESULT, "getFullDeviceInfo failed: unknown result");
    }

    @Override
    public void remoteServicesFound(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws TException {
        // Writes the same three optional fields with the same descriptors as remoteServicesLost,
        // so the two requests differ only in the message name.
        outProtocol.G(new RpcMessage("remoteServicesFound", TMessageType.CALL, ++seqId));

        ProtocolUtils.writeMessageHeader("remoteServicesFound_args", 2, outProtocol);
        if (remoteDevice != null) {
            outProtocol.w(ExplorerServices.remoteDeviceField);
            remoteDevice.write(outProtocol);
            outProtocol.x();

        }

        if (serviceDescriptions != null) {
            outProtocol.w(ExplorerServices.serviceDescriptionsField);
            outProtocol.C(new RpcContainerHeader((byte) 12, serviceDescriptions.size()));
            for (Explorer listElem : serviceDescriptions) {
                listElem.write(outProtocol);
            }
            outProtocol.D();
            outProtocol.x();

        }

        if (explorerId != null) {
            outProtocol.w(ExplorerServices.explorerIdField);
            outProtocol.I(explorerId);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "remoteServicesFound failed: out of sequence response");
        }

        final EmptyStructReader result = new EmptyStructReader(1);
        // Unlike remoteServicesLost, the body goes through skipStruct instead of read; either way
        // nothing is returned to the caller.
        result.skipStruct(inProtocol);

        inProtocol.p();
    }

    @Override
    public Explorer getLocalService(String sessionId) throws TException {
        outProtocol.G(new RpcMessage("getLocalService", TMessageType.CALL, ++seqId));

        ProtocolUtils.writeMessageHeader("getLocalService_args", 2, outProtocol);
        if (sessionId != null) {
            // The descriptor comes from SessionResponse, so the field sent is whatever that shared
            // constant names; a null sessionId sends an empty argument struct.
            outProtocol.w(SessionResponse.sessionIdField);
            outProtocol.I(sessionId);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "getLocalService failed: out of sequence response");
        }

        Explorer result = null;
        boolean gotResult = false;

        final StructProtocol prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        // A type 12 value under 0 becomes an Explorer, the same type sent in the
                        // lists of remoteServicesFound and remoteServicesLost.
                        result = new Explorer();
                        result.read(prot);
                        gotResult = true;
                    } else {
                        protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
            }

            prot.g();
        }

        prot.u();
        inProtocol.p();

        if (gotResult) {
            return result;
        }

        throw new RpcApplicationException(RpcApplicationException.MISSING_RESULT, "getLocalService failed: unknown result");
    }

    @Override
    public DeviceServices getDeviceServicesBySid(String sid) throws TException {
        outProtocol.G(new RpcMessage("getDeviceServicesBySid", TMessageType.CALL, ++seqId));

        ProtocolUtils.writeMessageHeader("getDeviceServicesBySid_args", 2, outProtocol);
        if (sid != null) {
            // The descriptor is ExplorerSummary.sidField; the reply is read exactly as in
            // getDeviceServices, into the same DeviceServices type.
            outProtocol.w(ExplorerSummary.sidField);
            outProtocol.I(sid);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "getDeviceServicesBySid failed: out of sequence response");
        }

        DeviceServices result = null;
        boolean gotResult = false;

        final StructProtocol prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        result = new DeviceServices();
                        result.read(prot);
                        gotResult = true;
                    } else {
                        protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
            }

            prot.g();
        }

        prot.u();
        inProtocol.p();

        if (gotResult) {
            return result;
        }

        throw new RpcApplicationException(RpcApplicationException.MISSING_RESULT, "getDeviceServicesBySid failed: unknown result");
    }

    @Override
    public void deregisterUserListener(DeviceCallback listener) throws TException {
        outProtocol.G(new RpcMessage("deregisterUserListener", TMessageType.CALL, ++seqId));

        ProtocolUtils.writeMessageHeader("deregisterUserListener_args", 2, outProtocol);
        // The listener is written as a nested struct; a null listener sends an argument struct
        // with no field.
        if (listener != null) {
            outProtocol.w(ListenerFields.LISTENER_FIELD);
            listener.write(outProtocol);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "deregisterUserListener failed: out of sequence response");
        }

        // The reader is built with 0 here, and with 1 in the remoteServices methods; the body is
        // passed to skipStruct and nothing is returned.
        final EmptyStructReader result = new EmptyStructReader(0);
        result.skipStruct(inProtocol);

        inProtocol.p();
    }

    @Override
    public CurrentUserInfo getCurrentUserInfo(boolean returnUserInfo) throws TException {
        outProtocol.G(new RpcMessage("getCurrentUserInfo", TMessageType.CALL, ++seqId));

        // The ReturnUserinfoRequest wrapper only supplies the value written below. The boolean
        // field is written without a null check because a primitive cannot be null, so false is
        // sent as a real value.
        final ReturnUserinfoRequest args = new ReturnUserinfoRequest(returnUserInfo);

        ProtocolUtils.writeMessageHeader("getCurrentUserInfo_args", 2, outProtocol);
        outProtocol.w(ReturnUserinfoRequest.returnUserinfoField);
        outProtocol.v(args.returnUserinfo);
        outProtocol.x();

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "getCurrentUserInfo failed: out of sequence response");
        }

        CurrentUserInfo result = null;
        boolean gotResult = false;

        final StructProtocol prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        // The struct becomes a CurrentUserInfo. If the reply carries none,
                        // MISSING_RESULT is thrown even when returnUserInfo was false.
                        result = new CurrentUserInfo();
                        result.read(prot);
                        gotResult = true;
                    } else {
                        protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
            }

            prot.g();
        }

        prot.u();
        inProtocol.p();

        if (gotResult) {
            return result;
        }

        throw new RpcApplicationException(RpcApplicationException.MISSING_RESULT, "getCurrentUserInfo failed: unknown result");
    }

    @Override
    public DeviceServices getDeviceServices() throws TException {
        outProtocol.G(new RpcMessage("getDeviceServices", TMessageType.CALL, ++seqId));

        // Takes the same argument-less path as getFullDeviceInfo and returns the same
        // DeviceServices type as getDeviceServicesBySid and exchangeDeviceServices, read by an
        // identical loop.
        LoginBehaviorHelper.writeResult("getDeviceServices_args", 2, outProtocol);

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "getDeviceServices failed: out of sequence response");
        }

        DeviceServices result = null;
        boolean gotResult = false;

        final StructProtocol prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        result = new DeviceServices();
                        result.read(prot);
                        gotResult = true;
                    } else {
                        protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
            }

            prot.g();
        }

        prot.u();
        inProtocol.p();

        if (gotResult) {
            return result;
        }

        throw new RpcApplicationException(RpcApplicationException.MISSING_RESULT, "getDeviceServices failed: unknown result");
    }

    @Override
    public void registerUserListener(DeviceCallback listener, boolean returnUserInfo) throws TException {
        outProtocol.G(new RpcMessage("registerUserListener", TMessageType.CALL, ++seqId));

        // The listener field is optional and written only when non-null, while returnUserInfo is
        // always written after it, so the request holds one or two fields.
        final ListenerRequest args = new ListenerRequest(listener, returnUserInfo);

        ProtocolUtils.writeMessageHeader("registerUserListener_args", 2, outProtocol);
        if (args.listener != null) {
            outProtocol.w(ListenerRequest.listenerField);
            args.listener.write(outProtocol);
            outProtocol.x();

        }

        outProtocol.w(ListenerRequest.returnUserInfoField);
        outProtocol.v(args.returnUserInfo);
        outProtocol.x();

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "registerUserListener failed: out of sequence response");
        }

        // The body is passed to read, as in remoteServicesLost, but with the reader built with 0;
        // nothing is returned.
        final EmptyStructReader result = new EmptyStructReader(0);
        result.read(inProtocol);
        inProtocol.p();
    }

    @Override
    public DeviceServices exchangeDeviceServices(DeviceServices deviceServices, String caller) throws TException {
        outProtocol.G(new RpcMessage("exchangeDeviceServices", TMessageType.CALL, ++seqId));

        ProtocolUtils.writeMessageHeader("exchangeDeviceServices_args", 2, outProtocol);
        if (deviceServices != null) {
            // Both fields use descriptors from DevicesQuery: the caller string goes into
            // explorerIdField, and either field is left out when its argument is null.
            outProtocol.w(DevicesQuery.deviceServicesField);
            deviceServices.write(outProtocol);
            outProtocol.x();

        }

        if (caller != null) {
            outProtocol.w(DevicesQuery.explorerIdField);
            outProtocol.I(caller);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        RpcMessage msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.type == TMessageType.EXCEPTION) {
            final RpcApplicationException exception = RpcApplicationException.read(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.seqid != seqId) {
            throw new RpcApplicationException(RpcApplicationException.BAD_SEQUENCE_ID, "exchangeDeviceServices failed: out of sequence response");
        }

        DeviceServices result = null;
        boolean gotResult = false;

        final StructProtocol prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        result = new DeviceServices();
                        result.read(prot);
                        gotResult = true;
                    } else {
                        protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    protocol.ProtocolUtil.skip(prot, field.a, Integer.MAX_VALUE);
            }

            prot.g();
        }

        prot.u();
        inProtocol.p();

        // Returns the DeviceServices from the reply; a reply without it raises MISSING_RESULT, and
        // only after the closing calls have run.
        if (gotResult) {
            return result;
        }

        throw new RpcApplicationException(RpcApplicationException.MISSING_RESULT, "exchangeDeviceServices failed: unknown result");
    }
}
