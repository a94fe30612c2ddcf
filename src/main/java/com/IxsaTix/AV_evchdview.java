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

/**
 * Builds this year's events due today or within the next six days into a_table, then lists them.
 * The date fields below are read once, when the activity is created, so a screen left open past
 * midnight keeps the old day.
 */
public class AV_evchdview extends Activity {

	Calendar crnd = Calendar.getInstance(); // 달력 instance를 crnd로 선언
	String ya = String.format("%1$tY", crnd); // 현재 년도
	String tds = String.format("%1$tj", crnd); // 'today' 현재일자의 3자리숫자
	String mm = String.format("%1$tm", crnd); // 현재월
	/**
	 * %tj gives the day of the year as three digits, 001 to 366, so tdi ranges from 1 to 366.
	 */
	int tdi = Integer.parseInt(tds); // 올해 1월1일부터 현재일까지의 날수.
	String tdsy; // 날수구하기용.

	String ybr;

	int tdii, tdij, tdik;
	String snum; // 범위시작날수
	String dnum; // 범위마지막날수

	String wth; // 몇번째주
	String wek; // 무슨요일
	String nn; // 이벤트날수(범위검색용)
	String dday; // d day
	String wth3; // 주와 일과의 관계

	AV_dbHelper mHelper;
	SQLiteDatabase db;

	AV_dbHelper4 mHelper4;
	SQLiteDatabase db4;

	// 위젯에 대한 참조
	private ListView _listLog;

	Cursor cursor1; // ctable cursor
	Cursor cursor2; // ctable cursor

	Cursor cursor3; // btable cursor
	Cursor cursor4; // a_table cursor

	ContentValues row;

