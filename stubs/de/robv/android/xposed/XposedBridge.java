// Stand-in for the Xposed framework's XposedBridge (a host program, not served by Maven Central):
// only the log call that this module makes. The framework writes to its own log; this writes the
// line to the Android log.
package de.robv.android.xposed;

import android.util.Log;

public final class XposedBridge {
	public static void log(String text) {
		Log.i("Xposed", text);
	}
}
