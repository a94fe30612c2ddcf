/*
 * Shows every row of b_table in a list through AV_LogAdapter_alimi, sorted by clm11, under a fixed
 * header.
 */
package com.IxsaTix;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

public class AV_conviewdate extends Activity {

	AV_dbHelper4 mHelper4;
	SQLiteDatabase db4;
	Cursor cursor;
	private ListView _listLog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_conviewyr);
		_listLog = (ListView) findViewById(R.id.listViewLog);
		
		TextView txt_conviewer = (TextView) findViewById(R.id.TextView01); 
		txt_conviewer.setText("*** 종합 조회 내역 ***\n-기념일,일정,행사,절기-\n(음력은 양력으로 환산)");
		
		// b_table 내용을 ListView에 뿌려준다.
		
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
	
		// The activity manages this cursor and the adapter reads from it, so the helper stays open
		// until onDestroy.
		Cursor cursor4 = db4.rawQuery(
				"SELECT * FROM b_table "
				+ " ORDER BY clm11 ;", null);
		startManagingCursor(cursor4);
		
		_listLog.setAdapter(new AV_LogAdapter_alimi(this, cursor4));
	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper4.close();
	}
}
