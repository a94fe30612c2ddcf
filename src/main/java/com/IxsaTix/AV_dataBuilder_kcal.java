/*
 * Rebuilds the current month's calendar tables in the AV_dbHelper4 database whenever an intent
 * with ACTION_UPDATE arrives. It first finds today's serial (tdii) and then clears e_table,
 * g_table and f_table. It refills them from the day table ctable in AV_dbHelper2 and from the user
 * tables atable, btable and ctable in AV_dbHelper. The order matters: AddEventData fills f_table
 * before WriteCalendarData copies it into g_table, and MakeKialCalendarData reads the finished
 * g_table to write one e_table row per day. Entries carry a signed day count from today, and a
 * final step stamps today's date into dtable.
 */
package com.IxsaTix;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A started service only: each command runs the whole rebuild on the calling thread, and the
 * instance stops itself afterwards.
 */
public class AV_dataBuilder_kcal extends Service{
 
	/**
	 * Compared with the intent's action in onStartCommand; an intent with any other action does
	 * nothing.
	 */
	static String ACTION_UPDATE = "com.kial.action.DATA_BUILDER_KCAL";
	/**
	 * Each step creates a new helper, takes its writable database and closes it before returning,
	 * so these fields only hold the handles from the last step that opened them.
	 */
	AV_dbHelper helper;
	AV_dbHelper2 calendarHelper;
	AV_dbHelper3 extraHelper;
	AV_dbHelper4 eventHelper;
	SQLiteDatabase database;
	SQLiteDatabase calendarDb;
	SQLiteDatabase extraDb;
	SQLiteDatabase eventDb;
	/**
	 * Reused scratch row; every insert builds a fresh ContentValues first, so columns from one row
	 * never leak into the next.
	 */
	ContentValues row;
	Cursor weekCursor;
    /**
     * dayCursor is shared by MakeKialCalendarData and WriteCalendarData; the methods declare their
     * own local weekCursor and eventCursor instead of these fields.
     */
    Cursor dayCursor;
    Cursor eventCursor;
    Cursor extraCursor;
    /**
     * name and flg hold the g_table entry being read in MakeKialCalendarData's inner loop.
     */
    String name, kflag, smth, swh, flg, uflag;
	String ty4num;
	/**
	 * y4num and mnum are the year and month every step builds; onStartCommand copies them from
	 * ty4num and tmnum.
	 */
	String y4num;
	String ynum;
	String tage;
	String sdate;
	String msb;
	String ldatem;
	/**
	 * Lunar month and day ("MM", "DD") of the day MakeKialCalendarData is writing.
	 */
	String ldated;
	String smonth;
	String syear;
	String path;
	String tmth;
	String mnum;
	String tmnum;
	String dnum;
	String toDay;
	/**
	 * Per-day names collected from g_table by flag (kn, ij, ev, jg) and written into the day's
	 * e_table row; they stay null until MakeKialCalendarData first resets them.
	 */
	String k_name;
	String i_name;
	String e_name;
	String j_name;
	String dbNameE;
	String dbNameG;
	String dbNameF;
	String dday;
	TextView mText;
	RelativeLayout mscreen;
	/**
	 * Weekday offset of the month's 1st as set in MakeKialCalendarData: Sunday -1, Monday 0, up to
	 * Saturday 5. Every e_table row stores it in clm08.
	 */
	int posNum;
   	int ldjg;
   	/**
   	 * Serial number of today taken from ctable column 1; it stays 0 when FindThisYearsNumber finds
   	 * no row, and every day count is measured against it.
   	 */
   	int tdii = 0;
    boolean mQuit;
   
    
   	Calendar crnd = Calendar.getInstance();    // Calendar 인스턴스 얻음
   	
	/**
	 * The crnd initializer runs before this body, so these strings are fixed when the instance is
	 * created. The service stops itself after each command, so every command gets a new instance
	 * and the date of its own day. For 14 Feb 2024 they are ty4num "2024", ynum "045" (three-digit
	 * day of year), tmnum "02", dnum "14" and toDay "2024-02-14".
	 */
	public AV_dataBuilder_kcal () {
		ty4num = String.format("%1$tY", crnd);
		ynum = String.format("%1$tj", crnd);
		tmnum = String.format("%1$tm", crnd);
		dnum = String.format("%1$td", crnd);
		toDay = String.format("%1$tF", crnd);
	}
	
   	@Override
   	public void onCreate() {
   		super.onCreate();
   	}
   
   	@Override
   	public void onDestroy() {
   		super.onDestroy();
   		mQuit = true;
   	}

   	@Override
   	public IBinder onBind(Intent intent) {
   		// Binding is refused; callers must use startService with ACTION_UPDATE.
   		return null;
   	}
   
   	@Override
   	public int onStartCommand(Intent intent, int flags, int startId) {
   		super.onStartCommand(intent, flags, startId);

        // The catch swallows every exception. A failing step therefore ends the sequence, leaves
        // the tables holding whatever was inserted so far, and skips the dtable stamp.
        try {
        	mQuit = false;
			// All three tables live in the AV_dbHelper4 database and are rebuilt from empty on
			// each update.
			dbNameE = "e_table";
			dbNameG = "g_table";
			dbNameF = "f_table";
			// The steps read only y4num and mnum, so each run always builds the month that
			// contains today.
			y4num = ty4num;
			mnum = tmnum;

			// With a null intent, getAction throws a NullPointerException, which the catch below
			// absorbs.
			if (ACTION_UPDATE.equals(intent.getAction()))
			{
				// Must come first, because every later step computes its day counts against tdii.
				FindThisYearsNumber();
				// Clearing before the inserts makes each run replace the month's data instead of
				// appending to it.
				DeleteDataOnTables();
				FindFirstdayofMonth();
				// Fills f_table, which WriteCalendarData reads day by day, so it has to precede
				// that step.
				AddEventData();
				AddIljungData();
				Add24JulgiData();
				WriteCalendarData();
			   	// Reads the g_table rows written by the three steps above, so it must run after
			   	// all of them.
			   	MakeKialCalendarData();
			   	// Reached only when every earlier step completed without an exception.
			   	WriteUpdateFlag();
			} // End of if
			// If we get killed, after returning from here, restart
        } catch (Exception e) {

        } // End of try-catch

   		// Intents with any other action reach here without touching the databases.
   		// Stops once the command is done, so the next command gets a new instance with that
   		// day's date.
   		stopSelf(startId);
   		// stopSelf(startId) stops the service only if no newer start request has arrived since
   		// this one.
   		return START_STICKY;
   	} // End of onStartCommand