	TextView txt;

	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_listview);

		this._listLog = (ListView) findViewById(R.id.listViewLog);
		txt = (TextView) findViewById(R.id.topinfo);
		txt.setText("6일 이내에 다가오는 행사 내역");
		// This must run before the checkers, or rows tagged 'ev' from an earlier visit would be
		// listed again beside the new ones.
		DeleteDataOnTables(); // 검색결과를 임시로 담아놓을 테이블을 비운다. (혹시 남아있을 경우)
		// This must come before the four checkers because they loop over tdii..tdii+6, which is
		// set here.
		FindThisYearsNumber(); // 올해 1월1일부터 오늘까지가 약 몇일인지.
		EventWXchecker(); // 매년 특정주(특정월 특정주 특정요일)이벤트를 확인하고 6일 안에 있는 자료들은
							// 그 데이터를 조합하여 테이블a에 추가한다.
		EventWTchecker(); // 매년 특정주(특정주 특정요일)이벤트를 확인하고 6일 안에 있는 자료들은 그
							// 데이터를 조합하여 테이블a에 추가한다.
		EventWCchecker(); // 매년 특정주(특정월 특정주)이벤트를 확인하고 6일 안에 있는 자료들은 그 데이터를
							// 조합하여 테이블a에 추가한다.
		EventWDchecker(); // 매년 특정일(음력 or 양력) 이벤트를 확인하고 6일 안에 있는 자료들은 그 데이터를
							// 조합하여 테이블a에 추가한다.

		CheckedWX_all_ListView(); // 위에서 임시테이블에 넣어둔 데이터를 리스트뷰로 표시한다.
	}

	private void DeleteDataOnTables() {
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		db4.execSQL("DELETE FROM a_table WHERE clm10 = 'ev';");
		mHelper4.close();
	}

	private void FindThisYearsNumber() {
		tdsy = ya + "-" + mm + "%"; // 이번 년도,월에 대한 통합 디비검색.
		String tdss = String.format("%03d", tdi);// 3자리수로 만든다.
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this); // 코드테이블 접근용
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		// ctable is matched on the three-digit day number and on a week value that starts with the
		// current year and month.
		cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE year = '" + tdss
				+ "' AND week LIKE '" + tdsy + "';", null);
		startManagingCursor(cursor1);
		// If several rows match, the last one wins. If none match, tdii and tdik stay 0, every
		// checker loop runs zero times, and the list comes out empty.
		while (cursor1.moveToNext()) {
			ybr = cursor1.getString(1); // 범위시작날
			tdii = Integer.parseInt(ybr);
			tdij = tdii + 1;
			// The checker loops run while nm < tdij + tdik, which is tdii + 7: the start day plus
			// the six following. Example: tdii 100 covers 100 to 106.
			tdik = 6;
			snum = ybr;
			dnum = String.format("%04d", (tdii + tdik));
		}
		stopManagingCursor(cursor1);
		cursor1.close();
		mHelper2.close();
	}

	private void EventWXchecker() { // 매년 특정주(특정월 특정주 특정요일) 이벤트 확인
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		for (int nm = tdii; nm < (tdij + tdik); nm++) {
			// Zero padding to four digits must match how ctable stores name. Day 7 becomes "0007".
			nn = String.format("%04d", nm); // 날짜번호를 4자리수로 변환.
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '" + nn
					+ "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1); // 범위계산을 위한 시작일 추출
				String date_sol = cursor2.getString(4);
				// The date must be at least 10 characters, or substring throws
				// StringIndexOutOfBoundsException. The same holds for the week code below, which
				// needs at least 3 characters.
				String edte = date_sol.substring(5, 10);// yyyy-mm-dd 에서
														// mm-dd 추출
				String ll = cursor2.getString(5); // 몇요일
				String wthn = cursor2.getString(6); // 몇번째 주와 기타구분
				String wth2 = wthn.substring(1, 2); // 몇번째주(2)
				String wth3 = wthn.substring(2, 3); // 주와 일과의 관계(3)

				// ############dday 설정하기#############
				int aday = Integer.parseInt(esnn); // 기준일로부터 당해일까지의 날수
				// A later day gives a minus sign. For example, tdii 100 and aday 103 give "-003".
				// The same day gives " 000"; its leading space keeps it four characters wide like
				// the signed forms.
				if (aday > tdii) {
					// (현재일이14이고 구하고자하는날이 16일이면 -002 출력)
					int cday = (aday - tdii);
					dday = "-" + String.format("%03d", cday);// 3자리수로 만든다.
				}
				else if (aday < tdii) {
					// (현재일이14이고 구하고자하는날이 12일이면 +002 출력)
					int cday = (tdii - aday);
					dday = "+" + String.format("%03d", cday);// 3자리수로 만든다.
				} else {
					dday = " 000";
				}

				// ##################################

				// ###몇번째 주를 한글로 바꾼다.

				String mwth; // ### 옵션(몇번째주) 값
				if (wth2.equals("5"))
					mwth = "오번째";
				else if (wth2.equals("4"))
					mwth = "네번째";
				else if (wth2.equals("3"))
					mwth = "세번째";
				else if (wth2.equals("2"))
					mwth = "두번째";
				else if (wth2.equals("1"))
					mwth = "첫번째";
				else
					mwth = "????";

				// ###마지막 주 여부를 한글로 바꾼다.

				String nwth; // ### 옵션(마지막) 값
				// Only '9' in the third character marks the last week. Otherwise the "?"
				// placeholder is used for the second half of the query below.
				if (wth3.equals("9"))
					nwth = "마지막"; // 옵션(마지막) 값
				else
					nwth = "?";

				// ###요일을 한글로 바꾼다.

				String nlln;
				if (ll.equals("s")) // 옵션(요일) 값
					nlln = "일요일";
				else if (ll.equals("m")) // 옵션(요일) 값
					nlln = "월요일";
				else if (ll.equals("t")) // 옵션(요일) 값
					nlln = "화요일";
				else if (ll.equals("d")) // 옵션(요일) 값
					nlln = "수요일";
				else if (ll.equals("h")) // 옵션(요일) 값
					nlln = "목요일";
				else if (ll.equals("f")) // 옵션(요일) 값
					nlln = "금요일";
				else if (ll.equals("r")) // 옵션(요일) 값
					nlln = "토요일";
				else
					nlln = "??";

				// AND binds tighter than OR, so this matches either (the nth week, the weekday and
				// 'wx') or (the last week, the weekday and 'wx').
				cursor3 = db
						.rawQuery(
								"SELECT * FROM btable "
										+ " WHERE year = '"
										+ mwth
										+ "'"
										+ " AND date = "
										+ "'"
										+ nlln
										+ "'"
										+ " AND flag = "
										+ "'"
										+ "wx"
										+ "'"
										+ " OR "
										+ "year = '"
										+ nwth
										+ "'"
										+ " AND date = "
										+ "'"
										+ nlln
										+ "'"
										+ " AND flag = "
										+ "'"
										+ "wx" + "'" + ";", null);
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {
					String enme = cursor3.getString(1);
					String flg = "wx";

					row = new ContentValues();
					row.put("clm01", enme); // 이유,가족명칭.
					row.put("clm02", edte); // mm-dd
					row.put("clm03", dday); // dday
					row.put("clm04", nlln); // 요일(월,화등)
					row.put("clm05", " "); // 공란
					row.put("clm06", " "); // 공란
					row.put("clm07", dday); // d day.
					row.put("clm08", flg); // 타입 유형 (wx, wt, wc, wd)
					// The 'ev' tag ties these rows to the delete at start-up and to the list
					// query. It must stay the same in all three places.
					row.put("clm10", "ev");
					// The list is ordered by clm11 as text. That follows numeric order only while
					// every value has the same zero-padded width.
					row.put("clm11", esnn); // 사건일자.
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
	}

	private void EventWTchecker() { // 매년 특정주(특정주 특정요일) 이벤트 확인
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		for (int nm = tdii; nm < (tdij + tdik); nm++) {
			nn = String.format("%04d", nm); // 날짜번호를 4자리수로 변환.
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '" + nn
					+ "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1); // 범위계산을 위한 시작일 추출
				String date_sol = cursor2.getString(4);
				String edte = date_sol.substring(5, 10);// yyyy-mm-dd 에서
														// mm-dd 추출
				String ll = cursor2.getString(5); // 몇요일
				String wthn = cursor2.getString(6); // 몇번째 주
				String wth1 = wthn.substring(0, 1); // 몇번째주

				String wth = wth1 + "번째주";

				// ############dday 설정하기#############
				int aday = Integer.parseInt(esnn); // 기준일로부터 당해일까지의 날수
				if (aday > tdii) {
					// (현재일이14이고 구하고자하는날이 16일이면 -002 출력)
					int cday = (aday - tdii);
					dday = "-" + String.format("%03d", cday);// 3자리수로 만든다.
				} else if (aday < tdii) {
					// (현재일이14이고 구하고자하는날이 12일이면 +002 출력)
					int cday = (tdii - aday);
					dday = "+" + String.format("%03d", cday);// 3자리수로 만든다.
				} else {
					dday = " 000";
				}

				// ##################################

				String nlln;
				if (ll.equals("s")) // 옵션(요일) 값
					nlln = "일요일";
				else if (ll.equals("m")) // 옵션(요일) 값
					nlln = "월요일";
				else if (ll.equals("t")) // 옵션(요일) 값
					nlln = "화요일";
				else if (ll.equals("d")) // 옵션(요일) 값
					nlln = "수요일";
				else if (ll.equals("h")) // 옵션(요일) 값
					nlln = "목요일";
				else if (ll.equals("f")) // 옵션(요일) 값
					nlln = "금요일";
				else if (ll.equals("r")) // 옵션(요일) 값
					nlln = "토요일";
				else
					nlln = "???";

				// Only the first character of the week code is used here, unlike the wx checker,
				// which reads the second and third characters.
				cursor3 = db.rawQuery(
						"SELECT * FROM btable " + " WHERE year = '" + wth + "'"
								+ " AND date = " + "'" + nlln + "'"
								+ " AND flag = " + "'" + "wt" + "'" + ";", null);
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {
					String enme = cursor3.getString(1);
					String flg = "wt";

					row = new ContentValues();
					row.put("clm01", enme); // 이유,가족명칭.
					row.put("clm02", edte); // mm-dd
					row.put("clm03", dday); // dday
					row.put("clm04", nlln); // 요일(월,화등)
					row.put("clm05", " "); // 공란
					row.put("clm06", " "); // 공란
					row.put("clm07", dday); // d day.
					row.put("clm08", flg); // 타입 유형 (wx, wt, wc, wd)
					row.put("clm10", "ev");
					row.put("clm11", esnn); // 사건일자.
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}
		mHelper.close();
		mHelper4.close();
		mHelper2.close();
	}

	private void EventWCchecker() { // 매년 특정주(특정월 특정주) 이벤트 확인
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		for (int nm = tdii; nm < (tdij + tdik); nm++) {
			nn = String.format("%04d", nm); // 날짜번호를 4자리수로 변환.
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '" + nn
					+ "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1); // 범위계산을 위한 시작일 추출
				String date_sol = cursor2.getString(4);
				String edte = date_sol.substring(5, 10);// yyyy-mm-dd 에서
														// mm-dd 추출
				String wthn = cursor2.getString(6); // 몇번째 주
				String wth1 = wthn.substring(0, 1); // 몇번째주

				String wth = wth1 + "번째주";

				String ll = cursor2.getString(5);
				String dat = cursor2.getString(4); // yyyy-mm-dd
				String sdm = dat.substring(5, 7); // 월만 추출(11)
				String wtm = sdm + "월"; // (11월)

				// ############dday 설정하기#############
				int aday = Integer.parseInt(esnn); // 기준일로부터 당해일까지의 날수
				if (aday > tdii) {
					// (현재일이14이고 구하고자하는날이 16일이면 -002 출력)
					int cday = (aday - tdii);
					dday = "-" + String.format("%03d", cday);// 3자리수로 만든다.
				} else if (aday < tdii) {
					// (현재일이14이고 구하고자하는날이 12일이면 +002 출력)
					int cday = (tdii - aday);
					dday = "+" + String.format("%03d", cday);// 3자리수로 만든다.
				} else {
					dday = " 000";
				}

				// ##################################

				String nlln;
				if (ll.equals("s")) // 옵션(요일) 값
					nlln = "일요일";
				else if (ll.equals("m")) // 옵션(요일) 값
					nlln = "월요일";
				else if (ll.equals("t")) // 옵션(요일) 값
					nlln = "화요일";
				else if (ll.equals("d")) // 옵션(요일) 값
					nlln = "수요일";
				else if (ll.equals("h")) // 옵션(요일) 값
					nlln = "목요일";
				else if (ll.equals("f")) // 옵션(요일) 값
					nlln = "금요일";
				else if (ll.equals("r")) // 옵션(요일) 값
					nlln = "토요일";
				else
					nlln = "?????";

				// In btable the year column holds the month text (e.g. "11월"), date holds the week
				// text, and week holds the weekday.
				cursor3 = db.rawQuery(
						"SELECT * FROM btable " + " WHERE year = '" + wtm + "'"
								+ " AND date = " + "'" + wth + "'"
								+ " AND week = " + "'" + nlln + "'"
								+ " AND flag = " + "'" + "wc" + "'" + ";", null);
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {
					String enme = cursor3.getString(1);
					String flg = "wc";

					row = new ContentValues();
					row.put("clm01", enme); // 이유,가족명칭.
					row.put("clm02", edte); // mm-dd
					row.put("clm03", dday); // dday
					row.put("clm04", nlln); // 요일(월,화등)
					row.put("clm05", " "); // 공란
					row.put("clm06", " "); // 공란
					row.put("clm07", dday); // d day.
					row.put("clm08", flg); // 타입 유형 (wx, wt, wc, wd)
					row.put("clm10", "ev");
					row.put("clm11", esnn); // 사건일자.
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
	}

	private void EventWDchecker() { // 매년 특정일(양력 or 음력) 이벤트 확인
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		for (int nm = tdii; nm < (tdij + tdik); nm++) {
			nn = String.format("%04d", nm); // 날짜번호를 4자리수로 변환.
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '" + nn
					+ "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1); // 범위계산을 위한 시작일 추출
				String datl = cursor2.getString(3); // 음력 yyyy-mm-dd
				// The lunar date comes from column 3 and the solar date from column 4. Both must
				// be yyyy-mm-dd for positions 8 to 10 to give the day.
				String ldd = datl.substring(8, 10); // 음력 일자만 추출(08)
				String lwdd = ldd + "일"; // (08일)
				String date_sol = cursor2.getString(4);
				String edte = date_sol.substring(5, 10);// yyyy-mm-dd 에서
														// mm-dd 추출

				String ll = cursor2.getString(5);
				String dat = cursor2.getString(4); // yyyy-mm-dd
				String sdd = dat.substring(8, 10); // 일자만 추출(29)
				String wdd = sdd + "일"; // (29일)

				// ############dday 설정하기#############
				int aday = Integer.parseInt(esnn); // 기준일로부터 당해일까지의 날수
				if (aday > tdii) {
					// (현재일이14이고 구하고자하는날이 16일이면 -002 출력)
					int cday = (aday - tdii);
					dday = "-" + String.format("%03d", cday);// 3자리수로 만든다.
				} else if (aday < tdii) {
					// (현재일이14이고 구하고자하는날이 12일이면 +002 출력)
					int cday = (tdii - aday);
					dday = "+" + String.format("%03d", cday);// 3자리수로 만든다.
				} else {
					dday = " 000";
				}

				// ##################################

				String nlln;
				if (ll.equals("s")) // 옵션(요일) 값
					nlln = "일요일";
				else if (ll.equals("m")) // 옵션(요일) 값
					nlln = "월요일";
				else if (ll.equals("t")) // 옵션(요일) 값
					nlln = "화요일";
				else if (ll.equals("d")) // 옵션(요일) 값
					nlln = "수요일";
				else if (ll.equals("h")) // 옵션(요일) 값
					nlln = "목요일";
				else if (ll.equals("f")) // 옵션(요일) 값
					nlln = "금요일";
				else if (ll.equals("r")) // 옵션(요일) 값
					nlln = "토요일";
				else
					nlln = "??????";

				// Because of AND/OR precedence, this matches a solar entry ('양') on the solar day,
				// or a lunar entry ('음') on the lunar day.
				cursor3 = db.rawQuery("SELECT * FROM btable " + " WHERE date = "
						+ "'" + wdd + "'" + " AND" + " option = " + "'" + "양"
						+ "'" + " AND flag = " + "'" + "wd" + "'" + " OR"
						+ " date = " + "'" + lwdd + "'" + " AND" + " option = "
						+ "'" + "음" + "'" + " AND flag = " + "'" + "wd" + "'"
						+ ";", null);
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {
					String enme = cursor3.getString(1);
					String flg = "wd";

					row = new ContentValues();
					row.put("clm01", enme); // 이유,가족명칭.
					row.put("clm02", edte); // mm-dd
					row.put("clm03", dday); // dday
					row.put("clm04", nlln); // 요일(월,화등)
					row.put("clm05", " "); // 공란
					row.put("clm06", " "); // 공란
					row.put("clm07", dday); // d day.
					row.put("clm08", flg); // 타입 유형 (wx, wt, wc, wd)
					row.put("clm10", "ev");
					row.put("clm11", esnn); // 사건일자.
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
	}

	// 최종확인용 전체 리스트뷰.
	private void CheckedWX_all_ListView() {

		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		Cursor cursor4 = db4
				.rawQuery(
						"SELECT * FROM a_table "
								+ " WHERE clm10 = 'ev'"
								+ " ORDER BY clm11 ;",
						null);
		startManagingCursor(cursor4);

		// The adapter reads cursor4, which is filtered to 'ev' rows and ordered by clm11; its
		// helper stays open until onDestroy.
		this._listLog.setAdapter(new AV_evLogAdapter_chd(this, cursor4));

	}

	// 하단의 백버튼을 눌렀을때
	@Override
	public void onBackPressed() { // 메인화면으로 돌아간다.
		// This opens the main screen explicitly and finishes, so this activity does not stay on
		// the back stack.
		Intent intent = new Intent(this, MainScreen.class);
		startActivity(intent);
		finish();
	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper4.close();
	}

}
