package search;

import filter.DiscoveryFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client's service filter: a map of text values. ServiceIdentifier names the service wanted,
 * Channels the channels it may be reached on (comma separated), SameAccount="true" keeps devices of
 * the local account only, AnyAccount="true" asks for a search of all accounts, TimedSearch="true"
 * makes a refresh a timed search, ActiveTransports names the transports to search actively.
 */
public class ServiceFilter implements DiscoveryFilter {
    public static final String SERVICE_ID = "ServiceIdentifier";
    public static final String CHANNELS = "Channels";
    public static final String SAME_ACCOUNT = "SameAccount";
    public static final String ANY_ACCOUNT = "AnyAccount";
    public static final String TIMED_SEARCH = "TimedSearch";
    public static final String ACTIVE_TRANSPORTS = "ActiveTransports";
    /** Channels whose devices are found without an active search (mDNS on inet). */
    public static final Collection<String> PASSIVE_SEARCH_CHANNELS = Collections.unmodifiableList(Arrays.asList("inet"));

    public final Map<String, String> filterMap;
    public final Map<String, String> properties;
    public final boolean anyAccount;

    public ServiceFilter(Map<String, String> map) {
        this.filterMap = map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
        this.properties = this.filterMap;
        this.anyAccount = Boolean.parseBoolean(filterMap.get(ANY_ACCOUNT));
    }

    public String getServiceId() {
        return filterMap.get(SERVICE_ID);
    }

    public boolean isSameAccount() {
        return Boolean.parseBoolean(filterMap.get(SAME_ACCOUNT));
    }

    public boolean isTimedSearch() {
        return Boolean.parseBoolean(filterMap.get(TIMED_SEARCH));
    }

    public List<String> getActiveTransports() {
        return parseList(filterMap.get(ACTIVE_TRANSPORTS));
    }

    /** Comma separated values as a new, changeable list; none for null or empty text. */
    public List<String> parseList(String text) {
        List<String> list = new ArrayList<String>();
        if (text == null) {
            return list;
        }
        for (String part : text.split(",")) {
            String value = part.trim();
            if (value.length() > 0) {
                list.add(value);
            }
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceFilter && filterMap.equals(((ServiceFilter) o).filterMap);
    }

    @Override
    public int hashCode() {
        return filterMap.hashCode();
    }

    @Override
    public String toString() {
        return "ServiceFilter" + filterMap;
    }
}