   	/**
   	 * Looks up today's row in ctable: its year column holds the three-digit day of year and its
   	 * week column starts with "YYYY-MM". For 14 Feb 2024 the query is year = '045' AND week LIKE
   	 * '2024-02%'. With several matches the last non-null serial wins.
   	 */
   	private void FindThisYearsNumber()
	{	
   		// Get Information from Database.
		String tdsy = ty4num + "-" + tmnum + "%";
		
		calendarHelper = new AV_dbHelper2(this);
		calendarDb = calendarHelper.getWritableDatabase();		
		Cursor yearCursor = calendarDb.rawQuery("SELECT * FROM ctable WHERE year = '" + ynum + "' AND week LIKE '" + tdsy + "';", null);
		
		while (yearCursor.moveToNext()) 
		{
            String snum = yearCursor.getString(1);
            if (snum != null) {
                // A non-numeric serial throws here, which ends the whole command in
                // onStartCommand's catch.
                tdii = Integer.parseInt(snum);
            }
		}
		calendarHelper.close();		
	}
   	
   	/**
   	 * Writes e_table, one row per day of the month in ctable order. Each row merges that day's
   	 * g_table entries and carries calendar position data. On the 1st it first inserts blank
   	 * padding rows and sets posNum for the month.
   	 */
   	private void MakeKialCalendarData()
   	{
   		// For February 2024 the pattern is "2024-02%", which matches every ctable day of that
   		// month.
   		String ndayNum = y4num + "-" + mnum + "%";
        
   		eventHelper = new AV_dbHelper4(this);
		eventDb = eventHelper.getWritableDatabase();
		calendarHelper = new AV_dbHelper2(this);   		 
		calendarDb = calendarHelper.getWritableDatabase();
		Cursor weekCursor = calendarDb.rawQuery("SELECT * FROM ctable WHERE  week LIKE '" + ndayNum + "';", null);

		while (weekCursor.moveToNext())
		{
			// Column 4 holds the solar date "YYYY-MM-DD": substring(5,10) of "2024-02-14" gives
			// "02-14", and sdate becomes "14".
			String sol_date = weekCursor.getString(4).substring(5,10);
			sdate = sol_date.substring(3);
			String date_lun = weekCursor.getString(3);
			// Column 3 holds the lunar date in the same layout, split here into month and day.
			ldatem = date_lun.substring(5,7);
			ldated = date_lun.substring(8,10);
			String wk = weekCursor.getString(5);
		
			// g_table rows were all written with clm02 as "MM-DD", so this collects every entry
			// for the day.
			dayCursor = eventDb.rawQuery("SELECT * FROM '" + dbNameG + "' WHERE  clm02 = '" + sol_date + "';", null);
			
			// A later row with the same flag overwrites an earlier one, so only one name per flag
			// reaches e_table. A row with a null flag clears all four names.
			while (dayCursor.moveToNext()) {
				name = dayCursor.getString(1);
				flg = dayCursor.getString(12);
				if (flg == null) {
					k_name = "";
		    		i_name = "";
		    		e_name = "";
		    		j_name = "";
				}
				else if (flg.equals("kn")) {
					k_name = name;
				}
				else if (flg.equals("ij")) {
					i_name = name;
				}
				else if (flg.equals("ev")) {
					e_name = name;
				}
		    	else if (flg.equals("jg")) {
					j_name = name;
		    	}
			}

			// Only the 1st triggers padding: the number of blank rows equals the weekday's
			// distance from Sunday. A month starting on Wednesday ('d') gets three blanks and
			// posNum 2; one starting on Sunday ('s') gets none and posNum -1.
			if (sdate.equals("01") && wk.equals("m")) 
			{
				WriteNullData();
				posNum = 0;
			}
			else if (sdate.equals("01") && wk.equals("t")) 
			{
				// Loops from 1 while i is below 3, so it writes two blank rows for a Tuesday
				// start.
				for (int i=1; i<3;i++) {
					WriteNullData();
				}
				posNum = 1;				
			}
			else if (sdate.equals("01") && wk.equals("d")) 
			{
				for (int i=1; i<4;i++) {
					WriteNullData();
				}
				posNum = 2;				
			}
			else if (sdate.equals("01") && wk.equals("h")) 
			{
				for (int i=1; i<5;i++) {
					WriteNullData();
				}
				posNum = 3;				
			}
			else if (sdate.equals("01") && wk.equals("f")) 
			{
				for (int i=1; i<6;i++) {
					WriteNullData();
				}
				posNum = 4;				
			}
			else if (sdate.equals("01") && wk.equals("r")) 
			{
				for (int i=1; i<7;i++) {
					WriteNullData();
				}
				posNum = 5;				
			}
			else if (sdate.equals("01") && wk.equals("s")) 
			{
				posNum = -1;				
			}
			
			// The day's own row always follows any padding, keeping rows in display order.
			UpdateCalendarData();
			// Cleared after each day so a day with no entries does not inherit the previous day's
			// names.
			k_name = "";
			i_name = "";
			e_name = "";
			j_name = "";
		}	
		calendarHelper.close();
		eventHelper.close();
   	}
   	
   	/**
   	 * Sets posNum from column 8 of e_table rows. The last row read wins, and a null value gives 7.
   	 */
   	private void FindFirstdayofMonth()
   	{
   		eventHelper = new AV_dbHelper4(this);
		eventDb = eventHelper.getWritableDatabase();
		Cursor firstDayCursor = eventDb.rawQuery("SELECT * FROM '" + dbNameE + "' ;", null);
		
		while (firstDayCursor.moveToNext())
		{
            String pos = firstDayCursor.getString(8);
            if (pos != null) {
                posNum = Integer.parseInt(pos);
            }
            else {
                posNum = 7;
            }
		}
		eventHelper.close();		
   	}

    /**
     * Stores toDay, for example "2024-02-14", in the option column of dtable's row flagged 'uf'.
     */
    protected void WriteUpdateFlag()
	{
   		helper = new AV_dbHelper(this);
   		database = helper.getWritableDatabase();
    	database.execSQL("UPDATE dtable SET option = '" + toDay + "' WHERE flag = 'uf';");
    	helper.close();
    }
   	
   	/**
   	 * Empties the three tables without dropping them, so their columns stay in place for the
   	 * inserts.
   	 */
   	private void DeleteDataOnTables() {
   		eventHelper = new AV_dbHelper4(this);
		eventDb = eventHelper.getWritableDatabase();
		eventDb.delete(dbNameE, null, null);
		eventDb.delete(dbNameG, null, null);
		eventDb.delete(dbNameF, null, null);
		eventHelper.close();
	}
   	
   	/**
   	 * Inserts an e_table row whose text columns are empty strings, keeping the grid layout without
   	 * showing any content.
   	 */
   	private void WriteNullData() {
   		row = new ContentValues();
		row.put("clm01", "");
		row.put("clm02", "");
		row.put("clm03", "");
		row.put("clm04", "");
		row.put("clm05", "");
		row.put("clm06", "");
		row.put("clm07", "");
		// Stores posNum as it stands at the call; on the 1st MakeKialCalendarData writes the
		// blanks before it assigns the month's new value.
		row.put("clm08", posNum);
		eventDb.insert(dbNameE, null, row);
	}
   	
