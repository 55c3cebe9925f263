package my.zenberio.hideapp.xposed;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import my.zenberio.config.ConfigManager;

/**
 * Xposed 模块入口 (assets/xposed_init). In the system server ("android") it starts the config
 * service and loads the saved settings into it.
 */
public final class Xposed implements IXposedHookLoadPackage {

	public static void log(String text) {
		XposedBridge.log("HideApp: " + text);
	}

	@Override
	public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
		if ("android".equals(lpparam.packageName)) {
			ConfigManager.startServer(lpparam.classLoader);
			ConfigManager.reloadRemote();
		}
	}
}
