/*
 * Keeps per-thread download progress in the filedownlog table, keyed by download path and thread
 * id. insertProgress writes one row per thread, updateDownloadLength changes one thread's count,
 * queryDownloadedThreads reads every count for a path, and deleteProgress removes them. Each
 * method opens its own database and closes it before returning.
 */
package dravovan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DownloadLogDao
{
  private DownloadDbHelper dbHelper;

  public DownloadLogDao(Context context)
  {
    this.dbHelper = new DownloadDbHelper(context);
  }

  public Map<Integer, Integer> queryDownloadedThreads(String path)
  {
    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
    // Keys are thread ids and values the recorded lengths; a path with no rows gives an empty map.
    Cursor cursor = db.rawQuery("select threadid, downlength from filedownlog where downpath=?", new String[] { path });
    Map data = new HashMap();
    while (cursor.moveToNext()) {
      data.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
    }
    cursor.close();
    db.close();
    return data;
  }

  public void insertProgress(String path, Map<Integer, Integer> map)
  {
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    // If any insert throws, endTransaction runs without setTransactionSuccessful and rolls back
    // the whole batch.
    db.beginTransaction();
    try {
      for (Map.Entry entry : map.entrySet()) {
        db.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)", new Object[] { path, entry.getKey(), entry.getValue() });
      }
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
    db.close();
  }

  public void updateDownloadLength(String path, int threadId, int length)
  {
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    // Only the row matching both path and thread id changes; if none matches, nothing is written.
    db.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?", new Object[] { Integer.valueOf(length), path, Integer.valueOf(threadId) });
    db.close();
  }

  public void deleteProgress(String path)
  {
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    db.execSQL("delete from filedownlog where downpath=?", new Object[] { path });
    db.close();
  }
}
