package app.verifier;

/**
 * The verifiers of device reachability (lost and found), started with the explorers.
 */
public class ConnectivityVerifier {
    public boolean started;
    public final DeviceLostVerifier deviceLostVerifier = new DeviceLostVerifier();
    public final DeviceFoundVerifier deviceFoundVerifier = new DeviceFoundVerifier();
}
