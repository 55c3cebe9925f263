package my.zenberio.hideapp.ui;

import java.util.Comparator;

final class AppComparator implements Comparator<AppEntry> {
	AppComparator(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	public int compare(AppEntry cp1, AppEntry cp2) {
		return compareConfigs(cp1, cp2);
	}

	/**
	 * Higher score sorts first. The score is accessMode, plus 10 for a user app or 3 for a system
	 * app, plus 4 with a hook. A mode-15 user app scores 25 and precedes a hooked mode-15 system
	 * app at 22. Ties sort by ascending uid. An exception makes the pair compare equal.
	 */
	private static int compareConfigs(AppEntry cp1, AppEntry cp2) {
		int priority1 = 0;
		int priority2 = 0;

		try {
			priority1 = cp1.accessMode + (cp1.systemApp ? 3 : 10)
					+ (cp1.hasHook() ? 4 : 0 );
			priority2 = cp2.accessMode + (cp2.systemApp ? 3 : 10)
					+ (cp2.hasHook() ? 4 : 0 );

			if (priority1 == priority2) {
				priority1 = cp1.uid;
				priority2 = cp2.uid;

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
