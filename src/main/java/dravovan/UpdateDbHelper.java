/*
 * Opens the ThranSDKUP database at schema version 1, whose updata table holds dataK and dataV text
 * pairs under an autoincrement id.
 */
package dravovan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UpdateDbHelper extends SQLiteOpenHelper
{
  public UpdateDbHelper(Context context)
  {
    super(context, "ThranSDKUP", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE IF NOT EXISTS updata (id integer primary key autoincrement,dataK text,dataV text)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // An upgrade drops the table, so every stored key is lost before the table is recreated empty.
    db.execSQL("DROP TABLE IF EXISTS updata");
    onCreate(db);
  }
}
