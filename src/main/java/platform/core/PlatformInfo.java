/*
 * Empty interface whose only member is an empty nested Marker interface.
 */
package platform.core;

public interface PlatformInfo {
	public interface Marker {
	}
}
