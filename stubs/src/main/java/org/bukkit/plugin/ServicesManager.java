// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Services that one plug-in offers another, such as Vault's Economy. */
public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

	public <T> void register(Class<T> service, T provider) {
		providers.put(service, new RegisteredServiceProvider<T>(provider));
	}

	/** The registration for the service, or null when nothing offers it. */
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) providers.get(service);
	}
}
