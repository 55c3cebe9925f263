package my.zenberio.hideapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import my.zenberio.hideapp.R;
import my.zenberio.hideapp.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HideInputActivityTest {
	private HideInputActivity keypad;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	private void press(int... ids) {
		for (int id : ids)
			keypad.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((EditText) keypad.findViewById(id)).getText().toString();
	}

	@Test
	public void ownStartCodeOpensTheSettings() {
		ConfigStore.saveStartCode(null, MainActivityTest.ownStartCode("46"));
		keypad = Robolectric.buildActivity(HideInputActivity.class).setup().get();
		press(R.id.hide_input_4, R.id.hide_input_6, R.id.hide_input_ok);

		assertEquals(ConfigActivity.class.getName(),
				shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
		assertTrue(keypad.isFinishing());
	}

	@Test
	public void quickSwipesCycleTheLettersAndASlowOneAddsALetter() throws InterruptedException {
		keypad = Robolectric.buildActivity(HideInputActivity.class).setup().get();
		for (int i = 0; i < 3; i++)
			MainActivityTest.swipeUp(keypad.findViewById(R.id.hide_input_2));
		assertEquals("c", text(R.id.hide_input_bds_edit));
		Thread.sleep(1100);
		MainActivityTest.swipeUp(keypad.findViewById(R.id.hide_input_2));
		assertEquals("ca", text(R.id.hide_input_bds_edit));
	}

	@Test
	public void menuSetsTheMinusPriorityShowsHelpAndKeepsItsOwnHistory() {
		keypad = Robolectric.buildActivity(HideInputActivity.class).setup().get();
		press(R.id.hide_input_sub, R.id.hide_input_2, R.id.hide_input_zs, R.id.hide_input_2);
		shadowOf(keypad).clickMenuItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("4", text(R.id.hide_input_jsjg_edit));
		shadowOf(keypad).clickMenuItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("-4", text(R.id.hide_input_jsjg_edit));
		MainActivityTest.assertHelpShowsTheTable(keypad);

		press(R.id.hide_input_clear);
		assertEquals("", text(R.id.hide_input_bds_edit));
		shadowOf(keypad).clickMenuItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("-2^2", text(R.id.hide_input_bds_edit));
		assertEquals(null, new SearchHistory(ConfigStore.getHelper(keypad)).formatEntries());

		shadowOf(keypad).clickMenuItem(1);
		TestHost.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		shadowOf(keypad).clickMenuItem(1);
		assertEquals("没有历史记录", ShadowToast.getTextOfLatestToast());
	}
}
