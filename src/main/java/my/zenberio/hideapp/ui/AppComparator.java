package my.zenberio.hideapp.ui;

import java.util.Comparator;

final class AppComparator implements Comparator<AppEntry> {
	AppComparator(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	public int compare(AppEntry entry1, AppEntry entry2) {
		return compareConfigs(entry1, entry2);
	}

	/**
	 * Higher score sorts first. The score is accessMode, plus 10 for a user app or 3 for a system
	 * app, plus 4 with a start code. A mode-15 user app scores 25 and precedes a mode-15 system app
	 * with a start code at 22. Ties sort by ascending uid. An exception makes the pair compare equal.
	 */
	private static int compareConfigs(AppEntry entry1, AppEntry entry2) {
		int priority1 = 0;
		int priority2 = 0;

		try {
			priority1 = entry1.accessMode + (entry1.systemApp ? 3 : 10)
					+ (entry1.hasStartCode() ? 4 : 0 );
			priority2 = entry2.accessMode + (entry2.systemApp ? 3 : 10)
					+ (entry2.hasStartCode() ? 4 : 0 );

			if (priority1 == priority2) {
				priority1 = entry1.uid;
				priority2 = entry2.uid;

				return priority1 - priority2;
			}

			return priority2 - priority1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	final AppListAdapter adapter;
}
