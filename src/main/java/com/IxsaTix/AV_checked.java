/*
 * Builds a list of anniversaries falling between today and seven days ahead. It finds today's
 * number in ctable, scans the following day numbers, and matches each day's solar and lunar
 * month-day against atable. Matches are written to a_table tagged "kn" with a countdown, a weekday
 * and an elapsed-years text. They are then shown through AV_LogAdapter_Kinyumil, sorted by day
 * number. The date fields are captured once, when the activity is created.
 */
package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class AV_checked extends Activity {

	SQLiteDatabase db, db2, db4;
	AV_dbHelper mHelper;
	AV_dbHelper2 mHelper2;
	AV_dbHelper4 mHelper4;
	private ListView _listLog;
	Cursor cursor2,cursor1,cursor3;
	ContentValues row;
	String uflag,aflag,wk,wek,tage,snm,nn,snum,sol_date,lun_date,k_name,dday,tdsy;
	TextView txt;
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String toDay = String.format("%1$tF", crnd);
	int tdii, tdij, tdik;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_listview);
		_listLog = (ListView) findViewById(R.id.listViewLog);
		txt = (TextView) findViewById(R.id.topinfo);
		
			txt.setText("7일 이내에 다가오는 기념일 내역");		
		
	
		// Must run first, because it sets tdii, tdij and tdik, which bound the loop in
		// FindKinyumilFromAtable. Deleting before filling keeps rows from earlier visits from
		// showing twice.
		FindThisYearsNumber();
		DeleteDataOnTables();

		FindKinyumilFromAtable();
		CheckedKinyumilListView();

	}

	// ----a_table으로부터 조회할 기념일 삭제

	private void DeleteDataOnTables() {
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();

		// Removes only rows tagged "kn" and leaves any other rows of a_table in place.
		db4.execSQL("DELETE FROM a_table WHERE clm10 = 'kn';");

		mHelper4.close();
	}

	// ----오늘 날짜의 번호를 찾아 조회 범위를 정한다.

	private void FindThisYearsNumber() {

		// ysnum is the three-digit day of the year and tdsy is a year-month prefix with a SQL
		// wildcard, so a row must match both. When several rows match, the last one sets the
		// range.
		tdsy = y4num + "-" + mnum + "%";
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();

		cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE year = '" + ysnum
				+ "' AND week LIKE '" + tdsy + "';", null);
		startManagingCursor(cursor1);

		while (cursor1.moveToNext()) {

			snum = cursor1.getString(1);
			tdii = Integer.parseInt(snum);
			tdij = tdii + 1;
			tdik = 7; // <=======상징의 날내역 보여주기 수 만 수정하면 됨 (현재7일간)
		}
		stopManagingCursor(cursor1);
		cursor1.close();

		mHelper2.close();
	}

	// ----기념일 검색 atable에서 a_table 으로 짬뽕

	private void FindKinyumilFromAtable() {

		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();

		// With tdij = tdii + 1 and tdik 7, the loop scans tdii to tdii + 7, which is eight
		// numbers; with tdii 100 it queries "0100" through "0107". If no row matched, all three
		// stay 0 and only "0000" is queried.
		for (int nm = tdii; nm < (tdij + tdik); nm++) {

			nn = String.format("%04d", nm);
			cursor2 = db2.rawQuery(
					"SELECT * FROM ctable WHERE name = '" + nn + "';", null);
			startManagingCursor(cursor2);

			while (cursor2.moveToNext()) {
				snm = cursor2.getString(1);

				String date_sol = cursor2.getString(4); /* 양력타임스템프 */
				// Takes characters 5 to 9, the month-day part of a year-month-day value, so atable
				// is matched on month and day whatever the year.
				sol_date = date_sol.substring(5, 10); /* sol_date 월일추출 */

				String date_lun = cursor2.getString(3); /* 음력타임스템프 */
				lun_date = date_lun.substring(5, 10); /* lun_date 월일추출 */

				wk = cursor2.getString(5); /* 요일추출 */
				String c7 = cursor2.getString(7);
				// Only "z" (normal) and "u" (leap month) start a new atable query; any other
				// letter adds nothing for the day.
				String yun = c7.substring(2, 3); /* 윤달추출 */

				if (yun.equals("z")) {
					// “양력일 검색”
					mHelper = new AV_dbHelper(this);
					db = mHelper.getWritableDatabase();
					// AND binds tighter than OR, so each line is one alternative: a solar match,
					// or a lunar match whose option is not leap. The IS NULL alternative is needed
					// because NOT option = '윤' is null, not true, for a row with no option.
					cursor3 = db.rawQuery(
							"SELECT * FROM atable " +
									" WHERE date = '" + sol_date
									+ "' AND lunar = '양' " +

									"OR date = '" + lun_date
									+ "' AND lunar = '음' AND NOT option = '윤' " +

									"OR date = '" + lun_date
									+ "' AND lunar = '음' AND option IS NULL ;",
							null);

				} else if (yun.equals("u")) {
					// “윤달기일 검색, 기산”
					mHelper = new AV_dbHelper(this);
					db = mHelper.getWritableDatabase();
					// On a leap-month day, solar entries still match on the solar month-day, but
					// lunar entries match only if they are marked leap.
					cursor3 = db.rawQuery("SELECT * FROM atable "
							+ " WHERE date = '" + sol_date
							+ "' AND lunar = '양' " +

							"OR date = '" + lun_date
							+ "' AND lunar = '음' AND option = '윤';", null);

				} else {
					continue;
				}

				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {

					k_name = cursor3.getString(1);
					String k_yea = cursor3.getString(2);
					String k_year = k_yea.substring(0, 4);
					String yund = cursor3.getString(6);
					String flag = cursor3.getString(7);

					int aday = Integer.parseInt(snm);

					// dday is a countdown against today's number. With tdii 100, aday 103 gives
					// "-003", aday 98 gives "+002", and an equal value gives " 000".
					if (aday > tdii) {
						int cday = (aday - tdii);
						dday = "-" + String.format("%03d", cday);
					} else if (aday < tdii) {
						int cday = (tdii - aday);
						dday = "+" + String.format("%03d", cday);
					} else {
						dday = " 000";
					}
					// 나이계산
					if (k_name.equals("개천절")) {
						int yn = Integer.parseInt(y4num);
						int yyyy = yn + 2333;
						tage = String.format("%04d", yyyy) + "주년";

					} else if (k_name.equals("성탄절(크리스마스)")) {
						int yn = Integer.parseInt(y4num);
						int yyyy = yn;
						tage = String.format("%04d", yyyy) + "주년";

					} else if (k_name.equals("불탄일(석가탄신일)")) {
						int yn = Integer.parseInt(y4num);
						int yyyy = yn + 563;
						tage = String.format("%04d", yyyy) + "주년";

					} else {

						int thisyr = Integer.parseInt(y4num);
						int lastyr = Integer.parseInt(k_year);
						int yyyy = (thisyr - lastyr);
						if (yyyy > 999) {
							tage = " 000주년";
						} else if (yyyy < 0) {
							tage = " 000주년";
						} else {
							tage = String.format("%03d", yyyy) + "주년";
						}
					}
					
					// 요일표현
					if (wk.equals("s")) {
						wek = "일요일";
						 
					} else if (wk.equals("m")) {
						wek = "월요일";
						
					} else if (wk.equals("t")) {
						wek = "화요일";
						
					} else if (wk.equals("d")) {
						wek = "수요일";
						
					} else if (wk.equals("h")) {
						wek = "목요일";
						
					} else if (wk.equals("f")) {
						wek = "금요일";
						
					} else if (wk.equals("r")) {
						wek = "토요일";
						
					}

					// ---기념일 검색 atable에서 a_table 으로 집어넣기

					mHelper4 = new AV_dbHelper4(this);
					db4 = mHelper4.getWritableDatabase();
					row = new ContentValues();

					row.put("clm01", k_name); /*----------- 명절기념일 명칭*/
					row.put("clm02", sol_date); /*-------- 양력날짜*/
					row.put("clm03", dday);
					row.put("clm04", wek); /*----------- 요일표현*/
					row.put("clm05", tage);
					row.put("clm06", yund);
					row.put("clm07", flag); /* 기념일 윤달 음력 양력 표식*/
					// The "kn" tag marks the row for the next deletion and for display. clm11
					// holds the day number that the list is sorted by.
					row.put("clm10", "kn"); /*----------- 검색기념일 kn*/
					row.put("clm11", snm); /*----------- 기일 번호*/
					db4.insert("a_table", null, row);

					mHelper4.close();

				}
				stopManagingCursor(cursor3);
				cursor3.close();
				// Closes the atable helper opened in whichever branch ran; other codes reach
				// continue before any helper is opened.
				mHelper.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();

		}

		mHelper2.close();
	}

	// ---최종 조회된 기일 리스트뷰 출력

	private void CheckedKinyumilListView() {

		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();

		// The cursor is left open for the adapter, so the helper cannot be closed here.
		Cursor cursor4 = db4
				.rawQuery(
						"SELECT * FROM a_table " + " WHERE clm10 = 'kn'"
								+ " ORDER BY clm11 ;", null);
		startManagingCursor(cursor4);

		_listLog.setAdapter(new AV_LogAdapter_Kinyumil(this, cursor4));
	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper4.close();
	}

	@Override
	public void onBackPressed() {

		// Back returns to MainScreen and finishes this screen, instead of popping the back stack.
		Intent intent = new Intent(this, MainScreen.class);
		startActivity(intent);
		finish();
	}

}
