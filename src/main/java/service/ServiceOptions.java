package service;

/**
 * The options part of a ServiceBundle.
 */
public class ServiceOptions {
}
