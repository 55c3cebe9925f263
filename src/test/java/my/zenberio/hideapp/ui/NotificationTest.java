package my.zenberio.hideapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.util.List;

import my.zenberio.hideapp.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		context = TestHost.context();
	}

	private List<Notification> posted() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}


	@Test
	public void bootPostsTheNotificationOnlyWhenSwitchedOn() {
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
		TestHost.idle();
		assertTrue(posted().isEmpty());

		ConfigStore.setIntConfig("Config_Notification", true);
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
		TestHost.idle();
		assertEquals(1, posted().size());
		Intent opens = shadowOf(posted().get(0).contentIntent).getSavedIntent();
		assertEquals(HideInputActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void switchingOffInTheSharedScreenCancelsIt() {
		ConfigStore.setIntConfig("Config_Notification", true);
		BootBroadcast.showNotification(context);
		Activity screen = Robolectric.buildActivity(ConfigFragmentActivity.class,
				new Intent(context, ConfigFragmentActivity.class).putExtra("Position", -3)).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager()
				.findFragmentById(android.R.id.content);
		Preference pref = fragment.findPreference("Config_Notification");

		pref.getOnPreferenceChangeListener().onPreferenceChange(pref, false);

		assertTrue(posted().isEmpty());
		assertEquals(false, ConfigStore.isIntConfigEnabled("Config_Notification"));
	}
}