   	/**
   	 * Writes one day's e_table row. clm02 to clm04 hold today's year, month and day (y4num, mnum,
   	 * dnum), while clm05 to clm07 hold the row's own solar day and lunar month and day. The
   	 * flag-sorted names go to clm01 and clm09 to clm11.
   	 */
   	private void UpdateCalendarData()
   	{
		row = new ContentValues();
		row.put("clm01", k_name);
		row.put("clm02", y4num);
		row.put("clm03", mnum);
		row.put("clm04", dnum);
		row.put("clm05", sdate);
		row.put("clm06", ldatem);
		row.put("clm07", ldated);
		row.put("clm08", posNum);
		row.put("clm09", i_name);
		row.put("clm10", e_name);
		row.put("clm11", j_name);
		eventDb.insert(dbNameE, null, row);
   	}
   	
   	/**
   	 * Copies user schedule entries into g_table with flag "ij" in two passes. The first pass
   	 * matches the full solar date with lunar = '양'. The second matches the full lunar date with
   	 * lunar = '음' and skips days whose ctable flag ends in 'u'.
   	 */
   	private void AddIljungData()
   	{
   		String ndayNum = y4num + "-" + mnum + "%";
		String wek = null;

   		eventHelper = new AV_dbHelper4(this);
		eventDb = eventHelper.getWritableDatabase();
		calendarHelper = new AV_dbHelper2(this);   		 
		calendarDb = calendarHelper.getWritableDatabase();
		helper = new AV_dbHelper(this);
		database = helper.getWritableDatabase();

		Cursor weekCursor = calendarDb.rawQuery("SELECT * FROM ctable WHERE  week LIKE '" + ndayNum + "'" + ";", null);		
		while (weekCursor.moveToNext())
		{		
			String esnn = weekCursor.getString(1);
			String date_sol = weekCursor.getString(4);
			String sol_date = date_sol.substring(5,10); 
			String wk = weekCursor.getString(5);
			// Reset per day so that a weekday letter outside the list below stores null instead of
			// the previous day's name.
			wek = null;

			// This ctable is the one in AV_dbHelper, not calendarDb's. Its year column is compared
			// with the whole "YYYY-MM-DD" solar string.
			Cursor yangCursor = database.rawQuery("SELECT * FROM ctable  WHERE year = '" + date_sol + "'" + " AND lunar = " + "'" + "양" + "'" + " ;", null);
			
			while (yangCursor.moveToNext())
			{
			    String k_name = yangCursor.getString(1);
			    String k_time = yangCursor.getString(3);
			    String k_plc = yangCursor.getString(4);
			    String k_mem = yangCursor.getString(6);
			    String dday;
		
			    // Signed distance from today: with tdii 45, serial 50 gives "-005" (five days
			    // ahead) and serial 40 gives "+005" (five days past). An equal serial or a null
			    // one gives " 000", whose leading space keeps the width at four characters. The
			    // same rule is repeated in every step below.
			    if(esnn != null){
		    		int aday = Integer.parseInt(esnn);
		    		if (aday > tdii) {
		    			int cday = aday - tdii;
		    			dday = "-" + String.format("%03d", cday);
		    		}
		    		else if(aday < tdii) {
		    			int cday = tdii - aday;
		    			dday = "+" + String.format("%03d", cday);
		    		}
		    		else {
		    			dday = " 000";
		    		}
		    	}
		    	else {
		    		dday = " 000";
		    	}
			    // Maps the ctable weekday letters s, m, t, d, h, f, r (Sunday to Saturday) to the
			    // one-character Korean day names.
			    if (wk.equals("s")) {
		    		wek = "일";
		    	}
			    else if (wk.equals("m")) {
		    		wek = "월";
		    	}
			    else if (wk.equals("t")) {
		    		wek = "화";
		    	}
			    else if (wk.equals("d")) {
		    		wek = "수";
		    	}
			    else if (wk.equals("h")) {
		    		wek = "목";
		    	}
			    else if (wk.equals("f")) {
		    		wek = "금";
		    	}
			    else if (wk.equals("r")) {
		    		wek = "토";
		    	}

					row = new ContentValues();
				    row.put("clm01", k_name);
				    row.put("clm02", sol_date);
				    row.put("clm03", dday);
				    row.put("clm04", wek);
				    row.put("clm05", "");
				    row.put("clm07", k_time);
				    row.put("clm08", k_plc);
				    row.put("clm09", k_mem);
				    // clm11 keeps the day's serial, and clm12 tags the row so MakeKialCalendarData
				    // routes its name to i_name.
				    row.put("clm11", esnn);
				    row.put("clm12", "ij");
				    
				    eventDb.insert(dbNameG, null, row);
			}
		}
		
		wek = null;
		// The NOT flag LIKE '%u' filter drops days whose flag ends in 'u' from the lunar-date
		// pass.
		Cursor notUmWeekCursor = calendarDb.rawQuery("SELECT * FROM ctable WHERE  week LIKE '" + ndayNum + "'" +" AND NOT flag LIKE '%u' " + ";", null);		
		while (notUmWeekCursor.moveToNext())
		{		
			String esnn = notUmWeekCursor.getString(1);
			String date_so = notUmWeekCursor.getString(4);
			String sol_date = date_so.substring(5,10); 
			String date_lun = notUmWeekCursor.getString(3); 
			String wk = notUmWeekCursor.getString(5);
			
			// Closing helper here leaves notUmWeekCursor readable, because that cursor comes from
			// calendarDb.
			helper.close();
			helper = new AV_dbHelper(this);
			database = helper.getWritableDatabase();
			// Matches on the day's full lunar date string from ctable column 3.
			Cursor umCursor = database.rawQuery("SELECT * FROM ctable  WHERE year = '" + date_lun + "'" + " AND lunar = " + "'" + "음" + "'" + " ;", null);
			
			while (umCursor.moveToNext())
			{
			    String k_name = umCursor.getString(1);
			    String k_time = umCursor.getString(3);
			    String k_plc = umCursor.getString(4);
			    String k_mem = umCursor.getString(6);
			    String dday;
		
			    if(esnn != null){
			    	int aday = Integer.parseInt(esnn);
			    	if (aday > tdii) {
			    		int cday = aday - tdii;
			    		dday = "-" + String.format("%03d", cday);
			    	}
			    	else if(aday < tdii) {
			    		int	cday = tdii - aday;
			    		dday = "+" + String.format("%03d", cday);
			    	}
			    	else {
			    		dday = " 000";
			    	}
			    }
			    else {
			    	dday = " 000";
			    }
			    if (wk.equals("s")) {
			    	wek = "일";
			    }
			    else if (wk.equals("m")) {
			    	wek = "월";
			    }
			    else if (wk.equals("t")) {
			    	wek = "화";
			    }
			    else if (wk.equals("d")) {
			    	wek = "수";
			    }
			    else if (wk.equals("h")) {
			    	wek = "목";
			    }
			    else if (wk.equals("f")) {
			    	wek = "금";
			    }
			    else if (wk.equals("r")) {
			    	wek = "토";
			    }

				row = new ContentValues();
			    row.put("clm01", k_name);
			    row.put("clm02", sol_date);
			    row.put("clm03", dday);
			    row.put("clm04", wek);
			    row.put("clm05", "");
			    row.put("clm07", k_time);
			    row.put("clm08", k_plc);
			    row.put("clm09", k_mem);
			    row.put("clm11", esnn);
			    row.put("clm12", "ij");
			    
			    eventDb.insert(dbNameG, null, row);
			}
		}
		eventHelper.close();
		calendarHelper.close();
		helper.close();
   	}
   	
