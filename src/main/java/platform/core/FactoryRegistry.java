/*
 * Holds the factory maps plugins supply, each mapping an API class to its implementation;
 * getFactories collects that class's entry from every map in the order the maps were added, or
 * returns an empty list.
 */
package platform.core;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FactoryRegistry {
	public List<Map<Class<?>, Object>> factories = new
			LinkedList<Map<Class<?>, Object>>();

	/**
	 * Every entry is checked before the map is stored, so a map with one mistyped value is
	 * rejected whole.
	 */
	public void addFactories(Map<Class<?>, Object> aFactories) {
		for (Map.Entry<Class<?>, Object> thisType : aFactories.entrySet()) {
			if (!thisType.getKey().isAssignableFrom(thisType.
					getValue().getClass())) {
				throw new IllegalArgumentException(
						"Factory " + thisType.getValue().
								toString() + " not of type " +
								thisType.getKey().toString());
			}
		}

		this.factories.add(aFactories);
	}

	public <T> List<T> getFactories(Class<T> aClass) {
		List<T> rv = new LinkedList<T>();

		for (Map<Class<?>, Object> factory : this.factories) {
			if (factory.containsKey(aClass)) {
				rv.add((T) factory.get(aClass));
			}
		}

		return rv;
	}
}
