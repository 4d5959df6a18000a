package com.dy.f;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {

  /**
   * The app's version name, as the package manager knows it.
   */
  public static String b(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }
}
