package app.discovery;

import app.device.rpc.Explorer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data exporters registered with the registrar: which exporter serves which data providers.
 */
public class RegistrarStore {
    public static final RegistrarStore instance = new RegistrarStore();

    public final Map<Explorer, List<String>> exporterProviders = new ConcurrentHashMap<Explorer, List<String>>();
    public final Map<String, Explorer> providerExporters = new ConcurrentHashMap<String, Explorer>();
    /** The exporter of each provider id, as the device manager looks it up. */
    public final Map<String, Explorer> exporters = providerExporters;

    public static RegistrarStore getInstance() {
        return instance;
    }
}
