/*
 * Reads the version name from the installed package's info.
 */
package com.dy.f;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

  /**
   * The app's version name, as the package manager knows it.
   */
  public static String getVersionName(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // When the manager cannot find the package, the result is an empty string.
      return "";
    }
  }
}
