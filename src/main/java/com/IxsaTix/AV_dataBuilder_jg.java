/*
 * Rebuilds btable in the AV_dbHelper2 database with this year's seasonal days when the service
 * receives its update action, then stamps today's date into the lunar column of dtable's 'uf'
 * rows. FindThisYearsNumber sets tdii, today's calendar serial, and the year pattern tdsy that
 * both checkers reuse, so it runs first; DeleteDataOnAtables then empties btable.
 * LunarDaysChecker1 labels calendar rows by the first flag character and LunarDaysChecker2 by the
 * second, each inserting rows with a signed day offset from tdii.
 */
package com.IxsaTix;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.util.Calendar;

public class AV_dataBuilder_jg extends Service {

	boolean mQuit;
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;
	Cursor cursor, cursor1, cursor2, cursor3, cursor4, cursor5;
	ContentValues row;
	/**
	 * Only this exact action runs the rebuild; other actions, or a null intent through the catch,
	 * just stop the service.
	 */
	static String ACTION_UPDATE = "com.kial.action.DATA_BUILDER_JG";

	/**
	 * tdsy holds the year prefix pattern set by FindThisYearsNumber and read by both checkers.
	 */
	String tdse, tdst, tdsy, wek, uflag, jflag, yname,ybe, ybr, conl, nn, ynum, snum, sol_date;	
	/**
	 * tdii is today's calendar serial, 0 until FindThisYearsNumber finds a row; both checkers
	 * measure offsets from it.
	 */
	int tdii, tdie, tdij, tdik;
	Intent intent;
	
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	/**
	 * Same yyyy-MM-dd text as %tF, fixed when the instance is built. The service stops itself after
	 * each command, so the next command gets a new instance and that day's date.
	 */
	String yymmdd = y4num + "-" + mnum +"-" + dnum;
	String wth;
	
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
	}//end onBind
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// An exception in any step is caught, skipping the steps after it, and the service still
		// stops.
		try{
			mQuit = false;
			if(ACTION_UPDATE.equals(intent.getAction())){
				
				// btable is emptied before the checkers so each run replaces the previous list
				// instead of adding to it.
				FindThisYearsNumber();
				DeleteDataOnAtables();
				LunarDaysChecker1();
				LunarDaysChecker2();
				WriteUpdateFlag();
			}
		}catch(Exception e){}
		
		stopSelf(startId);
		return START_STICKY;
	}//end onStartCommand
	
	/**
	 * The pattern here is year-only, e.g. on 2024-03-05 the query is year = '065' AND week LIKE
	 * '2024-%'. The last matching row sets tdii.
	 */
	private void FindThisYearsNumber(){
		
		tdsy = y4num + "-" + "%";
		
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE year = '" + ysnum +"' AND week LIKE '" + tdsy + "';", null);
		 
		 while (cursor1.moveToNext()) {
			 String snum = cursor1.getString(1);
			 tdii = Integer.parseInt(snum);
			 sol_date = cursor1.getString(4).substring(5,10);
		 }//end while
		 
		 mHelper2.close();
	}//end findThisYearsNumber
		
	/**
	 * Stamps today's date in the lunar column of every dtable row flagged 'uf', next to the year
	 * column stamped by AV_dataBuilder_ij.
	 */
	protected void WriteUpdateFlag(){
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		db.execSQL("UPDATE dtable SET lunar = '" + yymmdd + "' WHERE flag = 'uf';");
		
		mHelper.close();
	}//end WriteUpdateFlag

	/**
	 * The checkers read ctable and write btable in this same database.
	 */
	private void DeleteDataOnAtables(){
		
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
					
		 db2.delete("btable", null, null);
		
		mHelper2.close();
	}//end DeleteDataOnAtables
	
	/**
	 * Adds rows for this year's calendar days whose flag starts with one of five codes, all
	 * flagged "lj". The query drops flags starting with z or Z, as LIKE ignores ASCII case, and
	 * NULL flags.
	 */
	private void LunarDaysChecker1(){
		
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
			
		cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE week LIKE '" + tdsy + "' AND NOT flag LIKE 'z%' ;", null);
		while (cursor2.moveToNext()) {
			
			String snm = cursor2.getString(1);
			String date_lun = cursor2.getString(3);
			String lun_date = date_lun.substring(5,10);
			String date_sol = cursor2.getString(4);
			String sol_date = date_sol.substring(5,10);
			String ll = cursor2.getString(5);
			String jgl = cursor2.getString(7);
			String ld = jgl.substring(0,1);
			
			String jld = null;
			String nlln = null;
			String dday;
			String flg = null;
			int aday = Integer.parseInt(snm);
			
			// Worked example: tdii 70 with aday 75 gives "-005", with aday 60 gives "+010", and
			// equal values give " 000".
			if (aday>tdii){
				int cday = aday - tdii;
				dday = "-" + String.format("%03d", cday);
			}else if(aday<tdii){
				int cday = tdii - aday;
				dday = "+" + String.format("%03d", cday);
			}else{
				dday = " 000";
			}//end if1
			
			// break ends the whole while loop, not just this row, so the first row whose code is z
			// or none of h, d, f, s, t stops the scan and later rows get no entry.
			if("z".equals(ld)){
				break;
			}else if ("h".equals(ld)){
				jld = "한식";
				flg = "lj";
				}else if ("d".equals(ld)){
					jld = "단오";
					flg = "lj";
					}else if("f".equals(ld)){
						jld = "초복";
						flg = "lj";
						}else if("s".equals(ld)){
							jld ="중복";
							flg = "lj";
							}else if("t".equals(ld)){
								jld ="말복";
								flg = "lj";
								}else{
									break;
									}//end if2
			
			// nlln stays null if the code matches none of the seven letters, and that null is
			// inserted.
			if (ll.equals("s")){
	        	nlln = "일요일";
	        }else if (ll.equals("m")) {
	        	nlln = "월요일";
	        }else if (ll.equals("t")) {
	        	nlln = "화요일";
	        }else if (ll.equals("d")) {
	        	nlln = "수요일";
	        }else if (ll.equals("h")) {
	        	nlln = "목요일";
	        }else if (ll.equals("f")) {
	        	nlln = "금요일";
	        }else if (ll.equals("r")) {
	        	nlln = "토요일";
	        }//#end if-else
			
			row = new ContentValues();
			
			// Here year receives the solar MM-dd, date the offset, week the day label, lunar the
			// lunar MM-dd and option the calendar serial.
			row.put("name", jld);
			row.put("year", sol_date);
			row.put("date", dday);
			row.put("week", nlln);
			row.put("lunar", lun_date);
			row.put("option", snm);
			row.put("flag", flg);

			db2.insert("btable", null, row);
			
		}//#while
		
		mHelper2.close();
	}//end LunarDaysChecker
	
	/**
	 * Adds rows for this year's calendar days by the second flag character, covering codes a to x
	 * grouped in sixes under the flags sp, sm, at and wn. The query drops three-character flags
	 * with z in the middle and NULL flags; longer flags with z second still reach the break below.
	 */
	private void LunarDaysChecker2(){
		
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
					
		cursor3 = db2.rawQuery("SELECT * FROM ctable WHERE week LIKE '" + tdsy + "' AND NOT flag LIKE '_z_' ;", null);
		
		while (cursor3.moveToNext()) {
			
			String snm = cursor3.getString(1);
			String date_lun = cursor3.getString(3);
			String lun_date = date_lun.substring(5,10);
			String date_sol = cursor3.getString(4);
			String sol_date = date_sol.substring(5,10);
			String ll = cursor3.getString(5);
			String jgl = cursor3.getString(7);
			// substring(1,2) needs at least two characters; a one-character flag throws, and the
			// catch in onStartCommand then skips WriteUpdateFlag.
			String jg = jgl.substring(1,2);
		
			
			String julgi = null;
			String nlln = null;
			String dday;
			String flg = null;
			int aday = Integer.parseInt(snm);
			
			if (aday>tdii){
				int cday = aday - tdii;
				dday = "-" + String.format("%03d", cday);
			}else if(aday<tdii){
				int cday = tdii - aday;
				dday = "+" + String.format("%03d", cday);
			}else{
				dday = " 000";
			}
			
			// As in LunarDaysChecker1, break stops the whole scan at the first row whose second
			// character is z.
			if("z".equals(jg)){
				break;
				}
			else if ("a".equals(jg)){
				julgi = "입춘";
				flg = "sp";
			}else if("b".equals(jg)){
				julgi = "우수";
				flg = "sp";
			}else if("c".equals(jg)){
				julgi = "경칩";
				flg = "sp";
			}else if("d".equals(jg)){
				julgi = "춘분";
				flg = "sp";
			}else if("e".equals(jg)){
				julgi = "청명";
				flg = "sp";
			}else if("f".equals(jg)){
				julgi ="곡우";
				flg = "sp";
			}else if("g".equals(jg)){
				julgi ="입하";
				flg = "sm";
			}else if("h".equals(jg)){
				julgi ="소만";
				flg = "sm";
			}else if("i".equals(jg)){
				julgi ="망종";
				flg = "sm";
			}else if("j".equals(jg)){
				julgi ="하지";
				flg = "sm";
			}else if("k".equals(jg)){
				julgi ="소서";
				flg = "sm";
			}else if("l".equals(jg)){
				julgi ="대서";
				flg = "sm";
			}else if("m".equals(jg)){
				julgi ="입추";
				flg = "at";
			}else if("n".equals(jg)){
				julgi ="처서";
				flg = "at";
			}else if("o".equals(jg)){
				julgi ="백로";
				flg = "at";
			}else if("p".equals(jg)){
				julgi ="추분";
				flg = "at";
			}else if("q".equals(jg)){
				julgi ="한로";
				flg = "at";
			}else if("r".equals(jg)){
				julgi ="상강";
				flg = "at";
			}else if("s".equals(jg)){
				julgi ="입동";
				flg = "wn";
			}else if("t".equals(jg)){
				julgi ="소설";
				flg = "wn";
			}else if("u".equals(jg)){
				julgi ="대설";
				flg = "wn";
			}else if("v".equals(jg)){
				julgi ="동지";
				flg = "wn";
			}else if("w".equals(jg)){
				julgi ="소한";
				flg = "wn";
			}else if("x".equals(jg)){
				julgi ="대한";
				flg = "wn";
			}//end if1
			
			if (ll.equals("s")){
	        	nlln = "일요일";
	        }else if (ll.equals("m")) {
	        	nlln = "월요일";
	        }else if (ll.equals("t")) {
	        	nlln = "화요일";
	        }else if (ll.equals("d")) {
	        	nlln = "수요일";
	        }else if (ll.equals("h")) {
	        	nlln = "목요일";
	        }else if (ll.equals("f")) {
	        	nlln = "금요일";
	        }else if (ll.equals("r")) {
	        	nlln = "토요일";
	        }//#end if-else
			
			// A code outside a to x leaves name and flag null, yet the row is still inserted,
			// unlike in LunarDaysChecker1.
			row = new ContentValues();
			
			row.put("name", julgi);
			row.put("year", sol_date);
			row.put("date", dday);
			row.put("week", nlln);
			row.put("lunar", lun_date);
			row.put("option", snm);
			row.put("flag", flg);
			
			db2.insert("btable", null, row);
			
		}//#while
		
		mHelper2.close();
	}
}
