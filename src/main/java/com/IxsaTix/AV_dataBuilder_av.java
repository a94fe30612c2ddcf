/*
 * Rebuilds a_table as a list of this year's events each time an Intent carrying ACTION_UPDATE
 * starts the service. onStartCommand first reads today's day number from ctable and checks whether
 * the year has leap-flagged ctable rows, then clears a_table. It then copies solar events and
 * ordinary lunar events from atable, plus leap-month lunar events in years with leap rows,
 * resolving each to this year's solar date through ctable. Finally it stamps today's date into
 * dtable. The query methods share tdii and yun, which FindThisYearsNumber must set first, and each
 * method opens and closes its own helpers.
 */
package com.IxsaTix;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.util.Calendar;

public class AV_dataBuilder_av extends Service {

	 /**
	  * Only an Intent whose action equals this string triggers a rebuild; any other action goes
	  * straight to stopSelf.
	  */
	 static String ACTION_UPDATE = "com.kial.action.DATA_BUILDER_AV";

	/**
	 * These fields are evaluated once, when the service instance is created. The service stops
	 * itself after each command, so the next command gets a new instance and that day's date.
	 */
	Calendar crnd = Calendar.getInstance();
	/**
	 * Format flags: %tY gives the four-digit year, %tj the zero-padded three-digit day of year,
	 * %tm and %td the two-digit month and day, and %tF the ISO form. On 14 February 2024 these are
	 * "2024", "045", "02", "14" and "2024-02-14".
	 */
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String yymmdd = String.format("%1$tF", crnd);
	String lun_date;
	String fmth;
	String wk;
	String yun;
	String aflag;
	String uflag;
	/**
	 * Today's day number, taken from ctable column 1. It stays 0 if FindThisYearsNumber matches no
	 * row, and then every offset is measured from zero.
	 */
	int tdii = 0;

	    /**
	     * Every method that uses these fields reassigns them and closes its helpers at its end, so
	     * no connection is meant to stay open between methods.
	     */
	    AV_dbHelper mHelper;
	    AV_dbHelper2 mHelper2;
	    AV_dbHelper3 mHelper3;
	    SQLiteDatabase db;
	    SQLiteDatabase db2;
	    SQLiteDatabase db3;
	    /**
	     * Recreated for every row inserted into a_table.
	     */
	    ContentValues row;

	    Cursor cursor;
	    
