package com.calvatra.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own table of orders and whether each was opened. DBHandle reads open_list as column
 * index 2, so the column order stays id, orderid, open_list.
 */
public class Database extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "store.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "orders";
	public static final String ORDER_ID = "orderid";
	public static final String OPEN_LIST = "open_list";

	public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ORDER_ID + " TEXT, " + OPEN_LIST + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
