/*
 * Static helpers that build and run SQLite statements through one shared SdkDbHelper: creating a
 * table of text columns, and inserting, deleting, updating and querying rows. Conditions are
 * joined as "col=? and col=?" with their values bound as arguments. Each call opens the writable
 * database and closes it in finally. ensureHelper must run before any of them, since dbHelper is
 * only created there. Database errors inside the try blocks come back as false, or as null from
 * query.
 */
package dravovan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqliteUtil
{
	private static SdkDbHelper dbHelper = null;

	static Context context;

	public static void ensureHelper()
	{
		if (dbHelper == null)
			dbHelper = new SdkDbHelper();
	}

	public static void setContext(Context appContext)
	{
		context = appContext;
	}

	/**
	 * @Title: createTable
	 * @Description: (新建一张表)
	 */
	public static boolean createTable(String TABLE_NAME, String[] column)
	{
		SQLiteDatabase db = null;
		try
		{

			// A missing or empty name, or no columns, returns false without opening the database.
			if ((TABLE_NAME == null) || (TABLE_NAME.equals("")) || column == null || column.length == 0)
				return false;
			int length = column.length;
			int index = 0;
			// Column 0 becomes the text primary key and the rest plain text, e.g. t with
			// {"id","name"} gives CREATE TABLE IF NOT EXISTS t(id text primary key, name text);
			String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(";
			// Stops one short so the last column gets the closing ");" instead of a comma.
			for (int i = 0; i < length - 1; i++)
			{
				sql = sql + column[i];
				if (i == index)
					sql = sql + " text primary key, ";
				else
					sql = sql + " text, ";
			}
			sql = sql + column[(length - 1)];
			// Covers a one-column table, where the last column is also column 0 and so the key.
			if (index == length - 1)
				sql = sql + " text primary key);";
			else
				sql = sql + " text);";
			db = dbHelper.getWritableDatabase();
			db.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (db != null)
				db.close();
		}
		return true;
	}

	/**
	 * @Title: save
	 * @Description: (向表中插入一条记录)
	 * @param tb 表名
	 * @param column 各列的列名
	 * @param values 各列的值
	 * @param selfUpdate 是否支持自我更新(若不允许则当主列重复时将提示已存在)
	 * @return boolean 存储记录是否成功
	 */
	public static boolean save(String tb, String[] column, String[] values, boolean selfUpdate)
	{
		SQLiteDatabase db = null;
		try
		{
			if ((tb == null) || tb.equals("") || column == null || values == null || column.length == 0
					|| values.length == 0)
				return false;
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			int length = column.length;
			int i = 0;
			// Loops over column's length, so values needs at least as many entries; a shorter
			// array throws inside try and gives false.
			while (i < length)
			{
				cv.put(column[i], values[i]);
				i++;
			}
			long rowsNum = db.insert(tb, null, cv);
			// insert returns -1 on failure such as a duplicate primary key. With selfUpdate, the
			// row whose first column equals values[0] is overwritten instead, which relies on
			// column 0 being the key as createTable makes it.
			if (rowsNum == -1)
			{
				if (selfUpdate)
					return update(tb, new String[] { column[0] }, new String[] { values[0] }, column, values);
				return false;
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}

	/**
	 * @Title: delete
	 * @Description: (根据条件删除表的一条记录)
	 * @param tb 表名
	 * @param column 各列的列名
	 * @param values 各列的值
	 * @return boolean 删除记录是否成功
	 */
	public static boolean delete(String tb, String[] column, String[] values)
	{
		SQLiteDatabase db = null;
		if ((tb == null) || tb.equals("") || column == null || values == null || column.length == 0
				|| values.length == 0)
			return false;
		// E.g. column {"a","b"} with values {"1","2"} gives a=? and b=? with args {"1","2"}.
		String str = "";
		int length = column.length;
		// values are bound as arguments instead of being written into the SQL
		String[] args = new String[length];
		for (int i = 0; i < length - 1; i++)
		{
			str += column[i] + "=? and ";
			args[i] = String.valueOf(values[i]);
		}
		str += column[(length - 1)] + "=?";
		args[(length - 1)] = String.valueOf(values[(length - 1)]);
		try
		{
			db = dbHelper.getWritableDatabase();
			// Deletes every row matching all conditions; zero matches still returns true.
			db.delete(tb, str, args);
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			if (db != null)
				db.close();
		}

		return true;
	}

	/**
	 * @Title: update
	 * @Description: (根据条件更新(一条)记录)
	 * @param tb 表名
	 * @param column 各列的列名
	 * @param values 各列的值
	 * @return boolean 更新记录是否成功
	 */
	public static boolean update(String tb, String[] conColumn, String[] conValues, String[] column,
			String[] values)
	{
		SQLiteDatabase db = null;
		String str = "";
		if ((tb == null) || tb.equals("") || column == null || values == null || column.length == 0
				|| values.length == 0)
			return false;
		// An update needs at least one condition; empty conditions return false rather than
		// touching every row.
		if ((conColumn == null || conColumn.length == 0 || conValues == null || conValues.length == 0))
		{

			return false;
		}
		int length = conColumn.length;
		String[] args = new String[length];
		for (int i = 0; i < length - 1; i++)
		{
			str += conColumn[i] + "=? and ";
			args[i] = String.valueOf(conValues[i]);
		}
		str += conColumn[(length - 1)] + "=?";
		args[(length - 1)] = String.valueOf(conValues[(length - 1)]);
		try
		{
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			int len = column.length;
			int i = 0;
			while (i < len)
			{
				cv.put(column[i], values[i]);
				i++;
			}
			// The row count is ignored; true only means no exception was thrown.
			db.update(tb, cv, str, args);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}

	/**
	 * @Title: query
	 * @Description: (根据条件查询表的记录)
	 * @param tb 表名
	 * @param column 各列的列名
	 * @return List 记录列表
	 */
	public static List query(String tb, String[] column, String[] conColumn, String[] conValues)
	{
		List records = new ArrayList();
		SQLiteDatabase db = null;
		String selection = null;
		String[] selectionArgs = null;
		String str = "";
		if ((tb == null) || tb.equals("") || column == null || column.length == 0)
			return null;
		// Conditions apply only when both arrays are non-empty; otherwise selection stays null and
		// every row is read.
		if ((conColumn != null && conColumn.length != 0) && (conValues != null && conValues.length != 0))
		{
			selection = "";
			int length = conColumn.length;
			selectionArgs = new String[length];
			for (int i = 0; i < length - 1; i++)
			{
				str = conColumn[i] + "=? and ";
				selection += str;
				selectionArgs[i] = String.valueOf(conValues[i]);
			}
			selection += conColumn[(length - 1)] + "=?";
			selectionArgs[(length - 1)] = String.valueOf(conValues[(length - 1)]);
		}
		try
		{
			db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(tb, column, selection, selectionArgs, null, null, null);
			cursor.moveToFirst();
			int len = column.length;

			String[] data = null;
			// getCount guards an empty result, where moveToFirst has no row. Each row becomes a
			// String[] in the order of column, and the loop ends when moveToNext finds no more
			// rows.
			while (cursor.getCount() > 0)
			{

				data = new String[len];
				for (int i = 0; i < data.length; i++)
				{
					data[i] = cursor.getString(cursor.getColumnIndex(column[i]));
				}

				records.add(data);
				if (!cursor.moveToNext())
					break;
			}
			cursor.close();
		}
		catch (Exception e)
		{
			// null on error, distinct from the empty list returned when nothing matches.
			return null;
		}
		finally
		{
			if (db != null)
				db.close();
		}

		return records;
	}
}
