/*
 * Stores scans as rows of one SQLite table in qrcode.db, reached through App.getDatabase, which
 * builds the Helper here once. Each bean field maps to the column of the same name. insert writes
 * the new row id back into the bean, and update and delete find the row by that id, so a bean must
 * come from insert or findAll before either is called.
 */
package com.dralavo.qrcode.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralavo.qrcode.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves, changes, deletes and reads the saved scans.
 */
public class ResultCodeDao {

  private static final String TABLE = "result_code";

  public static class Helper extends SQLiteOpenHelper {

    public Helper(Context context) {
      // Schema version 1; onCreate runs only when the file does not exist yet, and onUpgrade does
      // nothing, so raising the version leaves the table unchanged.
      super(context, "qrcode.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // AUTOINCREMENT never reuses an id, so ordering by _id gives insertion order.
      db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, content TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

  private static ContentValues values(ResultCodeBean bean) {
    ContentValues values = new ContentValues();
    values.put("time", bean.getTime());
    values.put("content", bean.getContent());
    values.put("type", bean.getType());
    return values;
  }

  public static void insert(ResultCodeBean bean) {
    // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the bean's id.
    bean.id = App.getDatabase().getWritableDatabase().insert(TABLE, null, values(bean));
  }

  public static void update(ResultCodeBean bean) {
    App.getDatabase().getWritableDatabase().update(TABLE, values(bean), "_id = ?", new String[] {"" + bean.id});
  }

  public static void delete(ResultCodeBean bean) {
    App.getDatabase().getWritableDatabase().delete(TABLE, "_id = ?", new String[] {"" + bean.id});
  }

  /**
   * Every record, oldest first, in a list that may be changed.
   */
  public static List<ResultCodeBean> findAll() {
    List<ResultCodeBean> beans = new ArrayList<>();
    // Columns are read by their position in this SELECT, so the getters below must keep its order;
    // the cursor closes even if reading throws.
    try (Cursor cursor = App.getDatabase().getReadableDatabase().rawQuery("SELECT _id, time, content, type FROM " + TABLE + " ORDER BY _id", null)) {
      while (cursor.moveToNext()) {
        ResultCodeBean bean = new ResultCodeBean();
        bean.id = cursor.getLong(0);
        bean.setTime(cursor.getString(1));
        bean.setContent(cursor.getString(2));
        bean.setType(cursor.getString(3));
        beans.add(bean);
      }
    }
    return beans;
  }
}
