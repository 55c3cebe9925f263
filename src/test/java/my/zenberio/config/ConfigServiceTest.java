package my.zenberio.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import my.zenberio.hideapp.host.TestHost;
import my.zenberio.hideapp.ui.AppEntry;
import my.zenberio.hideapp.ui.ConfigStore;
import my.zenberio.hideapp.ui.StartCodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {
	private IConfigService proxy;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		proxy = new ConfigProxy(new ConfigManager());
	}

	@Test
	public void proxyCarriesEachKindOfValue() throws Exception {
		proxy.putStringConfig("StartCode", "123", "com.example.mail");
		proxy.putBoolConfig("10050", "com.example.mail", true);
		proxy.putIntConfig("Mode", "10050", 15);
		proxy.addListItems("Recent", "a|:|b");

		assertEquals("com.example.mail", proxy.getStringValue("StartCode", "123"));
		assertTrue(proxy.hasStringKey("StartCode", "123"));
		assertTrue(proxy.getBoolValue("10050", "com.example.mail"));
		assertFalse(proxy.getBoolValue("10050", "com.example.other"));
		assertEquals(15, proxy.getIntValue("Mode", "10050"));
		assertEquals(Arrays.asList("a", "b"), proxy.getListConfig("Recent"));
		assertTrue(proxy.removeListItem("Recent", "a"));

		Map modes = proxy.getIntMap("Mode");
		assertEquals(15, modes.get("10050"));
		Map all = proxy.getStringMaps();
		assertEquals("com.example.mail", ((Map) all.get("StartCode")).get("123"));

		proxy.removeIntConfig("Mode", "10050");
		assertFalse(proxy.hasIntKey("Mode", "10050"));
		proxy.removeStringByValue("StartCode", "com.example.mail");
		assertNull(proxy.getStringValue("StartCode", "123"));
	}

	@Test
	public void reloadLoadsWhatConfigStoreSaved() throws Exception {
		StartCodeInfo code = new StartCodeInfo();
		code.code = "777";
		code.packageName = "com.example.mail";
		code.action = "com.example.COMPOSE";
		ConfigStore.saveStartCode(null, code);
		ConfigStore.setIntConfig("Config_InputDlg", true);
		AppEntry global = ConfigStore.getConfig(-2);
		global.accessMode = 15;
		global.hiddenPackages = new HashSet(Arrays.asList("com.example.secret"));
		ConfigStore.persistConfig(-3);
		ConfigManager.startServer(getClass().getClassLoader());

		proxy.reloadFromDatabase();

		assertEquals("com.example.mail", proxy.getStringValue("StartCode", "777"));
		assertEquals("com.example.COMPOSE", proxy.getStringValue("Action", "777"));
		assertEquals(1, proxy.getIntValue("IntConfig", "Config_InputDlg"));
		assertEquals(15, proxy.getIntValue("Mode", "Global"));
		assertTrue(proxy.getBoolValue("Global", "com.example.secret"));
	}
}
