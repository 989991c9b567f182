package app.device.rpc;

import java.util.List;

/**
 * Each method writes one request through outProtocol, then reads exactly one reply from inProtocol
 * before it returns. Calls on one instance must not overlap, because every reply is checked
 * against the single shared seqId.
 */
public class DeviceServiceClient implements tc.i_2, DeviceService2 {
    public uc.h_2 inProtocol;
    public uc.h_2 outProtocol;
    /**
     * This is incremented before every request and never reset. Int overflow wraps to
     * Integer.MIN_VALUE, and the reply check still matches because it reads this same field.
     */
    public int seqId;

    public DeviceServiceClient(uc.h_2 inProtocol, uc.h_2 outProtocol) {
        this.inProtocol = inProtocol;
        this.outProtocol = outProtocol;
    }

    public static class Factory implements tc.j_2 {
        @Override
        public tc.i_2 a(uc.h_2 prot) {
            // One protocol object serves both directions, so requests and replies pass through the
            // same object.
            return new DeviceServiceClient(prot, prot);
        }
    }

    @Override
    public void remoteServicesLost(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws tc.f_2 {
        // ++seqId runs before the message is written, so the id sent is the one the reply is later
        // checked against.
        outProtocol.G(new uc.g_2("remoteServicesLost", (byte) 1, ++seqId));

        ProtocolUtils.writeMessageHeader("remoteServicesLost_args", 2, outProtocol);
        // A null argument is left out of the request entirely rather than written as an empty
        // field.
        if (remoteDevice != null) {
            outProtocol.w(ExplorerServices.remoteDeviceField);
            remoteDevice.write(outProtocol);
            outProtocol.x();

        }

        if (serviceDescriptions != null) {
            outProtocol.w(ExplorerServices.serviceDescriptionsField);
            // Element type 12 marks struct elements. The size is taken before iterating, so the
            // list must not change while it is written. An empty list still writes a header with
            // size 0.
            outProtocol.C(new uc.e_2((byte) 12, serviceDescriptions.size()));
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

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            // The exception is read before inProtocol.p() runs and is thrown only afterwards, so
            // the closing call runs on this path as it does on the normal one.
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        // This is checked only after the exception case, so an exception reply is thrown even when
        // its sequence value does not match seqId.
        if (msg.c != seqId) {
            throw new tc.b_2(4, "remoteServicesLost failed: out of sequence response");
        }

        // The reply carries no value. Its body is read and dropped, so only an exception reply or
        // a sequence mismatch makes this call fail.
        final EmptyStructReader result = new EmptyStructReader(1);
        result.read(inProtocol);

        inProtocol.p();
    }

    @Override
    public DeviceCallback getDataExporterFor(String providerId) throws tc.f_2 {
        outProtocol.G(new uc.g_2("getDataExporterFor", (byte) 1, ++seqId));

        ProtocolUtils.writeMessageHeader("getDataExporterFor_args", 2, outProtocol);
        if (providerId != null) {
            outProtocol.w(DataProviderRequest.dataProviderField);
            outProtocol.I(providerId);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "getDataExporterFor failed: out of sequence response");
        }

        // result stays null until a struct arrives under field id 0. gotResult, not a null check,
        // decides whether the call succeeds.
        DeviceCallback result = null;
        boolean gotResult = false;

        final uc.h_2 prot = inProtocol;
        prot.t();

        while (true) {
            final uc.c_2 field = prot.f();

            // field type 0 ends the struct
            if (field.a == 0) {
                break;
            }

            // Only field id 0 holds the result. Other ids, and id 0 with a type other than 12, are
            // skipped and leave gotResult false.
            switch (field.b) {
                case 0:
                    // field type 12 is a struct
                    if (field.a == 12) {
                        result = new DeviceCallback();
                        result.read(prot);
                        // If id 0 appears twice, the later struct replaces the earlier one.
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

        // This runs only after the stop field, so the whole reply struct is consumed before the
        // result is judged.
        prot.u();
        inProtocol.p();

        // A reply that ends without a struct under field id 0 is reported with code 5 instead of
        // returning null.
        if (gotResult) {
            return result;
        }

        throw new tc.b_2(5, "getDataExporterFor failed: unknown result");
    }

    @Override
    public Device getFullDeviceInfo() throws tc.f_2 {
        outProtocol.G(new uc.g_2("getFullDeviceInfo", (byte) 1, ++seqId));

        // This call takes no arguments. The empty args struct is written by one helper call in
        // place of the field-by-field sequence the other methods use.
        LoginBehaviorHelper.writeResult("getFullDeviceInfo_args", 2, outProtocol);

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "getFullDeviceInfo failed: out of sequence response");
        }

        Device result = null;
        boolean gotResult = false;

        final uc.h_2 prot = inProtocol;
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

        throw new tc.b_2(5, "getFullDeviceInfo failed: unknown result");
    }

    @Override
    public void remoteServicesFound(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws tc.f_2 {
        outProtocol.G(new uc.g_2("remoteServicesFound", (byte) 1, ++seqId));

        ProtocolUtils.writeMessageHeader("remoteServicesFound_args", 2, outProtocol);
        if (remoteDevice != null) {
            outProtocol.w(ExplorerServices.remoteDeviceField);
            remoteDevice.write(outProtocol);
            outProtocol.x();

        }

        if (serviceDescriptions != null) {
            outProtocol.w(ExplorerServices.serviceDescriptionsField);
            outProtocol.C(new uc.e_2((byte) 12, serviceDescriptions.size()));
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

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "remoteServicesFound failed: out of sequence response");
        }

        // As in remoteServicesLost, the reply body is skipped and nothing is returned.
        final EmptyStructReader result = new EmptyStructReader(1);
        result.skipStruct(inProtocol);

        inProtocol.p();
    }

    @Override
    public Explorer getLocalService(String sessionId) throws tc.f_2 {
        outProtocol.G(new uc.g_2("getLocalService", (byte) 1, ++seqId));

        ProtocolUtils.writeMessageHeader("getLocalService_args", 2, outProtocol);
        if (sessionId != null) {
            outProtocol.w(SessionResponse.sessionIdField);
            outProtocol.I(sessionId);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "getLocalService failed: out of sequence response");
        }

        Explorer result = null;
        boolean gotResult = false;

        final uc.h_2 prot = inProtocol;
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

        throw new tc.b_2(5, "getLocalService failed: unknown result");
    }

    @Override
    public DeviceServices getDeviceServicesBySid(String sid) throws tc.f_2 {
        outProtocol.G(new uc.g_2("getDeviceServicesBySid", (byte) 1, ++seqId));

        ProtocolUtils.writeMessageHeader("getDeviceServicesBySid_args", 2, outProtocol);
        if (sid != null) {
            outProtocol.w(ExplorerSummary.sidField);
            outProtocol.I(sid);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "getDeviceServicesBySid failed: out of sequence response");
        }

        DeviceServices result = null;
        boolean gotResult = false;

        final uc.h_2 prot = inProtocol;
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

        throw new tc.b_2(5, "getDeviceServicesBySid failed: unknown result");
    }

