/*
 * Rebuilds and shows a short list of upcoming calendar days read from local SQLite tables. On
 * creation it clears earlier 'jg' rows from a_table, looks up a base day number in ctable using
 * the current year and month, then scans eight consecutive day numbers starting from that base.
 * Each ctable row whose code letters mark a seasonal term or a named lunar holiday becomes a
 * display row with its solar and lunar month-day, weekday name, signed day offset and group flag,
 * and is stored in a_table under 'jg'. Those rows, sorted by clm11, then feed the list adapter.
 * The steps share the base day through tdii, so they must run in the onCreate order.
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

public class AV_jgchecked extends Activity {
	Calendar crnd = Calendar.getInstance();
	private ListView _listLog;
	ContentValues row;
	TextView txt;
	Cursor cursor1, cursor2, cursor3, cursor4;
	SQLiteDatabase db2, db4;
	AV_dbHelper2 mHelper2;
	AV_dbHelper4 mHelper4;	
	
	/**
	 * tdii is the base day number set by FindThisYearsNumber; with tdij = tdii + 1 and tdik = 7,
	 * the scan loops cover tdii through tdii + 7.
	 */
	int tdii, tdij, tdik;	//*** 기준일(DDD)과 조회 범위 ***
	String tdss, tdsy, julgi, nn, jld;
	int chobok, dano, hansik, joongbok, malbok, jnum;
	String k_name, njulgi, tage, wek, ybr;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_listview);
			
//*** 내부 DB에서 데이타 읽어와, 날짜값계산, ListView에 뿌려주는 일 ***///////////////////////////////////		
		_listLog = (ListView) findViewById(R.id.listViewLog);
//-----------------------------------------------------------------------------------------------------------------------------------------		
		txt = (TextView) findViewById(R.id.topinfo);
		String str = "7일 이내에 다가오는 24절기 내역";
		txt.setText(str);	
		
        // Stale 'jg' rows are removed first, so reopening the screen does not add a second copy of
        // each entry.
        DeleteDataOnTables();
        
        // This must run before the two scans, because they read tdii; if no ctable row matches,
        // tdii stays 0 and the scans cover day numbers 0 to 7.
        FindThisYearsNumber();
        
        LunarDaysChecker();
        
        CheckKinyumiAndNotify();

        CheckedKinyumilListView();        
//-----------------------------------------------------------------------------------------------------------------------------------------       
    }
    
