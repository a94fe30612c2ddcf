/*
 * Builds and shows the current month's event list. Whenever the stored rebuild date is not today,
 * it empties c_table, matches each rule in btable against the calendar rows in ctable, and writes
 * one c_table row per matching date; on other launches the same day it only lists c_table. The
 * dtable row flagged 'uf' holds the date of the last rebuild, so FindUpdateFlag runs before the
 * branch and WriteUpdateFlag runs after the four checkers. FindThisYearsNumber sets tdii, today's
 * serial, which every checker needs for its day-offset column, so it also runs before any checker.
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

//연간일정표사용
public class AV_evmonthly extends Activity {
	

	/**
	 * Serial number text read from ctable for today's row; snum keeps a copy of it and dnum holds
	 * that serial plus six, padded to four digits.
	 */
	String ybr;
	String dnum;
	String snum;
	String yun;
	
	/**
	 * Read from the dtable row flagged 'uf': eflag is its column 3, the last rebuild date, and
	 * uflag is its column 7. Both stay null when no such row exists, which forces a rebuild.
	 */
	String eflag;
	String uflag;
	
	/**
	 * LIKE pattern yyyy-mm% for the current month, built in FindThisYearsNumber.
	 */
	String tdsy;
	
	String wth;
	String wek;
	String nn;
	String dday;
	String conl;
	
	String fmth;
	String lun_date;
	
	String wk;
	
	String wth3;
	
	/**
	 * tdij is tdii plus one, and tdik is the fixed offset 6 used to build dnum.
	 */
	int tdij;
	int tdik;
	
	/**
	 * Today's date in yyyy-mm-dd form; it is compared with eflag and written back by
	 * WriteUpdateFlag.
	 */
	String yymmdd;
	
	private ListView _listLog;
	
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	Cursor cursor;
	Intent intent;
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;	
	AV_dbHelper3 mHelper3;
	SQLiteDatabase db3;	
	ContentValues row;
	
	/**
	 * Captured once when the activity object is created, so every date string below comes from the
	 * same instant. Field initializers and the instance block run in textual order, so crnd must
	 * stay above them.
	 */
	Calendar crnd = Calendar.getInstance();
	
	/**
	 * %tY gives the four-digit year, %tj the day of year padded to three digits, and %tm and %td
	 * the two-digit month and day.
	 */
	String yy = String.format("%1$tY", crnd);
	String tds = String.format("%1$tj",crnd);
	String mm = String.format("%1$tm",crnd);
	String dd = String.format("%1$td",crnd);
	
	{
		yymmdd = String.format("%1$tF",crnd);
	}
	
	/**
	 * Day of year as an int; for example "075" parses to 75, and FindThisYearsNumber pads it back
	 * to "075" to compare with ctable.year.
	 */
	int tdi = Integer.parseInt(tds);
	
	/**
	 * Today's serial from ctable; it stays 0 if FindThisYearsNumber finds no row. Each checker
	 * compares it with an event's serial to get the day offset.
	 */
	int tdii = 0;
	
    @Override
    
    public void onCreate(Bundle savedInstanceState) {
   		    	
    	//flag tb
       	super.onCreate(savedInstanceState);
        setContentView(R.layout.av_conviewyr);
        _listLog = (ListView) findViewById(R.id.listViewLog);
    	
       	TextView txt = (TextView)findViewById(R.id.TextView01);
       	txt.setText(yy + "년도 " + mm +"월 " + "전체 행사 내역" + "\n(음력은 양력으로 변환)");
       	
       	// Both lookups must come before the branch: the first supplies eflag and uflag for the
       	// test, and the second sets tdii before any checker reads it.
       	FindUpdateFlag();
       	FindThisYearsNumber();
       	
       	// Rebuilds unless a rebuild already happened today; with no flag row, eflag is null and
       	// the else branch rebuilds every time.
       	if(eflag != null)
       	{
       	 if(eflag.equals(yymmdd) && uflag.equals("uf"))
       	 {
       	    CheckedWX_all_ListView();
       	    }else{
       		// c_table is emptied first because the four checkers only insert, so keeping the
       		// previous rows would stack duplicates on top of the last rebuild's results.
       		DeleteDataOnAtables();
       		EventWXchecker();        		
    		EventWTchecker();
    		EventWCchecker();
    		EventWDchecker();
       		   
       		// The date is stamped only after all checkers finish, so if an exception stops the
       		// rebuild midway, the old date stays and the next launch rebuilds again.
       		WriteUpdateFlag();
       		CheckedWX_all_ListView();   
       	 }
       	}else{   			
    		
    		DeleteDataOnAtables();
       		EventWXchecker();        		
    		EventWTchecker();
    		EventWCchecker();
    		EventWDchecker();
       		   
       		WriteUpdateFlag();
       		CheckedWX_all_ListView();   
    		
       	}
    		
    		  	
    }
    
    /**
     * Loads the rebuild stamp; if several rows carry flag 'uf', the loop keeps the values of the
     * last one returned.
     */
    private void FindUpdateFlag(){
    	
    	mHelper = new AV_dbHelper(this);        	
		db = mHelper.getWritableDatabase();
		
		cursor = db.rawQuery (
				"SELECT * FROM dtable " +
				" WHERE flag = 'uf'" +
				";"
				, null);
		
		startManagingCursor(cursor);
		while (cursor.moveToNext()) {
			eflag = cursor.getString(3);
			uflag = cursor.getString(7);
		}
		stopManagingCursor(cursor);
		cursor.close();
		mHelper.close();
    }
    
    /**
     * Stores today's date in every dtable row flagged 'uf'. The UPDATE changes nothing when no
     * such row exists, so the cache test keeps failing and each launch rebuilds.
     */
    protected void WriteUpdateFlag() {
    	
    	mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
				
		db.execSQL(""+	
			"UPDATE dtable SET " +
						"date = '" + yymmdd +"'" +
						" WHERE flag = 'uf'" +
						";"
				);
		mHelper.close();
		
	}
  
    /**
     * Deletes every row of c_table through the third helper; a null where clause means no filter.
     */
    private void DeleteDataOnAtables() {
    	mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		
		db3.delete("c_table", null, null);  
		
		mHelper3.close();
		
	}
    
    
    //오늘의 연간 일련번호 조회
    private void FindThisYearsNumber() {
        
    		// Finds today's row in ctable by its three-digit day of year within the current month
    		// and turns its column 1 into the numeric serial tdii.
    		mHelper2 = new AV_dbHelper2(this);
    		db2 = mHelper2.getWritableDatabase();
    		
    		tdsy =  yy + "-" + mm + "%";
    		// %03d keeps the zero padding, so 75 becomes "075" and the string equality in the
    		// query can match.
    		String tdss = String.format("%03d",tdi );
    		
    		Cursor cursor2 = db2.rawQuery (
    				"SELECT * FROM ctable " +
    						" WHERE year = "+  "'" + tdss + "'" +
    						" AND week LIKE " + "'" + tdsy +"'" +
    						";"
    						, null);

    			startManagingCursor(cursor2);
    			while (cursor2.moveToNext()) {
    				// Integer.parseInt throws if column 1 is not numeric text; with several
    				// matching rows, the last row's values win.
    				ybr = cursor2.getString(1);
    				tdii = Integer.parseInt(ybr);    				
    				tdij = tdii+1;
    				tdik = 6;
    						
    				snum = ybr;
    				// For example, ybr "0070" gives tdii 70, tdij 71 and dnum "0076".
    				dnum =  String.format("%04d",(tdii+tdik));    				
    			}    			
    		stopManagingCursor(cursor2);
    		cursor2.close();
    		mHelper2.close();
    }
    
    //1차(1~5-주)요일
    private void EventWXchecker() {
    	
    	// For each 'wx' rule in btable (name, Nth-or-last ordinal, weekday), finds this month's
    	// ctable dates whose weekday letter and option code match, and inserts one c_table row per
    	// date.
    	String tmonth =  yy + "-" + mm + "%";  
    	String flg = "wx";
    	
    		mHelper = new AV_dbHelper(this);    	
    		db = mHelper.getWritableDatabase();
    		
    		Cursor cursor = db.rawQuery (
    				"SELECT * FROM btable "     					
    						+ "WHERE flag = " + "'" + flg + "'" 
    						+ ";"
    						, null); 
    		
    		startManagingCursor(cursor);
    		while (cursor.moveToNext()) {    			
    			String enme = cursor.getString(1);
    			String enth = cursor.getString(2);
    			String ewek = cursor.getString(3);
    			String mwth = null;
        		String nwth = null;
    			
    			// The ordinals first to fifth become a digit in mwth, the last-occurrence word
    			// sets only nwth to 9, and unknown text puts ???? into both.
    			if(enth.equals("오번째")){
    				mwth = "5"; 
    			}else if (enth.equals("네번째")){
    				mwth = "4";    				
    			}else if (enth.equals("세번째")){
    				mwth = "3";    				
    			}else if (enth.equals("두번째")){
    				mwth = "2";
    			}else if (enth.equals("첫번째")){
    				mwth = "1";
    			}else if (enth.equals("마지막")){
    				nwth = "9";
    			}else{
    				mwth = "????";
    				nwth = "????";
    			}
  				
				String wname;
				
				// Korean weekday names map to the one-letter codes compared with ctable.lunar:
				// Sunday s, Monday m, Tuesday t, Wednesday d, Thursday h, Friday f, Saturday r.
				if(ewek.equals("일요일")){
					 wname = "s";
					 }else if(ewek.equals("월요일")) {
					 wname = "m";
					 }else if(ewek.equals("화요일")) {
					 wname = "t";
					 }else if(ewek.equals("수요일")) {
					 wname = "d" ;
					 }else if(ewek.equals("목요일")) {
					 wname = "h";
					 }else if(ewek.equals("금요일")){
					 wname = "f";
					 }else if(ewek.equals("토요일")){
					 wname = "r";
					 }else{
					 wname = "??";
				}
							
				// In LIKE, _ matches any one character, so "_3_" matches three-character options
				// whose middle character is 3, and "__9" matches those ending in 9. The variable
				// left null becomes the text null through string concatenation, giving for example
				// "__null", which matches only six-character values ending in null.
				String mmth = "_" + mwth + "_";
				String nnth = "__" + nwth ;
    			
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();
			
					
			// AND binds tighter than OR, so this reads as (month AND weekday AND Nth) OR (month
			// AND weekday AND last), with the month and weekday tests repeated in each half.
			Cursor cursor2 = db2.rawQuery (
					"SELECT * FROM ctable " 					
							+ " WHERE "  
							+ " week LIKE " + "'" + tmonth +"'" 
							+ " AND lunar = " + "'" + wname +"'" 
							+ " AND option LIKE " + "'" + mmth +"'"
							
							+ " OR "
							+ " week LIKE " + "'" + tmonth +"'" 
							+ " AND lunar = " + "'" + wname +"'" 
							+ " AND option LIKE " + "'" + nnth +"'"							
							
							+ " ;"
							, null);
			
			startManagingCursor(cursor2);
			
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1);
				String ed = cursor2.getString(4);
				// Drops the first five characters, so a value shaped yyyy-mm-dd becomes mm-dd for
				// display.
				String edte = ed.substring(5);
			
				int aday = Integer.parseInt(esnn);
				// Day offset written as a countdown: an event at serial 75 when today is 70 gives
				// "-005", one at 65 gives "+005", and today itself gives " 000" with a leading
				// space, so all three are four characters wide.
				if(aday > tdii)
				{	int cday = aday - tdii;
					dday = "-" + String.format("%03d", cday);
				}else if(aday < tdii)
				{
					int cday = tdii - aday;
					dday = "+" + String.format("%03d", cday);
				}else
				{
					dday = " 000";
				}
			
			
		
			// A helper is opened and closed for every inserted row, and the fields mHelper3, db3
			// and row are reused for each one.
			mHelper3 = new AV_dbHelper3(this);		
				db3 = mHelper3.getWritableDatabase();	
					row = new ContentValues();		
            		//태그 정보
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", ewek);
					row.put("clm04", " ");
					row.put("clm05", " ");
					row.put("clm06", " ");
            		row.put("clm07", dday);
            		row.put("clm08", flg);
         			row.put("clm11", esnn);
            		
            		// Columns 4 to 6 get a single space, and clm11 gets the serial that the list
            		// later sorts by.
            		db3.insert("c_table", null, row);
			
			mHelper3.close();								    						
			}
				stopManagingCursor(cursor2);
				cursor2.close();
				mHelper2.close();
    		}
    	stopManagingCursor(cursor);
    	cursor.close();
    	mHelper.close();
    }
    
    //2차(1~6번째주)요일
    private void EventWTchecker() {
    	
    	
    	// Same pipeline as EventWXchecker, but for 'wt' rules, where the ordinal names a week of
    	// the month (1 to 6) and only the first option character is tested.
    	String tmonth =  yy + "-" + mm + "%";  
    	String flg = "wt";
    	
    		mHelper = new AV_dbHelper(this);    	
    		db = mHelper.getWritableDatabase();
    		
    		Cursor cursor = db.rawQuery (
    				"SELECT * FROM btable "     					
    						+ "WHERE flag = " + "'" + flg + "'" 
    						+ ";"
    						, null); 
    		startManagingCursor(cursor);
    		while (cursor.moveToNext()) {    			
    			String enme = cursor.getString(1);
    			String enth = cursor.getString(2);
    			String ewek = cursor.getString(3);
    			String mwth = null;    			
    			
    			
    			
    			// The ordinal text must match exactly; any other value becomes ????.
    			if(enth.equals("6번째주")){
    				mwth = "6"; 
    			}else if (enth.equals("5번째주")){
    				mwth = "5";    				
    			}else if (enth.equals("4번째주")){
    				mwth = "4";
    			}else if (enth.equals("3번째주")){
    				mwth = "3";
    			}else if (enth.equals("2번째주")){
    				mwth = "2";
    			}else if (enth.equals("1번째주")){
    				mwth = "1";
    			}else{
    				mwth = "????";    				
    			}
    			
    			
    			String wname;
				
				if(ewek.equals("일요일")){
					 wname = "s";
					 }else if(ewek.equals("월요일")) {
					 wname = "m";
					 }else if(ewek.equals("화요일")) {
					 wname = "t";
					 }else if(ewek.equals("수요일")) {
					 wname = "d" ;
					 }else if(ewek.equals("목요일")) {
					 wname = "h";
					 }else if(ewek.equals("금요일")){
					 wname = "f";
					 }else if(ewek.equals("토요일")){
					 wname = "r";
					 }else{
					 wname = "??";
				}
				
				// For example, week 2 gives "2__", matching three-character options that start
				// with 2. There is no last-week alternative here, so the query has no OR.
				String mmth = mwth + "__" ;
    			
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();
			
					
			Cursor cursor2 = db2.rawQuery (
					"SELECT * FROM ctable " 					
							+ " WHERE "  
							+ " week LIKE " + "'" + tmonth +"'" 
							+ " AND lunar = " + "'" + wname +"'" 
							+ " AND option LIKE " + "'" + mmth +"'"
							+ " ;"
							, null);
			
			startManagingCursor(cursor2);
			
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1);
				String ed = cursor2.getString(4);
				String edte = ed.substring(5);
			
		
				int aday = Integer.parseInt(esnn);
				if(aday > tdii)
				{	int cday = aday - tdii;
					dday = "-" + String.format("%03d", cday);
				}else if(aday < tdii)
				{
					int cday = tdii - aday;
					dday = "+" + String.format("%03d", cday);
				}else
				{
					dday = " 000";
				}
			
			
			mHelper3 = new AV_dbHelper3(this);		
			db3 = mHelper3.getWritableDatabase();	
				row = new ContentValues();		
        		//태그 정보
				row.put("clm01", enme);
				row.put("clm02", edte);
				row.put("clm03", ewek);
				row.put("clm04", " ");
				row.put("clm05", " ");
				row.put("clm06", " ");
        		row.put("clm07", dday);
        		row.put("clm08", flg);
     			row.put("clm11", esnn);
        		
        		db3.insert("c_table", null, row);
			
			mHelper3.close();								    						
			}
				stopManagingCursor(cursor2);
				cursor2.close();
				mHelper2.close();
    		}
    	stopManagingCursor(cursor);
    	cursor.close();
    	mHelper.close();
    }
        
    //3차(1~12월-주)요일
    private void EventWCchecker() {
    	
    	// Like EventWTchecker, but only for 'wc' rules whose year column names the current month.
    	String tmonth =  yy + "-" + mm + "%";
    	String flg = "wc";
    	// Month text as stored in btable.year; %tm keeps the leading zero, so March gives "03월".
    	String md = mm + "월";
    	    	 	    	
    		mHelper = new AV_dbHelper(this);    	
    		db = mHelper.getWritableDatabase();
    		
        Cursor cursor = db.rawQuery (
        		"SELECT * FROM btable "
        				+ "WHERE " 
        				+ " flag = " + "'" + flg + "'"
        				+ " AND " 
        				+ " year = " + "'" + md + "'"
        				+ ";"
        				, null); 
        startManagingCursor(cursor);
        while (cursor.moveToNext()) {
        			
        	String enme = cursor.getString(1);
        	// These rules keep the ordinal and weekday in columns 3 and 4, one column further
        	// right than the 'wx' and 'wt' rules.
        	String enth = cursor.getString(3);
        	String ewek = cursor.getString(4);
        	String mwth = null;
        	        	
        	
        	if(enth.equals("6번째주")){
				mwth = "6"; 
			}else if (enth.equals("5번째주")){
				mwth = "5";    				
			}else if (enth.equals("4번째주")){
				mwth = "4";
			}else if (enth.equals("3번째주")){
				mwth = "3";
			}else if (enth.equals("2번째주")){
				mwth = "2";
			}else if (enth.equals("1번째주")){
				mwth = "1";
			}else{
				mwth = "????";    				
			}
        	
			String wname;
			
			if(ewek.equals("일요일")){
				 wname = "s";
				 }else if(ewek.equals("월요일")) {
				 wname = "m";
				 }else if(ewek.equals("화요일")) {
				 wname = "t";
				 }else if(ewek.equals("수요일")) {
				 wname = "d" ;
				 }else if(ewek.equals("목요일")) {
				 wname = "h";
				 }else if(ewek.equals("금요일")){
				 wname = "f";
				 }else if(ewek.equals("토요일")){
				 wname = "r";
				 }else{
				 wname = "??";
			}
			
			String mmth = mwth + "__" ;
			
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();										
			
			
		Cursor cursor2 = db2.rawQuery (
				"SELECT * FROM ctable " 					
						+ " WHERE "  
						+ " week LIKE " + "'" + tmonth +"'" 
						+ " AND lunar = " + "'" + wname +"'" 
						+ " AND option LIKE " + "'" + mmth +"'"
						+ " ;"
						, null);
		
		startManagingCursor(cursor2);
		
		while (cursor2.moveToNext()) {
			String esnn = cursor2.getString(1);
			String ed = cursor2.getString(4);
			String edte = ed.substring(5);
			
			int aday = Integer.parseInt(esnn);
			if(aday > tdii)
			{	int cday = aday - tdii;
				dday = "-" + String.format("%03d", cday);
			}else if(aday < tdii)
			{
				int cday = tdii - aday;
				dday = "+" + String.format("%03d", cday);
			}else
			{
				dday = " 000";
			}
		
		mHelper3 = new AV_dbHelper3(this);		
		db3 = mHelper3.getWritableDatabase();	
			row = new ContentValues();		
    		//태그 정보
			row.put("clm01", enme);
			row.put("clm02", edte);
			row.put("clm03", ewek);
			row.put("clm04", " ");
			row.put("clm05", " ");
			row.put("clm06", " ");
    		row.put("clm07", dday);
    		row.put("clm08", flg);
 			row.put("clm11", esnn);
    		
    		db3.insert("c_table", null, row);
		
		mHelper3.close();						    				
		}
		stopManagingCursor(cursor2);
		cursor2.close();
		mHelper2.close();
        }
    stopManagingCursor(cursor);
    cursor.close();
    mHelper.close();
    }
    
    //4차 (계산)기념일
    private void EventWDchecker() {
    	
   
    	// Handles fixed-day rules: each 'wd' rule's day number is looked up in ctable, either by a
    	// day-of-month match within this month (when column 6 equals Lunm) or by the exact date.
    	// Each hit goes into c_table with its weekday spelled out.
    	String flg = "wd"; 
    	// Compared with btable column 6 to choose between the two lookups below.
    	String Lunm ="\uC74C";
    	
    		mHelper = new AV_dbHelper(this);    	
    		db = mHelper.getWritableDatabase();
    	
    	
    	Cursor cursor = db.rawQuery (
    		"SELECT * FROM btable "     					
    				+ "WHERE flag = " + "'" + flg + "'" 
    				+ ";"
    				, null); 
    	startManagingCursor(cursor);
    	while (cursor.moveToNext()) {    			
    		String enme = cursor.getString(1);
    		// The first two characters of enth are the day number that both branches use;
    		// substring(0, 2) throws if enth is shorter than two characters.
    		String enth = cursor.getString(3);
    		String ewek = cursor.getString(4);
    		String lun = cursor.getString(6);
    		
    		// Opened once per rule and closed at the end of whichever branch runs.
    		mHelper2 = new AV_dbHelper2(this);
    		db2 = mHelper2.getWritableDatabase();
    		
    		if(lun.equals(Lunm)) {
    			
    			// For example, enth starting with 15 gives "%15", which matches any date text
    			// ending in 15, while the week pattern limits the hits to this month's rows.
    			String lwdd =  "%" + enth.substring(0, 2);    			
    			String swdd = yy +"-" + mm + "%";
    			
                Cursor cursor2 = db2.rawQuery (
    				"SELECT * FROM ctable " 					
    						+ " WHERE "  
    						+ " date LIKE " + "'" + lwdd +"'" 
    						+ " AND week LIKE " + "'" + swdd +"'" 
    						+ " ;"
    						, null);

              startManagingCursor(cursor2);
                

                  while (cursor2.moveToNext()) {
            	      String esnn = cursor2.getString(1);
                      String ed = cursor2.getString(4);
                      String edte = ed.substring(5);
                      // Column 5 is ctable's weekday letter, which is mapped back to the Korean
                      // day name for clm03.
                      String ewk = cursor2.getString(5);
     
                      int aday = Integer.parseInt(esnn);
    				if(aday > tdii)
    				{	int cday = aday - tdii;
    					dday = "-" + String.format("%03d", cday);
    				}else if(aday < tdii)
    				{
    					int cday = tdii - aday;
    					dday = "+" + String.format("%03d", cday);
    				}else
    				{
    					dday = " 000";
    				}
    				
    				String nedten ="";
 				
    				// Reverse of the letter mapping used in the other checkers; an unknown letter
    				// yields ???.
    				if (ewk.equals("s")){nedten = "일요일";
    				}else if (ewk.equals("m")){nedten = "월요일";
    				
    				}else if (ewk.equals("t")){nedten = "화요일";
    				
    				}else if (ewk.equals("d")){nedten = "수요일";
    				
    				}else if (ewk.equals("h")){nedten = "목요일";
    				
    				}else if (ewk.equals("f")){nedten = "금요일";
    				
    				}else if (ewk.equals("r")){nedten = "토요일";
    				
    					}else{nedten = "???";    				
    				}			
    				
    				mHelper3 = new AV_dbHelper3(this);
    				db3 = mHelper3.getWritableDatabase();	
        						row = new ContentValues();
                        		//태그 정보
        						row.put("clm01", enme);
        						row.put("clm02", edte);
        						row.put("clm03", nedten);
        						row.put("clm04", " ");
        						row.put("clm05", " ");
        						row.put("clm06", " ");
        		                row.put("clm07", dday);
        		                row.put("clm08", flg);
        		          		row.put("clm11", esnn);
        		        		
        		        		db3.insert("c_table", null, row);
    					
    				mHelper3.close();
    		   }
                  stopManagingCursor(cursor2);
                  cursor2.close();
                  mHelper2.close();			
    		}else {

    		 	 		 
      			// Builds an exact key in the current year and month, for example yyyy-03-15 for
      			// day 15 of March, so only rows whose week column equals that date match.
      			String wdd = yy + "-" + mm +"-"+ enth.substring(0, 2);
 
      			Cursor cursor2 = db2.rawQuery (
        				"SELECT * FROM ctable " 					
        						+ " WHERE "  
        						+ " week" + " = " + "'" + wdd +"'" 
        						+ " ;"
        						, null);
      
      			startManagingCursor(cursor2);

      		while (cursor2.moveToNext()) {
      			String esnn = cursor2.getString(1);
      			String ed = cursor2.getString(4);
      			String edte = ed.substring(5);
      			String ewk = cursor2.getString(5);
      			
      			
      			int aday = Integer.parseInt(esnn);
      			if(aday > tdii)
      			{	int cday = aday - tdii;
      				dday = "-" + String.format("%03d", cday);
      			}else if(aday < tdii)
      			{
      				int cday = tdii - aday;
      				dday = "+" + String.format("%03d", cday);
      			}else
      			{
      				dday = " 000";
      			}
    				
      			String nedten ="";
 				
      			if (ewk.equals("s")){nedten = "일요일";
      			}else if (ewk.equals("m")){nedten = "월요일";
      			
      			}else if (ewk.equals("t")){nedten = "화요일";
      			
      			}else if (ewk.equals("d")){nedten = "수요일";
      			
      			}else if (ewk.equals("h")){nedten = "목요일";
      			
      			}else if (ewk.equals("f")){nedten = "금요일";
      			
      			}else if (ewk.equals("r")){nedten = "토요일";
      			
      				}else{nedten = "???";    				
      			}			
    				
      			mHelper3 = new AV_dbHelper3(this);
      			db3 = mHelper3.getWritableDatabase();	
      					row = new ContentValues();
                		//태그 정보
      					row.put("clm01", enme);
      					row.put("clm02", edte);
      					row.put("clm03", nedten);
      					row.put("clm04", " ");
      					row.put("clm05", " ");
      					row.put("clm06", " ");
      	                row.put("clm07", dday);
      	                row.put("clm08", flg);
      	          		row.put("clm11", esnn);
      	        		
      	        		db3.insert("c_table", null, row);
    					    					
      				mHelper3.close();
      	}
          	         			
    		stopManagingCursor(cursor2);
    		cursor2.close();
    		mHelper2.close();
          } 
    	}
    	stopManagingCursor(cursor);
    	cursor.close();
    	mHelper.close();
    }
    
    
    //연간일정표
    private void CheckedWX_all_ListView() {        
    
    	// Reads everything the checkers wrote, ordered by clm11, the ctable serial; on a cached
    	// day these are the rows from the earlier rebuild.
    	mHelper3 = new AV_dbHelper3(this);
    	db3 = mHelper3.getWritableDatabase();
    	Cursor cursor3 = 
           db3.rawQuery("SELECT * FROM c_table"+
			  " ORDER BY clm11" +
			  " ;", null);
		
		// The activity manages this cursor's lifecycle while the adapter reads it; its helper
		// stays open until onDestroy.
		startManagingCursor(cursor3);
		 		
  		AV_evLogAdapter_con evLog =  
  			new AV_evLogAdapter_con(this, cursor3);
  		
  		_listLog.setAdapter(evLog);
    	}
    
    /**
     * Closes the helper that the list's cursor reads through, once the screen is gone.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mHelper3.close();
    }

}
