/*
 * Builds the list of schedule items falling within the next seven days. It first clears old 'ij'
 * rows from a_table, then reads today's day number from ctable, then walks day numbers from today
 * to seven days ahead. For each day it looks up matching items by solar or lunar date, computes a
 * signed day offset and a weekday name, and stores a row in a_table. Finally it shows those rows,
 * sorted by day number, through AV_LogAdapter_chd.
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

public class AV_ijchecked extends Activity {
	
	private ListView _listLog;
	
	TextView txt;
	AV_dbHelper mHelper;
    AV_dbHelper2 mHelper2;
    AV_dbHelper3 mHelper3;
    AV_dbHelper4 mHelper4;
    SQLiteDatabase db;
    SQLiteDatabase db2;
    SQLiteDatabase db3;
    SQLiteDatabase db4;

    ContentValues row;
	int tdii;
	int tdij;
	int tdik;

   	// time check ...	   
    Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	/**
	 * %tF yields yyyy-MM-dd, the form matched against ctable's week column in FindThisYearsNumber.
	 */
	String toDay = String.format("%1$tF", crnd);
    
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        
         super.onCreate(savedInstanceState);
         setContentView(R.layout.av_listview);

         // resource
_listLog 	= (ListView)findViewById(R.id.listViewLog);
txt = (TextView)findViewById(R.id.topinfo);
txt.setText("7일 이내에 다가오는 일정 내역");

         // The order matters: stale rows go first, the day number found next sets the loop bounds
         // for the search, and only then is the list queried.
         DeleteDataOnTables();
         FindThisYearsNumber();
        
         FindIljungFromAtable(); 
         CheckedKinyumilListView();
	}

    // ==========================================
	// F U N C T I O N
	// ==========================================
	// [] a_table 의 일정(ij) 데이타를 지운다.
	// ===========================================	
	private void DeleteDataOnTables() {

		mHelper4 = new AV_dbHelper4(AV_ijchecked.this);
	    db4 = mHelper4.getWritableDatabase();
        db4.execSQL("DELETE FROM a_table WHERE clm10 = 'ij';");	       
        mHelper4.close();	
	}    
        
	// ==========================================
	// F U N C T I O N
	// ==========================================
	// [] 금년에 데이타 를 체크 한다.
	// ===========================================	
	private void FindThisYearsNumber() {

  		AV_dbHelper2 mHelper2 = new AV_dbHelper2(AV_ijchecked.this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		// Finds the ctable row whose week column is today's date. With several matches the last
		// one wins; with none, tdii, tdij and tdik stay 0 and the search loop runs no times.
		Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable  WHERE week = '" + toDay
		+ "';", null);
        startManagingCursor(cursor1);
        while (cursor1.moveToNext()) { 	
		
		   String snum = cursor1.getString(1);
		// A null number keeps tdii from the previous row, or 0, but still sets tdij and tdik.
		if (snum != null) { 	  
           tdii = Integer.parseInt(snum); }
           tdij = tdii + 1; 
           tdik = 7;
        }
		mHelper2.close();
	}

	// ==========================================
	// F U N C T I O N
	// ==========================================
	// [] 계산된 날짜로 atable를 검색하여 아이템 리스트를 만든다.(7) 날
	// ===========================================	
	private void FindIljungFromAtable() {
	    String yun;
	    Cursor cursor2 = null;
		mHelper2 = new AV_dbHelper2(AV_ijchecked.this);
        db2 = mHelper2.getWritableDatabase();
		
		// Runs from tdii to tdii + 7 inclusive, which is eight day numbers: with tdii 100, nm goes
		// from 100 to 107.
		for (int nm = tdii; nm < (tdij + tdik); nm++) {
  
        // Day numbers are matched as four-digit, zero-padded text, so 100 becomes "0100".
        String nn = String.format("%04d", nm); 
		Cursor cursor3 = db2.rawQuery("SELECT * FROM ctable  WHERE name = '" + nn + "'" + ";", null);
		startManagingCursor(cursor3);
	    while (cursor3.moveToNext()) { 
	    
	           String snum = cursor3.getString(1);
	           String sol_date = cursor3.getString(4);
	           // Characters 5 to 9 of a yyyy-MM-dd value are MM-dd, which becomes the row's shown
	           // date.
	           String s_date = sol_date.substring(5, 10);
	           String lun_date = cursor3.getString(3);
	           String wk = cursor3.getString(5);
	           String c7 = cursor3.getString(7);
	           // The third character of column 7 chooses the search: z matches items by the solar
	           // or the lunar date, and u matches by the solar date only.
	           yun = c7.substring(2, 3);
	           
		  mHelper = new AV_dbHelper(AV_ijchecked.this);
		  db = mHelper.getWritableDatabase();
		    
	     if ((yun != null) && yun.equals("z")) {
		  // AND binds tighter than OR, so this returns rows with the solar date marked 양 together
		  // with rows with the lunar date marked 음.
		  cursor2 = db.rawQuery("SELECT * FROM ctable  WHERE year = '" + sol_date + "'" 
	      + " AND lunar = " + "'" +"양"+"'"   		  
	      + " OR year = " + "'" + lun_date + "'"
		  + " AND lunar = " + "'" +"음"+"'"   		  
		  + ";", null);
	      } else {
		  if ((yun != null) && yun.equals("u")) { 
		  cursor2 = db.rawQuery("SELECT * FROM ctable  WHERE year = '" + sol_date + "'" 
    	  + " AND lunar = " + "'" +"양"+"'"   		  
    	  + ";", null);
	      }  
	     } 
	   	  startManagingCursor(cursor2);
	 
		  while (cursor2.moveToNext()) {    
		  
	           String name = cursor2.getString(1);
	           String time = cursor2.getString(3);
	           String plc = cursor2.getString(4);
	           String mem = cursor2.getString(6);
	           String flg = cursor2.getString(7);
	           // make dday

	           String dday = null;
	           // The offset is a sign and three digits: with tdii 100, day 103 gives "-003" and
	           // day 98 gives "+002". Today, or a null number, gives " 000", whose leading space
	           // keeps the width at four.
	           if (snum != null) { 	  
	        	   
	        	   int aday = Integer.parseInt(snum);

	        	   if (aday > tdii) { 
	        		   int cday = aday - tdii;
	        		   String sign = "-";
	        	       dday = sign + String.format("%03d", cday);}
	        	   else if (aday < tdii) {
	        		   String sign = "+";
	        		   int cday = tdii - aday;
	        		   dday = sign + String.format("%03d", cday);}
	        	   else {
	        	       dday = " 000";
	        	       }
	           } else { 
	               dday = " 000";                          }
	           	           
	           
	           // make week
	           String wek = null;
	           // One-letter codes map to Korean weekday names; any other code leaves wek null, and
	           // null is stored in clm04.
	           if (wk.equals("s"))
	           { wek = "일요일"; } else
	           if (wk.equals("m"))
	           { wek = "월요일"; } else	           
	           if (wk.equals("t"))
	           { wek = "화요일"; } else	           
	           if (wk.equals("d"))
	           { wek = "수요일"; } else	           
	           if (wk.equals("h"))
	           { wek = "목요일"; } else	           
	           if (wk.equals("f"))
	           { wek = "금요일"; } else	           
	           if (wk.equals("r"))
	           { wek = "토요일"; } 

	           // table4 [ a_table ] ------------------------------------
	           mHelper4 = new AV_dbHelper4(AV_ijchecked.this);
		       db4 = mHelper4.getWritableDatabase();

		       row = new ContentValues();
		       row.put("clm01", name);     
		       row.put("clm02", s_date);
		       row.put("clm03", time);
		       row.put("clm04", wek);     
		       row.put("clm05", plc);
		       row.put("clm06", mem);
		       row.put("clm07", dday);
		       row.put("clm08", flg);
		       // The 'ij' tag lets DeleteDataOnTables and the list query touch only these rows,
		       // and clm11 keeps the day number that the list sorts on.
		       row.put("clm10", "ij");
		       row.put("clm11", snum);

		       db4.insert("a_table", null, row);
		       mHelper4.close();
		      // ------------------------------------------------------
	       }
	       mHelper.close();
		}
        }
        mHelper2.close();	 
	}

	// ==========================================
	// F U N C T I O N
	// ==========================================
	// [] 찾은 일정을 리스트뷰에 보여준다.
	// ===========================================		
 
	private void CheckedKinyumilListView() {
		
		   mHelper4 = new AV_dbHelper4(AV_ijchecked.this);
		   db4 = mHelper4.getWritableDatabase();
		   // Rows are ordered by clm11, the day number as inserted, so nearer days come first when
		   // the numbers share a width.
		   Cursor cursor4 = db4.rawQuery("SELECT * FROM a_table  WHERE clm10 = 'ij' ORDER BY clm11" + " ;", null);
	       startManagingCursor(cursor4);
	    _listLog.setAdapter(new AV_LogAdapter_chd(this, cursor4));
	    // mHelper4 stays open while the screen lives: the list's cursor reads through it.
		   
	}	

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper4.close();
	}
	
	// [] 작업을 MainScreen 으로 돌려준다.
	@Override
	public void onBackPressed() {

		// Back starts MainScreen anew and closes this screen instead of just leaving it.
		Intent intent = new Intent(AV_ijchecked.this, MainScreen.class);
		startActivity(intent);

		finish();

		return;
	}	
	

	
}
