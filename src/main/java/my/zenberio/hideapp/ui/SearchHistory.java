/*
 * items holds the entries in memory, and add appends non-empty text. save writes the entries
 * joined by newlines and commits, and load replaces the list from that text. items is
 * package-visible, and HideInputClearListener clears it directly.
 */
package my.zenberio.hideapp.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import my.zenberio.prefs.PrefsHelper;

/**
 * Expressions recorded by the calculator's C key, kept one per line in the settings under key.
 */
public final class SearchHistory {
	private final PrefsHelper prefs;
	private final String key;
	final List items = new ArrayList();

	public SearchHistory(PrefsHelper prefs) {
		this(prefs, "history");
	}

	public SearchHistory(PrefsHelper prefs, String key) {
		this.prefs = prefs;
		this.key = key;
	}

	/**
	 * Empty text is not recorded.
	 */
	public final void add(String text) {
		if (!TextUtils.isEmpty(text)) {
			items.add(text);
		}
	}

	public final void save() {
		// Joined with newlines, so an entry that itself holds a newline comes back as several
		// entries after load.
		prefs.putString(key, TextUtils.join("\n", items));
		prefs.commit();
	}

	public final void load() {
		items.clear();
		// An unsaved key gives an empty string, which splits into one empty piece that add skips,
		// so the list ends empty. load clears first, so repeated calls do not duplicate entries.
		for (String item : prefs.getString(key, "").split("\n")) {
			add(item);
		}
	}

	/**
	 * Null when there is no entry.
	 */
	public final String[] formatEntries() {
		// Returns null rather than an empty array.
		if (items.isEmpty()) {
			return null;
		}
		return (String[]) items.toArray(new String[items.size()]);
	}

	public final String getEntry(int index) {
		// An index outside the list throws IndexOutOfBoundsException.
		return (String) items.get(index);
	}
}