    @Override
    public void deregisterUserListener(DeviceCallback listener) throws tc.f_2 {
        outProtocol.G(new uc.g_2("deregisterUserListener", (byte) 1, ++seqId));

        ProtocolUtils.writeMessageHeader("deregisterUserListener_args", 2, outProtocol);
        if (listener != null) {
            outProtocol.w(ListenerFields.LISTENER_FIELD);
            listener.write(outProtocol);
            outProtocol.x();

        }

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "deregisterUserListener failed: out of sequence response");
        }

        final EmptyStructReader result = new EmptyStructReader(0);
        result.skipStruct(inProtocol);

        inProtocol.p();
    }

    @Override
    public Explorer2 getCurrentUserInfo(boolean returnUserInfo) throws tc.f_2 {
        outProtocol.G(new uc.g_2("getCurrentUserInfo", (byte) 1, ++seqId));

        // returnUserInfo is a primitive, so its field is always written, unlike the nullable
        // arguments.
        final ReturnUserinfoRequest args = new ReturnUserinfoRequest(returnUserInfo);

        ProtocolUtils.writeMessageHeader("getCurrentUserInfo_args", 2, outProtocol);
        outProtocol.w(ReturnUserinfoRequest.returnUserinfoField);
        outProtocol.v(args.returnUserinfo);
        outProtocol.x();

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "getCurrentUserInfo failed: out of sequence response");
        }

        Explorer2 result = null;
        boolean gotResult = false;

        final uc.h_2 prot = inProtocol;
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
                        result = new Explorer2();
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

        throw new tc.b_2(5, "getCurrentUserInfo failed: unknown result");
    }

    @Override
    public DeviceServices getDeviceServices() throws tc.f_2 {
        outProtocol.G(new uc.g_2("getDeviceServices", (byte) 1, ++seqId));

        LoginBehaviorHelper.writeResult("getDeviceServices_args", 2, outProtocol);

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "getDeviceServices failed: out of sequence response");
        }

        DeviceServices result = null;
        boolean gotResult = false;

        final uc.h_2 prot = inProtocol;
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

        throw new tc.b_2(5, "getDeviceServices failed: unknown result");
    }

    @Override
    public void registerUserListener(DeviceCallback listener, boolean returnUserInfo) throws tc.f_2 {
        outProtocol.G(new uc.g_2("registerUserListener", (byte) 1, ++seqId));

        final ListenerRequest args = new ListenerRequest(listener, returnUserInfo);

        ProtocolUtils.writeMessageHeader("registerUserListener_args", 2, outProtocol);
        if (args.listener != null) {
            outProtocol.w(ListenerRequest.listenerField);
            args.listener.write(outProtocol);
            outProtocol.x();

        }

        // This field is written even when listener is null; only the listener field is optional.
        outProtocol.w(ListenerRequest.returnUserInfoField);
        outProtocol.v(args.returnUserInfo);
        outProtocol.x();

        outProtocol.y();
        outProtocol.K();

        outProtocol.H();
        outProtocol.a.c();

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "registerUserListener failed: out of sequence response");
        }

        // The reply body is read and dropped, and the method returns nothing.
        final EmptyStructReader result = new EmptyStructReader(0);
        result.read(inProtocol);
        inProtocol.p();
    }

    @Override
    public DeviceServices exchangeDeviceServices(DeviceServices deviceServices, String caller) throws tc.f_2 {
        outProtocol.G(new uc.g_2("exchangeDeviceServices", (byte) 1, ++seqId));

        ProtocolUtils.writeMessageHeader("exchangeDeviceServices_args", 2, outProtocol);
        if (deviceServices != null) {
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

        uc.g_2 msg = inProtocol.o();

        // message type 3 is an exception reply
        if (msg.b == 3) {
            final tc.b_2 exception = tc.b_2.a(inProtocol);
            inProtocol.p();
            throw exception;
        }

        if (msg.c != seqId) {
            throw new tc.b_2(4, "exchangeDeviceServices failed: out of sequence response");
        }

        DeviceServices result = null;
        boolean gotResult = false;

        final uc.h_2 prot = inProtocol;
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

        throw new tc.b_2(5, "exchangeDeviceServices failed: unknown result");
    }
}
