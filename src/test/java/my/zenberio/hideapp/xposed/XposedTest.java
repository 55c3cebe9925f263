package my.zenberio.hideapp.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import my.zenberio.config.ConfigManager;
import my.zenberio.hideapp.host.TestHost;
import my.zenberio.hideapp.ui.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XposedTest {
	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	@Test
	public void systemServerStartsServiceWithSavedSettings() throws Throwable {
		ConfigStore.setIntConfig("Debug", true);
		assertFalse(ConfigManager.isServiceAvailable());

		TestHost.startService();

		assertTrue(ConfigManager.isServiceAvailable());
		assertEquals(1, ConfigManager.getIntRemote("IntConfig", "Debug"));
		assertEquals(1, ConfigManager.getIntRemote("IntConfig", "Config_StartCodeEnabled"));
	}

	@Test
	public void otherPackagesStartNothing() throws Throwable {
		XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
		param.packageName = "com.example.other";
		param.classLoader = getClass().getClassLoader();
		new Xposed().handleLoadPackage(param);

		assertFalse(ConfigManager.isServiceAvailable());
	}
}