   	/**
   	 * Fills f_table with recurring events from btable, tagged "ev". Flag 'wx' rows are monthly by
   	 * nth weekday or last weekday, 'wt' rows are monthly by week of month, 'wc' rows are yearly by
   	 * week of a given month, and 'wd' rows are monthly by day number on the solar or lunar
   	 * calendar. Each source yields one row per matching day of the current month.
   	 */
   	private void AddEventData() {
   		String ndayNum = y4num + "-" + mnum + "%";
   		String enme, enth, ewek;
        
   		eventHelper = new AV_dbHelper4(this);
		eventDb = eventHelper.getWritableDatabase();
		calendarHelper = new AV_dbHelper2(this);   		 
		calendarDb = calendarHelper.getWritableDatabase();   	
		helper = new AV_dbHelper(this);
		database = helper.getWritableDatabase();
		
		// In 'wx' rows, column 1 is the event name, column 2 the ordinal word and column 3 the
		// weekday word.
		Cursor wxCursor = database.rawQuery("SELECT * FROM btable  WHERE flag = 'wx';", null);
		while (wxCursor.moveToNext()) 
		{       
		    enme = wxCursor.getString(1);
		    enth = wxCursor.getString(2);
		    ewek = wxCursor.getString(3);
		    String mwth = null, wk = null;
		    String mmth, nnth;
            
			// The ordinal words map to 1 through 5 in mwth. "마지막" instead sets wk to "9" for the
			// last-position pattern.
			if (enth.equals("오번째")) {
		    	mwth = "5";
		    	wk = null;
		    }
			else if (enth.equals("네번째")) {
		    	mwth = "4";
		    	wk = null;
		    }
			else if (enth.equals("세번째")) {
		    	mwth = "3";
		    	wk = null;
		    }
			else if (enth.equals("두번째")) {
		    	mwth = "2";
		    	wk = null;
		    }
			else if (enth.equals("첫번째")) {
		    	mwth = "1";
		    	wk = null;
		    }
			else if (enth.equals("마지막")) {
		    	wk = "9";
		    	mwth = null;
		    }
		    else {
		    	mwth = "????";
		    	wk = "????";
		    }
       	 
			String wname;

		    // Weekday words become the single letters that calendarDb's ctable stores in its lunar
		    // column.
		    if (ewek.equals("일요일")) {
		    	wname = "s";
			}
			else if (ewek.equals("월요일")) {
		    	wname = "m";
			}
			else if (ewek.equals("화요일")) {
		    	wname = "t";
			}
			else if (ewek.equals("수요일")) {
		    	wname = "d";
			}
			else if (ewek.equals("목요일")) {
		    	wname = "h";
			}
			else if (ewek.equals("금요일")) {
		    	wname = "f";
			}
			else if (ewek.equals("토요일")) {
		    	wname = "r";
			}
		    else {
		    	wname = "??";
		    }

		    // mmth puts the ordinal in the middle of three characters, so "_3_" matches an option
		    // like "x3y". nnth "__9" matches an option ending in '9'.
		    mmth = "_" + mwth + "_";
		    nnth = "__" + wk;
       	    
       	    // SQL evaluates AND before OR, which is why the month and weekday conditions are
       	    // repeated on both sides of the OR.
       	    Cursor wxWeekCursor = calendarDb.rawQuery("SELECT * FROM ctable  WHERE  week LIKE '" + ndayNum + "'" + " AND lunar = " + "'" + wname + "'" + " AND option LIKE " + "'" + mmth + "'" + " OR " + " week LIKE " + "'" + ndayNum + "'" + " AND lunar = " + "'" + wname + "'" + " AND option LIKE " + "'" + nnth + "'" + " ;", null);
       	  	
		    while (wxWeekCursor.moveToNext())
			{
		    	String esnn = wxWeekCursor.getString(1);
		    	String ed = wxWeekCursor.getString(4);
	    	
		    	String dday;
			    // Drops the "YYYY-" prefix so clm02 has the "MM-DD" form that WriteCalendarData
			    // searches f_table by.
			    String edte = ed.substring(5);

			    if(esnn != null){
			    	int aday = Integer.parseInt(esnn);
			    	if (aday > tdii) {
			    		int cday = aday - tdii;
			    		dday = "-" + String.format("%03d", cday);
			    	}
			    	else if(aday < tdii) {
			    		int	cday = tdii - aday;
			    		dday = "+" + String.format("%03d", cday);
			    	}
			    	else {
			    		dday = " 000";
			    	}
			    }
			    else {
			    	dday = " 000";
			    }
	    	
				row = new ContentValues();
				row.put("clm01", enme);
				row.put("clm02", edte);
				row.put("clm03", dday);
				row.put("clm04", ewek);
				row.put("clm05", "");
				row.put("clm06", esnn);
				row.put("clm07", " ");
				row.put("clm08", "매월 " + enth + "  " + ewek);
				row.put("clm09", "매월행사");
				row.put("clm12", "ev");
				// These rows go to f_table, not g_table; WriteCalendarData later copies them into
				// g_table with a "D " prefix on the day count.
				eventDb.insert(dbNameF, null, row);
			}
		}
		
        helper.close();
        helper = new AV_dbHelper(this);
   		database = helper.getWritableDatabase();
   		// In 'wt' rows, column 2 is the week-of-month word ("1번째주" to "6번째주") and column 3 the
   		// weekday word.
   		Cursor wtCursor = database.rawQuery("SELECT * FROM btable  WHERE flag = 'wt';", null);
 
		while (wtCursor.moveToNext()) 
		{
		    enme = wtCursor.getString(1);
		    enth = wtCursor.getString(2);
		    ewek = wtCursor.getString(3);
		    String mwth; 
		    String mmth;

			if (enth.equals("6번째주")) {
		    	mwth = "6";
		    }
			else if (enth.equals("5번째주")) {
		    	mwth = "5";
		    }
			else if (enth.equals("4번째주")) {
		    	mwth = "4";
		   	}
			else if (enth.equals("3번째주")) {
		    	mwth = "3";
		    }
			else if (enth.equals("2번째주")) {
		    	mwth = "2";
		    }
			else if (enth.equals("1번째주")) {
		    	mwth = "1";
		    }
		    else {
		    	mwth = "????";
		    }
       	 
			String wname;
       	 	
		    if (ewek.equals("일요일")) {
		    	wname = "s";
			}
			else if (ewek.equals("월요일")) {
		    	wname = "m";
			}
			else if (ewek.equals("화요일")) {
		    	wname = "t";
			}
			else if (ewek.equals("수요일")) {
		    	wname = "d";
			}
			else if (ewek.equals("목요일")) {
		    	wname = "h";
			}
			else if (ewek.equals("금요일")) {
		    	wname = "f";
			}
			else if (ewek.equals("토요일")) {
		    	wname = "r";
			}
		    else {
		    	wname = "??";
		    }
       	 
       	 	// Week numbers go in the first of three positions: "2__" matches any option starting
       	 	// with '2'.
       	 	mmth = mwth + "__";
       	 	
       	 	// Closing calendarHelper here leaves wtCursor readable, because that cursor comes from
       	 	// database.
       	 	calendarHelper.close();
       	 	calendarHelper = new AV_dbHelper2(this);
       	 	calendarDb = calendarHelper.getWritableDatabase();
       	 	Cursor wtWeekCursor = calendarDb.rawQuery("SELECT * FROM ctable  WHERE  week LIKE '" + ndayNum + "'" + " AND lunar = " + "'" + wname + "'" + " AND option LIKE " + "'" + mmth + "'" + " ;", null);
       	 	
       	 	while (wtWeekCursor.moveToNext())
			{
		    	String esnn = wtWeekCursor.getString(1);
		    	String ed = wtWeekCursor.getString(4);
	    	
		    	String dday;
			    String edte = ed.substring(5);

			    if(esnn != null){
			    	int aday = Integer.parseInt(esnn);
			    	if (aday > tdii) {
			    		int cday = aday - tdii;
			    		dday = "-" + String.format("%03d", cday);
			    	}
			    	else if(aday < tdii) {
			    		int	cday = tdii - aday;
			    		dday = "+" + String.format("%03d", cday);
			    	}
			    	else {
			    		dday = " 000";
			    	}
			    }
			    else {
			    	dday = " 000";
			    }
	    	
				row = new ContentValues();
				row.put("clm01", enme);
				row.put("clm02", edte);
				row.put("clm03", dday);
				row.put("clm04", ewek);
				row.put("clm05", "");
				row.put("clm06", esnn);
				row.put("clm07", " ");
				row.put("clm08", "매월 " + enth + "  " + ewek);
				row.put("clm09", "매월행사");
				row.put("clm12", "ev");
				eventDb.insert(dbNameF, null, row);
			}
		}
		
        helper.close();
        helper = new AV_dbHelper(this);
   		database = helper.getWritableDatabase();
       	 
		// For February, md is "02월". Only 'wc' rows whose year column equals it are read, so
		// yearly events appear only in their month.
		String md = mnum + "월";
       	String emth, mwth, mmth;
       	
       	Cursor monthCursor = database.rawQuery("SELECT * FROM btable WHERE  flag = 'wc' AND  year = '" + md + "'" + ";", null);	
		while (monthCursor.moveToNext()) 
		{    	 
		    enme = monthCursor.getString(1);
		    // 'wc' rows have an extra month column, so the week and weekday words sit one column
		    // later than in 'wt' rows.
		    emth = monthCursor.getString(2);
		    enth = monthCursor.getString(3);
		    ewek = monthCursor.getString(4);

			if (enth.equals("6번째주")) {
		    	mwth = "6";
		    }
			else if (enth.equals("5번째주")) {
		    	mwth = "5";
			}
			else if (enth.equals("4번째주")) {
		    	mwth = "4";
			}
			else if (enth.equals("3번째주")) {
		    	mwth = "3";
			}
			else if (enth.equals("2번째주")) {
		    	mwth = "2";
			}
			else if (enth.equals("1번째주")) {
		    	mwth = "1";
			}
			else {
		    	mwth = "????";
			}
       	 
		    String wname;
		    
		    if (ewek.equals("일요일")) {
		    	wname = "s";
			}
			else if (ewek.equals("월요일")) {
		    	wname = "m";
			}
			else if (ewek.equals("화요일")) {
		    	wname = "t";
			}
			else if (ewek.equals("수요일")) {
		    	wname = "d";
			}
			else if (ewek.equals("목요일")) {
		    	wname = "h";
			}
			else if (ewek.equals("금요일")) {
		    	wname = "f";
			}
			else if (ewek.equals("토요일")) {
		    	wname = "r";
			}
		    else {
		    	wname = "??";
		    }
       	 
       	 	mmth = mwth + "__";
       	 	
       	 	calendarHelper.close();
       	 	calendarHelper = new AV_dbHelper2(this);
       	 	calendarDb = calendarHelper.getWritableDatabase();
       	 	Cursor wtMonthCursor = calendarDb.rawQuery("SELECT * FROM ctable  WHERE  week LIKE '" + ndayNum + "'" + " AND lunar = " + "'" + wname + "'" + " AND option LIKE " + "'" + mmth + "'" + " ;", null);
       	 	
       	 	while (wtMonthCursor.moveToNext())
			{
		    	String esnn = wtMonthCursor.getString(1);
		    	String ed = wtMonthCursor.getString(4);
	    	
		    	String dday;
			    String edte = ed.substring(5);

			    if(esnn != null){
			    	int aday = Integer.parseInt(esnn);
			    	if (aday > tdii) {
			    		int cday = aday - tdii;
			    		dday = "-" + String.format("%03d", cday);
			    	}
			    	else if(aday < tdii) {
			    		int	cday = tdii - aday;
			    		dday = "+" + String.format("%03d", cday);
			    	}
			    	else {
			    		dday = " 000";
			    	}
			    }
			    else {
			    	dday = " 000";
			    }
	    	
				row = new ContentValues();
				row.put("clm01", enme);
				row.put("clm02", edte);
				row.put("clm03", dday);
				row.put("clm04", ewek);
				row.put("clm05", "");
				row.put("clm06", esnn);
				row.put("clm07", " ");
				// The description adds the month text because these events recur every year.
				row.put("clm08", "매년 " + emth + "  " + enth + "  " + ewek);
				row.put("clm09", "매년행사");
				row.put("clm12", "ev");
				eventDb.insert(dbNameF, null, row);
       	 	}
		}
       	
		helper.close();
		helper = new AV_dbHelper(this);
		database = helper.getWritableDatabase();
		// In 'wd' rows, column 3 is the day text, column 4 a second text shown in the description,
		// and column 6 decides lunar ('음') versus solar matching.
		Cursor wdCursor = database.rawQuery("SELECT * FROM btable  WHERE flag = 'wd';", null);
		 
		while (wdCursor.moveToNext()) 
		{
			enme = wdCursor.getString(1);
    	 	enth = wdCursor.getString(3);
    	 	String edth = wdCursor.getString(4);
    	 	String lun = wdCursor.getString(6);
    	 	String nedten;
    	 
    	 	if (lun.equals("음")) {
    	 		// Uses the first two characters of the day text: one starting "07" gives "%07",
    	 		// which matches any date ending in "07". The lunar branch tests ctable's date
    	 		// column, while the solar branch tests the week column; both are also limited to
    	 		// the current month.
    	 		String lwdd = "%" + enth.substring(0, 2);
    	 		calendarHelper.close();
    	 		calendarHelper = new AV_dbHelper2(this);
    	 		calendarDb = calendarHelper.getWritableDatabase();
    	 		Cursor wdWeekCursor = calendarDb.rawQuery("SELECT * FROM ctable  WHERE  date LIKE '" + lwdd + "'" + " AND week LIKE " + "'" + ndayNum + "'" + " ;", null);

    	 		while (wdWeekCursor.moveToNext())
    	 		{
    	 			String esnn = wdWeekCursor.getString(1);
    		    	String ed = wdWeekCursor.getString(4);
    		    	
    		    	String dday;
    			    String edte = ed.substring(5);
    			    String ewk = wdWeekCursor.getString(5);

    			    if(esnn != null){
    			    	int aday = Integer.parseInt(esnn);
        		    	if (aday > tdii) {
        		    		int cday = aday - tdii;
        		    		dday = "-" + String.format("%03d", cday);
        		    	}
        		    	else if(aday < tdii) {
        		    		int	cday = tdii - aday;
        		    		dday = "+" + String.format("%03d", cday);
        		    	}
        		    	else {
        		    		dday = " 000";
        		    	}
    			    }
    			    else {
    			    	dday = " 000";
    			    }
    			    
    			    // Unlike the weekday words kept as stored in 'wx', 'wt' and 'wc' rows, the
    			    // letter is mapped here. An unknown letter becomes "???".
    			    if (ewk.equals("s")) {
    			    	nedten = "일";
    				}
    				else if (ewk.equals("m")) {
    					nedten = "월";
    				}
    				else if (ewk.equals("t")) {
    					nedten = "화";
    				}
    				else if (ewk.equals("d")) {
    					nedten = "수";
    				}
    				else if (ewk.equals("h")) {
    					nedten = "목";
    				}
    				else if (ewk.equals("f")) {
    					nedten = "금";
    				}
    				else if (ewk.equals("r")) {
    					nedten = "토";
    				}
    			    else {
    			    	nedten = "???";
    			    }
    			    
    			    row = new ContentValues();
    				row.put("clm01", enme);
    				row.put("clm02", edte);
    				row.put("clm03", dday);
    				row.put("clm04", nedten + "요일");
    				row.put("clm05", "");
    				row.put("clm06", esnn);
    				row.put("clm07", " ");
    				row.put("clm08", "매월 " + enth + "부터  " + edth + "  " + lun);
    				row.put("clm09", "매월행사");
    				row.put("clm12", "ev");
    				eventDb.insert(dbNameF, null, row);	
    	 		}
    	 	}
    	 	else {
    	 		// Both conditions test the week column: the day suffix and the "YYYY-MM" prefix.
    	 		String swdd = "%" + enth.substring(0, 2);
    	 		calendarHelper.close();
    	 		calendarHelper = new AV_dbHelper2(this);
    	 		calendarDb = calendarHelper.getWritableDatabase();
    	 		Cursor wdWeekCursor = calendarDb.rawQuery("SELECT * FROM ctable  WHERE  week LIKE '" + swdd + "'" + " AND week LIKE " + "'" + ndayNum + "'" + " ;", null);

    	 		while (wdWeekCursor.moveToNext())
    	 		{
    	 			String esnn = wdWeekCursor.getString(1);
    		    	String ed = wdWeekCursor.getString(4);
    		    	
    		    	String dday;
    			    String edte = ed.substring(5);
    			    String ewk = wdWeekCursor.getString(5);

    			    if(esnn != null){
    			    	int aday = Integer.parseInt(esnn);
        		    	if (aday > tdii) {
        		    		int cday = aday - tdii;
        		    		dday = "-" + String.format("%03d", cday);
        		    	}
        		    	else if(aday < tdii) {
        		    		int	cday = tdii - aday;
        		    		dday = "+" + String.format("%03d", cday);
        		    	}
        		    	else {
        		    		dday = " 000";
        		    	}
    			    }
    			    else {
    			    	dday = " 000";
    			    }
    			    
    			    if (ewk.equals("s")) {
    			    	nedten = "일";
    				}
    				else if (ewk.equals("m")) {
    					nedten = "월";
    				}
    				else if (ewk.equals("t")) {
    					nedten = "화";
    				}
    				else if (ewk.equals("d")) {
    					nedten = "수";
    				}
    				else if (ewk.equals("h")) {
    					nedten = "목";
    				}
    				else if (ewk.equals("f")) {
    					nedten = "금";
    				}
    				else if (ewk.equals("r")) {
    					nedten = "토";
    				}
    			    else {
    			    	nedten = "???";
    			    }
    			    
    			    row = new ContentValues();
    				row.put("clm01", enme);
    				row.put("clm02", edte);
    				row.put("clm03", dday);
    				row.put("clm04", nedten + "요일");
    				row.put("clm05", "");
    				row.put("clm06", esnn);
    				row.put("clm07", " ");
    				row.put("clm08", "매월 " + enth + "부터  " + edth + "  " + lun);
    				row.put("clm09", "매월행사");
    				row.put("clm12", "ev");
    				eventDb.insert(dbNameF, null, row);	
    	 		}
    	 	}
        } 
		eventHelper.close();
		calendarHelper.close();
		helper.close();
   	}
   	
