/*
 * Keeps the running application in a static field so static callers can reach the one scan
 * database and a time formatter. getDatabase builds the database from this context and relies on
 * onCreate having set instance first.
 */
package com.dralavo.qrcode;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralavo.qrcode.dao.ResultCodeDao;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class App extends Application {

  private static App instance;
  private SQLiteOpenHelper database;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

  /**
   * The format of a record's time, to the second.
   */
  public static SimpleDateFormat getDateFormat() {
    // Builds a new formatter on each call, since SimpleDateFormat holds mutable state that callers
    // must not share.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
  }

  /**
   * The one database of saved scans, opened on first use.
   */
  public static synchronized SQLiteOpenHelper getDatabase() {
    if (instance.database == null) {
      instance.database = new ResultCodeDao.Helper(instance);
    }
    return instance.database;
  }
}