	    boolean mQuit;
	    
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
	    return null;
	  }
	    
	  /**
	   * The whole rebuild runs inside this one call, and then this start id is stopped. With
	   * START_STICKY the system may recreate the service with a null intent; getAction then throws
	   * inside the try, the catch absorbs it, and the service simply stops.
	   */
	  @Override
	  public int onStartCommand(final Intent intent, int Flags, int startId) {
	    super.onStartCommand(intent, Flags, startId);
	    try {
	  	  
	  	  mQuit = false;
	  	  
	 	          // Order matters here. FindThisYearsNumber must set tdii and yun before they are
	 	          // read, and a_table must be emptied before the insert passes so a rerun doesn't
	 	          // keep earlier rows.
	 	          if(ACTION_UPDATE.equals(intent.getAction()) == true) {

	  		  FindThisYearsNumber();
	  		  DeleteDataOnAtables();
	  		  
	  		  	// FindThisYearsNumber sets yun to one of two literals. Only when it holds the
	  		  	// second one, meaning leap-flagged rows exist this year, is the leap-month lunar
	  		  	// pass added.
	  		  	if (yun.equals("평년"))
	  		  	{
	  		  		FindSolarDataFromAtable();
	  		  		FindLunarDataFromAtable();	
	  	  			}
	  		  	else
	  		  	{
	  		  		FindSolarDataFromAtable();
	  		  		FindLunarDataFromAtable();	
	  		  		FindLunarYunDataFromAtable();
	  	  			}
	  		  
	  	  		// Reached only if every pass above finished without throwing, so the dtable stamp
	  	  		// marks the last complete rebuild.
	  	  		WriteUpdateFlag();
	  	  	}
	  	} catch(final Exception e) {}
	    stopSelf(startId);
	    return Service.START_STICKY;
	  }
	    
	  /**
	   * Sets tdii and yun for the current date. The query matches year against the three-digit day
	   * of year and limits week to this year and month, e.g. year = '045' AND week LIKE '2024-02%'
	   * on 14 February 2024. If several rows match, the last one with a non-null column 1 wins.
	   */
	  private void FindThisYearsNumber() {
 	    
		    final String tdsy = y4num + "-" + mnum + "%";
		  
		    mHelper2 = new AV_dbHelper2(this);
            db2 = mHelper2.getWritableDatabase();
            
		    Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE year = '" + ysnum + "' AND week LIKE '" + tdsy + "';", null);
		    while (cursor1.moveToNext()) {
		            String snum = cursor1.getString(1);
		            
	            	if (snum != null)
	            	{ 	tdii = Integer.parseInt(snum);	}
	         };

	        // The pattern __u matches a flag of exactly three characters ending in u. Any such row
	        // among this year's week values marks the year as having leap rows.
	        String yayun = "__u";
	        String tdsd = y4num + "%";
	        Cursor cursor4 = db2.rawQuery("SELECT * FROM ctable  WHERE week LIKE '" + tdsd + "' AND flag LIKE '" + yayun + "';", null);
	        
	        if (cursor4.getCount() > 0) {
	           yun = "윤년" ;}
	        else
	        {
	           yun = "평년";}

	        mHelper2.close();
		    
	  }
	  
	    /**
	     * Writes today's ISO date (e.g. '2024-02-14') into the name column of the dtable row
	     * flagged 'uf'. If no such row exists, nothing is written.
	     */
	    protected void WriteUpdateFlag() {
	     
	            mHelper = new AV_dbHelper(this);
                db = mHelper.getWritableDatabase();
                db.execSQL("UPDATE dtable SET name = '" + yymmdd + "' WHERE flag = 'uf';"); 
                mHelper.close();
                
	    }
	    
	    /**
	     * A null where clause deletes every row, so each rebuild starts from an empty a_table.
	     */
	    private void DeleteDataOnAtables() {
		      
            mHelper3 = new AV_dbHelper3(this);
            db3 = mHelper3.getWritableDatabase();
            db3.delete("a_table", null, null);
            mHelper3.close();
	    	   
	    }  
	    
	    /**
	     * Copies each atable event marked as solar into a_table, once for each ctable row whose
	     * week equals this year joined to the event's month-day. For example, dte '03-01' gives
	     * fmth '2024-03-01'. An event with no matching ctable row is dropped.
	     */
	    private void FindSolarDataFromAtable() {
	
	          //---- initialize DB ----
			    mHelper = new AV_dbHelper(this);
	            db = mHelper.getWritableDatabase();

			    mHelper2 = new AV_dbHelper2(this);
	            db2 = mHelper2.getWritableDatabase();
	 	
			    
			    mHelper3 = new AV_dbHelper3(this);
	            db3 = mHelper3.getWritableDatabase();

	            //---- get solar data from table ----
	            Cursor cursor3 = db.rawQuery("SELECT * FROM atable  WHERE lunar = '양';", null);
	            while (cursor3.moveToNext()) {
	            String name = cursor3.getString(1);
	            String ye = cursor3.getString(2);
	            String dte = cursor3.getString(3);
	            // The first four characters of column 2 serve as the event's starting year for the
	            // anniversary count. Column 2 must be non-null and at least four characters long,
	            // or this throws.
	            String yr = ye.substring(0, 4);
	            String phn = cursor3.getString(4);
	            String yund = cursor3.getString(6);
	            String flg = cursor3.getString(7);
	            
             	fmth = y4num + "-" + dte;
              	
	            Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable  WHERE week = ?;", new String[] { fmth });
		        while (cursor2.moveToNext()) {
		            String snum = cursor2.getString(1);

	            String date_sol = cursor2.getString(4);
	            // Characters 5 to 9 of a 'yyyy-MM-dd' value, so '2024-03-01' gives '03-01'.
	            String sdate = date_sol.substring(5,10);  
	            wk = cursor2.getString(5);
	            
	            
	            String dday = null;
            	// Day offset from today, with the sign reversed from the arithmetic: a later day
            	// number gets '-' and an earlier one '+', padded to three digits. With tdii 45,
            	// aday 60 gives '-015' and aday 30 gives '+015'. An equal or null day number gives
            	// ' 000', and offsets of 1000 or more print four digits.
            	if (snum != null)
            	{ 	int aday = Integer.parseInt(snum);
            	
            	if (aday > tdii)
            	{
            		int cday = aday - tdii;
            		dday = "-" + String.format("%03d",cday);
            		}
            	else if (aday < tdii)
            	{
            		int cday = tdii - aday;
            		dday = "+" + String.format("%03d",cday);
            		}
            	else if (aday == tdii)
            	{
            		dday = " 000";
            		}
            	}
            	else
            	{ dday = " 000";}

	            
           	String jn = "주년";
           	String tage = null;
           	
            // Three names get a fixed count: this year plus 2333, this year itself, or this year
            // plus 563, padded to four digits. Every other event counts years since its column 2
            // year, so 2024 - 1990 gives '034' followed by jn. A negative count or one above 999
            // falls back to ' 000'.
            if (name.equals("개천절"))
            { 
              int yn = Integer.parseInt(y4num);
              int yyyy = yn + 2333;
	          tage = String.format("%04d",yyyy) + jn;}
            else if (name.equals("성탄절(크리스마스)"))
            { 
              int yn = Integer.parseInt(y4num);
              int yyyy = yn;
	          tage = String.format("%04d",yyyy) + "주년";}
            else if (name.equals("불탄일(석가탄신일)"))
            { 
              int yn = Integer.parseInt(y4num);
              int yyyy = yn + 563;
	          tage = String.format("%04d",yyyy) + "주년";}
            else if (yr != null )
            { int yy = Integer.parseInt(yr);
            int yn = Integer.parseInt(y4num);
            int iage = yn - yy;
            
            if (iage > 999)
            {	  
            	  tage = " 000" + jn;
            }
            
            else if (iage < 0)
            {	  
            	  tage = " 000" + jn;
            }
            else { tage = String.format("%03d", iage) + jn;}
            
            }
            else {tage = " 000" + jn;}
	                
        	String wek = null;
            
	        // Maps ctable's one-letter weekday code to a one-character label. An unrecognized code
	        // leaves wek null, and clm03 is then inserted as null.
	        if (wk.equals("s"))
            {
              wek = "일";}
            else if (wk.equals("m"))
            { 
              wek = "월";}
            else if (wk.equals("t"))
            { 
	      	       wek = "화";}
            else if (wk.equals("d"))
            { 
	      	       wek = "수";}
            else if (wk.equals("h"))
            { 
	      	       wek = "목";}
            else if (wk.equals("f"))
            { 
           	   wek = "금";}
            else if (wk.equals("r"))
            { 
            	   wek = "토";}
	            
		    		// The a_table layout is: name, solar month-day, weekday, anniversary, atable
		    		// columns 6 and 4, the day offset, column 7, and the ctable day number in
		    		// clm11. clm09 and clm10 are not set here.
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
		    	    
		        }}
			        
                
                mHelper3.close();
	            mHelper2.close();
	            mHelper.close();
	    	 
	    }  

	    /**
	     * Builds rows the same way as the solar pass, for lunar events that are not leap-month
	     * ones. The where clause parses as (lunar AND NOT leap) OR (lunar AND option IS NULL). The
	     * second part is needed because NOT option = '윤' yields NULL, not true, when option is
	     * NULL.
	     */
	    private void FindLunarDataFromAtable() {
	    	
		      //---- initialize DB ----
			    mHelper = new AV_dbHelper(this);
	            db = mHelper.getWritableDatabase();

			    mHelper2 = new AV_dbHelper2(this);
	            db2 = mHelper2.getWritableDatabase();
	 	
			    
			    mHelper3 = new AV_dbHelper3(this);
	            db3 = mHelper3.getWritableDatabase();

	            //---- get lunar data from table ----
	            Cursor cursor3 = db.rawQuery("SELECT * FROM atable  WHERE lunar = '음' AND NOT option = '윤' OR lunar = '음' AND option IS NULL;", null);
	            while (cursor3.moveToNext()) {
	            String name = cursor3.getString(1);
	            String ye = cursor3.getString(2);
	            String dte = cursor3.getString(3);
	            String phn = cursor3.getString(4);
	            String yr = ye.substring(0, 4);
		        String yund = cursor3.getString(6);
		        String flg = cursor3.getString(7);

		        // The event's month-day is matched against the end of ctable's date column, while
		        // week limits the match to this solar year. flag NOT LIKE '%u' leaves out leap
		        // rows, and rows with a NULL flag match neither filter. Each matching row yields
		        // its own a_table row, so an event may produce none or several.
		        fmth = "%" + dte;
	            String tyear = y4num + "%";
	            Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable  WHERE date LIKE ?" + " AND week LIKE ?" + " AND NOT flag LIKE '%u' " + ";", new String[] { fmth, tyear });
		        
		        while (cursor2.moveToNext()) {
		            String snum = cursor2.getString(1);
		            
		            String date_lun = cursor2.getString(3);
	                lun_date = date_lun.substring(5,10);
	            
	            String date_sol = cursor2.getString(4);
                // This is the solar date from column 4, so lunar rows store the same kind of
                // month-day in clm02 as the solar pass does.
                String sdate = date_sol.substring(5,10);
	            wk = cursor2.getString(5);
	            
	            
            	String dday = null;
            	if (snum != null)
            	{ 	int aday = Integer.parseInt(snum);
            	
            	// Same offset rule as the solar pass: later day numbers get '-', earlier ones '+'.
            	if (aday > tdii)
            	{
            		int cday = aday - tdii;
            		dday = "-" + String.format("%03d",cday);
            		}
            	else if (aday < tdii)
            	{
            		int cday = tdii - aday;
            		dday = "+" + String.format("%03d",cday);
            		}
            	else if (aday == tdii)
            	{
            		dday = " 000";
            		}
            	}
            	else
            	{ dday = " 000";}

            	      	
	            String jn = "주년";
	           	String tage = null;
	           	
	            if (name.equals("개천절"))
	            { 
	              int yn = Integer.parseInt(y4num);
	              int yyyy = yn + 2333;
		          tage = String.format("%04d",yyyy) + jn;}
	            else if (name.equals("성탄절(크리스마스)"))
	            { 
	              int yn = Integer.parseInt(y4num);
	              int yyyy = yn;
		          tage = String.format("%04d",yyyy) + "주년";}
	            else if (name.equals("불탄일(석가탄신일)"))
	            { 
	              int yn = Integer.parseInt(y4num);
	              int yyyy = yn + 563;
		          tage = String.format("%04d",yyyy) + "주년";}
	            else if (yr != null )
	            { int yy = Integer.parseInt(yr);
	            int yn = Integer.parseInt(y4num);
	            int iage = yn - yy;
	            
	            if (iage > 999)
	            {	  
	            	  tage = " 000" + jn;
	            }
	            
	            else if (iage < 0)
	            {	  
	            	  tage = " 000" + jn;
	            }
	            else { tage = String.format("%03d", iage) + jn;}
	            
	            }
	            else {tage = " 000" + jn;}
	                
	        	String wek = null;
	            
		        if (wk.equals("s"))
	            {
	              wek = "일";}
	            else if (wk.equals("m"))
	            { 
	              wek = "월";}
	            else if (wk.equals("t"))
	            { 
		      	       wek = "화";}
	            else if (wk.equals("d"))
	            { 
		      	       wek = "수";}
	            else if (wk.equals("h"))
	            { 
		      	       wek = "목";}
	            else if (wk.equals("f"))
	            { 
	           	   wek = "금";}
	            else if (wk.equals("r"))
	            { 
	            	   wek = "토";}
	            
			    	    // Inserted with the same column layout as the solar pass.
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
			    	    

		        }}

                mHelper3.close();
	            mHelper2.close();
	            mHelper.close();
	    	
	    }  

	    /**
	     * Leap-month pass, run only when FindThisYearsNumber found leap-flagged ctable rows. It
	     * takes lunar events whose option is '윤' and matches them only against this year's ctable
	     * rows whose flag ends in u.
	     */
	    private void FindLunarYunDataFromAtable() {
		    	
			      //---- initialize DB ----
				    mHelper = new AV_dbHelper(this);
		            db = mHelper.getWritableDatabase();

				    mHelper2 = new AV_dbHelper2(this);
		            db2 = mHelper2.getWritableDatabase();
		 	
				    
				    mHelper3 = new AV_dbHelper3(this);
		            db3 = mHelper3.getWritableDatabase();

		            //---- get leap-month lunar data from table ----
		            Cursor cursor3 = db.rawQuery("SELECT * FROM atable  WHERE lunar = '음' AND option = '윤';", null);
		            while (cursor3.moveToNext()) {
		            String name = cursor3.getString(1);
		            String ye = cursor3.getString(2);
		            String dte = cursor3.getString(3);
		            String yr = ye.substring(0, 4);
		            String phn = cursor3.getString(4);
		            String yund = cursor3.getString(6);
		            String flg = cursor3.getString(7);
		            
	             	fmth = "%" + dte;
	            	String tyear = y4num + "%";

		            // This flag filter is the inverse of the one in FindLunarDataFromAtable, so
		            // any ctable row is used by at most one of the two lunar passes.
		            Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable  WHERE date LIKE ?" + " AND week LIKE ?" + " AND flag LIKE '%u' " + ";", new String[] { fmth, tyear });
			        
			        while (cursor2.moveToNext()) {
			            String snum = cursor2.getString(1);

			         	String date_lun = cursor2.getString(3);
		                lun_date = date_lun.substring(5,10);
		            
		            String date_sol = cursor2.getString(4);
	                String sdate = date_sol.substring(5,10);
		            wk = cursor2.getString(5);
		            
		            
	            	String dday = null;
	            	if (snum != null)
	            	{ 	int aday = Integer.parseInt(snum);
	            	
	            	if (aday > tdii)
	            	{
	            		int cday = aday - tdii;
	            		dday = "-" + String.format("%03d",cday);
	            		}
	            	else if (aday < tdii)
	            	{
	            		int cday = tdii - aday;
	            		dday = "+" + String.format("%03d",cday);
	            		}
	            	else if (aday == tdii)
	            	{
	            		dday = " 000";
	            		}
	            	}
	            	else
	            	{ dday = " 000";}

		            
	           	String jn = "주년";
	           	String tage = null;
	           	
	            if (name.equals("개천절"))
	            { 
	              int yn = Integer.parseInt(y4num);
	              int yyyy = yn + 2333;
		          tage = String.format("%04d",yyyy) + jn;}
	            else if (name.equals("성탄절(크리스마스)"))
	            { 
	              int yn = Integer.parseInt(y4num);
	              int yyyy = yn;
		          tage = String.format("%04d",yyyy) + "주년";}
	            else if (name.equals("불탄일(석가탄신일)"))
	            { 
	              int yn = Integer.parseInt(y4num);
	              int yyyy = yn + 563;
		          tage = String.format("%04d",yyyy) + "주년";}
	            else if (yr != null )
	            { int yy = Integer.parseInt(yr);
	            int yn = Integer.parseInt(y4num);
	            int iage = yn - yy;
	            
	            if (iage > 999)
	            {	  
	            	  tage = " 000" + jn;
	            }
	            
	            else if (iage < 0)
	            {	  
	            	  tage = " 000" + jn;
	            }
	            else { tage = String.format("%03d", iage) + jn;}
	            
	            }
	            else {tage = " 000" + jn;}
	                
	        	String wek = null;
	            
		        if (wk.equals("s"))
	            {
	              wek = "일";}
	            else if (wk.equals("m"))
	            { 
	              wek = "월";}
	            else if (wk.equals("t"))
	            { 
		      	       wek = "화";}
	            else if (wk.equals("d"))
	            { 
		      	       wek = "수";}
	            else if (wk.equals("h"))
	            { 
		      	       wek = "목";}
	            else if (wk.equals("f"))
	            { 
	           	   wek = "금";}
	            else if (wk.equals("r"))
	            { 
	            	   wek = "토";}
	            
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
			    	    // These rows are appended after the solar and ordinary lunar rows inserted
			    	    // earlier in the same rebuild.
			    	    db3.insert("a_table", null, row);
			    	    
			        }}

	                // Helpers are closed in the reverse of their opening order, as in the other
	                // passes.
	                mHelper3.close();
	                mHelper2.close();
		            mHelper.close();
		    	
	      }   

	    
	}
