/*
 * Stores string pairs in the updata table of the ThranSDKUP database and shares one instance
 * across the process. putValue checks hasKey, then updates or inserts, so each key written here
 * has one row, and getValue reads it back. Every operation opens the database and closes it before
 * returning. Failures are printed and swallowed, and getValue then returns null.
 */
package dravovan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class KeyValueStore
{
  private static KeyValueStore instance;
  private Context context;
  /**
   * The helper is static and built only by the first constructor, so later instances reuse it
   * along with the first context.
   */
  private static UpdateDbHelper dbHelper;

  public KeyValueStore(Context context)
  {
    this.context = context;
    if (dbHelper == null)
      dbHelper = new UpdateDbHelper(this.context);
  }

  /**
   * Lazily creates the instance from the first context passed; later contexts are ignored.
   */
  public static KeyValueStore getInstance(Context con) {
    if (instance == null) {
      instance = new KeyValueStore(con);
    }
    return instance;
  }

  /**
   * Synchronized so that another put on this instance cannot come between the hasKey check and the
   * write that follows.
   */
  public synchronized void putValue(String dataK, String dataV) {
    if (hasKey(dataK)) {
      updateValue(dataK, dataV);
    } else {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      try {
        ContentValues values = new ContentValues();
        values.put("dataK", dataK);
        values.put("dataV", dataV);
        db.insert("updata", null, values);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (db != null)
          db.close();
      }
    }
  }

  public synchronized String getValue(String dataK)
  {
    String data = null;
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = dbHelper.getReadableDatabase();
      cursor = db.query("updata", new String[] { "dataK", "dataV" }, "dataK=?", new String[] { dataK }, null, null, null);
      // A missing key and a stored NULL both give null.
      if (!cursor.moveToNext())
        data = null;
      else
        data = cursor.getString(cursor.getColumnIndex("dataV"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }finally {
      cursor.close();

      if (db != null)
        db.close();
    }
    return data;
  }

  public synchronized void updateValue(String dataK, String dataV) {
    SQLiteDatabase db = null;
    try {
      db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("dataV", dataV);
      values.put("dataK", dataK);
      db.update("updata", values, "dataK=?", new String[] { dataK });
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null)
        db.close();
    }
  }

  /**
   * Returns false both when no row matches and when the query throws.
   */
  public boolean hasKey(String dataK) {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = dbHelper.getWritableDatabase();
      cursor = db.query("updata", new String[] { "dataK" }, "dataK=?", new String[] { dataK }, null, null, null, null);
      if (cursor.getCount() > 0) {
        return true;
      }
      return false;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cursor.close();
      if (db != null)
        db.close();
    }
    return false;
  }
}
