package service;

/**
 * The arguments part of a ServiceBundle.
 */
public class ServiceArgs {
}
