/*
 * Rebuilds b_table in the AV_dbHelper3 database when the service receives its update action, then
 * stamps today's date into dtable. FindThisYearsNumber sets tdii, today's serial number in the
 * AV_dbHelper2 calendar table, and DeleteDataOnAtables empties b_table. The solar and lunar passes
 * then read entries from ctable in the AV_dbHelper database, find matching calendar rows and
 * insert one b_table row per match with a signed day offset from tdii. Past matches older than the
 * "ijdel" preference (default 60) call DeleteOldDataIfAny, which removes those entries from
 * ctable.
 */
package com.IxsaTix;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class AV_dataBuilder_ij extends Service{
	
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;
	AV_dbHelper3 mHelper3;
	SQLiteDatabase db3;
	ContentValues row;
	boolean mQuit;
	
	/**
	 * Only an intent with exactly this action runs the rebuild; any other action just stops the
	 * service, and a null intent makes getAction throw inside the try, with the same result.
	 */
	static String ACTION_UPDATE = "com.kial.action.DATA_BUILDER_IJ";
	
	/**
	 * These fields are shared by the methods below: wk and wek carry the current calendar row's
	 * weekday between statements, and the lunar pass overwrites fmth.
	 */
	String yun, wk, wek, lun_date, sol_date, uflag, iflag, fmth;
	/**
	 * Today's calendar serial, the reference every offset is measured from; it stays 0 if
	 * FindThisYearsNumber finds no row for today.
	 */
	int tdii = 0;
	Cursor cursor;
	
	/**
	 * These date strings are fixed when the instance is built, not on each start command; the
	 * service stops itself after each command, so the next one gets a new instance and that day's
	 * date. %tj gives the day of year padded to three digits, e.g. "065", and %tF gives yyyy-MM-dd.
	 */
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String yymmdd = String.format("%1$tF", crnd);
	
	@Override
	public void onCreate(){
		super.onCreate();

	}//end onCreate
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		mQuit = true;
	}//end onDestroy
	
	@Override
	public IBinder onBind(Intent intent)  {

		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// An exception from any step is caught here, so the steps after it are skipped, but the
		// service still stops itself below.
		try{
			mQuit = false;
			if(ACTION_UPDATE.equals(intent.getAction())){
				
				// Order matters: tdii must be set before the passes compute offsets, and b_table
				// must be emptied before they insert, so each run replaces the list rather than
				// adding to it.
				FindThisYearsNumber();
				DeleteDataOnAtables();
				FindSolarDataFromAtable();
				FindLunarDataFromAtable();
				WriteUpdateFlag();
			}
		}catch(Exception e){}
		
		// stopSelf(startId) stops the service only if no newer start command has arrived since
		// this one.
		stopSelf(startId);
		return START_STICKY;
	}//end onStartCommand
	
	/**
	 * Removes ctable entries whose matching calendar row lies more than the ijdel limit before
	 * today. It opens its own local helpers rather than the fields, but each deletion calls
	 * WriteUpdateFlag, which reassigns the shared mHelper and db fields.
	 */
	private void DeleteOldDataIfAny(){
		
		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
		// The limit in days is stored as a string; parseInt below throws on a non-numeric value,
		// which ends the whole run through the catch in onStartCommand.
		String sd = shardPre.getString("ijdel", "60");
		
		AV_dbHelper mHelper = new AV_dbHelper(this);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		// Deletion runs only when the limit has at most three characters, e.g. "60" or "365"; a
		// value such as "1000" skips it entirely.
		if(sd.length()<4){
		
		Cursor cursor13 = db.rawQuery("SELECT * FROM ctable ;", null);
		
		while (cursor13.moveToNext()) {
			 
			 // Indexes follow AV_dbHelper's ctable layout: 1 is name, 2 the year column, 5 the
			 // lunar column.
			 String name = cursor13.getString(1);
		     String fmth = cursor13.getString(2);
		     String lun = cursor13.getString(5);
		     
		     if (cursor13.getCount() > 0) {
		    	 // Entries marked '양' are matched on the calendar's week column and entries marked
		    	 // '음' on its date column; any other lunar value is never deleted.
		    	 if(lun.equals("양")){
		    	 Cursor cursor12 = db2.rawQuery("SELECT * FROM ctable  WHERE week = '" + fmth +"';", null);
		    	 while(cursor12.moveToNext()){
		    	 String sn = cursor12.getString(1);
		    	 int aday = 0;
		    	 if (cursor12.getCount()>0) {
		    	 if(sn != null){
		    		 // A null serial counts as 0, so it lies before tdii and is deleted whenever
		    		 // tdii itself exceeds the limit.
		    		 aday = Integer.parseInt(sn);
		    	 }
		    	 // Worked example: tdii 1200, calendar serial 1130 and limit 60 give 1200 - 1130 =
		    	 // 70 > 60, so every ctable row with this name and year is deleted and the stamp
		    	 // rewritten.
		    	 if(aday < tdii){
		            if((tdii-aday)>Integer.parseInt(sd)){
		            	db.execSQL("DELETE FROM ctable WHERE  name = ? AND year = ?;", new Object[] { name, fmth });
		            	WriteUpdateFlag();
		            }//end if
		    	 }//end if
		    	 }//end if
		    	 }//end while
		    	 
		    	 }else if(lun.equals("음")){
		    		 
		    		 Cursor cursor12 = db2.rawQuery("SELECT * FROM ctable  WHERE date = '" + fmth +"';", null);
			    	 while(cursor12.moveToNext()){
			    	 String sn = cursor12.getString(1);
			    	 int aday = 0;
			    	 if (cursor12.getCount()>0) {
			    	 if(sn != null){
			    		 aday = Integer.parseInt(sn);
			    	 }
			    	 if(aday < tdii){
			            if((tdii-aday)>Integer.parseInt(sd)){
			            	db.execSQL("DELETE FROM ctable WHERE  name = ? AND year = ?;", new Object[] { name, fmth });
			            	WriteUpdateFlag();
			            }//end if
			    	 }//end if
			    	 }//end if
			    	 }//end while
		    		 
		    	 }//end if
		     }//end if
		 }//#while
		}//end if
		mHelper.close();
		mHelper2.close();
	}//end DeleteOldDataIfAny
	
	
	
	
	/**
	 * Finds today's calendar row by day of year plus a year-month prefix, e.g. on 2024-03-05 it
	 * queries year = '065' AND week LIKE '2024-03%'. With several matches the last row read wins.
	 */
	private void FindThisYearsNumber(){
		
		String tdsy =  y4num + "-" + mnum +"%";
		
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE year = '" + ysnum +"' AND week LIKE '" + tdsy + "';", null);
		 
		 while (cursor1.moveToNext()) {
			 
			 String snum = cursor1.getString(1);
			 tdii = Integer.parseInt(snum);
			 // substring(5,10) keeps the MM-dd part of a yyyy-MM-dd value, e.g. "2024-03-05" gives
			 // "03-05"; a shorter value throws.
			 sol_date = cursor1.getString(4).substring(5,10);
			 
		 }//end while
		 mHelper2.close();
	}//end findThisYearsNumber
	
	/**
	 * Writes today's yyyy-MM-dd into the year column of every dtable row flagged 'uf';
	 * AV_dataBuilder_jg stamps the lunar column of the same rows. The shared mHelper and db fields
	 * are replaced, then closed.
	 */
	protected void WriteUpdateFlag(){
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		db.execSQL("UPDATE dtable SET year = '" + yymmdd + "' WHERE flag = 'uf';");
		
		mHelper.close();
	}//end WriteUpdateFlag

	/**
	 * A null where clause deletes every row of b_table.
	 */
	private void DeleteDataOnAtables(){
		
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		
		db3.delete("b_table", null, null);
		
		mHelper3.close();
	}//end DeleteDataOnAtables
	
	/**
	 * Builds b_table rows for entries whose lunar column is '양': each entry's year value is
	 * matched exactly against the calendar's week column, and every match becomes one row. The
	 * three databases are held in the shared fields for the pass and closed together at the end.
	 */
	private void FindSolarDataFromAtable(){
		
		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
		String sd = shardPre.getString("ijdel", "60");
		
		mHelper  = new AV_dbHelper(this);
	    db = mHelper.getWritableDatabase();
	    
	    mHelper2 = new AV_dbHelper2(this);
	    db2 = mHelper2.getWritableDatabase();
	    
	    mHelper3 = new AV_dbHelper3(this);
	    db3 = mHelper3.getWritableDatabase();
	    
	    Cursor cursor3 = db.rawQuery("SELECT * FROM ctable  WHERE lunar = '양';", null);
	    while (cursor3.moveToNext()) {
	    	
	    	// By AV_dbHelper's ctable layout, the date, week, option and flag columns are carried
	    	// over as time, plc, mem and flg.
	    	String name = cursor3.getString(1);
		     String fmth = cursor3.getString(2);
		     String time = cursor3.getString(3);
		     String plc = cursor3.getString(4);
		     String mem = cursor3.getString(6);
		     String flg = cursor3.getString(7);
	    	
	    	Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE week = '"+ fmth+ "'"+";", null);
	    	 while(cursor2.moveToNext()){
	    		
	    		 String snum = cursor2.getString(1);
	    		 String date_sol = cursor2.getString(4);
	    		 String sdate = date_sol.substring(5,10);
	    		 wk = cursor2.getString(5);
	    		 String dday = null;
		    	 String sign;
	    		 
	    		 int aday = Integer.parseInt(snum);
	    		 int cday;
	    		 
	    		 // A future serial gets a minus sign and a past one a plus sign, padded to three
	    		 // digits: with tdii 1200, aday 1215 gives "-015" and aday 1190 gives "+010".
	    		 // Today gives " 000", the space keeping the width; gaps of 1000 or more print
	    		 // four digits.
	    		 if(aday > tdii){
	    			 cday = aday - tdii;
	    			 sign = "-";
	    			 dday = sign+  String.format("%03d", cday);
	    		 }else if(aday < tdii){
	    			 sign = "+";
	    			 cday = tdii - aday;
	    			 // A past match older than the limit runs the ctable cleanup, and break leaves
	    			 // this entry's calendar loop, so none of its remaining matches are listed;
	    			 // e.g. limit 60 with a gap of 61 lands here.
	    			 if (cday>Integer.parseInt(sd)){
	    				 DeleteOldDataIfAny();
	    				 break;
	    				}else{
	    			 dday = sign+  String.format("%03d", cday);
	    				}
	    		 }else{
	    			 dday = " 000";
	    		 }
	    		 
	    		 
	    		 // wek is a field, so a code matching none of these seven letters keeps the
	    		 // previous row's label, or null before any match.
	    		 if (wk.equals("s")){
			        	wek = "일";
			        }else if (wk.equals("m")) {
			        	wek = "월";
			        }else if (wk.equals("t")) {
			        	wek = "화";
			        }else if (wk.equals("d")) {
			        	wek = "수";
			        }else if (wk.equals("h")) {
			        	wek = "목";
			        }else if (wk.equals("f")) {
			        	wek = "금";
			        }else if (wk.equals("r")) {
			        	wek = "토";
			        }
	    		 
	    		 // A new ContentValues per match keeps values from carrying over between rows;
	    		 // clm11 receives the calendar serial.
	    		 row = new ContentValues();
	    		 
	    		 row.put("clm01", name);
	             row.put("clm02", sdate);
	             row.put("clm03", time);
	             row.put("clm04", wek);
	             row.put("clm05", plc);
	             row.put("clm06", mem);
	             row.put("clm07", dday);
	             row.put("clm08", flg);
	             row.put("clm11", snum);
	             
	             // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing,
	             // so one failed row does not stop the pass.
	             db3.insert("b_table", null, row);
	    	 }//반복문
	    	 
	    }//#while
	    
	    mHelper3.close();
		mHelper2.close();
	    mHelper.close();
	}//end FindSolarDataFromAtable

	/**
	 * Builds b_table rows for entries marked '음': the entry's year value is cut to MM-dd and
	 * matched as a suffix of the calendar's date column, limited to this year's weeks and to flags
	 * not ending in u.
	 */
	private void FindLunarDataFromAtable(){
		
		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
		String sd = shardPre.getString("ijdel", "60");
		
		mHelper  = new AV_dbHelper(this);
	    db = mHelper.getWritableDatabase();
	    
	    mHelper2 = new AV_dbHelper2(this);
	    db2 = mHelper2.getWritableDatabase();
	    
	    mHelper3 =  new AV_dbHelper3(this);
	    db3 = mHelper3.getWritableDatabase();
	    
	    Cursor cursor3 = db.rawQuery("SELECT * FROM ctable  WHERE lunar = '음';", null);
	    while (cursor3.moveToNext()) {
	    	
	    	 String name = cursor3.getString(1);
		     String dte = cursor3.getString(2);
		     // The MM-dd of the entry's year value becomes the match key, e.g. "1990-08-15" gives
		     // "08-15".
		     String sdate = dte.substring(5,10);
		     String time = cursor3.getString(3);
		     String plc = cursor3.getString(4);
		     String mem = cursor3.getString(6);
		     String flg = cursor3.getString(7);
		     // The suffix pattern looks like "%08-15", and tyear like "2024%" keeps only calendar
		     // rows whose week starts with this year.
		     fmth = "%"+sdate;
		     String tyear = y4num + "%";
		     
	    	
		     // A NULL flag makes the NOT LIKE test NULL, so such rows are dropped too; SQLite's
		     // LIKE also ignores ASCII case, so a trailing U is excluded as well.
		     Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable  WHERE date LIKE '"+ fmth + "'" + " AND week LIKE " + "'"+tyear+"'"+" AND NOT flag LIKE '%u' " + ";",  null);
	    	 while(cursor2.moveToNext()){
	    		
	    		 String snum = cursor2.getString(1);
	    		 String date_sol = cursor2.getString(4);
	    		 String s_date = date_sol.substring(5,10);
	    		 wk = cursor2.getString(5);
	    		 String dday = null;
		    	 String sign;
	    		 
	    		 int aday = Integer.parseInt(snum);
	    		 int cday;
	    		 
	    		 if(aday > tdii){
	    			 cday = aday - tdii;
	    			 sign = "-";
	    			 dday = sign+  String.format("%03d", cday);
	    		 }else if(aday < tdii){
	    			 sign = "+";
	    			 cday = tdii - aday;
	    			 // Unlike the solar pass, continue skips only this calendar row and keeps
	    			 // checking the entry's other matches.
	    			 if (cday>Integer.parseInt(sd)){
	    				 DeleteOldDataIfAny();
	    				 continue;
	    				}else{
	    					 dday = sign+  String.format("%03d", cday);
	    				}
	    		 }else{
	    			 dday = " 000";
	    		 }
	    		 
	    		 
	    		 if (wk.equals("s")){
			        	wek = "일";
			        }else if (wk.equals("m")) {
			        	wek = "월";
			        }else if (wk.equals("t")) {
			        	wek = "화";
			        }else if (wk.equals("d")) {
			        	wek = "수";
			        }else if (wk.equals("h")) {
			        	wek = "목";
			        } else if (wk.equals("f")) {
			        	wek = "금";
			        }else if (wk.equals("r")) {
			        	wek = "토";
			        }
	    		 
	    		 row = new ContentValues();
	    		 
	    		 row.put("clm01", name);
	             row.put("clm02", s_date);
	             row.put("clm03", time);
	             row.put("clm04", wek);
	             row.put("clm05", plc);
	             row.put("clm06", mem);
	             row.put("clm07", dday);
	             row.put("clm08", flg);
	             row.put("clm11", snum);
	             
	             db3.insert("b_table", null, row);
	    		 
	    	 }//end while
	    	 
	    }//#while
	     mHelper3.close();
		 mHelper2.close();
	     mHelper.close();
	}//end find

}//#AV_dataBuilder_ij
