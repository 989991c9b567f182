package app.codeless;

/**
 * The codeless set-up's trigger: DeviceState holds one as its lock, and a task that may start a
 * codeless session is its Callback.
 */
public class ServiceApi {

    public interface Callback {
        void execute();
    }
}
