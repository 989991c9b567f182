package provider;

/**
 * A provider that builds its instance once, on first request (Dagger's DoubleCheck.lazy).
 */
public class LazyValues implements InstanceProvider {
    public final InstanceProvider provider;
    public volatile Object value;

    public LazyValues(InstanceProvider provider) {
        this.provider = provider;
    }

    public static LazyValues of(InstanceProvider provider) {
        return new LazyValues(provider);
    }

    @Override
    public synchronized Object build() {
        if (value == null) {
            value = provider.build();
        }
        return value;
    }
}