   	/**
   	 * Adds seasonal days to g_table with flag "jg" from ctable column 7. Its first letter names a
   	 * special day and its second one of 24 seasonal terms (a to x); 'z' means none in that
   	 * position. A day can therefore yield two rows.
   	 */
   	private void Add24JulgiData() {
   		
   		String ndayNum = y4num + "-" + mnum + "%";
		String julgi = null, wek = null, jld = null;
		String esnn;
    		
   		eventHelper = new AV_dbHelper4(this);
		eventDb = eventHelper.getWritableDatabase();
		calendarHelper = new AV_dbHelper2(this);   		 
		calendarDb = calendarHelper.getWritableDatabase();
		
		Cursor weekCursor = calendarDb.rawQuery("SELECT * FROM ctable WHERE  week LIKE '" + ndayNum + "'" + ";", null);		
		while (weekCursor.moveToNext())
		{
			esnn = weekCursor.getString(1);
			String date_lun = weekCursor.getString(3);
			String lun_date = date_lun.substring(5,10); 
			String date_sol = weekCursor.getString(4);
			String sol_date = date_sol.substring(5,10); 
			String wk = weekCursor.getString(5);
			String c7 = weekCursor.getString(7);
			// Column 7 must hold at least two characters here, and WriteCalendarData needs a
			// third; a shorter value throws and ends the command.
			String ld = c7.substring(0,1);
			String jg = c7.substring(1,2);
			String dday;
				
			// jld and julgi are declared outside the loop, so a letter missing from these lists
			// reuses the previous match, or null before any.
			if (!ld.equals("z")) {
			    if (ld.equals("h")) {
			    	jld = "한식";
		    	} 
			    else if (ld.equals("d")) {
			    	jld = "단오";
		    	}
			    else if (ld.equals("f")) {
			    	jld = "초복";			    
		    	} 
			    else if (ld.equals("s")) {
			    	jld = "중복";
		    	} 
			    else if (ld.equals("t")) {
			    	jld = "말복";		    
		    	}
			    if(esnn != null){
			    	int aday = Integer.parseInt(esnn);
			    	if (aday > tdii) {
			    		int cday = aday - tdii;
			    		dday = "-" + String.format("%03d", cday);
			    	}
			    	else if(aday < tdii) {
			    		int	cday = tdii - aday;
			    		dday = "+" + String.format("%03d", cday);
			    	}
			    	else {
			    		dday = " 000";
			    	}
			    }
			    else {
			    	dday = " 000";
			    }
			    
			    if (wk.equals("s")) {
			    	wek = "일";
				}
				else if (wk.equals("m")) {
					wek = "월";
				}
				else if (wk.equals("t")) {
					wek = "화";
				}
				else if (wk.equals("d")) {
					wek = "수";
				}
				else if (wk.equals("h")) {
					wek = "목";
				}
				else if (wk.equals("f")) {
					wek = "금";
				}
				else if (wk.equals("r")) {
					wek = "토";
				}
				
				row = new ContentValues();
				row.put("clm01", jld);
				row.put("clm02", sol_date);
				// Seasonal rows store the day count with a "D " prefix, for example "D -005".
				row.put("clm03", "D " + dday);
				row.put("clm04", wek + "요일");
				row.put("clm05", "");
				row.put("clm07", "");
				// For lunar date "2024-01-05" this gives "01-05  음력".
				row.put("clm08", lun_date + "  음력");
				row.put("clm09", "음력 절기");
				row.put("clm11", esnn);
				row.put("clm12", "jg");
				eventDb.insert(dbNameG, null, row);
		    }
			if (!jg.equals("z")) {
				if ("a".equals(jg)) {
		    		julgi = "입춘";
		    	}
		    	else if ("b".equals(jg)) {
		    		julgi = "우수";
		    	}
		    	else if ("c".equals(jg)) {
		    		julgi = "경칩";
		    	}
		    	else if ("d".equals(jg)) {
		    		julgi = "춘분";
		    	}
				else if ("e".equals(jg)) {
		    		julgi = "청명";
		    	}
		    	else if ("f".equals(jg)) {
		    		julgi = "곡우";
		    	}
		    	else if ("g".equals(jg)) {
		    		julgi = "입하";
		    	}
		    	else if ("h".equals(jg)) {
		    		julgi = "소만";
		    	}
				else if ("i".equals(jg)) {
		    		julgi = "망종";
		    	}
		    	else if ("j".equals(jg)) {
		    		julgi = "하지";
		    	}
		    	else if ("k".equals(jg)) {
		    		julgi = "소서";
		    	}
		    	else if ("l".equals(jg)) {
		    		julgi = "대서";
		    	}
		    	else if ("m".equals(jg)) {
		    		julgi = "입추";
		    	}
		    	else if ("n".equals(jg)) {
		    		julgi = "처서";
		    	}
		    	else if ("o".equals(jg)) {
		    		julgi = "백로";
		    	}
			    else if ("p".equals(jg)) {
			    	julgi = "추분";
			    }
				else if ("q".equals(jg)) {
			    	julgi = "한로";
			    }
			    else if ("r".equals(jg)) {
			    	julgi = "상강";
			    }
			    else if ("s".equals(jg)) {
			    	julgi = "입동";
			    }
				else if ("t".equals(jg)) {
			    	julgi = "소설";
				}
				else if ("u".equals(jg)) {
			    	julgi = "대설";
				}
				else if ("v".equals(jg)) {
			    	julgi = "동지";
				}
				else if ("w".equals(jg)) {
			    	julgi = "소한";
				}
				else if ("x".equals(jg)) {
			    	julgi = "대한";
			    }

				if(esnn != null){
					int aday = Integer.parseInt(esnn);
					if (aday > tdii) {
						int cday = aday - tdii;
    			    	dday = "-" + String.format("%03d", cday);
    			    }
					else if(aday < tdii) {
						int	cday = tdii - aday;
    			    	dday = "+" + String.format("%03d", cday);
    			    }
					else {
						dday = " 000";
					}
				}
				else {
					dday = " 000";
				}
				
    			if (wk.equals("s")) {
    				wek = "일";
				}
				else if (wk.equals("m")) {
					wek = "월";
				}
				else if (wk.equals("t")) {
					wek = "화";
				}
				else if (wk.equals("d")) {
					wek = "수";
				}
				else if (wk.equals("h")) {
					wek = "목";
				}
				else if (wk.equals("f")) {
					wek = "금";
				}
				else if (wk.equals("r")) {
					wek = "토";
				}
    			
				row = new ContentValues();
				row.put("clm01", julgi);
				row.put("clm02", sol_date);
				row.put("clm03", "D " + dday);
				row.put("clm04", wek + "요일");
				row.put("clm05", "");
				row.put("clm07", "");
				row.put("clm08", lun_date + "  음력");
				row.put("clm09", "24절기");
				row.put("clm11", esnn);
				row.put("clm12", "jg");
				eventDb.insert(dbNameG, null, row);
			}
		}
		eventHelper.close();
		calendarHelper.close();
   	}
  
