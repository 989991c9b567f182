package ads;

import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.exoplayer2.m.o_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.AdController;
import tasks.TaskResult;

/**
 * Like DispatchRunnable, kind decides how taskSource and value are read. setResult ignores kind
 * and always treats them as a TaskCompletionSource and a TaskResult.
 */
public final class TaskResultCallback implements AdController.ResultHandler, p_2.a_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object taskSource;
    public final /* synthetic */ Object value;

    public TaskResultCallback(Object taskSource, Object value, int kind) {
        this.kind = kind;
        this.taskSource = taskSource;
        this.value = value;
    }

    /**
     * An exception takes priority over the stored result. The try* calls make a second completion
     * of the same task a no-op instead of an error.
     */
    public void setResult(Exception exception) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.taskSource;
        TaskResult taskResult = (TaskResult) this.value;
        if (exception != null) {
            taskCompletionSource.trySetException(exception);
        } else {
            taskCompletionSource.trySetResult(taskResult);
        }
    }

    /**
     * Forwards the two stored values plus the incoming object. kind 0 and any unknown kind go to
     * the default branch.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 1:
                com.applovin.exoplayer2.a.a_2.E((com.applovin.exoplayer2.a.b_2.a_2) this.taskSource, (String) this.value,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.K((com.applovin.exoplayer2.a.b_2.a_2) this.taskSource, (Exception) this.value,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 3:
                com.applovin.exoplayer2.a.a_2.g0((com.applovin.exoplayer2.a.b_2.a_2) this.taskSource, (ak) this.value,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            default:
                com.applovin.exoplayer2.a.a_2.v((com.applovin.exoplayer2.a.b_2.a_2) this.taskSource, (o_2) this.value,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
        }
    }
}
