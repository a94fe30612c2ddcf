/*
 * Builds and shows a D-day list. Each time the screen is created, it empties dtable and finds
 * today's day number in ctable. Then, for every btable row flagged 'dd', it looks up that row's
 * date in ctable and writes a dtable row holding the signed day difference and the weekday. The
 * list view reads those dtable rows back through AV_LogAdapter_dday. Tapping an entry looks up ten
 * ctable rows whose numbers lie 100 to 1000 below the entry's own number, and shows their dates
 * and weekdays in a dialog. AV_dbHelper serves btable and AV_dbHelper2 serves ctable and dtable,
 * while the day numbers pass between the steps through the tdii and ftdii fields.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class AV_ddayManager extends Activity {
	
	/**
	 * db is opened from mHelper for btable; db2 is reassigned from whichever AV_dbHelper2 helper
	 * was opened last, including the click handler's local one.
	 */
	SQLiteDatabase db;
	SQLiteDatabase db2;
	ContentValues row;
	/**
	 * Each query has its own cursor field, and every one is registered with startManagingCursor so
	 * the activity handles its lifecycle.
	 */
	Cursor cursor1, cursor2, cursor3, cursor4, cursor5, cursor6, cursor7,
	cursor8, cursor9, cursor10, cursor11, cursor12, cursor13, cursor14, cursor15;
	
	AV_dbHelper mHelper;
	AV_dbHelper2 mHelper2;
	
	private ListView _listLog;
	TextView txt;
	
	String k_name, lun_date, sol_date, tage, nn;
	String dday, snum, tdsy; 
	String name, fsnm, d100, d200, d300, d400, d500, d600, d700, d800, d900, d1000, wk, wek;
	
	/**
	 * tdii holds today's number from ctable, ftdii the number of the btable entry being processed,
	 * and fstdii the tapped entry's number; tdii stays 0 when ctable has no row for today, so
	 * every difference is then measured from 0.
	 */
	int tdii, tdij, tdik, ftdii, fstdii;
	
	/**
	 * crnd is read once, when the activity object is constructed, so the formatted strings below
	 * describe that moment.
	 */
	Calendar crnd = Calendar.getInstance();
	
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	/**
	 * %1$tF gives a four-digit year, two-digit month and two-digit day joined by hyphens, which is
	 * the form compared with ctable's week column.
	 */
	String today = String.format("%1$tF", crnd); // 년-월-일
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_ddaymanager);
		
		// The order matters because each step uses what the previous one produced: dtable must be
		// emptied before it is refilled, tdii must be set before differences are taken, and the
		// list reads dtable last. An exception in any step skips the steps after it.
		try{
			DeleteDataOnTables(); // D-day table 내의 데이터를 삭제합니다.
			FindThisTodaysNumber(); // 현재 날짜의 users 숫자값을 구합니다.
			SeekDdaysFromAtable(); // btable로부터 데이터를 읽는 과정
			CheckedDdaysListView(); // 데이터를 보기좋게 함.
			
		} catch (Exception e) { }
		

	} // End of OnCreate

	
	// D-day table 내의 데이터를 삭제합니다.
	private void DeleteDataOnTables() { 
		// Null where arguments delete every dtable row, so each visit rebuilds the list from
		// btable instead of adding duplicates to the old rows.
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		db2.delete("dtable", null, null);
		mHelper2.close();
	} // End of DeleteDataOnTables()

	// 현재 날짜의 User 넘버값을 구합니다.
	private void FindThisTodaysNumber() {
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();

		// 우측 변수(today)는 오늘 날짜를 년-월-일의 형태로 받아옭니다.
		cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE week = '"
				+ today + "';", null);
		startManagingCursor(cursor1);
		// If several ctable rows carry today's date, the last one read sets tdii; with none, tdii
		// is left unchanged.
		while (cursor1.moveToNext()) {
			String tsnm = cursor1.getString(1);
			// A non-numeric value makes parseInt throw NumberFormatException, which is caught in
			// onCreate.
			tdii = Integer.parseInt(tsnm);
		}
		mHelper2.close();
	} // end of FindThisTodaysNumber()

	
	// btable로부터 데이터를 읽는 과정입니다
	private void SeekDdaysFromAtable() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		// D-day 를 얻기 위한 과정
		cursor2 = db.rawQuery("SELECT * FROM btable  WHERE flag = 'dd';", null);
		startManagingCursor(cursor2);
		// Column 1 is kept as the entry's name, and column 3 is bound as a parameter and matched
		// against ctable's week column.
		while (cursor2.moveToNext()) {
			k_name = cursor2.getString(1);
			String k_yea = cursor2.getString(3);

			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();

			cursor3 = db2.rawQuery(
					"SELECT * FROM ctable WHERE week = ?;", new String[] { k_yea });
			startManagingCursor(cursor3);
			// Each ctable row with that date yields one dtable row, so an entry whose date matches
			// no ctable row never reaches the list.
			while (cursor3.moveToNext()) {
				fsnm = cursor3.getString(1);
				ftdii = Integer.parseInt(fsnm);
				String sol_date = cursor3.getString(4); // 양력 날짜
				String wk = cursor3.getString(5); // 요일
				
				// With tdii 1200, ftdii 1250 gives "-0050" (the entry comes later), 1150 gives
				// "+0050", and 1200 gives "0000"; differences of 10000 or more print five digits.
				if (ftdii > tdii) {
					int cday = (ftdii - tdii);
					dday = "-" + String.format("%04d", cday);					
				} else if (ftdii < tdii) {
					int cday = (tdii - ftdii);
					dday = "+" + String.format("%04d", cday);
				} else {
					dday = "0000";
				}
				
				// The one-letter codes s, m, t, d, h, f, r map Sunday through Saturday to full
				// Korean weekday names, which are stored in dtable's week column.
				if(wk.equals("s")){ wek = "일요일"; }
				else if(wk.equals("m")){ wek = "월요일"; }
				else if(wk.equals("t")){ wek = "화요일"; }
				else if(wk.equals("d")){ wek = "수요일"; }
				else if(wk.equals("h")){ wek = "목요일"; }
				else if(wk.equals("f")){ wek = "금요일"; }
				else if(wk.equals("r")){ wek = "토요일"; }

				// Each insert opens and closes its own helper. lunar gets a single space, and
				// option keeps the ctable number as text, which the list sorts on.
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();
				row = new ContentValues();
				row.put("name", k_name);
				row.put("year", sol_date);
				row.put("date", dday);
				row.put("week", wek);
				row.put("lunar", " ");
				row.put("option", fsnm);
				row.put("flag", "dd");
				db2.insert("dtable", null, row);
				mHelper2.close();
			}
			mHelper2.close();
		}
		mHelper.close();
	} // End of SeekDdaysFromAtable()
	

	// 데이터를 보기좋게 함.
	private void CheckedDdaysListView() {
		// Rows come back ordered by option compared as text, not as a number.
		_listLog = (ListView) findViewById(R.id.listViewLog);
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		cursor4 = db2.rawQuery("SELECT * FROM dtable WHERE flag = 'dd' ORDER BY option ;", null);
		startManagingCursor(cursor4);
		// The adapter keeps reading cursor4 after this method returns, so this helper stays open
		// here and is closed in onDestroy.
		_listLog.setAdapter(new AV_LogAdapter_dday(this, cursor4));
		
		_listLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The listener's id is turned into text and compared with dtable's _id.
				String pid = String.valueOf(id);
				LinearLayout linear = (LinearLayout) View.inflate(AV_ddayManager.this, R.layout.av_ddaylist, null);
				
				// This handler's lookups go through a helper of their own, so the list's helper stays
				// open. Each lookup opens the database and closes it again afterward.
				AV_dbHelper2 mHelper2 = new AV_dbHelper2(AV_ddayManager.this);
				db2 = mHelper2.getWritableDatabase();
				cursor5 = db2.rawQuery("SELECT * FROM dtable WHERE _id = '"
						+ pid + "'" + ";", null);
				startManagingCursor(cursor5);
				// If no row has that id, name and fstdii keep the values from the previous tap.
				while (cursor5.moveToNext()) {
					name = cursor5.getString(1);
					fstdii = Integer.parseInt(cursor5.getString(6));
				}
				mHelper2.close();

				// The milestone day is looked up by subtracting from the entry's number and
				// zero-padding it to match ctable's name column. For example, fstdii 1250 gives
				// "1150". When fstdii is below 100, the result is negative, such as "-050", and
				// matches no row.
				String n100 = String.format("%04d", (fstdii - 100)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor6 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n100 + "'" + ";", null);
				startManagingCursor(cursor6);
				// Each milestone starts empty, so one with no ctable row (before the table's
				// first day) shows no date and no weekday rather than an earlier lookup's.
				d100 = ""; wk = ""; wek = "";
				while (cursor6.moveToNext()) {
					d100 = cursor6.getString(4);
					wk = cursor6.getString(5);
				}
				mHelper2.close();
				
				// Same code table as the list uses, but with one-character day names to fit the
				// dialog.
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView nv = (TextView) linear.findViewById(R.id.name);
				nv.setText(name);
				TextView d1 = (TextView) linear.findViewById(R.id.d100);
				d1.setText(d100);
				TextView w1 = (TextView) linear.findViewById(R.id.w100);
				w1.setText(wek);

				// ==================================================================
				String n200 = String.format("%04d", (fstdii - 200)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor7 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n200 + "'" + ";", null);
				startManagingCursor(cursor7);
				d200 = ""; wk = ""; wek = "";
				while (cursor7.moveToNext()) {
					d200 = cursor7.getString(4);
					wk = cursor7.getString(5);
				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d2 = (TextView) linear.findViewById(R.id.d200);
				d2.setText(d200);
				TextView w2 = (TextView) linear.findViewById(R.id.w200);
				w2.setText(wek);

				// ===================================================================
				String n300 = String.format("%04d", (fstdii - 300)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor8 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n300 + "'" + ";", null);
				startManagingCursor(cursor8);
				d300 = ""; wk = ""; wek = "";
				while (cursor8.moveToNext()) {
					d300 = cursor8.getString(4);
					wk = cursor8.getString(5);
				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d3 = (TextView) linear.findViewById(R.id.d300);
				d3.setText(d300);
				TextView w3 = (TextView) linear.findViewById(R.id.w300);
				w3.setText(wek);
				
				// ==================================================================
				String n400 = String.format("%04d", (fstdii - 400)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor9 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n400 + "'" + ";", null);
				startManagingCursor(cursor9);
				d400 = ""; wk = ""; wek = "";
				while (cursor9.moveToNext()) {
					d400 = cursor9.getString(4);
					wk = cursor9.getString(5);
				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d4 = (TextView) linear.findViewById(R.id.d400);
				d4.setText(d400);
				TextView w4 = (TextView) linear.findViewById(R.id.w400);
				w4.setText(wek);
				
				// ===================================================================
				String n500 = String.format("%04d", (fstdii - 500)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor10 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n500 + "'" + ";", null);
				startManagingCursor(cursor10);
				d500 = ""; wk = ""; wek = "";
				while (cursor10.moveToNext()) {
					d500 = cursor10.getString(4);
					wk = cursor10.getString(5);

				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d5 = (TextView) linear.findViewById(R.id.d500);
				d5.setText(d500);
				TextView w5 = (TextView) linear.findViewById(R.id.w500);
				w5.setText(wek);
				
				// ==================================================================
				String n600 = String.format("%04d", (fstdii - 600)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor11 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n600 + "'" + ";", null);
				startManagingCursor(cursor11);
				d600 = ""; wk = ""; wek = "";
				while (cursor11.moveToNext()) {
					d600 = cursor11.getString(4);
					wk = cursor11.getString(5);

				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d6 = (TextView) linear.findViewById(R.id.d600);
				d6.setText(d600);
				TextView w6 = (TextView) linear.findViewById(R.id.w600);
				w6.setText(wek);
				
				// ==================================================================
				String n700 = String.format("%04d", (fstdii - 700)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor12 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n700 + "'" + ";", null);
				startManagingCursor(cursor12);
				d700 = ""; wk = ""; wek = "";
				while (cursor12.moveToNext()) {
					d700 = cursor12.getString(4);
					wk = cursor12.getString(5);

				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d7 = (TextView) linear.findViewById(R.id.d700);
				d7.setText(d700);
				TextView w7 = (TextView) linear.findViewById(R.id.w700);
				w7.setText(wek);
				
				// ==================================================================
				String n800 = String.format("%04d", (fstdii - 800)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor13 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n800 + "'" + ";", null);
				startManagingCursor(cursor13);
				d800 = ""; wk = ""; wek = "";
				while (cursor13.moveToNext()) {
					d800 = cursor13.getString(4);
					wk = cursor13.getString(5);

				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d8 = (TextView) linear.findViewById(R.id.d800);
				d8.setText(d800);
				TextView w8 = (TextView) linear.findViewById(R.id.w800);
				w8.setText(wek);
				
				// ==================================================================
				String n900 = String.format("%04d", (fstdii - 900)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor14 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n900 + "'" + ";", null);
				startManagingCursor(cursor14);
				d900 = ""; wk = ""; wek = "";
				while (cursor14.moveToNext()) {
					d900 = cursor14.getString(4);
					wk = cursor14.getString(5);
				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d9 = (TextView) linear.findViewById(R.id.d900);
				d9.setText(d900);
				TextView w9 = (TextView) linear.findViewById(R.id.w900);
				w9.setText(wek);
				
				// ==================================================================
				String n1000 = String.format("%04d", (fstdii - 1000)); // 4자리
				db2 = mHelper2.getWritableDatabase();
				cursor15 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
						+ n1000 + "'" + ";", null);
				startManagingCursor(cursor15);
				d1000 = ""; wk = ""; wek = "";
				while (cursor15.moveToNext()) {
					d1000 = cursor15.getString(4);
					wk = cursor15.getString(5);
				}
				mHelper2.close();
				
				if(wk.equals("s")){ wek = "일"; }
				else if(wk.equals("m")){ wek = "월"; }
				else if(wk.equals("t")){ wek = "화"; }
				else if(wk.equals("d")){ wek = "수"; }
				else if(wk.equals("h")){ wek = "목"; }
				else if(wk.equals("f")){ wek = "금"; }
				else if(wk.equals("r")){ wek = "토"; }
				
				TextView d10 = (TextView) linear.findViewById(R.id.d1000);
				d10.setText(d1000);
				TextView w10 = (TextView) linear.findViewById(R.id.w1000);
				w10.setText(wek);
				
				// The dialog's only button starts this activity again and finishes the current
				// one, so the list is rebuilt from btable.
				new AlertDialog.Builder(AV_ddayManager.this).setTitle("D-day 상세내역")
				.setIcon(R.drawable.icon).setView(linear)
						.setNegativeButton("닫 기",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent intent = new Intent(
												AV_ddayManager.this,
												AV_ddayManager.class);
										startActivity(intent);
										finish();
									}
								}).show();

			}
		});
	} // end of CheckedDdaysListView()

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper2.close();
	}

	
	@Override
	public void onBackPressed() {
		// Back starts MainScreen afresh and finishes this screen, instead of returning to whatever
		// activity lies below on the back stack.
		Intent intent = new Intent(AV_ddayManager.this, MainScreen.class);
		startActivity(intent);
		finish();
		return;
	}
	
} // End of AV_ddayManager
