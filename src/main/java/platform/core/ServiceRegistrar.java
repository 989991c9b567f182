/*
 * Contract for plugins that add services to a map keyed by API class.
 */
package platform.core;

import java.util.Map;

public interface ServiceRegistrar {
	void registerServices(Map<Class<? extends ServiceApi>, ServiceApi> services);
}
