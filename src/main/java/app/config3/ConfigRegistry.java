/*
 * Holds one shared static map and declares a resolver that turns connection options into a string.
 */
package app.config3;

import java.util.HashMap;

public final class ConfigRegistry {
	public static final HashMap cache = new HashMap<>();

	public ConfigRegistry() {
	}

	public interface ValueResolver {
		String resolve(ConnectOptions connectoptions);
	}
}
