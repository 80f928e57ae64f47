/*
 * Wraps the app's SQLite order table, keyed by order id with an open-list status column, through
 * the Database helper. Each method fetches the readable or writable database itself, so calling
 * open first is not needed. Insert closes the database after a successful insert, and
 * Get_openstatus closes it after reading. Change_status marks an order's open status as "Yes", and
 * Get_openstatus reads that status back.
 */
package com.calvatra.store.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Class Name DBHandle
 */
public class DBHandle 
{
	Context context;
	Database database;
	SQLiteDatabase db;


	public DBHandle(Context context) 
	{
		this.context = context;
		database = new Database(context, Database.DATABASE_NAME, null, Database.DATABASE_VERSION);
	}

	public void open()
	{
	db=database.getWritableDatabase();
	}

	public void close()
	{
	database.close();
	}

	public void Insert(String orderid,String open_list)
	{
		db = database.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(Database.ORDER_ID, orderid);
		cv.put(Database.OPEN_LIST,open_list);

		try {
			db.insert(Database.TABLE_NAME, null,cv);
			Log.e("Valuesinsertintotable ", "Inserted"+ cv);
			db.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void Change_status(String id)
	{
		Log.e("ID Came","ID Came "+id);

		db = database.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Database.OPEN_LIST,"Yes");

		// Updates every row whose order id equals id; if no row matches, the table is left
		// unchanged.
		db.update(Database.TABLE_NAME, cv, Database.ORDER_ID + "=?", new String[]{String.valueOf(id)});

	}

	public String Get_openstatus(String id)
	{
		String status = null;
		String query = "SELECT * FROM " + Database.TABLE_NAME +" Where orderid=?";
		Log.e("Query String ", query);
		db = database.getReadableDatabase();
		Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
		// Walks every matching row and keeps the value at column index 2 of the last one, so the
		// result is null when no row matches.
		if(c.moveToFirst())
		{
			do
			{
				status = c.getString(2);
				Log.e("Open status ", ""+ status);
			}while(c.moveToNext());
		}

		c.close();
		db.close();
		return status;
	}

	public void Delete(String orderid)
	{
		db = database.getWritableDatabase();
		db.delete(Database.TABLE_NAME,Database.ORDER_ID + "=?", new String[]{String.valueOf(orderid)});
		Log.w("Order id deleted", "deleted");
	}

	public int GetCount()
	{
		String query = "select * from " + Database.TABLE_NAME;
		db = database.getReadableDatabase();
		Cursor c = db.rawQuery(query, null);
		// Counts rows by loading all of them into the cursor.
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Clear or Delete the table data
	 */
	public void ClearTable()
	{
		db = database.getWritableDatabase();
		db.delete(Database.TABLE_NAME, null, null);
	}

}
