/*
 * Builds and shows this year's anniversary list. onCreate reads today's day number from ctable,
 * decides from ctable flags whether the year is 평년 or 윤년, and reads the 'uf' row of dtable to see
 * whether a_table was already rebuilt today. If not, it empties a_table, then walks atable's solar
 * entries, its ordinary lunar entries and, in a 윤년, its leap-lunar entries, inserting one display
 * row into a_table per matching ctable day. Every path then lists a_table ordered by clm11. Each
 * step opens and closes its own helpers, except the display step, whose helper stays open until
 * onDestroy.
 */
package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class AV_avyearlist extends Activity {
	private ListView _listLog;
	
	/**
	 * Captured once when the activity object is created. With %1$t, y4num is the four-digit year,
	 * ysnum the day of the year as three digits (e.g. "045" for the 45th day), mnum and dnum
	 * two-digit month and day, and yymmdd the ISO form YYYY-MM-DD.
	 */
	Calendar crnd = Calendar.getInstance();				//resources
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String yymmdd = String.format("%1$tF", crnd);

	/**
	 * The three helpers give access to three databases: atable and dtable through mHelper, ctable
	 * through mHelper2, a_table through mHelper3. Each method reassigns these fields before use.
	 */
	AV_dbHelper mHelper;								// DB resources
	AV_dbHelper2 mHelper2;
	AV_dbHelper3 mHelper3;
	SQLiteDatabase db;
	SQLiteDatabase db2;
	SQLiteDatabase db3;
	ContentValues row;
	Cursor cursor;
	String fmth;
	String wk;
	String yun;

	/**
	 * Today's day number, read from ctable column 1 by FindThisYearsNumber; it stays 0 when no
	 * ctable row matches, and every D-day value is measured from it.
	 */
	int tdii=0;

	String lun_date;
	
	String aflag, uflag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_conviewyr);

		_listLog =(ListView)findViewById(R.id.listViewLog);
		TextView txt = (TextView)findViewById(R.id.TextView01);
		txt.setText(y4num+"년도 등록된 전체 기념일 내역"+"\n"+"(음력은 양력으로 변환)");

		/*
		 * 오늘 날짜 및 금년 전체 각 날의 숫자를 계산하시용.
		 */
		FindThisYearsNumber();

		/*
		 * update flag를 받아오시용.
		 */
		FindUpdateFlag();
		
		/*
		 * Update flag가 금일이고, uf flag 값이 남아 있으면 스킵!
		 */
		if (aflag!=null) {
			// a_table is reused as is only when the stored date equals today's yymmdd and column 7
			// of the 'uf' row reads "uf"; any other value forces a full rebuild.
			if (aflag.equals(yymmdd) && uflag.equals("uf")) {
				DisplayContents();
			} else {
				// Clearing must come first because the Find methods only insert; without it a
				// rebuild would add a second copy of every row.
				DeleteDataOnAtables();
				// In a 평년 only solar and ordinary lunar entries are added; a 윤년 also adds
				// leap-month lunar entries.
				if (yun.equals("평년")) {
					FindSolarDataFromAtable();
					FindLunarDataFromAtable();					
				} else {
					FindSolarDataFromAtable();
					FindLunarDataFromAtable();					
					FindLunarYunDataFromAtable();
				}				
				DisplayContents();
				WriteUpdateFlag();
			}
		} else {
			DeleteDataOnAtables();
			if (yun.equals("평년")) {
				FindSolarDataFromAtable();
				FindLunarDataFromAtable();					
			} else {
				FindSolarDataFromAtable();
				FindLunarDataFromAtable();					
				FindLunarYunDataFromAtable();
			}				
			DisplayContents();
			WriteUpdateFlag();
		}
	}
	
	/**
	 * The first query matches ctable rows whose year column equals ysnum and whose week column
	 * starts with "YYYY-MM". The second query marks the year 윤년 if any row of this year has a flag
	 * matching "__u".
	 */
	private void FindThisYearsNumber() {
		String tdsy = y4num+"-"+mnum+"%";
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor yearCursor = db2.rawQuery("SELECT * FROM ctable WHERE year = '"+ysnum+"' AND week LIKE '"+tdsy+"';", null);
		startManagingCursor(yearCursor);

		// Only the last row with a non-null column 1 sets tdii; earlier matches are overwritten.
		while(yearCursor.moveToNext()) {
			String snum = yearCursor.getString(1);
			if (snum!=null) {
				tdii = Integer.parseInt(snum);
			}
		}
		stopManagingCursor(yearCursor);
		yearCursor.close();
		// In LIKE each '_' matches exactly one character, so only a three-character flag ending in
		// 'u' matches.
		String yayun = "__u";
		String tdsd = y4num+"%";
		Cursor yunCursor = db2.rawQuery("SELECT * FROM ctable " +
				" WHERE week LIKE '"+tdsd+"' AND flag LIKE '"+yayun+"';", null);
		startManagingCursor(yunCursor);
		if (yunCursor.getCount()>0) {
			yun = "윤년";
		} else {
			yun = "평년";
		}
		stopManagingCursor(yunCursor);
		yunCursor.close();
		mHelper2.close();
	}

	/**
	 * When several dtable rows carry flag 'uf', the last one read wins; when none do, aflag and
	 * uflag stay null.
	 */
	private void FindUpdateFlag() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM dtable " +
				" WHERE flag = 'uf';", null);
		startManagingCursor(cursor);
		
		while(cursor.moveToNext()) {
			aflag = cursor.getString(1);
			uflag = cursor.getString(7);
		}
		stopManagingCursor(cursor);
		cursor.close();
		mHelper.close();
	}
	
	/**
	 * Writes today's date into the name column of the 'uf' row, for onCreate to compare against
	 * yymmdd on a later launch.
	 */
	protected void WriteUpdateFlag() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		db.execSQL("UPDATE dtable SET name = '"+yymmdd+"' WHERE flag = 'uf';");
		mHelper.close();
	}
	
	private void DeleteDataOnAtables() {
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		// A null where clause deletes every row of a_table.
		db3.delete("a_table", null, null);
		mHelper3.close();
	}
	
	/**
	 * Each atable row with lunar '양' is joined by hand to ctable: fmth becomes this year plus "-"
	 * plus the stored month-day from column 3. Only ctable rows whose week equals fmth exactly are
	 * used, and each becomes one a_table row.
	 */
	private void FindSolarDataFromAtable() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		
		Cursor aCursor = db.rawQuery("SELECT * FROM atable " +
				" WHERE lunar = '양';", null);
		startManagingCursor(aCursor);
		
		String name;
		String ye;
		String dte;
		String yr;
		String phn;
		String dday;
		String wek;
		String yund;
		String flg;
		String tage;
		String sdate;

		int aday;
		int cday;
		int aayy;
		int ccyy;
		int yy;
		int yn;
		
		while(aCursor.moveToNext()) {
			name = aCursor.getString(1);
			ye = aCursor.getString(2);
			dte = aCursor.getString(3);
			// The first four characters of column 2 are the entry's starting year; column 2 must
			// hold at least four characters or substring throws.
			yr = ye.substring(0, 4);
			phn = aCursor.getString(4);
			yund = aCursor.getString(6);
			flg = aCursor.getString(7);
			fmth = y4num+"-"+dte;
			Cursor ctableCursor = db2.rawQuery("SELECT * FROM ctable " +
					" WHERE week = ?;", new String[] {fmth});
			startManagingCursor(ctableCursor);
			
			while(ctableCursor.moveToNext()) {
				String snum = ctableCursor.getString(1);
				
				//solar
				String date_sol = ctableCursor.getString(4);
				// Characters 5 to 9 are the MM-DD part of a YYYY-MM-DD value.
				sdate = date_sol.substring(5, 10);
				

				wk = ctableCursor.getString(5);
				
				// Signed like a D-day counter: with tdii 45, a day numbered 100 gives "-055", a
				// day numbered 30 gives "+015", and the same day or a null number gives " 000".
				if (snum!=null) {
					aday = Integer.parseInt(snum);
					
					if (aday>tdii) {
						cday = aday-tdii;
						dday = "-"+String.format("%03d", cday);
					} else if (aday<tdii) {
						cday = tdii-aday;
						dday = "+"+String.format("%03d", cday);
					} else {
						dday = " 000";
					}			
				} else {
					dday = " 000";
				}
				
				String jn = "주년";
				
				// Three named entries are counted from the current year alone: year plus 2333, the
				// year itself, and year plus 563, each padded to four digits. All other entries
				// show current year minus starting year as three digits, so a gap of 34 gives
				// "034주년". Gaps above 999 or below zero show " 000주년".
				if (name.equals("개천절")) {
					yn = Integer.parseInt(y4num);
					aayy = yn + 2333;
					tage = String.format("%04d", aayy)+jn;
				} else if (name.equals("성탄절(크리스마스)")) {
					yn = Integer.parseInt(y4num);
					ccyy = yn;
					tage = String.format("%04d", ccyy)+"주년";
				} else if (name.equals("불탄일(석가탄신일)")) {
					yn = Integer.parseInt(y4num);
					aayy = yn + 563;
					tage = String.format("%04d", aayy)+"주년";
				} else {
					if (yr!=null) {
						yy = Integer.parseInt(yr);					
						yn = Integer.parseInt(y4num);
						aayy = yn - yy;						
				
						if (aayy>999) {
							tage = " 000"+jn;
						} else if (aayy<0) {
							tage = " 000"+jn;
						} else {
							tage = String.format("%03d", aayy)+jn;
						}

					} else {
						tage = " 000"+jn;
					}
				}
				
				// Maps the one-letter weekday code in ctable column 5 to its Korean day name, from
				// 일 (s) to 토 (r); any other code stores a null clm03.
				if (wk.equals("s")) {
					wek = "일";
				} else if (wk.equals("m")) {
					wek = "월";
				} else if  (wk.equals("t")) {
					wek = "화";
				} else if (wk.equals("d")) {
					wek = "수";
				} else if (wk.equals("h")) {
					wek = "목";
				} else if (wk.equals("f")) {
					wek = "금";
				} else if (wk.equals("r")) {
					wek = "토";
				} else {
					wek = null;
				}
				
				// clm11 keeps the ctable day number, which DisplayContents sorts on. clm05, clm06
				// and clm08 copy atable columns 6, 4 and 7 unchanged.
				row = new ContentValues();
				row.put("clm01", name);   
				row.put("clm02", sdate);   
				row.put("clm03", wek);   
				row.put("clm04", tage);   
				row.put("clm05", yund);   
				row.put("clm06", phn);   
				row.put("clm07", dday);   
				row.put("clm08", flg);
				row.put("clm11", snum);   
				db3.insert("a_table", null, row);
			}
			stopManagingCursor(ctableCursor);
			ctableCursor.close();

		}
		stopManagingCursor(aCursor);
		aCursor.close();
		// All three helpers are closed here; the next step opens fresh ones through the same
		// fields.
		mHelper3.close();
		mHelper2.close();
		mHelper.close();
	}
	
	/**
	 * Handles lunar entries outside the leap month. AND binds tighter than OR, so the filter reads
	 * (lunar '음' and option not '윤') or (lunar '음' and option null). The second branch is needed
	 * because NOT option = '윤' is null, not true, when option is null.
	 */
	private void FindLunarDataFromAtable() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		
		Cursor aCursor = db.rawQuery("SELECT * FROM atable " +
				" WHERE lunar = '음' AND NOT option = '윤' OR lunar = '음' AND option IS NULL;", null);
		startManagingCursor(aCursor);
		
		String name;
		String ye;
		String dte;
		String yr;
		String phn;
		String dday;
		String wek;
		String yund;
		String flg;
		String tage;
		String sdate;

		int aday;
		int cday;
		int aayy;
		int ccyy;
		int yy;
		int yn;
		
		while(aCursor.moveToNext()) {
			name = aCursor.getString(1);
			ye = aCursor.getString(2);
			dte = aCursor.getString(3);
			phn = aCursor.getString(4);
			yr = ye.substring(0, 4);
			yund = aCursor.getString(6);
			flg = aCursor.getString(7);
			// Lunar dates are matched by suffix. A ctable row qualifies when its date column ends
			// with the stored month-day, its week column lies in this year, and its flag does not
			// end in 'u', which keeps leap-month days out.
			fmth = "%"+dte;
			String tyear = y4num+"%";

			Cursor ctableCursor = db2.rawQuery("SELECT * FROM ctable " +
					" WHERE date LIKE ?"+
					" AND week LIKE ?"+
					" AND NOT flag LIKE '%u' "+
					";" ,new String[] {fmth, tyear});
			startManagingCursor(ctableCursor);
			
			while(ctableCursor.moveToNext()) {
				String snum = ctableCursor.getString(1);
				
				//lunar 날짜에서 월일 추출
				String date_lun = ctableCursor.getString(3);
				// Characters 5 to 9 of the lunar value, like sdate below, give the MM-DD part.
				lun_date = date_lun.substring(5, 10);
				
				//solar 날짜에서 월일 추출
				String date_sol = ctableCursor.getString(4);
				sdate = date_sol.substring(5, 10);
				
				wk = ctableCursor.getString(5);
				
				if (snum!=null) {
					aday = Integer.parseInt(snum);
					if (aday>tdii) {
						cday = aday-tdii;
						dday = "-"+String.format("%03d", cday);
					} else if (aday<tdii) {
						cday = tdii-aday;
						dday = "+"+String.format("%03d", cday);
					} else {
						dday = " 000";
					}			
				} else {
					dday = " 000";
				}
				
				String jn = "주년";
				if (name.equals("개천절")) {
					yn = Integer.parseInt(y4num);
					aayy = yn + 2333;
					tage = String.format("%04d", aayy)+jn;
				} else if (name.equals("성탄절(크리스마스)")) {
					yn = Integer.parseInt(y4num);
					ccyy = yn;
					tage = String.format("%04d", ccyy)+"주년";
				} else if (name.equals("불탄일(석가탄신일)")) {
					yn = Integer.parseInt(y4num);
					aayy = yn + 563;
					tage = String.format("%04d", aayy)+"주년";
				} else {
					if (yr!=null) {
						yy = Integer.parseInt(yr);					
						yn = Integer.parseInt(y4num);
						aayy = yn - yy;
						
						if (aayy>999) {
							tage = " 000"+jn;
						} else if (aayy<0) {
							tage = " 000"+jn;
						} else {
							tage = String.format("%03d", aayy)+jn;
						}
					} else {
						tage = " 000"+jn;
					}
				}
				
				if (wk.equals("s")) {
					wek = "일";
				} else if (wk.equals("m")) {
					wek = "월";
				} else if  (wk.equals("t")) {
					wek = "화";
				} else if (wk.equals("d")) {
					wek = "수";
				} else if (wk.equals("h")) {
					wek = "목";
				} else if (wk.equals("f")) {
					wek = "금";
				} else if (wk.equals("r")) {
					wek = "토";
				} else {
					wek = null;
				}
				
				row = new ContentValues();
				row.put("clm01", name);   
				row.put("clm02", sdate);   
				row.put("clm03", wek);   
				row.put("clm04", tage);   
				row.put("clm05", yund);   
				row.put("clm06", phn);   
				row.put("clm07", dday);   
				row.put("clm08", flg);
				row.put("clm11", snum);   
				db3.insert("a_table", null, row);
			}
			stopManagingCursor(ctableCursor);
			ctableCursor.close();

		}
		stopManagingCursor(aCursor);
		aCursor.close();
		mHelper3.close();
		mHelper2.close();
		mHelper.close();
	}
	
	/**
	 * Mirrors the ordinary lunar step, with both filters reversed: only atable entries with option
	 * '윤', and only ctable days whose flag ends in 'u'. Leap-month entries therefore land only on
	 * leap-month days, and onCreate calls this step only in a 윤년.
	 */
	private void FindLunarYunDataFromAtable() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		
		Cursor aCursor = db.rawQuery("SELECT * FROM atable " +
				" WHERE lunar = '음' AND option = '윤';", null);
		startManagingCursor(aCursor);
		
		String name;
		String ye;
		String dte;
		String yr;
		String phn;
		String dday;
		String wek;
		String yund;
		String flg;
		String tage;
		String sdate;

		int aday;
		int cday;
		int aayy;
		int ccyy;
		int yy;
		int yn;
		

		while(aCursor.moveToNext()) {
			name = aCursor.getString(1);
			ye = aCursor.getString(2);
			dte = aCursor.getString(3);
			yr = ye.substring(0, 4);
			phn = aCursor.getString(4);
			yund = aCursor.getString(6);
			flg = aCursor.getString(7);
			fmth = "%"+dte;
			String tyear = y4num+"%";
			
			Cursor ctableCursor = db2.rawQuery("SELECT * FROM ctable " +
					" WHERE date LIKE ?"+
					" AND week LIKE ?"+
					" AND flag LIKE '%u' "+
					";" ,new String[] {fmth, tyear});
			startManagingCursor(ctableCursor);

			while(ctableCursor.moveToNext()) {
				String snum = ctableCursor.getString(1);
				
				//lunar
				String date_lun = ctableCursor.getString(3);
				lun_date = date_lun.substring(5, 10);
				
				//solar
				String date_sol = ctableCursor.getString(4);
				sdate = date_sol.substring(5, 10);
				
				wk = ctableCursor.getString(5);
				
				if (snum!=null) {
					aday = Integer.parseInt(snum);
					if (aday>tdii) {
						cday = aday-tdii;
						dday = "-"+String.format("%03d", cday);
					} else if (aday<tdii) {
						cday = tdii-aday;
						dday = "+"+String.format("%03d", cday);
					} else {
						dday = " 000";
					}			
				} else {
					dday = " 000";
				}
				
				String jn = "주년";
				if (name.equals("개천절")) {
					yn = Integer.parseInt(y4num);
					aayy = yn + 2333;
					tage = String.format("%04d", aayy)+jn;
				} else if (name.equals("성탄절(크리스마스)")) {
					yn = Integer.parseInt(y4num);
					ccyy = yn;
					tage = String.format("%04d", ccyy)+"주년";
				} else if (name.equals("불탄일(석가탄신일)")) {
					yn = Integer.parseInt(y4num);
					aayy = yn + 563;
					tage = String.format("%04d", aayy)+"주년";
				} else {
					if (yr!=null) {
						yy = Integer.parseInt(yr);					
						yn = Integer.parseInt(y4num);
						aayy = yn - yy;
						
						if (aayy>999) {
							tage = " 000"+jn;
						} else if (aayy<0) {
							tage = " 000"+jn;
						} else {
							tage = String.format("%03d", aayy)+jn;
						}
					} else {
						tage = " 000"+jn;
					}
				}
				
				if (wk.equals("s")) {
					wek = "일";
				} else if (wk.equals("m")) {
					wek = "월";
				} else if  (wk.equals("t")) {
					wek = "화";
				} else if (wk.equals("d")) {
					wek = "수";
				} else if (wk.equals("h")) {
					wek = "목";
				} else if (wk.equals("f")) {
					wek = "금";
				} else if (wk.equals("r")) {
					wek = "토";
				} else {
					wek = null;
				}
				
				row = new ContentValues();
				row.put("clm01", name);   
				row.put("clm02", sdate);   
				row.put("clm03", wek);   
				row.put("clm04", tage);   
				row.put("clm05", yund);   
				row.put("clm06", phn);   
				row.put("clm07", dday);   
				row.put("clm08", flg);
				row.put("clm11", snum);   
				db3.insert("a_table", null, row);
			}
			stopManagingCursor(ctableCursor);
			ctableCursor.close();

		}
		stopManagingCursor(aCursor);
		aCursor.close();
		mHelper3.close();
		mHelper2.close();
		mHelper.close();
	}
	
	private void DisplayContents() {
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		// The cursor stays open while the adapter reads it, so its helper is kept in mHelper3
		// rather than closed here.
		Cursor cursor = db3.rawQuery("SELECT * FROM a_table " +
				" ORDER BY clm11 ;", null);
		startManagingCursor(cursor);
		_listLog.setAdapter(new AV_LogAdapter_con(this, cursor));
	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relies on DisplayContents having set mHelper3, which every onCreate path does before
		// returning.
		mHelper3.close();
	}
}
