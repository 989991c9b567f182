// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook;

import java.util.concurrent.atomic.AtomicBoolean;

/** The user's SDK settings; codeless set-up is off unless switched on. */
public final class UserSettings {
    public static final AtomicBoolean initialized = new AtomicBoolean();
    /** Whether codeless set-up is enabled. */
    public static final Setting codelessSetupEnabled = new Setting(false);

    /** Loads the settings once; the stand-in has none stored, so the defaults stand. */
    public static void ensureLoaded() {
        initialized.set(true);
    }

    public static final class Setting {
        private final boolean value;

        Setting(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }
}
