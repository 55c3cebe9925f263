/*
 * A Comparator over PackageInfo, used by StartCodeListAdapter.updateApps. Each comparison asks
 * ConfigStore whether either package has a start code.
 */
package my.zenberio.hideapp.ui;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/**
 * Orders packages with a start code before those without, then by package name ignoring case.
 */
final class StartCodeComparator implements Comparator {
  final StartCodeListAdapter adapter;

  StartCodeComparator(StartCodeListAdapter adapter) {
    this.adapter = adapter;
  }

  public final int compare(Object object1, Object object2) {
    PackageInfo info1 = (PackageInfo) object1;
    PackageInfo info2 = (PackageInfo) object2;
    // Looked up on every comparison, so one sort queries ConfigStore many times for each package.
    int weight1 = ConfigStore.hasStartCode(info1.packageName) ? 0 : 4;
    int weight2 = ConfigStore.hasStartCode(info2.packageName) ? 0 : 4;
    // Weights are 0 with a code and 4 without, so the difference is -4, 0 or 4. For example, a
    // coded package against an uncoded one gives -4 and sorts first.
    int result = weight1 - weight2;
    if (result == 0)
      result = String.CASE_INSENSITIVE_ORDER.compare(info1.packageName, info2.packageName);
    return result;
  }
}