//*** 이전 절기 데이타('jg')는 모두 지운다.
    private void DeleteDataOnTables() {
        mHelper4 = new AV_dbHelper4(this);
        db4 = mHelper4.getWritableDatabase();
       	db4.execSQL("DELETE FROM a_table WHERE clm10 = 'jg';");
       	mHelper4.close();
    }
    
	String snm;
	/**
	 * These are computed once, when the activity instance is built, from the Calendar captured in
	 * crnd.
	 */
	String y4num = String.format("%1$tY", crnd);	//*** 현재 연도 'YYYY'(4digit) ***
	String ysnum = String.format("%1$tj", crnd);	//*** System Data Current Day of Year 'DDD'(3digit) *** 
	String mnum = String.format("%1$tm", crnd);		//*** 현재 월 'MM'(2digit) ***
	String mwth = null;
	String nwth = null;
    String wth3, snum, wk;
    
    private void FindThisYearsNumber() {
		// For example, year 2024 and month 03 give the pattern "2024-03%", which matches any week
		// value starting with that text.
		tdsy = y4num + "-" + mnum + "%";				//*** 현재년월로 만든 LIKE 패턴 생성 ***
		mHelper2 = new AV_dbHelper2(this);	
        db2 = mHelper2.getWritableDatabase();
        cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE year = '"
        						+ ysnum	+ "' AND week LIKE '" + tdsy + "';" , null);
        startManagingCursor(cursor1);
        
        // When several rows match, each pass overwrites tdii, so the last row returned sets the
        // base day.
        while (cursor1.moveToNext()) {
			snum = cursor1.getString(1);
			tdii = Integer.parseInt(snum);
			tdij = tdii + 1;
			tdik = 7;
        }
        mHelper2.close();
    }
    
    String lun_date, sol_date;
    String dday, ndow, dow;
    int nm;
    
    private void LunarDaysChecker() {
		mHelper2 = new AV_dbHelper2(this);	
        db2 = mHelper2.getWritableDatabase();

    	mHelper4 = new AV_dbHelper4(this);
        db4 = mHelper4.getWritableDatabase();
        for(int nm = tdii ; nm < tdij + tdik; nm++ ) {			//*** 기준일부터 8일간 ***
			// Day numbers are zero-padded to four digits to match the name column, e.g. 45 becomes
			// "0045".
			nn = String.format("%04d", nm);
	        cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '" + nn + "';", null);
	             
	        startManagingCursor(cursor2);        
	        
	        while (cursor2.moveToNext()) {
				
	        	// These locals shadow the fields of the same names, so the fields are not changed
	        	// here.
	        	String snm = cursor2.getString(1);
	        	
	        	String date_lun = cursor2.getString(3);
	        	// substring(5, 10) keeps characters 5 through 9 and throws if the stored value is
	        	// shorter than 10 characters.
	        	String lun_date = date_lun.substring(5, 10);  		//*** m,d,만 추출 ***
	        	String date_sol = cursor2.getString(4);
	        	String sol_date = date_sol.substring(5, 10);   		//*** m,d,만 추출 ***
		        
	        	String ll = cursor2.getString(5);
	        	
		        String jgl = cursor2.getString(7);
		        // Only the first character of column 7 is used here; CheckKinyumiAndNotify reads
		        // the second.
		        String ld = jgl.substring(0, 1);

		    	int aday = Integer.parseInt(snm);
	    		String day3digit;   //*** 기준일과의 날짜 차이 ***
		    	// The sign runs opposite to the direction: with tdii = 100, day 105 gives "-005",
		    	// day 95 gives "+005", and day 100 gives " 000".
		    	if (aday > tdii) { 
		    		int cday = aday - tdii;
		    		day3digit = String.format("-%03d", cday);
		        } else if (aday < tdii) {                                                                                
		        	int cday = tdii - aday;
		        	day3digit = String.format("+%03d", cday);
		        } else {
		        	day3digit = " 000";
		        }	
		    	String jld;
		    	String flg;
		    	// A "z" code, or any letter not listed, leaves the cursor loop, so no further rows
		    	// for this day number are read.
		    	if ("z".equals(ld)) {		//*** 변환-  음력날 ****************************************************************	        	
		    		break;	
	        	} else if ("h".equals(ld)) {
		    		jld = "한식";
		    		flg = "lj";
	        	} else if ("d".equals(ld)) {
		    		jld = "단오";
		    		flg = "lj";
	        	} else if ("f".equals(ld)) {
		    		jld = "초복";
		    		flg = "lj";
	        	} else if ("s".equals(ld)) {
		    		jld = "중복";
		    		flg = "lj";
	        	} else if ("t".equals(ld)) {
		    		jld = "말복";
		    		flg = "lj";
	        	} else {
	        		break;
	        	}		    		        	
		    	String nlln = null;
		    	// Weekday letters map to Korean day names; an unlisted letter leaves nlln null,
		    	// and the row is still inserted.
		    	if (ll.equals("s")) {
		    		nlln = "일요일";
		    	} else if (ll.equals("m")) {
		    		nlln = "월요일";
		    	} else if (ll.equals("t")) {
		    		nlln = "화요일";
		    	} else if (ll.equals("d")) {
		    		nlln = "수요일";
		    	} else if (ll.equals("h")) {
		    		nlln = "목요일";
		    	} else if (ll.equals("f")) {
		    		nlln = "금요일";
		    	} else if (ll.equals("r")) {
		    		nlln = "토요일";
		    	}				
	           	row = new ContentValues();
	        	row.put("clm01", jld);
	        	row.put("clm02", sol_date);
	        	row.put("clm03", day3digit);
	        	row.put("clm04", nlln);
	        	row.put("clm05", lun_date);
	        	row.put("clm06", snm);
	        	row.put("clm07", flg);
	        	row.put("clm10", "jg");
	        	// clm11 repeats the day number so that CheckedKinyumilListView can sort the list
	        	// by it.
	        	row.put("clm11", snm);    
	        	db4.insert("a_table", null, row);
	       }
        }        
		mHelper2.close();
		mHelper4.close();
    }
    
    /**
     * Repeats the LunarDaysChecker scan over the same eight day numbers, but decodes the second
     * code letter as one of the 24 seasonal terms.
     */
    private void CheckKinyumiAndNotify() {
		mHelper2 = new AV_dbHelper2(this);	
        db2 = mHelper2.getWritableDatabase();

    	mHelper4 = new AV_dbHelper4(this);
        db4 = mHelper4.getWritableDatabase();
        for(int nm = tdii ; nm < tdij + tdik; nm++ ) {			//*** 기준일부터 8일간 ***
			nn = String.format("%04d", nm);
	        cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '" + nn + "';", null);
	             
	        startManagingCursor(cursor2);        
	        
	        while (cursor2.moveToNext()) {
				
		        String snm = cursor2.getString(1);
	        	
	        	String date_lun = cursor2.getString(3);
	        	String lun_date = date_lun.substring(5, 10);  		//*** m,d,만 추출 ***
	        	String date_sol = cursor2.getString(4);
	        	String sol_date = date_sol.substring(5, 10);   		//*** m,d,만 추출 ***
		        
	        	String ll = cursor2.getString(5);
	        	
		        String jgl = cursor2.getString(7);
		        // substring(1, 2) needs column 7 to hold at least two characters.
		        String jg = jgl.substring(1, 2);

		    	int aday = Integer.parseInt(snm);
	    		String day3digit;   //*** 기준일과의 날짜 차이 ***
		    	if (aday > tdii) { 
		    		int cday = aday - tdii;
		    		day3digit = String.format("-%03d", cday);
		        } else if (aday < tdii) {                                                                                
		        	int cday = tdii - aday;
		        	day3digit = String.format("+%03d", cday);
		        } else {
		        	day3digit = " 000";
		        } 
		    	String julgi = null, flg = null;
		    	// Only "z" leaves the loop here; any other unlisted letter keeps julgi and flg
		    	// null, and the row is still written with those columns empty.
		    	if ("z".equals(jg)) {
		    		break;	
	        	} else if ("a".equals(jg)) {
		    		julgi = "입춘";
		    		flg = "sp";	//*** 절기_봄:sp
	        	} else if ("b".equals(jg)) {
		    		julgi = "우수";
		    		flg = "sp";
	        	} else if ("c".equals(jg)) {
		    		julgi = "경칩";
		    		flg = "sp";
	        	} else if ("d".equals(jg)) {
		    		julgi = "춘분";
		    		flg = "sp";
	        	} else if ("e".equals(jg)) {
		    		julgi = "청명";
		    		flg = "sp";
	        	} else if ("f".equals(jg)) {
		    		julgi = "곡우";
		    		flg = "sp";
	        	} else if ("g".equals(jg)) {
		    		julgi = "입하";
		    		flg = "sm";	//*** 절기_여름:sm
	        	} else if ("h".equals(jg)) {
		    		julgi = "소만";
		    		flg = "sm";
	        	} else if ("i".equals(jg)) {
		    		julgi = "망종";
		    		flg = "sm";		        		
	        	} else if ("j".equals(jg)) {
		    		julgi = "하지";
		    		flg = "sm";		        		
	        	} else if ("k".equals(jg)) {
		    		julgi = "소서";
		    		flg = "sm";		        		
	        	} else if ("l".equals(jg)) {
		    		julgi = "대서";
		    		flg = "sm";		        		
	        	} else if ("m".equals(jg)) {
		    		julgi = "입추";
		    		flg = "at";	//*** 절기_가을:at
	        	} else if ("n".equals(jg)) {
		    		julgi = "처서";
		    		flg = "at";
	        	} else if ("o".equals(jg)) {
		    		julgi = "백로";
		    		flg = "at";
	        	} else if ("p".equals(jg)) {
		    		julgi = "추분";
		    		flg = "at";
	        	} else if ("q".equals(jg)) {
		    		julgi = "한로";
		    		flg = "at";
	        	} else if ("r".equals(jg)) {
		    		julgi = "상강";
		    		flg = "at";		        		
	        	} else if ("s".equals(jg)) {
		    		julgi = "입동";
		    		flg = "wn";	//*** 절기_겨울:wn
	        	} else if ("t".equals(jg)) {
		    		julgi = "소설";
		    		flg = "wn";
	        	} else if ("u".equals(jg)) {
		    		julgi = "대설";
		    		flg = "wn";
	        	} else if ("v".equals(jg)) {
		    		julgi = "동지";
		    		flg = "wn";
	        	} else if ("w".equals(jg)) {
		    		julgi = "소한";
		    		flg = "wn";
	        	} else if ("x".equals(jg)) {
		    		julgi = "대한";
		    		flg = "wn";		        		
	        	}		    		        	
		    	String nlln = null;
		    	if (ll.equals("s")) {
		    		nlln = "일요일";
		    	} else if (ll.equals("m")) {
		    		nlln = "월요일";
		    	} else if (ll.equals("t")) {
		    		nlln = "화요일";
		    	} else if (ll.equals("d")) {
		    		nlln = "수요일";
		    	} else if (ll.equals("h")) {
		    		nlln = "목요일";
		    	} else if (ll.equals("f")) {
		    		nlln = "금요일";
		    	} else if (ll.equals("r")) {
		    		nlln = "토요일";
		    	}				
	           	row = new ContentValues();
	        	row.put("clm01", julgi);
	        	row.put("clm02", sol_date);
	        	row.put("clm03", day3digit);
	        	row.put("clm04", nlln);
	        	row.put("clm05", lun_date);
	        	row.put("clm06", snm);
	        	row.put("clm07", flg);
	        	row.put("clm10", "jg");
	        	row.put("clm11", snm);    
	        	db4.insert("a_table", null, row);
	       }
        }        
		mHelper2.close();
		mHelper4.close();
    }
    
    private void CheckedKinyumilListView() {
    	mHelper4 = new AV_dbHelper4(this);
        db4 = mHelper4.getWritableDatabase();
        // Only rows tagged 'jg' by the two scans are listed, ordered by clm11, which holds the day
        // number.
        Cursor cursor4 = db4.rawQuery("SELECT * FROM a_table  WHERE clm10 = 'jg'" + 
    			" ORDER BY clm11 ;", null);
        startManagingCursor(cursor4);        
        // The adapter reads from this open cursor while the list is shown, so mHelper4 stays open
        // until onDestroy.
        AV_LogAdapter_jgchd allLogAdapter_jgchd = new AV_LogAdapter_jgchd(this, cursor4);
		_listLog.setAdapter(allLogAdapter_jgchd);
    }

    /** Closes the helper that the list's cursor reads through, once the screen is gone. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper4.close();
    }
    
    @Override
	public void onBackPressed() {
		// Back returns to MainScreen by starting it explicitly, and finish() removes this screen.
		Intent intent = new Intent(this, MainScreen.class);
		startActivity(intent);
		finish();
	}
}
