package filter;

/**
 * A discovery filter, as the filter registry keys its callbacks (search.ServiceFilter is one).
 */
public interface DiscoveryFilter {
}
