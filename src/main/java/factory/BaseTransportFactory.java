package factory;

/**
 * What transport factories are compared by: their features.
 */
public interface BaseTransportFactory {
    Features getFeatures();
}
