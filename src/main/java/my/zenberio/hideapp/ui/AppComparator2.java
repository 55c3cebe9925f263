package my.zenberio.hideapp.ui;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/**
 * Orders packages with a start code before those without, then by package name ignoring case.
 */
final class AppComparator2 implements Comparator {
  final AppListAdapter2 adapter;

  AppComparator2(AppListAdapter2 paramAppListAdapter) {
    this.adapter = paramAppListAdapter;
  }

  public final int compare(Object paramObject1, Object paramObject2) {
    PackageInfo localPackageInfo1 = (PackageInfo) paramObject1;
    PackageInfo localPackageInfo2 = (PackageInfo) paramObject2;
    int i = 0;
    if (ConfigStore.hasStartCode(localPackageInfo1.packageName))
      i += 0;
    else
      i = i + 4;
    int j = 0;
    if (ConfigStore.hasStartCode(localPackageInfo2.packageName))
      j += 0;
    else
      j = j + 4;
    // Weights are 0 with a code and 4 without, so the difference is -4, 0 or 4. For example, a
    // coded package against an uncoded one gives -4 and sorts first.
    int k = i - j;
    if (k == 0)
      k = String.CASE_INSENSITIVE_ORDER.compare(localPackageInfo1.packageName, localPackageInfo2.packageName);
    return k;
  }
}
