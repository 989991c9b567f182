package callback;

import app.cymeren.ContextRegistration;

/**
 * The registration listener of a hosting app; outer is the object that knows its account.
 */
public class CallbackManager {
    public static class Listener implements ContextRegistration.ContextListener {
        public final Object outer;

        public Listener(Object outer) {
            this.outer = outer;
        }
    }
}
