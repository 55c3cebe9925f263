/*
 * Orders apps for the selection list: already selected apps first, then user apps before system
 * apps, then by ascending uid.
 */
package my.zenberio.hideapp.ui;

import java.util.Comparator;

final class AppOrderComparator implements Comparator {
	
	final AppSelectAdapter adapter;

	AppOrderComparator(AppSelectAdapter appSelectAdapter) {
		super();
		adapter = appSelectAdapter;
	}

	/**
	 * Example: a selected system app scores 9 and an unselected user app scores 2, so the result
	 * is 2 - 9 = -7 and the selected app sorts first. Equal scores fall back to the uid
	 * difference.
	 */
	private int compareEntries(AppEntry entry1, AppEntry entry2) {
		try {
			int val1 = entry1.systemApp ? 1 : 2;
			if (adapter.selected.contains(entry1.packageName)) {
				val1 += 8;
			}
			int val2 = entry2.systemApp ? 1 : 2;
			if (adapter.selected.contains(entry2.packageName)) {
				val2 += 8;
			}
			if (val1 == val2) {
				val1 = entry1.uid - entry2.uid;
			} else {
				val1 = val2 - val1;
			}
			return val1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareEntries((AppEntry) arg0, (AppEntry) arg1);
	}

}
