/*
 * Builds a list of calendar items for a span of days starting today and hands it to
 * AV_conviewdate. onCreate looks up today's day number in ctable and adds the day count from the
 * "tKey" extra to get the end of the span. It then shows a spinner and starts run() on a worker
 * thread. run() empties b_table, then each finder walks the ctable rows whose name falls between
 * the two bounds and matches them against atable, ctable or btable, or against flag letters stored
 * on the day row, inserting one b_table row per match. Every finder reopens its helpers into the
 * shared fields and closes them before the next starts, and all read tdii, f_num and b_num, so
 * onCreate must set these before the thread begins.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.Calendar;

public class AV_finddata extends Activity implements Runnable {
	
	private static final int DIALOG_PROGRESS = 1;
	ProgressDialog progressDialog;
	
	/**
	 * Read once when the activity object is created, so y4num and toDay stay fixed for the whole
	 * run even if the day changes while it works.
	 */
	Calendar crnd = Calendar.getInstance();
	
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;
	AV_dbHelper3 mHelper3;
	SQLiteDatabase db3;
	AV_dbHelper4 mHelper4;
	SQLiteDatabase db4;
	ContentValues row;//테이블에 넣을 값
	Cursor cursor1;
	Cursor cursor2;
	Cursor cursor3;
	Cursor cursor4;
	
	String order;
	/**
	 * Parsed in FindKinyumilFromAtable as the current year for anniversary counts.
	 */
	String y4num = String.format("%1$tY",crnd);//정확히 4자리. 년
	/**
	 * %tF yields yyyy-MM-dd; FindThisYearsNumber compares this text with ctable's week column to
	 * find today's row.
	 */
	String toDay = String.format("%1$tF",crnd);//오늘날짜(년월일)
	String nn,nme,fnum,b_num,f_num,dtm,bnum,tdsy,tage,wek,lun_date,sol_date,snm,bs,as,wk ;
	/**
	 * Today's day number; every finder subtracts it from a row's day number to build the D-day
	 * text.
	 */
	int tdii = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: it sets nme and tdii, and the next lines build both span bounds from
		// them.
		FindThisYearsNumber();
		Intent intent = getIntent();
		bnum =intent.getStringExtra("tKey");//조회할 일수
		f_num=nme;//오늘의 환산날짜
		// Integer.parseInt throws NumberFormatException if the extra is absent or not numeric.
		// Example: tdii 100 and "30" give bm 130 and b_num "0130", while the lower bound f_num is
		// the column text as stored.
		int bb = Integer.parseInt(bnum);
		int bm = tdii+bb;
		b_num = String.format("%04d",bm);
		
		showDialog(DIALOG_PROGRESS);  //프로그레스 바 보여줌
		// The database work runs on this thread, so the UI thread stays free while the spinner
		// shows; run() opens the next screen itself when done.
		Thread thread = new Thread(this);   //스레드 이용 하고 
		thread.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		//프로그레스를 보여주고 백그라운드에서 일시킴---------------------------------------
		switch(id){
		case DIALOG_PROGRESS:
			progressDialog = new ProgressDialog(AV_finddata.this);    // progressdialog 생성

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 스타일 정 (원형)

			progressDialog.setMessage("데이타 조회중.\n잠시만 기다려 주세요.....");

			progressDialog.setCancelable(false);    // 백버튼 소용없도록!!
			break;		
		}
		// Returns the field, so an id other than DIALOG_PROGRESS gets whatever the field already
		// holds, null before the first call.
		return this.progressDialog;
	}
	
	private void FindThisYearsNumber() { 
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(AV_finddata.this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		// Matches ctable's week column against today's date text; column 1 of the matching row is
		// today's day number.
		cursor1 = db2.rawQuery("SELECT * FROM ctable" + " WHERE week = '" + toDay +"';", null);
		startManagingCursor(cursor1);
		// If several rows match, the last one read sets nme and tdii.
		while(cursor1.moveToNext()){	
			nme = cursor1.getString(1);
			tdii = Integer.parseInt(nme);
		}
		mHelper2.close();
	}

	@Override
	public void run() {
		
		// Runs first so b_table holds only rows from this run; every finder after it only inserts.
		DeleteDataOnTables();		
		// 1.기념일, 일정------------------------------------------------------		
		FindKinyumilFromAtable();  // '기념일'
		FindIljungFromAtable();  // '일정'
		
		// 2.이벤트-------------------------------------------------------------
		EventWXchecker();// 몇째주 또는 마지막주의 요일로 찾기
		EventWTchecker();// 몇번째주의 요일로 찾기
		EventWDchecker();// 양력/음력 매월 날짜로 찾기
		EventWCchecker();// 월, 몇번째주, 요일로 찾기
		// 3.절기-----------------------------------------------------------------
		FindJulgiData1();// 한식, 단오, 초복, 중복, 말복
		FindJulgiData2();// 24절기

		// 모두 끝났으면 인텐트로 해당 화면으로 넘긴다.
		
		Intent intent = new Intent(this, AV_conviewdate.class);
		// Started from the worker thread after every finder has inserted, so the next screen reads
		// a complete b_table; finish() drops this screen from the back stack.
		startActivity(intent);
		finish();

}

	// atable에서 '기념일'을 찾는다.
	private void FindKinyumilFromAtable() {
		// Opens the day table through mHelper2, atable through mHelper's database and b_table
		// through mHelper4; all three are closed when the loop ends.
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(AV_finddata.this);
		db = mHelper.getWritableDatabase();
		
		// Each ctable row between the two bounds is one day of the span, read once per finder.
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";
		
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);
		while (cursor2.moveToNext()) {
			snm = cursor2.getString(1);   // 환산날짜
			String date_sol = cursor2.getString(4);  // 양력날짜 
			// If the stored date is laid out like yyyy-MM-dd, characters 5 to 9 keep just MM-dd,
			// which is compared with atable's date column regardless of year.
			sol_date = date_sol.substring(5, 10);
			String date_lun = cursor2.getString(3);  // 음력날짜
			lun_date = date_lun.substring(5, 10);
			wk = cursor2.getString(5);  // 금일요일
			String c7 = cursor2.getString(7);//윤달정보
			// Character 2 of column 7 carries the leap-month code; characters 0 and 1 are read by
			// the two seasonal finders.
			String yun = c7.substring(2, 3);

			if (yun.equals("z")) {	
				// AND binds tighter than OR, giving three alternatives: solar date with 양, lunar
				// date with 음 and option not 윤, or lunar date with 음 and option NULL. The third is
				// needed because NOT option = '윤' yields NULL rather than true for a NULL option
				// in SQLite, so those rows would otherwise drop out.
				order="SELECT * FROM atable"+"  WHERE date = '" + sol_date +"'"
				+ " AND lunar = '양'" + " OR date = '" + lun_date +"'"
				+ " AND lunar = '음' AND NOT option = '윤' OR date = '" + lun_date +"'"
				+ " AND lunar = '음' AND option IS NULL ;";
				
				cursor3 = db.rawQuery(order, null);	
			} else {
				if (yun.equals("u")) {
					// On a "u" day lunar entries match only when marked 윤, so a leap-month day
					// does not repeat the ordinary lunar entries of the same month-day.
					order="SELECT * FROM atable"+"  WHERE date = '" + sol_date +"'"
					+ " AND lunar = '양'" + " OR date = '" + lun_date +"'"	
					+ " AND lunar = '음' AND option = '윤';";
					
					cursor3 = db.rawQuery(order, null);	
				} else {
					continue;
				}
			}
			// Only "z" and "u" issue a new query. Any other flag adds nothing for the day, and
			// each day's cursor3 is closed once read.
			startManagingCursor(cursor3);
			while (cursor3.moveToNext()) {
				String k_name = cursor3.getString(1);
				String k_yea  = cursor3.getString(2);
				// The first four characters of column 2 are taken as the base year for the
				// anniversary count.
				String k_year = k_yea.substring(0, 4);//원기준년
				String yund = cursor3.getString(6);
				String flag = cursor3.getString(7);
				
				int aday = Integer.parseInt(snm); //환산날짜
				String dday;
						// Example: aday 120 and tdii 100 give "-020", aday 95 gives "+005", equal
						// gives " 000"; minus marks a day ahead of today, plus one already past. A
						// gap above 999 prints more than three digits.
						if (aday > tdii) { int cday = aday-tdii;
					dday  = "-" + String.format("%03d", cday);
				} else if (aday < tdii) { 
					int cday = tdii-aday;	
					dday  = "+" + String.format("%03d", cday);
				} else {
					dday = " 000";
				}
				
				// 주년 계산
					
					String tage;
					int thisyr =  Integer.parseInt(y4num);
					int lastyr =  Integer.parseInt(k_year);
					
					String jn = "주년";
					
					// These three names ignore the atable year and use a fixed offset from the
					// current year y: y+2333, y itself and y+563, each padded to four digits.
					if (k_name.equals("개천절")) {//개천절
						int yn =  Integer.parseInt(y4num);
						int yyyy = yn + 2333;
						tage = String.format("%04d",yyyy) + jn;
						
					} else if (k_name.equals("성탄절(크리스마스)")) {//성탄절
						int yn =  Integer.parseInt(y4num);
						int yyyy = yn;
						tage = String.format("%04d",yyyy) + "주년";
						
					} else if (k_name.equals("불탄일(석가탄신일)")) {//불탄일
						int yn =  Integer.parseInt(y4num);
						int yyyy = yn + 563;
						tage = String.format("%04d",yyyy) + "주년";
						
					} else {
						
						// Other entries count current year minus base year, so a difference of 35
						// gives "035주년"; a negative difference or one above 999 becomes " 000주년".
						int yyyy = thisyr - lastyr;
						if (yyyy > 999){
							tage = " 000" + "주년";
						} else {
							if (yyyy < 0) {
								tage = " 000" + "주년";
							} else {
								tage = String.format("%03d", yyyy) + jn;
							}
						}
					}

				

				// wek is a field, so a weekday code outside these seven leaves the name from the
				// previous row in place.
				if (wk.equals("s")) {wek = "일요일";
				} else if (wk.equals("m")) {wek = "월요일";
				} else if (wk.equals("t")) {wek = "화요일";
				} else if (wk.equals("d")) {wek = "수요일";
				} else if (wk.equals("h")) {wek = "목요일";
				} else if (wk.equals("f")) {wek = "금요일";
				} else if (wk.equals("r")) {wek = "토요일";}
				
				
				row = new ContentValues();
				row.put("clm01",k_name);
				row.put("clm02",sol_date);
				row.put("clm03",dday);
				row.put("clm04",wek);
				row.put("clm05",tage);
				row.put("clm06",yund);
				row.put("clm07",flag);
				// clm10 marks the source of each b_table row: "kn" here, "ij" for schedules, "ev"
				// for the four event finders and "jg" for both seasonal finders; clm11 keeps the
				// day number.
				row.put("clm10","kn");
				row.put("clm11",snm);
				
				db4.insert("b_table", null, row);

			}
			stopManagingCursor(cursor3);
			cursor3.close();
		}		
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
	}
	// '일정'을 찾는다. 
	private void FindIljungFromAtable() {
		
		mHelper = new AV_dbHelper(AV_finddata.this);
		db = mHelper.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		String sol_date;
		String lun_date;
		String s_date;
		String l_date;
		
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";
		
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);
		while (cursor2.moveToNext()) {
			String snum = cursor2.getString(1);   // 환산날짜
			String date_sol = cursor2.getString(4);  // 양력날짜 
			s_date = date_sol.substring(5, 10);
			// The leading % lets LIKE match any year value ending in this month-day, so an entry
			// stored with a full date matches in every year.
			sol_date = "%"+s_date;
			String date_lun = cursor2.getString(3);  // 음력날짜
			l_date = date_lun.substring(5, 10);
			lun_date = "%"+l_date;
			String wk = cursor2.getString(5);  // 금일요일
			String c7 = cursor2.getString(7);//윤달정보
			String yun = c7.substring(2, 3);

			if (yun.equals("z")) {	
				// AND before OR gives two alternatives: solar month-day with 양, or lunar month-day
				// with 음.
				order = "SELECT * FROM ctable"+"  WHERE year LIKE '"
				+ sol_date + "'" + " AND lunar = " + "'양'"
				+ " OR year LIKE " + "'" + lun_date + "'"
				+ " AND lunar = " + "'음'" + ";";
				cursor3 = db.rawQuery(order, null);	
			} else {
				if (yun.equals("u")) {
					// On a "u" day only solar entries are checked.
					order = "SELECT * FROM ctable"+"  WHERE year LIKE '"
					+ sol_date + "'" + " AND lunar = " + "'양'" + ";";
					cursor3 = db.rawQuery(order, null);
				} else {
					continue;
				}
			}
			startManagingCursor(cursor3);
			while (cursor3.moveToNext()) {
				String name = cursor3.getString(1);
				String time = cursor3.getString(3);
				String plc = cursor3.getString(4);
				String mem = cursor3.getString(6);
				String flg = cursor3.getString(7);
				String dday;
				
				// A day row with no day number gets " 000" instead of a parsed gap.
				if (snum != null){
					int aday = Integer.parseInt(snum); //환산날짜
						if (aday > tdii) { int cday = aday-tdii;
					dday  = "-" + String.format("%03d", cday);
					} else if (aday < tdii) {
					int cday = tdii-aday;
					dday  = "+" + String.format("%03d", cday);
					} else {
					dday = " 000";
					}
				} else {
					dday = " 000";
				}

				// Reset to null per row, so an unknown weekday code stores null in clm04 rather
				// than a previous name.
				String nlln = null;
				if (wk.equals("s")) {nlln = "일요일";
				} else if (wk.equals("m")) {nlln = "월요일";
				} else if (wk.equals("t")) {nlln = "화요일";
				} else if (wk.equals("d")) {nlln = "수요일";
				} else if (wk.equals("h")) {nlln = "목요일";
				} else if (wk.equals("f")) {nlln = "금요일";
				} else if (wk.equals("r")) {nlln = "토요일";
				} 
				
				
				row = new ContentValues();
				row.put("clm01",name);
				// Stores the month-day without the % used for matching.
				row.put("clm02",s_date);
				row.put("clm03",dday);
				row.put("clm04",nlln);
				row.put("clm05",plc);
				row.put("clm06",mem);
				row.put("clm07",time);
				row.put("clm08",flg);
				row.put("clm10","ij");
				row.put("clm11",snum);
				
				db4.insert("b_table", null, row);

			}
			stopManagingCursor(cursor3);
			cursor3.close();
		}		
		mHelper2.close();
		mHelper4.close();
		mHelper.close();
	}

	// 이벤트------------------------------------------------------	
	private void EventWXchecker() { // 몇째주 또는 마지막주의 요일로 찾기-----------------
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(AV_finddata.this);
		db = mHelper.getWritableDatabase();
		
		
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";
		
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);

		while (cursor2.moveToNext()) {
			String esnn = cursor2.getString(1);          // 환산날짜	
			String date_sol = cursor2.getString(4);
			String edte = date_sol.substring(5, 10); // 양력날짜 
			String ll = cursor2.getString(5);                // 금일요일 
			String wthn = cursor2.getString(6);	
			// Column 6 holds week codes: character 1 is the week-of-month digit, character 2 is
			// "9" in the month's last week, and character 0 is read by EventWTchecker and
			// EventWCchecker.
			String wth2 = wthn.substring(1, 2);                // 월 중 몇째주
			String wth3 = wthn.substring(2, 3);                // 마지막주
			
			
			
			//환산날짜를 오늘과 비교한다.
			int aday = Integer.parseInt(esnn);
			String dday;			
				if (aday > tdii) { int cday = aday-tdii;
			dday  = "-" + String.format("%03d", cday);
			} else if (aday < tdii) { 
				int cday = tdii-aday;	
			dday  = "+" + String.format("%03d", cday);
			} else {
				dday = " 000";
			}
						
			
			String mwth;
			// Maps digits 1 to 5 to ordinal words, so "3" gives "세번째"; any other value gets a
			// placeholder instead of a word.
			if (wth2.equals("5")) { mwth = "오번째";
			} else if (wth2.equals("4")) { mwth = "네번째";
			} else if (wth2.equals("3")) { mwth = "세번째";
			} else if (wth2.equals("2")) { mwth = "두번째";
			} else if (wth2.equals("1")) { mwth = "첫번째";
			} else {mwth = "????";
			}

			String nwth;
			if (wth3.equals("9")) { nwth = "마지막";
			} else { nwth = "?";
			}
						
			String nlln;			
			if (ll.equals("s")) { nlln = "일요일";
			} else if (ll.equals("m")) { nlln = "월요일";
			} else if (ll.equals("t")) { nlln = "화요일";
			} else if (ll.equals("d")) { nlln = "수요일";
			} else if (ll.equals("h")) { nlln = "목요일";
			} else if (ll.equals("f")) { nlln = "금요일";
			} else if (ll.equals("r")) { nlln = "토요일";
			} else {
				nlln = "??";
			}

			
			// Two alternatives, both with flag wx and this weekday in the date column: the year
			// column names this nth week, or it names the last week. A day that is both fourth and
			// last matches either form.
			order = "SELECT * FROM btable"+"  WHERE year = '"
			+ mwth +"'"	+ " AND date = " + "'" + nlln + "'"
			+ " AND flag = " + "'" + "wx" + "'"
			+ " OR year = " + "'" + nwth + "'"
			+ " AND date = " + "'" + nlln + "'"
			+ " AND flag = " + "'" + "wx" + "'" + ";";
			cursor3 = db.rawQuery(order, null);	
			
					
			startManagingCursor(cursor3);
			while (cursor3.moveToNext()) {
				String enme = cursor3.getString(1);
				String flg = "wx";
				
				row = new ContentValues();
				row.put("clm01",enme);
				row.put("clm02",edte);
				row.put("clm03",dday);
				row.put("clm04",nlln);
				row.put("clm05"," ");
				row.put("clm06"," ");
				// Event rows repeat dday in clm07 and put a single space in clm05 and clm06.
				row.put("clm07",dday);
				row.put("clm08",flg);
				row.put("clm10","ev");
				row.put("clm11",esnn);
												
				db4.insert("b_table", null, row);
				
			}	
			stopManagingCursor(cursor3);
			cursor3.close();

		}		
		mHelper.close();
		mHelper2.close();		
		mHelper4.close();
		
	} 
	private void EventWTchecker() { // 몇번째주의 요일로 찾기-----------------
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(AV_finddata.this);
		db = mHelper.getWritableDatabase();
		
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";
		
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);

		while (cursor2.moveToNext()) {
			String esnn = cursor2.getString(1);          // 환산날짜	
			String sdte = cursor2.getString(4);
			String edte = sdte.substring(5, 10);// 양력날짜 
			String ll = cursor2.getString(5);                  // 금일요일 
			String wthn = cursor2.getString(6);
			String wth1 = wthn.substring(0, 1);
			// Example: character "2" gives "2번째주", the text matched against btable's year column.
			String wth = wth1+"번째주";                        // 몇째주
			
			//환산날짜를 오늘과 비교한다.
			int aday = Integer.parseInt(esnn);
			String dday;			
				if (aday > tdii) { int cday = aday-tdii;
			dday  = "-" + String.format("%03d", cday);
			} else if (aday < tdii) { 
				int cday = tdii-aday;	
			dday  = "+" + String.format("%03d", cday);
			} else {
				dday = " 000";
			}
	
			String nlln;			
			if (ll.equals("s")) { nlln = "일요일";
			} else if (ll.equals("m")) { nlln = "월요일";
			} else if (ll.equals("t")) { nlln = "화요일";
			} else if (ll.equals("d")) { nlln = "수요일";
			} else if (ll.equals("h")) { nlln = "목요일";
			} else if (ll.equals("f")) { nlln = "금요일";
			} else if (ll.equals("r")) { nlln = "토요일";
			} else {
				nlln = "???";
			}

			
			// Matches btable rows flagged wt whose year column is that week text and whose date
			// column is the weekday name.
			order = "SELECT * FROM btable"+"  WHERE year = '"
			+ wth +"'"	+ " AND date = " + "'" + nlln + "'" + " AND flag = 'wt';";
			
			cursor3 = db.rawQuery(order, null);	

			startManagingCursor(cursor3);
			while (cursor3.moveToNext()) {
				String enme = cursor3.getString(1);
				String flg = "wt";
				
				row = new ContentValues();
				row.put("clm01",enme);
				row.put("clm02",edte);
				row.put("clm03",dday);
				row.put("clm04",nlln);
				row.put("clm05"," ");
				row.put("clm06"," ");
				row.put("clm07",dday);
				row.put("clm08",flg);
				row.put("clm10","ev");
				row.put("clm11",esnn);
												
				db4.insert("b_table", null, row);
				
			}	
			stopManagingCursor(cursor3);
			cursor3.close();

		}		
		mHelper.close();
		mHelper4.close();
		mHelper2.close();		

	} 
	private void EventWCchecker() { // 월, 몇번째주, 요일로 찾기-----------------
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(AV_finddata.this);
		db = mHelper.getWritableDatabase();
		
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";
		
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);

		while (cursor2.moveToNext()) {
			String esnn = cursor2.getString(1);          // 환산날짜	
			String date_sol = cursor2.getString(4);
			String edte  = date_sol.substring(5, 10);    // 양력날짜 
			String wthn  = cursor2.getString(6);	
			String wth1  = wthn.substring(0, 1);
			String wth   = wth1+"번째주";   //몇째주
			String ll    = cursor2.getString(5);         // 금일요일 
			String dat   = cursor2.getString(4);	
			// Characters 5 and 6 of the solar date are the month, so "03" gives "03월".
			String sdm   = dat.substring(5, 7);
			String wtm   = sdm+"월";                     //월 
			               
			//환산날짜를 오늘과 비교한다.
			int aday = Integer.parseInt(esnn);
			String dday;			
				if (aday > tdii) { int cday = aday-tdii;
			dday  = "-" + String.format("%03d", cday);
			} else if (aday < tdii) { 
				int cday = tdii-aday;	
			dday  = "+" + String.format("%03d", cday);
			} else {
				dday = " 000";
			}
			

			String nlln;			
			if (ll.equals("s")) { nlln = "일요일";
			} else if (ll.equals("m")) { nlln = "월요일";
			} else if (ll.equals("t")) { nlln = "화요일";
			} else if (ll.equals("d")) { nlln = "수요일";
			} else if (ll.equals("h")) { nlln = "목요일";
			} else if (ll.equals("f")) { nlln = "금요일";
			} else if (ll.equals("r")) { nlln = "토요일";
			} else {
				nlln = "?????";
			}

			
			// All three must agree for a wc row: month in the year column, week text in the date
			// column and weekday in the week column.
			order = "SELECT * FROM btable"+"  WHERE year = '"
			+ wtm +"'"	+ " AND date = " + "'" + wth + "'"
			+ " AND week = " + "'" + nlln + "'"
			+ " AND flag = " + "'" + "wc" + "'" + ";";
			cursor3 = db.rawQuery(order, null);	

			startManagingCursor(cursor3);
			while (cursor3.moveToNext()) {
				String enme = cursor3.getString(1);
				String flg = "wc";
				
				row = new ContentValues();
				row.put("clm01",enme);
				row.put("clm02",edte);
				row.put("clm03",dday);
				row.put("clm04",nlln);
				row.put("clm05"," ");
				row.put("clm06"," ");
				row.put("clm07",dday);
				row.put("clm08",flg);
				row.put("clm10","ev");
				row.put("clm11",esnn);
												
				db4.insert("b_table", null, row);
				
			}	
			stopManagingCursor(cursor3);
			cursor3.close();

		}		
		mHelper.close();
		mHelper2.close();	
		mHelper4.close();

	} 
	private void EventWDchecker() { // 양력/음력 매월 날짜로 찾기-----------------
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper(AV_finddata.this);
		db = mHelper.getWritableDatabase();
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";
		
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);

		while (cursor2.moveToNext()) {
			String esnn = cursor2.getString(1);          // 환산날짜	
			String datl = cursor2.getString(3); 	
			// Characters 8 and 9 of the lunar date are its day, so "07" gives "07일"; the solar day
			// below is built the same way.
			String ldd = datl.substring(8, 10);          // 음력매월일
			String lwdd = ldd+"일";               
			String date_sol = cursor2.getString(4);
			String edte = date_sol.substring(5, 10);     // 양력날짜 
			String ll = cursor2.getString(5);            // 금일요일 
			String dat = cursor2.getString(4);	
			String sdd = dat.substring(8, 10);           // 양력매월일
			String wdd = sdd+"일";
			
			//환산날짜를 오늘과 비교한다.
			int aday = Integer.parseInt(esnn);
			String dday;			
				if (aday > tdii) { int cday = aday-tdii;
			dday  = "-" + String.format("%03d", cday);
			} else if (aday < tdii) { 
				int cday = tdii-aday;	
			dday  = "+" + String.format("%03d", cday);
			} else {
				dday = " 000";
			}
			

			String nlln;			
			if (ll.equals("s")) { nlln = "일요일";
			} else if (ll.equals("m")) { nlln = "월요일";
			} else if (ll.equals("t")) { nlln = "화요일";
			} else if (ll.equals("d")) { nlln = "수요일";
			} else if (ll.equals("h")) { nlln = "목요일";
			} else if (ll.equals("f")) { nlln = "금요일";
			} else if (ll.equals("r")) { nlln = "토요일";
			} else {
				nlln = "??????";
			}

		
			// A wd row matches on the solar day with option 양 or on the lunar day with option 음;
			// one day can yield a row for each when both match.
			order = "SELECT * FROM btable"+"  WHERE date = '"
			+ wdd +"'"	+ " AND option = " + "'" + "양" + "'"
			+ " AND flag = " + "'" + "wd" + "'"
			+ " OR date = " + "'" + lwdd + "'"
			+ " AND option = " + "'" + "음" + "'"
			+ " AND flag = " + "'" + "wd" +"'"+ ";";
			
			cursor3 = db.rawQuery(order, null);	

			startManagingCursor(cursor3);
			while (cursor3.moveToNext()) {
				String enme = cursor3.getString(1);
				String flg = "wd";
				
				row = new ContentValues();
				row.put("clm01",enme);
				row.put("clm02",edte);
				row.put("clm03",dday);
				row.put("clm04",nlln);
				row.put("clm05"," ");
				row.put("clm06"," ");
				row.put("clm07",dday);
				row.put("clm08",flg);
				row.put("clm10","ev");
				row.put("clm11",esnn);
												
				db4.insert("b_table", null, row);
				
			}	
			stopManagingCursor(cursor3);
			cursor3.close();

		}		
		mHelper.close();
		mHelper2.close();		
		mHelper4.close();

	} 

	// 절기-----------------------------------------------------------------	
	private void FindJulgiData1() {//한식, 단오, 초복, 중복, 말복	
		// Needs no lookup table: the names come straight from a letter stored on the day row, so
		// only the day table and b_table are opened.
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";		
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);
		startManagingCursor(cursor2);
		
		while (cursor2.moveToNext()) {
			String snm = cursor2.getString(1);         //환산날짜
			String date_lun = cursor2.getString(3);	
			String lun_date = date_lun.substring(5, 10);// 음력날짜 			
			String date_sol = cursor2.getString(4);
			String sol_date = date_sol.substring(5, 10);// 양력날짜
			String ll = cursor2.getString(5);               // 금일요일
			String jgl = cursor2.getString(7);
			// Character 0 of column 7 marks the five seasonal days handled here.
			String ld = jgl.substring(0, 1);//절기음양
											
			int aday = Integer.parseInt(snm);
			String dday;			
				if (aday > tdii) { int cday = aday-tdii;
			dday  = "-" + String.format("%03d", cday);
			} else if (aday < tdii) { 
				int cday = tdii-aday;	
			dday  = "+" + String.format("%03d", cday);
			} else {
				dday = " 000";
			}
				
			String nlln = null;
			if (ll.equals("s")) { nlln = "일요일"; 
			} else if (ll.equals("m")) { nlln = "월요일"; 
			} else if (ll.equals("t")) { nlln = "화요일"; 
			} else if (ll.equals("d")) { nlln = "수요일"; 
			} else if (ll.equals("h")) { nlln = "목요일"; 
			} else if (ll.equals("f")) { nlln = "금요일"; 
			} else if (ll.equals("r")) { nlln = "토요일"; 
			}
			
			String jld = null;
			String flg = null;
			// "z"는 절기가 없는 날
			if (!ld.equals("z")) { 
				// The five letters h, d, f, s and t map to their names, all with flag "lj".
				if (ld.equals("h")) { 
					jld = "한식";
					flg = "lj";
				} else if (ld.equals("d")) { 
					jld = "단오";
					flg = "lj";
				} else if (ld.equals("f")) { 
					jld = "초복";
					flg = "lj";
				} else if (ld.equals("s")) { 
					jld = "중복";
					flg = "lj";
				} else if (ld.equals("t")) { 
					jld = "말복";
					flg = "lj";
				} 		
				
				row = new ContentValues();
				row.put("clm01",jld);
				row.put("clm02",sol_date);
				row.put("clm03",dday);
				row.put("clm04",nlln);
				row.put("clm05",lun_date);
				// clm05 gets the lunar month-day, and clm06 and clm11 both carry the day number.
				row.put("clm06",snm);
				row.put("clm07",flg);
				row.put("clm10","jg");
				row.put("clm11",snm);
				
				db4.insert("b_table", null, row);
			}
				
		}

		mHelper2.close();
		mHelper4.close();
	}
	
	private void FindJulgiData2() {//절기	
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(AV_finddata.this);
		db2 = mHelper2.getWritableDatabase();
		
		String order = "SELECT * FROM ctable"+" WHERE name  BETWEEN '" + f_num
		+ "' AND '"+ b_num +"';";
		cursor2 = db2.rawQuery(order, null);
		startManagingCursor(cursor2);
		startManagingCursor(cursor2);
				
		while (cursor2.moveToNext()) {
			String snm = cursor2.getString(1);          //환산날짜
			String date_lun = cursor2.getString(3);	
			String lun_date = date_lun.substring(5, 10);//음력날짜	
			String date_sol = cursor2.getString(4);
			String sol_date = date_sol.substring(5, 10);//양력날짜
			String ll = cursor2.getString(5);           // 요일
			String jgl = cursor2.getString(7);   
			// Character 1 of column 7 marks one of the 24 solar terms.
			String jg = jgl.substring(1, 2);//절기에서 절기
											
			int aday = Integer.parseInt(snm);
			String dday;			
				if (aday > tdii) { int cday = aday-tdii;
			dday  = "-" + String.format("%03d", cday);
			} else if (aday < tdii) { 
				int cday = tdii-aday;	
			dday  = "+" + String.format("%03d", cday);
			} else {
				dday = " 000";
			}
				
			String nlln = null;
			if (ll.equals("s")) { nlln = "일요일"; 
			} else if (ll.equals("m")) { nlln = "월요일"; 
			} else if (ll.equals("t")) { nlln = "화요일"; 
			} else if (ll.equals("d")) { nlln = "수요일"; 
			} else if (ll.equals("h")) { nlln = "목요일"; 
			} else if (ll.equals("f")) { nlln = "금요일"; 
			} else if (ll.equals("r")) { nlln = "토요일";
			} 

			String julgi = null;
			String flg = null;
			// "z"는 절기가 없는 날
			if (!jg.equals("z")) { 
				// Letters a to x map in order to the 24 terms, and flags group them six at a time:
				// a to f "sp", g to l "sm", m to r "at", s to x "wn".
				if (jg.equals("a")) { julgi = "입춘"; flg = "sp";
				} else if (jg.equals("b")) { julgi = "우수"; flg = "sp";
				} else if (jg.equals("c")) { julgi = "경칩"; flg = "sp";
				} else if (jg.equals("d")) { julgi = "춘분"; flg = "sp";
				} else if (jg.equals("e")) { julgi = "청명"; flg = "sp";
				} else if (jg.equals("f")) { julgi = "곡우"; flg = "sp";
				} else if (jg.equals("g")) { julgi = "입하"; flg = "sm";
				} else if (jg.equals("h")) { julgi = "소만"; flg = "sm";
				} else if (jg.equals("i")) { julgi = "망종"; flg = "sm";
				} else if (jg.equals("j")) { julgi = "하지"; flg = "sm";
				} else if (jg.equals("k")) { julgi = "소서"; flg = "sm";
				} else if (jg.equals("l")) { julgi = "대서"; flg = "sm";
				} else if (jg.equals("m")) { julgi = "입추"; flg = "at";
				} else if (jg.equals("n")) { julgi = "처서"; flg = "at";
				} else if (jg.equals("o")) { julgi = "백로"; flg = "at";
				} else if (jg.equals("p")) { julgi = "추분"; flg = "at";
				} else if (jg.equals("q")) { julgi = "한로"; flg = "at";
				} else if (jg.equals("r")) { julgi = "상강"; flg = "at";
				} else if (jg.equals("s")) { julgi = "입동"; flg = "wn";
				} else if (jg.equals("t")) { julgi = "소설"; flg = "wn";
				} else if (jg.equals("u")) { julgi = "대설"; flg = "wn";
				} else if (jg.equals("v")) { julgi = "동지"; flg = "wn";
				} else if (jg.equals("w")) { julgi = "소한"; flg = "wn";
				} else if (jg.equals("x")) { julgi = "대한"; flg = "wn";
				} 
					
					
				row = new ContentValues();
				row.put("clm01",julgi);
				row.put("clm02",sol_date);
				row.put("clm03",dday);
				row.put("clm04",nlln);
				row.put("clm05",lun_date);
				row.put("clm06",snm);
				row.put("clm07",flg);
				// Uses the same "jg" tag as FindJulgiData1, so both kinds appear as one group;
				// clm07 tells them apart.
				row.put("clm10","jg");
				row.put("clm11",snm);
				
				db4.insert("b_table", null, row);
			}
				
		}

		mHelper2.close();
		mHelper4.close();
	}
	
	//b_table의 데이터를 모두 삭제한다-------------------------------
	private void DeleteDataOnTables() {		
		mHelper4 = new AV_dbHelper4(AV_finddata.this);
		db4 = mHelper4.getWritableDatabase();
		
		// A null where clause deletes every row of b_table.
		db4.delete("b_table", null, null);
		
		mHelper4.close();
	}

}
