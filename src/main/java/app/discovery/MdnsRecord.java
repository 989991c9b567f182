package app.discovery;

/**
 * An advertised mDNS instance name, serviceId:uuid:hash:counter, taken apart: the service type (its
 * service id), the service name (the device uuid), the 10-character services hash and the counter.
 * state says what resolving it needs: 1 done, 2 the hash is known, 3 the services must be exchanged.
 */
public class MdnsRecord {
    public final String instanceName;
    public final String serviceType;
    public final String serviceName;
    public final String hash;
    public int sequence;
    public int state;
    public boolean complete;

    public MdnsRecord(String instanceName, String serviceType, String serviceName, String hash, int sequence) {
        this.instanceName = instanceName;
        this.serviceType = serviceType;
        this.serviceName = serviceName;
        this.hash = hash;
        this.sequence = sequence;
    }

    /** The record of an instance name, or null when the name has not the four parts. */
    public static MdnsRecord parse(String instanceName) {
        if (instanceName == null) {
            return null;
        }
        String[] parts = instanceName.split(":");
        if (parts.length != 4 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty()) {
            return null;
        }
        try {
            return new MdnsRecord(instanceName, parts[0], parts[1], parts[2], Integer.parseInt(parts[3]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getHash() {
        return hash;
    }

    @Override
    public String toString() {
        return instanceName + " state=" + state + " complete=" + complete;
    }
}
