// Stand-in for the Xposed framework's hook interface (a host program, not served by Maven
// Central): the framework calls handleLoadPackage for each package that it loads.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
	void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
