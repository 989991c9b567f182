/*
 * A Runnable that calls flush on the CodelessEventSender it was built with, under two CrashShield
 * guards.
 */
package app.codeless;

import com.facebook.internal.CrashShield;

public class CodelessFlushTask
implements Runnable {
    public final CodelessEventSender task;

    public CodelessFlushTask(CodelessEventSender codelessEventSender) {
        this.task = codelessEventSender;
    }

    @Override
    public void run() {
        if (CrashShield.isObjectCrashing(this)) {
            return;
        }
        try {
            CodelessEventSender codelessEventSender = this.task;
            // The inner guard charges a failure inside flush to the CodelessEventSender class
            // rather than to this runnable. The outer guard covers only this runnable's own code.
            if (!CrashShield.isObjectCrashing(CodelessEventSender.class)) {
                try {
                    codelessEventSender.flush();
                }
                catch (Throwable throwable) {
                    CrashShield.handleThrowable(throwable, CodelessEventSender.class);
                }
            }
            return;
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, this);
            return;
        }
    }
}
