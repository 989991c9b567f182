/*
 * Pairs an Android Context with a ContextListener as a Registration; both fields are final and set
 * once by the constructor, and the listener interface declares no methods.
 */
package app.cymeren;

import android.content.Context;

import platform.core.Registration;

public class ContextRegistration implements Registration {
    public final Context context;

    public final ContextListener listener;

    public ContextRegistration(Context context, ContextListener contextListener) {
        this.context = context;
        this.listener = contextListener;
    }

    public static interface ContextListener {
    }

}
