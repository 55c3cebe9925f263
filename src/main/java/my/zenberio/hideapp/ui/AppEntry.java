/*
 * Holds one installed app, bound from an ApplicationInfo and its PackageManager, and lazily
 * derives display data for all packages that share its uid. Package names come from
 * getPackagesForUid and are kept in packageNames once loaded. Labels and the uid text are computed
 * on first request and then cached. getHtmlSummary adds start-code lines read from ConfigStore.
 * Before bind, getLabel and getAppLabels return fixed placeholder text.
 */
package my.zenberio.hideapp.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppEntry {

	public String packageName;
	public int uid;
	public boolean systemApp;
	/**
	 * ApplyAppAdapter names the values 0, 14, 15 and 16 and shows any other value as unknown. bind
	 * does not set it.
	 */
	public int accessMode;
	public boolean disabledGetInfo;

	/**
	 * Package names hidden under this entry. AppSelectAdapter replaces this with its selection set
	 * on save, and ApplyAppAdapter copies it when applying.
	 */
	public HashSet hiddenPackages;

	private String label;
	private ApplicationInfo appInfo;
	private Drawable icon;
	/**
	 * Result of getPackagesForUid. Null means it is not loaded yet or the uid has no packages, so
	 * a uid without packages is queried again each time.
	 */
	private String[] packageNames;

	private String appLabels;
	private PackageManager packageManager;
	/**
	 * Null until getHtmlSummary's first pass, which fills it. Later calls rebuild the summary from
	 * the labels stored here.
	 */
	private HashMap labelMap;

	private int packageCount;
	private String uidText;

	/**
	 * Also records packageCount. Without a PackageManager it returns null and leaves the count
	 * unchanged; a uid without packages gives null and a count of 0.
	 */
	private String[] loadPackageNames() {
		String[] names = null;
		if (packageManager != null) {
			names = this.packageManager.getPackagesForUid(this.uid);
			this.packageCount = names == null ? 0 : names.length;
		}
		return names;
	}

	public final int getPackageCount() {
		return this.packageCount;
	}

	public final void bind(ApplicationInfo applicationInfo,
			PackageManager packageManager) {
		this.packageManager = packageManager;
		this.appInfo = applicationInfo;
		// FLAG_SYSTEM is a bit in flags, so it is tested with a mask rather than by equality.
		systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		packageName = applicationInfo.packageName;
		uid = applicationInfo.uid;
	}

	/**
	 * Joins the labels of every package in packageNames with newlines and caches the result. It
	 * never loads packageNames itself, so until another method has loaded them the result stays
	 * null and is retried on each call. A package whose lookup throws is left out.
	 */
	public final String getAppLabels() {
		if (appLabels == null) {
			if (packageManager == null) {
				appLabels = "未知程序";
			} else if (packageNames != null) {
				for (String packageName : packageNames) {
					try {
						ApplicationInfo applicationInfo = packageManager
								.getApplicationInfo(packageName, 0);
						if (TextUtils.isEmpty(appLabels)) {
							appLabels = applicationInfo.loadLabel(
									packageManager).toString();
						} else {
							appLabels += "\n"
									+ applicationInfo.loadLabel(packageManager)
											.toString();
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return appLabels;
	}

	/**
	 * Builds one HTML line per package: the label, then a magenta line with the start code when
	 * ConfigStore has one. Lines are joined by <br/>. The first call looks labels up and fills
	 * labelMap, falling back to the package name when a lookup fails. Later calls reuse labelMap.
	 * If packageNames stays null, or the first pass throws (for example with no manager bound),
	 * the entry's own packageName is returned.
	 */
	public final String getHtmlSummary() {
		String text = "";
		if (labelMap != null) {
			if (packageNames == null) {
				return packageName;
			}
			for (String packageName : packageNames) {
				String label = (String) labelMap.get(packageName);
				StartCodeInfo info = ConfigStore.getStartCode(packageName);
				labelMap.put(packageName, label);
				if (!TextUtils.isEmpty(text)) {
					// Example: with text "A" and label "B" this gives "A<br/>B". Any start-code
					// line is then appended after the newly added label.
					label = text + "<br/>" + label;
				}
				if (info != null) {
					label += "<br/><font color=\"#ff00ff\">启动代码: "
							+ info.code + "</font>";
				}
				text = label;
			}
			return text;
		} else {
			labelMap = new HashMap();
			if (packageNames == null) {
				packageNames = loadPackageNames();
			}
			try {
				text = "";
				for (String packageName : packageNames) {
					StartCodeInfo info = ConfigStore.getStartCode(packageName);
					String label;
					try {
						ApplicationInfo appInfo = packageManager
								.getApplicationInfo(packageName, 0);
						label = appInfo.loadLabel(packageManager).toString();
					} catch (Throwable th) {
						label = packageName;
					}
					labelMap.put(packageName, label);
					if (TextUtils.isEmpty(text)) {
						text = label;
					} else {
						text += "<br/>" + label;
					}
					if (info != null) {
						text += "<br/><font color=\"#ff00ff\">启动代码: "
								+ info.code + "</font>";
					}
				}
				return text;
			} catch (Exception e) {
			}
		}
		return this.packageName;
	}

	/**
	 * Returns a PackageInfo for each cached package name and skips any whose lookup throws. It
	 * does not load packageNames, so the list is empty until another method has loaded them.
	 */
	public final List getPackageInfos() {
		List list = new ArrayList();
		if (packageNames != null && packageManager != null) {
			for (String packageName : packageNames) {
				try {
					list.add(packageManager.getPackageInfo(packageName, 0));
				} catch (Exception e) {
				}
			}
			return list;
		}
		return list;
	}

	public final String getLabel() {
		if (this.label == null) {
			if (appInfo != null) {
				this.label = appInfo.loadLabel(packageManager).toString();
			} else {
				this.label = "未知程序";
			}
		}
		return this.label;
	}

	/**
	 * True as soon as any package sharing the uid has a start code in ConfigStore. It loads the
	 * package names on demand.
	 */
	public final boolean hasStartCode() {
		if (packageNames == null) {
			packageNames = loadPackageNames();
		}
		if (packageNames == null) {
			return false;
		}
		for (String packageName : packageNames) {
			if (ConfigStore.hasStartCode(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads a fresh drawable on each call, because the result is not kept in the icon field.
	 * Without appInfo or a manager, the field's own value is returned.
	 */
	public final Drawable getIcon() {
		if (this.icon == null && appInfo != null && packageManager != null) {
			return appInfo.loadIcon(packageManager);
		}
		return this.icon;
	}

	/**
	 * uid -2 is shown as "Global". Any other uid shows as its decimal number, cached after the
	 * first call.
	 */
	public final String getUidText() {
		if (uidText == null) {
			if (uid == -2) {
				uidText = "Global";
			} else {
				uidText = Integer.toString(uid);
			}
		}
		return uidText;
	}

	/**
	 * Loads and keeps the uid's package names on first use. Returns an empty list when no manager
	 * is bound or the uid has no packages.
	 */
	public final List getPackageNameList() {
		if (packageNames != null) {
			return Arrays.asList(packageNames);
		}
		if (packageManager != null) {
			packageNames = packageManager.getPackagesForUid(uid);
			if (packageNames == null) {
				return new ArrayList();
			}
			// Unlike loadPackageNames, a null result here is neither cached nor counted, so
			// packageCount keeps its old value.
			packageCount = packageNames.length;
			return Arrays.asList(packageNames);
		} else {
			return new ArrayList();
		}
	}
}
