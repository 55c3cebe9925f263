/*
 * Receives a broadcast of any action and, when the int setting Config_Notification is on, posts an
 * ongoing notification that opens HideInputActivity when tapped. showNotification and
 * cancelNotification are static so other code can call them, and both use the same notification
 * id.
 */
package my.zenberio.hideapp.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import my.zenberio.hideapp.R;

/**
 * After boot, and wherever the Config_Notification switch asks for it, a notification stands in
 * the status bar; touching it opens the start code keypad (HideInputActivity).
 */
public final class BootBroadcast extends BroadcastReceiver {
	/**
	 * Show and cancel use the same id. A second show replaces the notification, and cancel removes
	 * it.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConfigStore.isIntConfigEnabled("Config_Notification"))
			showNotification(context);
	}

	public static void showNotification(Context context) {
		Intent intent = new Intent(context, HideInputActivity.class);
		// Needed because the activity is started from the notification, outside any task of this
		// app.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
		// intent on each call.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// setOngoing means swiping does not dismiss the notification; cancelNotification removes
		// it.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_dialer)
				.setContentTitle(context.getString(R.string.app_name))
				.setOngoing(true)
				.setContentIntent(pendingIntent)
				.build();
		getManager(context).notify(NOTIFICATION_ID, notification);
	}

	public static void cancelNotification(Context context) {
		getManager(context).cancel(NOTIFICATION_ID);
	}

	private static NotificationManager getManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
