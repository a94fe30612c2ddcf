/*
 * Opens four helper databases through getWritableDatabase, then makes sure dtable holds a marker
 * row flagged 'uf', inserting one with every other column set to "changed" when none is found. It
 * then closes all four helpers and finishes without setting a layout, so it runs as a one-shot
 * step.
 */
package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class AV_InitializeDB extends Activity{

	AV_dbHelper mHelper;
	AV_dbHelper2 mHelper2;
	AV_dbHelper3 mHelper3;
	AV_dbHelper4 mHelper4;
	SQLiteDatabase db;
	SQLiteDatabase db2;
	SQLiteDatabase db3;
	SQLiteDatabase db4;
	ContentValues row;
	Cursor cursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		/*
		 * key : name, year, date, week, lunar, option, flag
		 */	
		
		cursor = db.rawQuery("SELECT * FROM dtable  WHERE flag = 'uf';", null);
		startManagingCursor(cursor);
		
		// A count of zero means no marker row exists yet; once it is inserted, later runs find it
		// and add nothing, so the row is written only once.
		if (cursor.getCount() < 1) { // 0이 나온다는 것은 uf라벨을 읽지 못했다는 것이다. 즉, 아직 초기가 아니다!
			row = new ContentValues();
			row.put("name", "changed");
			row.put("year", "changed");
			row.put("date", "changed");
			row.put("week", "changed");
			row.put("lunar", "changed");
			row.put("option", "changed");
			row.put("flag", "uf");
			db.insert("dtable", null, row);
		}
		mHelper.close();
		mHelper2.close();
		mHelper3.close();
		mHelper4.close();
		
		finish();
	}

}
