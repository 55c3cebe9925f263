// Stand-in for the Xposed framework's XC_LoadPackage (a host program, not served by Maven
// Central): only the parameters that the framework hands to handleLoadPackage and this module
// reads.
package de.robv.android.xposed.callbacks;

public final class XC_LoadPackage {
	public static final class LoadPackageParam {
		/** The package being loaded; "android" for the system server. */
		public String packageName;
		public ClassLoader classLoader;
	}
}
