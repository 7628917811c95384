/*
 * Writes a payment's delivery status to the THRAN_SDK_PAYMENT table, keyed by the Statement
 * column, through a lazily created SdkDbHelper.
 */
package dravovan;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.og.unite.common.OGSdkPub;

public class PaymentUpdater
{
	static int version = 1;
	static String logTag = "ThranSDK";
	private static SdkDbHelper dbHelper;

	private static void ensureHelper()
	{
		// Created on first use and kept for all later calls.
		if (dbHelper == null)
			dbHelper = new SdkDbHelper();
	}

	/**
	 * 更新收货状态；数据库出错时返回 false
	 */
	public static boolean updatePaymentStatus(String statement , int status)
	{
		OGSdkPub.logInfo("[updatePayment].status = " + status + "//statement == "+statement);
		ensureHelper();
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("Status", status);
			// Stamped with the current time in epoch milliseconds.
			cv.put("CoinComeDate", System.currentTimeMillis());
			// The matched-row count is ignored, so true comes back even when no row has this
			// statement; false only when an exception is caught.
			db.update("THRAN_SDK_PAYMENT", cv, "Statement=?",
					new String[] { String.valueOf(statement) });
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Closed in finally so the connection is released on success and on error.
			if (db != null)
				db.close();
		}
	}

}
