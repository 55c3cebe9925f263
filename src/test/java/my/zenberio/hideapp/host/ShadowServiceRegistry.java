// Stands in for the device's service registry (android.os.ServiceManager), part of the host:
// Robolectric's own shadow keeps no service that code adds. This one keeps each binder given to
// addService and answers getService from them, so that ConfigManager.connectService finds the
// binder that ConfigManager.startServer registers.
package my.zenberio.hideapp.host;

import android.os.IBinder;
import android.os.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowServiceRegistry extends ShadowServiceManager {
	private static final Map<String, IBinder> services = new HashMap<>();

	@Implementation
	protected static void addService(String name, IBinder service, boolean allowIsolated) {
		services.put(name, service);
	}

	@Implementation
	protected static IBinder getService(String name) {
		IBinder service = services.get(name);
		return service != null ? service : ShadowServiceManager.getService(name);
	}

	static void clear() {
		services.clear();
	}
}
