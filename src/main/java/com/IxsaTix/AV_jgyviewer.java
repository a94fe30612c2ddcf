/*
 * Builds and shows the current year's list of seasonal days, each with its solar and lunar
 * month-day, weekday and a signed day distance from today. onCreate first reads a date marker from
 * dtable and today's day number from ctable. If the marker equals today's date, the rows already
 * in btable are shown as they are. Otherwise btable is emptied and refilled from ctable in two
 * passes (named holidays, then the 24 solar terms), the marker is set to today, and the list is
 * shown. Both passes measure against tdii, so FindThisYearsNumber must run before them.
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

public class AV_jgyviewer extends Activity {

	Intent intent;

	AV_dbHelper mHelper;
	SQLiteDatabase db;
	Cursor cursor;
	Cursor cursor1;
	Cursor cursor2;
	Cursor cursor3;
	Cursor cursor4;
	Cursor cursor5;
	ContentValues row;
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;
	private ListView _listLog;
	/**
	 * All the date fields below are computed once, when the activity object is constructed, so
	 * they hold the date of creation, not of later use.
	 */
	Calendar crnd = Calendar.getInstance();   
	String y4num  =String.format("%1$tY",crnd);
	/**
	 * %tj gives the day of the year padded to three digits, which FindThisYearsNumber matches
	 * against ctable's year column.
	 */
	String ysnum  =String.format("%1$tj",crnd);
	String mnum  =String.format("%1$tm",crnd);
	String dnum  =String.format("%1$td",crnd);
	String nn;
	/**
	 * Year-month-day with zero-padded month and day; compared as text with the marker that
	 * WriteUpdateFlag stores.
	 */
	String yymmdd = y4num + "-" + mnum + "-" + dnum;
	String jflag,uflag;
	String snum,sol_date;
	String ynum,tdsy,tdse,yname,wth,wek;
	/**
	 * tdii is today's day number from ctable and the reference point for every distance the two
	 * passes compute; it stays 0 when no ctable row matches today.
	 */
	int tdii, tdij, tdik, tdie;
	String tdst,ybr,ybe,conl;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_conviewyr);
		_listLog = (ListView)findViewById(R.id.listViewLog);

		TextView txt = (TextView)findViewById(R.id.TextView01);	
		txt.setText(y4num + "년도 24절기 내역\n(양력,음력 병기)");

		FindUpdateFlag();
		FindThisYearsNumber();

		// jflag stays null when dtable has no row flagged 'uf', and then the list is always
		// rebuilt.
		if (jflag !=null){          
			// The rows already in btable are reused only when the stored marker equals today's
			// date and uflag is "uf"; any other case clears and rebuilds them.
			if (jflag.equals(yymmdd) && uflag.equals("uf")){  
				jgListViewer();
			}else{
				// Order matters: btable is cleared before the two passes insert, the marker is
				// written only after they finish, and the list query runs last.
				DeleteDataOnAtables();
				LunarDaysChecker1();
				LunarDaysChecker2();
				WriteUpdateFlag();
				jgListViewer();	
			}
		}else{
			DeleteDataOnAtables();
			LunarDaysChecker1();
			LunarDaysChecker2();
			WriteUpdateFlag();
			jgListViewer();	  	
		}
	}

	/******************************  오늘 날수 찾기 **************************/

	private void FindThisYearsNumber(){ //올해 ctable에서 오늘의 날수 찾기
		// LIKE pattern that limits rows to those whose week value starts with the current
		// four-digit year; both fill passes reuse it.
		tdsy = y4num + "-%" ;
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE year = '"+ysnum + "' AND week LIKE '"+tdsy+"';", null); 
		startManagingCursor(cursor1);
		// If several rows match, the values of the last one win; if none match, tdii and sol_date
		// keep their previous values.
		while (cursor1.moveToNext()) {
			String snum = cursor1.getString(1);
			tdii = Integer.parseInt(snum);
			sol_date = cursor1.getString(4);
			// Characters 5 to 9 are the month-day part of a value in YYYY-MM-DD form.
			sol_date = sol_date.substring(5, 10);
		}
		mHelper2.close();

	}
	/***********************  업데이드 플랙 확인 **************************/
	private void FindUpdateFlag(){  //업데이드 내용 확인 하기.
		mHelper = new AV_dbHelper(this); 
		db = mHelper.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM dtable  WHERE flag = 'uf';", null);
		startManagingCursor(cursor);
		// Only the last matching row's columns 5 and 7 are kept.
		while (cursor.moveToNext()) {
			jflag= cursor.getString(5);
			uflag= cursor.getString(7);
		}
		mHelper.close();
	}
	/********************************************************************/
	protected void WriteUpdateFlag(){ //업데이드 구분 자 넣어 주기
		mHelper = new AV_dbHelper(this); 
		db = mHelper.getWritableDatabase();
		// Stamps today's date on the marker row that FindUpdateFlag reads on the next start; with
		// no 'uf' row the update changes nothing, and the list is rebuilt every time.
		db.execSQL("UPDATE dtable SET lunar = '" + yymmdd
				+"' WHERE flag = 'uf';");   
		mHelper.close();
	} 
	/********************************************************************/
	private void DeleteDataOnAtables(){  //btable 지움
		mHelper2 = new AV_dbHelper2(this); 
		db2 = mHelper2.getWritableDatabase();
		// Empties btable so the refill passes don't append copies of rows left by an earlier
		// build.
		db2.delete("btable",null, null);
		mHelper2.close();
	}

	/***************************   계산하기 *****************************/

	private void LunarDaysChecker1(){ //b테이블 넣기 한식 단오 초복 중복 말복 이름 하고 날짜, 날자 표기 
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		// Takes this year's ctable rows whose flag doesn't begin with 'z'; the first letter of
		// column 7 then picks the named day.
		cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE week LIKE '"+tdsy+"' AND NOT flag LIKE 'z%' ;", null);  
		startManagingCursor(cursor2);
		while (cursor2.moveToNext()) {
			String snm = cursor2.getString(1);  //날자 수 얻기
			String date_lun = cursor2.getString(3);
			String lun_date = date_lun.substring(5, 10);  //음력 월일
			String date_sol = cursor2.getString(4);
			String sol_date = date_sol.substring(5, 10); //양력 월일
			String ll = cursor2.getString(5); //주일
			String jgl = cursor2.getString(7);
			String ld = jgl.substring(0, 1);


			int aday,cday,bday;
			String dday;
			aday = Integer.parseInt(snm);

			// Distance is measured from tdii: with tdii 100, a row numbered 130 gets "-030" (still
			// ahead), one numbered 70 gets "+030" (already past), and one numbered 100 gets "
			// 000".
			if (aday > tdii){
				bday = tdii;
				cday = aday - bday;;
				dday    = "-"+ String.format("%03d", cday);
			}else if(aday < tdii){
				bday = aday;
				cday = tdii - bday;;
				dday    = "+"+ String.format("%03d", cday);
			}else{
				dday = " 000";
			}

			// A 'z' letter, or any letter other than h, d, f, s or t below, ends the whole loop
			// rather than skipping the row, so later rows are not inserted.
			if("z".equals(ld)){
				break;
			}	

			String jld = null;
			String flg = null;

			if ("h".equals(ld)){
				jld = "한식";
				flg = "lj";
			} else if ("d".equals(ld)){
				jld = "단오";
				flg = "lj";
			} else if ("f".equals(ld)){
				jld = "초복";
				flg = "lj";
			} else if ("s".equals(ld)){
				jld = "중복";
				flg = "lj";
			} else if ("t".equals(ld)){
				jld = "말복";
				flg = "lj";
			}else{
				break;
			}
			String nlln = null;
			// Weekday letters s, m, t, d, h, f, r map to Sunday through Saturday; any other letter
			// leaves nlln null and the row is stored without a weekday.
			if (ll.equals("s")){
				nlln = "일요일";
			}else if (ll.equals("m")){
				nlln = "월요일";
			}else if (ll.equals("t")){
				nlln = "화요일";
			}else if (ll.equals("d")){
				nlln = "수요일";
			}else if (ll.equals("h")){
				nlln = "목요일";
			}else if (ll.equals("f")){
				nlln = "금요일";
			}else if (ll.equals("r")){
				nlln = "토요일";
			}

			//b테이블로 넣기
			row = new ContentValues(); 
			// snm goes into option so jgListViewer can sort by day number; sol_date and lun_date
			// hold month-day only.
			row.put("name",     jld);
			row.put("year",      sol_date );
			row.put("date",     dday);
			row.put("week",   nlln);
			row.put("lunar",      lun_date);
			row.put("option",   snm);
			row.put("flag",     flg);
			db2.insert("btable",  null, row);


		}
		mHelper2.close();
	}

	private void LunarDaysChecker2(){ //b테이블 넣기 24절기 이름 하고 날짜, 날자 표기
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();

		// '_z_' excludes three-character flags whose middle letter is z; here the second letter of
		// column 7 selects the solar term.
		cursor3 = db2.rawQuery("SELECT * FROM ctable WHERE week LIKE '"+tdsy+"' AND NOT flag LIKE '_z_' ;", null);  
		startManagingCursor(cursor3);
		while (cursor3.moveToNext()) {
			String snm = cursor3.getString(1);  //날자 수 얻기
			String date_lun = cursor3.getString(3);
			String lun_date = date_lun.substring(5, 10);  //음력 월일
			String date_sol = cursor3.getString(4);
			String sol_date = date_sol.substring(5, 10); //양력 월일
			String ll = cursor3.getString(5); //주일
			String jgl = cursor3.getString(7);
			String jg = jgl.substring(1, 2);


			int aday,cday,bday;
			String dday,julgi = null,flg = null;
			aday = Integer.parseInt(snm);

			if (aday > tdii){
				bday = tdii;
				cday = aday - bday;;
				dday    = "-"+ String.format("%03d", cday);
			}else if(aday < tdii){
				bday = aday;
				cday = tdii - bday;;
				dday    = "+"+ String.format("%03d", cday);
			}else{
				dday = " 000";
			}


			// As in the first pass, 'z' ends the loop; letters outside a to x do not stop it but
			// leave julgi and flg null for that row.
			if("z".equals(jg)){
				break;
			}	

			// Letters a to x name the 24 terms in calendar order starting from the beginning of
			// spring, and each run of six consecutive letters shares one season flag: sp, sm, at,
			// wn.
			if("a".equals(jg)){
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
				julgi = "곡우";
				flg = "sp";
			}else if("g".equals(jg)){
				julgi = "입하";
				flg = "sm";
			}else if("h".equals(jg)){
				julgi = "소만";
				flg = "sm";
			}else if("i".equals(jg)){
				julgi = "망종";
				flg = "sm";
			}else if("j".equals(jg)){
				julgi = "하지";
				flg = "sm";
			}else if("k".equals(jg)){
				julgi = "소서";
				flg = "sm";
			}else if("l".equals(jg)){
				julgi = "대서";
				flg = "sm";
			}else if("m".equals(jg)){
				julgi = "입추";
				flg = "at";
			}else if("n".equals(jg)){
				julgi = "처서";
				flg = "at";
			}else if("o".equals(jg)){
				julgi = "백로";
				flg = "at";
			}else if("p".equals(jg)){
				julgi = "추분";
				flg = "at";
			}else if("q".equals(jg)){
				julgi = "한로";
				flg = "at";
			}else if("r".equals(jg)){
				julgi = "상강";
				flg = "at";
			}else if("s".equals(jg)){
				julgi = "입동";
				flg = "wn";
			}else if("t".equals(jg)){
				julgi = "소설";
				flg = "wn";
			}else if("u".equals(jg)){
				julgi = "대설";
				flg = "wn";
			}else if("v".equals(jg)){
				julgi = "동지";
				flg = "wn";
			}else if("w".equals(jg)){
				julgi = "소한";
				flg = "wn";
			}else if("x".equals(jg)){
				julgi = "대한";
				flg = "wn";
			}

			String nlln = null;
			if (ll.equals("s")){
				nlln = "일요일";
			}else if (ll.equals("m")){
				nlln = "월요일";
			}else if (ll.equals("t")){
				nlln = "화요일";
			}else if (ll.equals("d")){
				nlln = "수요일";
			}else if (ll.equals("h")){
				nlln = "목요일";
			}else if (ll.equals("f")){
				nlln = "금요일";
			}else if (ll.equals("r")){
				nlln = "토요일";
			}

			row = new ContentValues();  
			row.put("name",     julgi);
			row.put("year",      sol_date);
			row.put("date",     dday);
			row.put("week",        nlln);
			row.put("lunar",      lun_date);
			row.put("option",  snm);
			row.put("flag",    flg);
			db2.insert("btable",  null, row);    //리스트 테이블로 넣기


		}
		mHelper2.close();
	}

	private void jgListViewer(){   //  b테이블 날자 및 정렬해서 가져오기
		mHelper2 = new AV_dbHelper2(this); 
		db2 = mHelper2.getWritableDatabase();
		// Sorted by option, which both passes fill with the ctable day number, so holidays and
		// solar terms interleave in day order.
		cursor5 = db2.rawQuery("SELECT * FROM btable  ORDER BY option ;", null); 
		startManagingCursor(cursor5);
		// The adapter holds cursor5, and startManagingCursor ties it to this activity's lifecycle,
		// so mHelper2 stays open until onDestroy.
		_listLog.setAdapter(new AV_LogAdapter_jg(this, cursor5));
	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper2.close();
	}

}
