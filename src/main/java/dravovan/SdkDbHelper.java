/*
 * Opens the version-1 ThranSDK.db using whatever SqliteUtil.context holds at construction.
 * Creating and upgrading the database do nothing.
 */
package dravovan;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ThranSDK.db：表由页面经 SqliteUtil.createTable 建立。
 */
public class SdkDbHelper extends SQLiteOpenHelper
{
  public SdkDbHelper()
  {
    super(SqliteUtil.context, "ThranSDK.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