   	/**
   	 * Adds anniversaries from atable to g_table with flag "kn" for each day of the month. It then
   	 * copies that day's f_table events into g_table with flag "ev".
   	 */
   	private void WriteCalendarData() {
   		String ndayNum = y4num + "-" + mnum + "%";
   		
    	eventHelper = new AV_dbHelper4(this);
		eventDb = eventHelper.getWritableDatabase();
		helper = new AV_dbHelper(this);
		database = helper.getWritableDatabase();
		calendarHelper = new AV_dbHelper2(this);   		 
		calendarDb = calendarHelper.getWritableDatabase();
		
		Cursor weekCursor = calendarDb.rawQuery("SELECT * FROM ctable WHERE  week LIKE '" + ndayNum + "'" + ";", null);		
		while (weekCursor.moveToNext())
		{
			String esnn = weekCursor.getString(1);
			String date_sol = weekCursor.getString(4);
			String sol_date = date_sol.substring(5,10); 
			String date_lun = weekCursor.getString(3);
			String lun_date = date_lun.substring(5,10); 
			String wk = weekCursor.getString(5);
			String c7 = weekCursor.getString(7);
			// yun is the third letter of c7. 'z' and 'u' pick different queries, and any other
			// letter leaves dayCursor as it was.
			String yun = c7.substring(2,3);
			
			if (yun.equals("z")) {
				// Matches atable rows on the solar date, or on the lunar date when option is not
				// '윤'. The extra "option IS NULL" clause is needed because NOT option = '윤' is
				// NULL, and so false, when option is NULL.
				dayCursor = database.rawQuery("SELECT * FROM atable  WHERE date = '" + sol_date + "'" + " AND lunar = " + "'" + "양" + "'" + " OR date = " + "'" + lun_date + "'" + " AND lunar = " + "'" + "음" + "'" + " AND NOT option = " + "'" + "윤" + "'" + " OR date = " + "'" + lun_date + "'" + " AND lunar = " + "'" + "음" + "'" + " AND option IS NULL " + ";", null);
			}
			else if (yun.equals("u")) {
				helper.close();
				helper = new AV_dbHelper(this);
				database = helper.getWritableDatabase();
				// For days flagged 'u' only lunar rows with option '윤' match, alongside the
				// solar-date rows.
				dayCursor = database.rawQuery("SELECT * FROM atable  WHERE date = '" + sol_date + "'" + " AND lunar = " + "'" + "양" + "'" + " OR date = " + "'" + lun_date + "'" + " AND lunar = " + "'" + "음" + "'" + " AND option = " + "'" + "윤" + "'" + ";", null);
			}
			   	
		    while (dayCursor.moveToNext()) {
		    	String k_name = dayCursor.getString(1);
			    String k_yea = dayCursor.getString(2);
			    String k_mn = dayCursor.getString(3);
			    // The first four characters of column 2 are the starting year used for the count
			    // below.
			    String k_year = k_yea.substring(0,4);
			    String phn = dayCursor.getString(4);
			    String ln = dayCursor.getString(5);
			    String yund = dayCursor.getString(6);
			    String wek = null;
			    String dday;

			    if(esnn != null){
			    	int aday = Integer.parseInt(esnn);
			    	if (aday > tdii) {
			    		int cday = aday - tdii;
			    		dday = "-" + String.format("%03d", cday);
			    	}
			    	else if(aday < tdii) {
			    		int	cday = tdii - aday;
			    		dday = "+" + String.format("%03d", cday);
			    	}
			    	else {
			    		dday = " 000";
			    	}
			    }
			    else {
			    	dday = " 000";
			    }
			    
	    		// Ordinary anniversaries count years since the start year: 2024 against 1990 gives
	    		// 34, stored as "034".
	    		int thisyr = Integer.parseInt(y4num);
			    int lastyr = Integer.parseInt(k_year);
			    int yyyy;
			    String tage;
			    
			    // "주년" is appended once below when the row is written
			    if (k_name.equals("개천절")) {
			    	// Three names use fixed offsets from the current year instead: 2024 gives
			    	// "4357" here, "2024" for 성탄절 and "2587" for 불탄일.
			    	int yn = Integer.parseInt(y4num);
			    	yyyy = yn + 2333;
			    	tage = String.format("%04d", yyyy);
			    }
			    else if (k_name.equals("성탄절(크리스마스)")) {
			    	int yn = Integer.parseInt(y4num);
			    	yyyy = yn;
			    	tage = String.format("%04d", yyyy);
			    }
			    else if (k_name.equals("불탄일(석가탄신일)")) {
			    	int yn = Integer.parseInt(y4num);
			    	yyyy = yn + 563;
			    	tage = String.format("%04d", yyyy);
			    }
			    else {
			    	yyyy = thisyr - lastyr;
			    	// Counts above 999 or below zero collapse to "000", which keeps the field at
			    	// three digits.
			    	if(yyyy > 999) {
			    		tage = "000";
			    	}
			    	else if(yyyy < 0) {
			    		tage = "000";
			    	}
			    	else {
			    		tage = String.format("%03d", yyyy);
			    	}
			    }
			    
			    if (wk.equals("s")) {
			    	wek = "일";	
				}
			    else if (wk.equals("m")) {
			    	wek = "월";	
				}
			    else if (wk.equals("t")) {
			    	wek = "화";	
				}
			    else if (wk.equals("d")) {
			    	wek = "수";	
				}
			    else if (wk.equals("h")) {
			    	wek = "목";	
				}
			    else if (wk.equals("f")) {
			    	wek = "금";	
				}
			    else if (wk.equals("r")) {
			    	wek = "토";	
				}
	    		
			    row = new ContentValues();
				row.put("clm01", k_name);
				row.put("clm02", sol_date);
				row.put("clm03", "D " + dday);
				row.put("clm04", wek + "요일");
				row.put("clm05", tage + "주년");
				// The description joins the start date, month text, "양력" or "음력" built from column
				// 5, and the column 6 value.
				row.put("clm08", k_yea + k_mn + "  " + ln + "력  " + yund);
				row.put("clm09", phn);
				row.put("clm11", esnn);
				row.put("clm07", yund);
				row.put("clm12", "kn");
					
				eventDb.insert(dbNameG, null, row);
		    }
		    			    
		    eventHelper.close();
		    eventHelper = new AV_dbHelper4(this);
		    eventDb = eventHelper.getWritableDatabase();

		    // f_table rows were written with clm02 as "MM-DD", so this picks the events
		    // AddEventData matched to this day.
		    Cursor eventCursor = eventDb.rawQuery("SELECT * FROM '" + dbNameF + "'" + " WHERE clm02 = " + "'" + sol_date + "'" + ";", null);
       	
		    while (eventCursor.moveToNext()) {
			    String k_name = eventCursor.getString(1);
			    String edte = eventCursor.getString(2);
			    // f_table holds the bare signed count; the "D " prefix added below makes these
			    // rows read like the other g_table entries.
			    String dday = eventCursor.getString(3);
			    String wek = eventCursor.getString(4);
			    // Column 6 of f_table holds the day's serial and lands in clm11, as in the rows
			    // from the other steps.
			    String esnnt = eventCursor.getString(6);
			    String ew8 = eventCursor.getString(8);
			    String ew9 = eventCursor.getString(9);
	    		
			    row = new ContentValues();
			    row.put("clm01", k_name);
			    row.put("clm02", edte);
			    row.put("clm03", "D " + dday);
			    row.put("clm04", wek);
			    row.put("clm05", "");
			    row.put("clm07", "");
			    row.put("clm08", ew8);
			    row.put("clm09", ew9);
			    row.put("clm11", esnnt);
			    row.put("clm12", "ev");
	    		
			    eventDb.insert(dbNameG, null, row);
       	   }
		}
		eventHelper.close();
		calendarHelper.close();
		helper.close();
    }
}
