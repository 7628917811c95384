/*
 * Opens ThranSDK.db at schema version 1 and makes sure the filedownlog table exists every time the
 * database is opened, not only when the file is created.
 */
package dravovan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 断点续传记录(filedownlog)，放在 ThranSDK.db：更新版本变化时 FileUtils.deleteThranDatabases 删掉未完成的记录
 */
public class DownloadDbHelper extends SQLiteOpenHelper
{
  public DownloadDbHelper(Context context)
  {
    super(context, "ThranSDK.db", null, 1);
  }

  /**
   * Left empty because onOpen creates the table.
   */
  @Override
  public void onCreate(SQLiteDatabase db)
  {
  }

  // ThranSDK.db 也存放网页的本地数据，表在每次打开时建
  @Override
  public void onOpen(SQLiteDatabase db)
  {
    // Each row holds one thread's saved progress for one download URL. IF NOT EXISTS makes the
    // repeated call do nothing once the table exists.
    db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
