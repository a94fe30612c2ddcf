/*
 * Opens AVreminder35.db with four tables, atable to dtable, of identical eight-column layout; the
 * data builders read ctable and stamp dtable here.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AV_dbHelper extends SQLiteOpenHelper {
	
	public AV_dbHelper(Context context) {
		// Version 1; raising it makes onUpgrade run, which empties all four tables.
		super(context, "AVreminder35.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order fixes the indexes callers read: 0 _id, 1 name, 2 year, 3 date, 4 week, 5
		// lunar, 6 option, 7 flag.
		db.execSQL("CREATE TABLE IF NOT EXISTS atable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS btable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS ctable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS dtable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");
	}//end onCreate

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each drop is followed by onCreate, whose IF NOT EXISTS recreates only the dropped table
		// and leaves the others alone, so after the four steps every table exists again but empty.
		db.execSQL("DROP TABLE IF EXISTS atable");
		onCreate(db);
		db.execSQL("DROP TABLE IF EXISTS btable");
		onCreate(db);
		db.execSQL("DROP TABLE IF EXISTS ctable");
		onCreate(db);
		db.execSQL("DROP TABLE IF EXISTS dtable");
		onCreate(db);
	}//end onUpgrade

}//#AV_dbHelper
