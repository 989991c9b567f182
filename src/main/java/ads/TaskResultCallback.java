package ads;

/**
 * Holds the InterstitialAd to show (taskSource) and the placement passed to showAd (value) for
 * the delayed show that DispatchRunnable kind 0 runs.
 */
public final class TaskResultCallback {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object taskSource;
    public final /* synthetic */ Object value;

    public TaskResultCallback(Object taskSource, Object value, int kind) {
        this.kind = kind;
        this.taskSource = taskSource;
        this.value = value;
    }
}
