package service;

/**
 * The explorer-arguments part of a ServiceBundle.
 */
public class GetAvailableExplorersArgs {
}
