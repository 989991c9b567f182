package registration;

import platform.core.Registration;
import platform.core.ServiceApi;

/**
 * Service key of the hosting app's registration (its account source); this app registers none.
 */
public interface RegistrationService extends ServiceApi {
    Registration getRegistration();
}
