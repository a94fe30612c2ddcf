/*
 * Shows a list of this year's schedules, with lunar-dated entries turned into this year's solar
 * dates and each row tagged with its distance in days from today. onCreate reads the last refresh
 * date from dtable and today's running day number from a per-day calendar table. It then either
 * shows the cached b_table at once or, when no refresh happened today, empties b_table, refills it
 * from the solar and lunar schedules, stores today as the refresh date and shows the result. Three
 * helpers are used: AV_dbHelper holds the schedules and dtable, AV_dbHelper2 the calendar, and
 * AV_dbHelper3 the b_table cache. The helper and database fields are shared and reassigned by each
 * method, and FindThisYearsNumber must run before the fills because they measure every date
 * against tdii.
 */
package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class AV_ijyearlist extends Activity {
	/**
	 * List that DisplayContents fills from b_table through AV_LogAdapter_ijyr.
	 */
	private ListView		_listLog;

	/**
	 * Captured once when the activity is created, so every date string below comes from this
	 * instant and a screen left open past midnight keeps the old day.
	 */
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);//4digit year
	String ysnum = String.format("%1$tj", crnd);	//day of year, 3 digits
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	/**
	 * Full date in year-month-day form, compared with the stored refresh date and written back by
	 * WriteUpdateFlag.
	 */
	String yymmdd = String.format("%1$tF", crnd);

	AV_dbHelper mHelper;
	SQLiteDatabase db;
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;
	AV_dbHelper3 mHelper3;
	SQLiteDatabase db3;
	ContentValues row;
	Cursor cursor;
	
	String wk;
	String wek;
	/**
	 * Refresh date and flag from the dtable row flagged 'uf'; both stay null when no such row
	 * exists.
	 */
	String iflag, uflag;
	
    String yun, sol_date,lun_date;
    String fmth,tage;
    
	/**
	 * Today's running day number from the calendar table; every row's distance is its day number
	 * minus this value, and it stays 0 if FindThisYearsNumber finds no row.
	 */
	int tdii = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.av_conviewyr);
		_listLog = (ListView) findViewById(R.id.listViewLog);
        
        TextView txt01 = (TextView) findViewById(R.id.TextView01);
        txt01.setText(y4num+"년도 등록된 전체 일정 내역\n(음력은 양력으로 변환)");
        

		FindUpdateFlag();
		FindThisYearsNumber();
		
		// The cache is reused only when a refresh already happened today; otherwise b_table must
		// be emptied first, because both fills only append to it.
		if (iflag != null)
		{
			if (iflag.equals(yymmdd) && uflag.equals("uf"))
			{ DisplayContents(); }
			else { DeleteDataOnAtables();
				   FindSolarDataFromAtable();	
				   FindLunarDataFromAtable();
				   WriteUpdateFlag();
  			       DisplayContents(); }
		}
		else { DeleteDataOnAtables();
		       FindSolarDataFromAtable();
		   	   FindLunarDataFromAtable();
		   	   WriteUpdateFlag();
			   DisplayContents(); }
		
	}
	
	// Delete schedules whose date lies more than "ijdel" days in the past
	private void DeleteOldDataIfAny() {
		
		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
        // Retention window in days, kept as a string and parsed at each comparison, defaulting to
        // 60.
        String sd = shardPre.getString("ijdel", "60");
	    
		AV_dbHelper mHelper = new AV_dbHelper(this);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		String name, fmth, lun;
		
		int tot = 0;
		
		// A setting of four or more characters turns pruning off entirely.
		if (sd.length() < 4)
		{
			String sql = "SELECT * FROM ctable ;";
			Cursor dbCursor = db.rawQuery(sql, null);
			while (dbCursor.moveToNext()) 
			{				
				name = dbCursor.getString(1);
				fmth = dbCursor.getString(2);
			 	lun =  dbCursor.getString(5);
			 	
	    		tot = dbCursor.getCount();
			 	if (tot > 0)
			 	{
			 		// Solar schedules are looked up by the calendar's week column, lunar ones by
			 		// its date column with an exact match, unlike the LIKE match in
			 		// FindLunarDataFromAtable.
			 		if (lun.equals("양"))
				 	{
			 			sql = "SELECT * FROM ctable  WHERE week = '"+fmth+"';";
			 			Cursor dbCufile = db2.rawQuery(sql, null);
						while (dbCufile.moveToNext()) 
						{				
							String sn = dbCufile.getString(1);
							int aday = 0;
							
				    		tot = dbCufile.getCount();
						 	if (tot > 0 )
						 	{ 
						 		// A null day number leaves aday at 0, which is below any positive
						 		// tdii and so counts as long past.
						 		if (sn != null) { aday = Integer.parseInt(sn); }
						 		
								// Example with a 60-day window: tdii 200 and aday 130 give a gap
								// of 70, so the schedule rows with this name and stored value are
								// deleted and the refresh date rewritten.
								if ((aday < tdii) &&			
									(tdii - aday) > Integer.parseInt(sd))  
								 { db.execSQL("DELETE FROM ctable WHERE " +
							  		  	 		" name = ? AND year = ?;", new Object[] { name, fmth });
								
							    WriteUpdateFlag(); }	
						 	}
						}		// while end  for lun yang
				 	}

					else if (lun.equals("음"))
					{  
						sql = "SELECT * FROM ctable  WHERE date = '"+fmth+"';";
						Cursor dbCufile = db2.rawQuery(sql, null);
						while (dbCufile.moveToNext()) 
						{				
							String sn = dbCufile.getString(1);
							int aday = 0;
							
				    		tot = dbCufile.getCount();
						 	if (tot > 0)
						 	{ 
						 		if (sn != null) { aday = Integer.parseInt(sn); }
						 		
								if ((aday < tdii) &&			
									(tdii - aday) > Integer.parseInt(sd))  
								 { db.execSQL("DELETE FROM ctable WHERE " +
							  		  	 		" name = ? AND year = ?;", new Object[] { name, fmth });
								
							    WriteUpdateFlag(); }	
						 	}
						}		// while end  for lun um
				 	}			
			 	}
			}
		}	
		mHelper.close();
		mHelper2.close();
	}
	
	//This year number on c table for delete condition checking
	private void FindThisYearsNumber()
	{
		// The month prefix narrows the day-of-year match to calendar rows of the current year and
		// month.
		String tdsy = y4num + "-" + mnum + "%";

		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		// The calendar's year column is compared with the three-digit day of year; when several
		// rows match, the last one sets tdii and sol_date.
		String sql = "SELECT * FROM ctable WHERE year = '"+ysnum+"' " +
			         "AND week LIKE '"+tdsy+"';";

		Cursor dbCursor = db2.rawQuery(sql, null);
		startManagingCursor(dbCursor);

		while (dbCursor.moveToNext())
		{
			String snum = dbCursor.getString(1);
			tdii = Integer.parseInt(snum);
			sol_date = dbCursor.getString(4).substring(5, 10);
		}
		mHelper2.close();
	}
	
	//find last update date and update flag
	private void FindUpdateFlag()
	{
		// Reassigns the shared mHelper and db fields; with several flagged rows the last one wins,
		// giving column 2 as the refresh date and column 7 as the flag.
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		String sql = "SELECT * FROM dtable  WHERE flag = 'uf';";
		cursor = db.rawQuery(sql, null);
		startManagingCursor(cursor);

		while (cursor.moveToNext())
		{
			iflag = cursor.getString(2);
			uflag = cursor.getString(7);
		}
		mHelper.close();
	}

	//store today's date as last update on the row WITH flag='uf' 
	protected void WriteUpdateFlag()
	{
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		// Only rows already flagged 'uf' change, so with no such row nothing is stored and the
		// next visit rebuilds again.
		db.execSQL("UPDATE dtable SET year = '"+ yymmdd + "' WHERE flag = 'uf';");
		mHelper.close();
	}
	
	// Delete data on b_table
	private void DeleteDataOnAtables()
	{
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		// A null where-clause deletes every row, so the cache never mixes entries from an earlier
		// day.
		db3.delete("b_table", null, null);
		mHelper3.close();
	}
	
	//copy solar-dated schedules into b_table 
	private void FindSolarDataFromAtable()
	{    
		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
        String sd = shardPre.getString("ijdel", "60"); 

		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		
		// Takes only schedules marked solar; each one's column 2 is matched to the calendar's week
		// column.
		String sql = "SELECT * FROM ctable  WHERE lunar = '양';";
		Cursor dbCufile = db.rawQuery(sql, null);
		startManagingCursor(dbCufile);
		
		String name, fmth, dte, time, pl, mont, fg;
			
		while (dbCufile.moveToNext())
		{
			name = dbCufile.getString(1);
			fmth = dbCufile.getString(2);
			time = dbCufile.getString(3);
			pl =   dbCufile.getString(4);	
			mont = dbCufile.getString(6);
			fg   = dbCufile.getString(7);

			sql = "SELECT * FROM ctable " +
			      "WHERE week = '"+fmth+"'" +
			      ";";

			Cursor dbCufile2 = db2.rawQuery(sql, null);
			startManagingCursor(dbCufile2);
			while (dbCufile2.moveToNext())
			{
				String sn = dbCufile2.getString(1);
				dte =  dbCufile2.getString(4);
				// Characters 5 to 9 of the calendar date are what the list shows as the date.
				String sdate = dte.substring(5, 10);
				wk =  dbCufile2.getString(5);

				int aday = Integer.parseInt(sn);
				String dday;
				
				// dday is a signed three-digit gap: with tdii 100, aday 130 gives -030 (30 days
				// ahead), aday 90 gives +010 (10 days ago), and an equal day gives a space and
				// 000.
				if (aday > tdii)
				{
					int cday = aday-tdii;			
					dday = "-" + String.format("%03d", cday);
				}
				else if (aday < tdii)
				{
					int cday = tdii- aday;
					// A row older than the window runs a prune over all schedules, then break
					// leaves this schedule's inner loop, so its remaining calendar rows are not
					// copied.
					if (cday > Integer.parseInt(sd))
					{ DeleteOldDataIfAny(); 
					  break; }
					else
					{dday = "+" + String.format("%03d", cday); }
				}
				else 
				{ dday = " 000";} 
				
				// Maps the one-letter weekday code to a Korean day name; an unknown code leaves
				// wek holding the previous row's value.
				if (wk.equals("s")) { wek="일"; } else if (wk.equals("m")) { wek="월"; }
				else if (wk.equals("t")) { wek="화"; } else if (wk.equals("d")) { wek="수"; }
				else if (wk.equals("h")) { wek="목"; } else if (wk.equals("f")) { wek="금"; }
				else if (wk.equals("r")) { wek="토"; }
				
				row = new ContentValues();
				row.put("clm01", name);
				row.put("clm02", sdate);
				row.put("clm03", time);
				row.put("clm04", wek);
				row.put("clm05", pl);
				row.put("clm06", mont);
				row.put("clm07", dday);
				row.put("clm08", fg);
				// The calendar day number goes into clm11, which DisplayContents sorts on.
				row.put("clm11", sn);
				
				db3.insert("b_table", null, row);
			} 
		} 
		mHelper3.close();
		mHelper2.close();
		mHelper.close();
		
	}

	//copy lunar-dated schedules, converted to this year's solar dates, into b_table 
	private void FindLunarDataFromAtable()
	{
		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
        String sd = shardPre.getString("ijdel", "60");

        mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		mHelper2 = new AV_dbHelper2(this);			
		db2 = mHelper2.getWritableDatabase();
		mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		
		String  sql = "SELECT * FROM ctable  WHERE lunar = '음';";		
		Cursor dbCufile = db.rawQuery(sql, null);
		startManagingCursor(dbCufile);
		
		String dte, tal, name, time, pl, mont, fg;
		
		String  tsyear;
		
		while (dbCufile.moveToNext()) 
		{				
			name = dbCufile.getString(1);
			dte  = dbCufile.getString(2);	
			// Characters 5 to 9 of the lunar date form the month-day that is matched against the
			// calendar's date column.
			tal = dte.substring(5, 10);
			time = dbCufile.getString(3);
			pl =   dbCufile.getString(4);	
			mont = dbCufile.getString(6);
			fg   = dbCufile.getString(7);
	      		
			fmth = "%"+tal;
			tsyear = y4num + "%";
			
			// Keeps only calendar rows whose week starts with this year and whose flag does not
			// end in u, so each lunar month-day resolves to this year's solar rows.
			sql = "SELECT * FROM ctable  WHERE date LIKE '"+fmth+"' "+
		  		  "AND week LIKE "+"'"+tsyear+"' " +
		  		  "AND NOT flag LIKE '%u' "+
			      ";";
			Cursor dbCuftable = db2.rawQuery(sql, null);
			startManagingCursor(dbCuftable);

			while (dbCuftable.moveToNext()) 
			{				
				String sn = dbCuftable.getString(1);
				dte =  dbCuftable.getString(4);
				String sdate = dte.substring(5, 10);
				wk =  dbCuftable.getString(5);

				int aday = Integer.parseInt(sn);
				String dday;
				
				if (aday > tdii)
				{
					int cday = aday-tdii;
					dday = "-" + String.format("%03d", cday);
				}
				else if (aday < tdii)
				{
					int cday = tdii - aday;
							
					if (cday > Integer.parseInt(sd))
					{ DeleteOldDataIfAny(); 
					  // Here continue skips only this calendar row and keeps checking the rest for
					  // the same schedule, unlike the break in the solar fill.
					  continue; }
					else 
				    	{ dday = "+" + String.format("%03d", cday);}
				}
				else { dday = " 000"; }
				
				if (wk.equals("s")) { wek="일"; } else if (wk.equals("m")) { wek="월"; }
				else if (wk.equals("t")) { wek="화"; } else if (wk.equals("d")) { wek="수"; }
				else if (wk.equals("h")) { wek="목"; } else if (wk.equals("f")) { wek="금"; }
				else if (wk.equals("r")) { wek="토"; }
			
				row = new ContentValues();
				row.put("clm01", name);
				row.put("clm02", sdate);
				row.put("clm03", time);
				row.put("clm04", wek);
				row.put("clm05", pl);
				row.put("clm06", mont);
				row.put("clm07", dday);
				row.put("clm08", fg);
				row.put("clm11", sn);
				
				db3.insert("b_table", null, row);
			} // for cursor of matching solar dates
		} // for cursor of lunar
		mHelper3.close();
		mHelper2.close();
		mHelper.close();
	} 
	
	private void DisplayContents()
    {
    	mHelper3 = new AV_dbHelper3(this);
		db3 = mHelper3.getWritableDatabase();
		// Ordering by clm11 lists the cached rows by the calendar day number stored during the
		// fill.
		String sql = "SELECT * FROM b_table  ORDER BY clm11 ;";

		Cursor cursor = db3.rawQuery(sql, null);
		startManagingCursor(cursor);
		
		_listLog.setAdapter(new AV_LogAdapter_ijyr(this, cursor));
		// mHelper3 stays open while the screen lives: the list's cursor reads through it.
    }

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper3.close();
	}
}
