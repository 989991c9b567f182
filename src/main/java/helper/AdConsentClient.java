package helper;

/**
 * The user-consent provider handed to the ad SDK core. The stand-in SDK asks it nothing.
 */
public class AdConsentClient {
}
