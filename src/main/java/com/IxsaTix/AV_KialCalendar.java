/*
 * Builds one month's calendar grid in SQLite work tables and shows it in a GridView. Each day
 * carries its lunar date and that day's dated entries, schedules, recurring events and seasonal
 * markers. onCreate picks the viewed year and month from the launching intent and reads today's
 * sequence number and the month's day count from the day table (ctable through AV_dbHelper2). It
 * then starts MyNewTask, whose background step clears three work tables E, F and G, fills F with
 * recurring events and fills G with schedules, markers, dated entries and copied F rows. It then
 * turns G into one E row per grid cell, and onPostExecute binds E to the grid. The table names,
 * swh, posNum, lstNum and tdii are fields shared by every step, so each must be set before the
 * steps that read it, and onRestart repeats the same chain on the UI thread.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class AV_KialCalendar extends Activity { 
  	/**
  	 * Created in MyNewTask.onPreExecute and dismissed in onPostExecute and onDestroy; it is null
  	 * until onCreate starts the task.
  	 */
  	ProgressDialog dialog;
  	
  	/**
  	 * Helper for the database holding the schedule ctable, atable, btable and dtable; each method
  	 * opens it and closes it around its own queries, so db is only usable between those two calls.
  	 */
  	AV_dbHelper mHelper;
	SQLiteDatabase db;
    ContentValues row;
    
 	/**
 	 * Columns 6 and 7 of the dtable row flagged 'uf', read once by FindUpdateFlag in onCreate.
 	 * kflag is compared with toDay and uflag with "uf" to choose between a full rebuild and
 	 * rebinding the stored grid. onRestart still sees the values from creation even after
 	 * WriteUpdateFlag has run.
 	 */
 	String kflag;  
 	String uflag;    
    /**
     * Today's date in yyyy-MM-dd form from the %tF pattern; WriteUpdateFlag stores it and the
     * kflag tests compare against it.
     */
    String toDay;
	
    Calendar crnd;
    /**
     * Today's four-digit year; y4num is the viewed year, taken from the intent or from this value.
     */
    String ty4num;
    String y4num;
 	/**
 	 * Today's day of the year as a three-digit string such as "045" (%tj); FindThisYearsNumber
 	 * compares it with ctable's year column as text, so the padding has to match the stored
 	 * values.
 	 */
 	String ynum;
 	/**
 	 * Today's two-digit month; mnum is the viewed month.
 	 */
 	String tmnum;
 	String syear;
 	String mnum;
 	String smonth;
 	/**
 	 * Today's two-digit day of month; MakeKialCalendarData writes this same value into clm04 of
 	 * every day row.
 	 */
 	String dnum;
 	String smth;
 	String tmth;  	    
 	/**
 	 * Mode extra from the launching intent. "dial", "tmth", "omon" and "other" each pick the
 	 * viewed month differently; only "tmth" uses the e/g/f table set, and every other value, null
 	 * included, uses h/j/i.
 	 */
 	String msb;    
    String dday;
    String path;
    
    RelativeLayout mscreen;
    
    private GridView gview;
	TextView mText;
	
	/**
	 * Helper for the day table ctable: a sequence number in column 1 that the D-day labels
	 * subtract, lunar and solar dates in columns 3 and 4, a weekday letter in column 5 and a code
	 * string in column 7.
	 */
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;
	Cursor cursor2;  
	Cursor cursor6;  

 	String ldatem;
	String tage;
	String ldated;
	String sdate;

 	int ldjg;
    /**
     * "th" for the e/g/f set, "om" for h/j/i; the click handlers turn it into the "tmon" or "omon"
     * extra.
     */
    String swh;
    String name;
    
  	/**
  	 * Count of ctable rows in the viewed month, used as its last day number: it bounds valid
  	 * clicks and selects the 28 to 31 branch for trailing blanks.
  	 */
  	int lstNum = 0;
    /**
     * Grid index of the 1st minus one: MakeKialCalendarData sets it from the 1st's weekday, -1 for
     * "s" up to 5 for "r", so a tapped position p is day p - posNum. 7 stands for an unrecognized
     * weekday or a null stored value, and onPostExecute and onRestart take their rebind-and-stamp
     * paths on it.
     */
    int posNum;
    /**
     * Today's sequence number from ctable column 1, 0 when today has no row; every D-day label is
     * a row's number minus this one.
     */
    int tdii = 0;
	String flg;
	
 	/**
 	 * Per-day name holders filled from G in MakeKialCalendarData and cleared after each day's row
 	 * is written.
 	 */
 	String e_name;
 	String i_name;
 	String j_name;
 	String k_name; 	
   	/**
   	 * Names of the three work tables in the AV_dbHelper4 database: E holds grid cells, F recurring
   	 * events and G everything shown for a date. They are set per mode before any step runs, since
   	 * every step puts them into its SQL.
   	 */
   	String dbNameE;
   	String dbNameF;
   	String dbNameG;
	Cursor cursor3;
	Cursor cursor26;
	
  	AV_dbHelper3 mHelper3;
	SQLiteDatabase db3;  
  	
  	/**
  	 * Helper for the work-table database; like the others it is reopened and closed around each
  	 * batch of reads and around each single insert.
  	 */
  	AV_dbHelper4 mHelper4;
	SQLiteDatabase db4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.av_kialcalendar);
		
	    // All of today's strings come from this one Calendar instance, so year, month, day and day
	    // of year agree.
	    crnd = Calendar.getInstance();		
	    ty4num  = String.format("%1$tY",crnd);	    	    
	    ynum  = String.format("%1$tj",crnd);	    	    
	    tmnum  = String.format("%1$tm",crnd);	    
	    dnum  = String.format("%1$td",crnd);   
	    
	    toDay  = String.format("%1$tF",crnd);
	    	    
		gview = (GridView) findViewById(R.id.grid);	
		mText = (TextView) findViewById(R.id.ym);
		
	    // Picks the viewed year and month. "dial" falls back to today when either extra is
	    // missing. "omon" and "other" take their extras as given, so a missing extra leaves y4num
	    // or mnum null, and the later "yyyy-MM%" patterns then contain the text "null".
	    Intent intent = getIntent();
       	// byKey and bmKey carry the year and month for "dial" and "omon"; ymsbKey and mmsbKey
       	// carry them for "other".
       	msb = intent.getStringExtra("msbKey");
       	syear = intent.getStringExtra("byKey");
       	smonth = intent.getStringExtra("bmKey");     	
       	String osyear = intent.getStringExtra("ymsbKey");
       	String osmonth = intent.getStringExtra("mmsbKey"); 
       	
		if(msb != null && msb.equals("dial")){		
			if(syear != null && smonth != null){
				y4num = syear;
		 		mnum  = smonth;		
			}else{
				y4num = ty4num;
		 		mnum  = tmnum;	
			}
		}else if(msb != null && msb.equals("tmth")){	 
	 		y4num = ty4num;
	 		mnum  = tmnum;
	 		
	 	}else if(msb != null && msb.equals("omon")){
	 		y4num = syear;
		    mnum  = smonth;	   
			
		}else if(msb != null &&  msb.equals("other")){
			y4num = osyear;
		    mnum  = osmonth;	 
	 	
	  	}else{	  
	 		y4num = ty4num;
	 		mnum  = tmnum;	    
	    }	

	    mText.setText(y4num+"년 "+mnum+"월의 계획");

	    // Must run before the task: tdii and lstNum feed the D-day labels, the trailing blanks and
	    // the click bounds.
	    FindThisYearsNumber();
	    
	    // kflag and uflag are read only here; every later branch uses these values.
	    FindUpdateFlag();
	     
	     // For "tmth" and "other", posNum is read from the grid still stored from an earlier
	     // visit, before the task clears it; other modes keep the field's default 0 until
	     // MakeKialCalendarData sets it.
	     if(msb != null && msb.equals("tmth")){	    	 
	      	swh = "th";
	    	dbNameE = ("e_table");
	  		dbNameG = ("g_table");
	  		dbNameF = ("f_table");    

			FindFirstdayofMonth(); 
	    	
	    }else if(msb != null && msb.equals("other")){
	    	swh = "om";
		    dbNameE = ("h_table");
	  		dbNameG = ("j_table");
	  		dbNameF = ("i_table");	     	
        	
        	FindFirstdayofMonth();
	    }  
		
 		// The rebuild runs off the UI thread behind the progress dialog; the grid is bound in
 		// onPostExecute.
 		MyNewTask myTask = new MyNewTask();
		myTask.execute("http://feeds.example/sample-feed"); 		
		
		ImageButton gotoKiaa = (ImageButton)findViewById(R.id.cda);
	  	// Sets the button's background drawable to alpha 0, so it is invisible but the button
	  	// still takes clicks.
	  	Drawable dchda = gotoKiaa.getBackground();
	  	dchda.setAlpha(0);
	  	gotoKiaa.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Opens AV_KcalDialog and finishes this screen, so it is no longer on the back
				// stack beneath that one.
				Intent intent = new Intent(AV_KialCalendar.this, AV_KcalDialog.class);	
				startActivity(intent);	  			
	        	finish();  
			}
		});	  
	}    
    
    /**
     * Sets tdii and lstNum with two ctable queries. The first uses today's year number and month,
     * not the viewed ones, so tdii always refers to today. With several matching rows the last
     * parsed number wins, and with none tdii stays 0.
     */
    private void FindThisYearsNumber(){	//해당년도의 날짜순번 찾기    			
		String tdsy = ty4num+"-"+tmnum+"%";
		
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE"
				+" year = '"+ynum+"'"+" AND week LIKE "
			+"'"+tdsy+"'"			
			+";",null);
		startManagingCursor(cursor1);		
		while (cursor1.moveToNext()) {
			String snum = cursor1.getString(1);	
			if(snum != null){
	   			tdii = Integer.parseInt(snum);
	   		}
		}
		mHelper2.close();
		
		// lstNum counts the viewed month's rows: for a 30-row month the last day becomes "30", and
		// taps on positions past day 30 are ignored.
		String ndayNum = (y4num)+"-"+(mnum)+"%";
		
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursorf = db2.rawQuery("SELECT * FROM ctable WHERE"
		+" week LIKE ?"		
		+";",new String[]{ndayNum});
		lstNum = cursorf.getCount();	
		mHelper2.close();
	}
		
	/**
	 * Writes the grid into E in display order: leading blanks up to the 1st's weekday, one row per
	 * day carrying that day's names from G, then trailing blanks to close the last week. It
	 * depends on G being complete and on lstNum, and it sets posNum for the click handlers.
	 */
	private void MakeKialCalendarData(){
		
		String ndayNum = (y4num)+"-"+(mnum)+"%";
		String wkf = null;
		String wkl = null;
		
		// The 1st is found by exact week value. With no such row wkf stays null and the first
		// equals test below throws.
		String firstday = (y4num)+"-"+(mnum)+"-"+"01";			

		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursorf = db2.rawQuery("SELECT * FROM ctable WHERE "
				+"week"+" = ?"
				+";",new String[]{firstday});
		startManagingCursor(cursorf);   
		while (cursorf.moveToNext()) {
			 // With several rows for the 1st, the last row's column 5 wins.
			 wkf = cursorf.getString(5);   		 
		}	
		mHelper2.close();
		
		// The grid starts on "s", so the 1st needs one blank per weekday before it: "m" gets 1,
		// "t" 2, up to 6 for "r", and posNum is that count minus one. Example: a 1st on "d" gets
		// blanks at positions 0 to 2, the 1st lands at position 3, posNum is 2, and tapping
		// position 3 gives day 1.
		if(wkf.equals("m")){	 
			WriteNullData();
	    	posNum = 0;

        }else if(wkf.equals("t")){  
    		for(int i=1;i<3;i++){
    			WriteNullData();
    		}      	 
        	posNum = 1;

		}else if(wkf.equals("d")){  	
		 	for(int i=1;i<4;i++){  
		     	WriteNullData();
		 	}	
		 	posNum = 2;
        	
		}else if(wkf.equals("h")){  
    		for(int i=1;i<5;i++){
        		WriteNullData();
    		}         	 
			posNum = 3;
	        	                	 
		}else if(wkf.equals("f")){    
	    	for(int i=1;i<6;i++){	
				WriteNullData();
	    	}    	
			posNum = 4;
	            
		}else if(wkf.equals("r")){    
			for(int i=1;i<7;i++){
	       			WriteNullData();
	    		}
			posNum = 5;
			
		}else if(wkf.equals("s")){    
			// "s" needs no blank; posNum -1 makes position 0 map to day 1.
			posNum = -1;
			 	                				   
		}else{ 
			// Any other letter writes no blanks and sets the 7 that onPostExecute and onRestart
			// treat as unknown.
			posNum = 7;
		} 
	     	
     	mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE "  			
  			+" week"+" LIKE ?"
  			+";",new String[]{ndayNum});
		startManagingCursor(cursor2);   
		while (cursor2.moveToNext()) {
			String sol_date = cursor2.getString(4);	 
			// sol_date keeps "MM-dd", characters 5 to 9 of a yyyy-MM-dd value, which is the key G
			// rows carry in clm02; sdate keeps the day after the dash.
			sol_date = sol_date.substring(5,10);
			sdate = sol_date.substring(3);
			
			String date_lun = cursor2.getString(3);
			// Lunar month and day are cut from fixed positions, so column 3 must be at least ten
			// characters in yyyy-MM-dd layout or substring throws.
			ldatem = date_lun.substring(5,7);
			ldated = date_lun.substring(8,10);
			
		    mHelper4 = new AV_dbHelper4(this);
			db4 = mHelper4.getWritableDatabase();
			// All G rows for this day are scanned. For each flag kind the last row wins, and a row
			// with a null flag clears all four names collected so far.
			cursor3 = db4.rawQuery("SELECT * FROM"
				    +" '"+dbNameG+"' WHERE "  
				    +" clm02"+" = "+"'"+sol_date+"'"
				    +";",null);
			startManagingCursor(cursor3);   
			while(cursor3.moveToNext()) {
				name = cursor3.getString(1);
				flg = cursor3.getString(12);
				
				if(flg == null) {
					k_name = "";
				    i_name = "";
				    e_name = "";	
				    j_name = "";	
					
				}else if(flg.equals("kn")) {
					k_name = name;
					
				}else if(flg.equals("ij")) {	
					i_name = name;
					
				}else if(flg.equals("ev")) {
					
					e_name = name;
					
				}else if(flg.equals("jg")) {
					
					j_name = name;	
				}
				
		     }
			mHelper4.close();	
				
		    mHelper4 = new AV_dbHelper4(this);
			db4 = mHelper4.getWritableDatabase();
			// One E row per day: clm05 is the shown day number, clm06 and clm07 the lunar month
			// and day, clm01 the "kn" name, and clm09 to clm11 the "ij", "ev" and "jg" names.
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
			db4.insert(dbNameE, null, row);
		    mHelper4.close(); 
			// The names are fields, so they are cleared here; without this a day with no G rows
			// would show the previous day's names.
			k_name = "";
		    i_name = "";
		    e_name = "";	
		    j_name = "";
			
		}
		mHelper2.close();

		// The last day is looked up by lstNum padded to two digits, and its weekday letter ends in
		// wkl.
		String lastday = (y4num)+"-"+(mnum)+"-"+String.format("%02d",lstNum);		
     	
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursorl = db2.rawQuery("SELECT * FROM ctable WHERE "
				+"week"+" = ?"
				+";",new String[]{lastday});
		startManagingCursor(cursorl);   
		while (cursorl.moveToNext()) {
			 wkl = cursorl.getString(5);   		 
		}	
		mHelper2.close();

		// Trailing blanks fill the last week through "r": "s" gets 6, "m" 5, down to "f" 1 and "r"
		// none. Example: a 30-day month ending on "d" gets 3 blanks. The four lstNum branches are
		// identical, and any other lstNum adds no trailing blanks.
		if(lstNum == 31){
    		if(wkl.equals("s")){
    			for(int i=1;i<7;i++){      			
                	WriteNullData();               		    	
             	}  
    			
 	        }else if(wkl.equals("m")){
           		for(int i=1;i<6;i++){
           				WriteNullData();              		    	
           		}  
     			
 	        }else if(wkl.equals("t")){   
           		for(int i=1;i<5;i++){
           				WriteNullData();        		    	
             	}     
     		        	  
    		}else if(wkl.equals("d")){
          		for(int i=1;i<4;i++){
          				WriteNullData();        		    	
          		}  
       			
    		}else if(wkl.equals("h")){
          		for(int i=1;i<3;i++){
          				WriteNullData();         		    	
           		}  
	    		
    		}else if(wkl.equals("f")){
           		for(int i=1;i<2;i++){
           				WriteNullData();        		    	
           		}  
	        	
      		}else if(wkl.equals("r")){
            		
     		}
    		
	 	}else if(lstNum == 30){
 		    if(wkl.equals("s")){
    			for(int i=1;i<7;i++){        			
               		WriteNullData();           		    	
            	}     	
	 	    }else if(wkl.equals("m")){
	       		for(int i=1;i<6;i++){
	             		WriteNullData();      		    	
	     		}       			
	 	    }else if(wkl.equals("t")){ 
	 	   		for(int i=1;i<5;i++){
	             		WriteNullData();        		    	
	         	}           		        	  
	    	}else if(wkl.equals("d")){
	      		for(int i=1;i<4;i++){
	            		WriteNullData();       		    	
	            }  
	        	   			
	    	}else if(wkl.equals("h")){
	     		for(int i=1;i<3;i++){
	           		WriteNullData();
	     		}
	    		
	    	}else if(wkl.equals("f")){
	      		for(int i=1;i<2;i++){
	            		WriteNullData();     		    	
	            }
	        	
	 	  }else if(wkl.equals("r")){
	        		
	      }
		    
		}else if(lstNum == 29){
		    if(wkl.equals("s")){
    			for(int i=1;i<7;i++){        			
               		WriteNullData();          		    	
               	}  
  	        }else if(wkl.equals("m")){
       			for(int i=1;i<6;i++){
       					WriteNullData();            		    	
               	}   
     			
 	 		 }else if(wkl.equals("t")){
   		        for(int i=1;i<5;i++){
           		    WriteNullData();  		    	
               	}  		        	  
    		}else if(wkl.equals("d")){
          		for(int i=1;i<4;i++){
           				WriteNullData();        		    	
           		}            			
    		}else if(wkl.equals("h")){
          		for(int i=1;i<3;i++){
          				WriteNullData();       		    	
          		}
	    		
    		}else if(wkl.equals("f")){
    			for(int i=1;i<2;i++){
    					WriteNullData();        		    	
            	}
	        	
      		}else if(wkl.equals("r")){
            		
            }
 		
		}else if(lstNum == 28){
		    if(wkl.equals("s")){
		    	for(int i=1;i<7;i++){		        			
               		WriteNullData();		           		    	
               	} 		  
 	      }else if(wkl.equals("m")){
		      	for(int i=1;i<6;i++){
		             	WriteNullData();		      		    	
		     	}       			
 	      }else if(wkl.equals("t")){
 		       	for(int i=1;i<5;i++){
		           	WriteNullData();		        		    	
          	 	}		        	  
    		}else if(wkl.equals("d")){
    			for(int i=1;i<4;i++){
           				WriteNullData();		        		    	
           		} 		  
    		}else if(wkl.equals("h")){
          		for(int i=1;i<3;i++){
          				WriteNullData();		         		    	
           		}	
    		}else if(wkl.equals("f")){
    			for(int i=1;i<2;i++){
    					WriteNullData();		        		    	
    			}
    		}else if(wkl.equals("r")){
    				
      		        }
		}
	}	//달력 데이터     

		/**
		 * Empties all three tables of the current set. It must run after the table names are set
		 * and before any fill step, or rows from an earlier build would remain beside the new
		 * ones.
		 */
		private void DeleteDataOnTables(){
			mHelper4 = new AV_dbHelper4(this);
			db4 = mHelper4.getWritableDatabase();
			db4.delete(dbNameE, null, null);
			db4.delete(dbNameG, null, null);
			db4.delete(dbNameF, null, null);
			mHelper4.close();
		}
	
  	/**
  	 * Binds E to the grid and installs the click handler. This overload captures its posNum
  	 * argument, so taps keep the offset passed in even if the field changes later; the no-argument
  	 * version reads the field at tap time.
  	 */
  	private void BuildKialCalendar(int posNum){
  		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		// Rows come back in the query's natural order, with no ORDER BY, and that order is the
		// grid order.
		Cursor cursor4 = db4.rawQuery("SELECT * FROM '"+dbNameE+"' ;",null);	
		startManagingCursor(cursor4);
		gview.setAdapter(new AV_KialCalAdapter(this,cursor4));
		mHelper4.close();

		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override				
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				 			
				// Example: posNum 2 and position 8 give day 6. Leading blanks give 0 or less and
				// trailing blanks more than lstNum, and both are ignored.
				int dateD = (position - posNum);	
				
				if(dateD < 1 || dateD > lstNum) {
				}else{
				   	
				   	String ddMM = String.format("%02d",dateD);	
					// kcalKey is "MM-dd" with the raw grid position appended: month "05", day 6 at
					// position 8 gives "05-068".
					String kcal_date = (mnum)+"-"+(ddMM);			 
					String ssw;						
					if(swh.equals("th")){
			        	ssw = "tmon";
			        	
				    }else{
			        	ssw = "omon";
				    }					
					
				   Intent intnt = new Intent(AV_KialCalendar.this,  AV_KialCalContents.class);  
					intnt.putExtra("kcalKey",  kcal_date+position);
					intnt.putExtra("wcalKey",  ssw);
					intnt.putExtra("oyKey", y4num);
					intnt.putExtra("omKey", mnum);
					startActivity(intnt);   				
		        	finish(); 

				}                 	
			}
		});	
    }    

  	/**
  	 * Same binding and tap handling as the overload above, but the handler reads the posNum field
  	 * when tapped.
  	 */
  	private void BuildKialCalendar(){
         mHelper4 = new AV_dbHelper4(this);
		 db4 = mHelper4.getWritableDatabase();
	 	 Cursor cursor4 = db4.rawQuery("SELECT * FROM '"+dbNameE+"' ;",null);	
			startManagingCursor(cursor4);
			gview.setAdapter(new AV_KialCalAdapter(this,cursor4));
			mHelper4.close();

			gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override				
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					 			
					int dateD = (position - posNum);	
					
					if(dateD < 1 || dateD > lstNum) {
					}else{
					   	
					   	String ddMM = String.format("%02d",dateD);	
						String kcal_date = (mnum)+"-"+(ddMM);			 
						String ssw;						
						if(swh.equals("th")){
				        	ssw = "tmon";
				        	
					    }else{
				        	ssw = "omon";
					    }					
					
					    Intent intnt = new Intent(AV_KialCalendar.this,  AV_KialCalContents.class);  
						intnt.putExtra("kcalKey",  kcal_date+position);
						intnt.putExtra("wcalKey",  ssw);
						intnt.putExtra("oyKey", y4num);
						intnt.putExtra("omKey", mnum);
						startActivity(intnt);   				
			        	finish(); 

					}                 	
				}
			});	
				
			}
  		        		
	/**
	 * Puts schedule entries into G, tagged "ij", in two passes over the viewed month's days. The
	 * first pass matches schedules marked '양' against the day's full solar date, and the second
	 * matches those marked '음' against its full lunar date. Each entry gets the day's "MM-dd" key,
	 * a D-day label and the weekday character.
	 */
	private void AddIljungData(){
		String ndayNum = (y4num)+"-"+(mnum)+"%";
		
		String wek = null;
		
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE "  	
				+" week"+" LIKE ?"
			+";",new String[]{ndayNum});
		startManagingCursor(cursor2);   
		while (cursor2.moveToNext()) {

			String esnn = cursor2.getString(1);	
			
			String date_sol = cursor2.getString(4);
			String sol_date = date_sol.substring(5,10);
	  		
	  		String wk = cursor2.getString(5);
	  		
	  		mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();
			// Here the schedule table's year column is compared with the full solar date from
			// ctable column 4.
			Cursor cursor16 = db.rawQuery("SELECT * FROM ctable "		
  			     +" WHERE"
				 +" year = " + "'" + date_sol + "'"					
  			     +" AND lunar = "+"'"+"양"+"'"
  			     +" ;",null);		
			startManagingCursor(cursor16);
			while (cursor16.moveToNext()) {
						
					String k_name = cursor16.getString(1);
					String k_time = cursor16.getString(3);
					String k_plc = cursor16.getString(4);	
					String k_mem = cursor16.getString(6);
					String dday;
					// D-day sign: a later day, with a larger sequence number, gets "-", an earlier
					// one "+", and today " 000". With tdii 45, day 50 gives "-005" and day 40
					// gives "+005"; a null number counts as today. AddEventData, Add24JulgiData
					// and WriteCalendarData repeat this rule.
					if(esnn != null){
			  			int aday = Integer.parseInt(esnn);
					   	if(aday > tdii){
					   		int cday = (aday -tdii);
					   		dday = "-"+String.format("%03d",cday);
					   	}else if(aday < tdii) {
					   		int cday = (tdii-aday);
					   		dday = "+"+String.format("%03d",cday);
					   	}else {
					   		dday = " "+"000";
					   	}
				    }else {
				   		dday = " "+"000";
				    }
					
					// Weekday letters map to characters: s 일, m 월, t 화, d 수, h 목, f 금, r 토; the
					// other steps repeat this mapping.
					if(wk.equals("s")){
				      	wek = "일";
				       	
					}else if(wk.equals("m")){				
					   	wek = "월";	
					   	
					}else if(wk.equals("t")){				
					   	wek = "화";	   	
					   	
					}else if(wk.equals("d")){				
					   	wek = "수";       	
					  	
					}else if(wk.equals("h")){					   
						wek = "목";    	
							
					}else if(wk.equals("f")){		
					   	wek = "금";	
					   	
					}else if (wk.equals("r")){
					   	wek = "토";	
					}	
					mHelper4 = new AV_dbHelper4(this);
					db4 = mHelper4.getWritableDatabase();					
			    	row = new ContentValues();
			    	row.put("clm01", k_name);
			    	row.put("clm02", sol_date);
			    	// Schedule rows get the "D " prefix here, unlike the F rows from AddEventData,
			    	// which only get it when WriteCalendarData copies them.
			    	row.put("clm03", "D "+dday);
			    	row.put("clm04", wek);
			    	row.put("clm05", "");
			    	row.put("clm07", k_time);
			    	row.put("clm08", k_plc);
			    	row.put("clm09", k_mem);
			    	row.put("clm11", esnn);
			    	row.put("clm12", "ij");			    	
			    	db4.insert(dbNameG, null, row);			    	
		 	        mHelper4.close();
			}
			mHelper.close();				
		} 
		mHelper2.close();		

		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		// Days whose flag ends in "u" are left out of the lunar pass; a null flag drops the day
		// too, since NOT applied to a NULL comparison is not true.
		Cursor cursor3 = db2.rawQuery("SELECT * FROM ctable WHERE "  
				+" week"+" LIKE ?"
				+" AND"+" NOT flag"+" LIKE "+"'%u' "
			+";",new String[]{ndayNum});
		startManagingCursor(cursor3);   
		
		while (cursor3.moveToNext()) {
			
			String esnn = cursor3.getString(1);	
			String date_so = cursor3.getString(4);
			String sol_date = date_so.substring(5,10);
			
			String date_lun = cursor3.getString(3);
	  		
	  		String wk = cursor3.getString(5);
	  		
	  		mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();
			// Matches '음' schedules on the full lunar date from ctable column 3.
			Cursor cursor17 = db.rawQuery("SELECT * FROM ctable "		
  			     +" WHERE"
				 +" year = " + "'" + date_lun + "'"					
  			     +" AND lunar = "+"'"+"음"+"'"
  			     +" ;",null);		
			startManagingCursor(cursor17);
			while (cursor17.moveToNext()) {
						
					String k_name = cursor17.getString(1);
					String k_time = cursor17.getString(3);
					String k_plc = cursor17.getString(4);	
					String k_mem = cursor17.getString(6);
					String dday;
					if(esnn != null){
			  			int aday = Integer.parseInt(esnn);
					   	if(aday > tdii){
					   		int cday = (aday -tdii);
					   		dday = "-"+String.format("%03d",cday);
					   	}else if(aday < tdii) {
					   		int cday = (tdii-aday);
					   		dday = "+"+String.format("%03d",cday);
					   	}else {
					   		dday = " "+"000";
					   	}
				    }else {
				   		dday = " "+"000";
				    }
					
					if(wk.equals("s")){
				      	wek = "일";
				       	
					}else if(wk.equals("m")){				
					   	wek = "월";	
					   	
					}else if(wk.equals("t")){				
					   	wek = "화";	   	
					   	
					}else if(wk.equals("d")){				
					   	wek = "수";       	
					  	
					}else if(wk.equals("h")){					   
						wek = "목";    	
							
					}else if(wk.equals("f")){		
					   	wek = "금";	
					   	
					}else if (wk.equals("r")){
					   	wek = "토";	
					}	
					mHelper4 = new AV_dbHelper4(this);
					db4 = mHelper4.getWritableDatabase();					
			    	row = new ContentValues();
			    	row.put("clm01", k_name);
			    	row.put("clm02", sol_date);
			    	row.put("clm03", "D "+dday);
			    	row.put("clm04", wek);
			    	row.put("clm05", "");
			    	row.put("clm07", k_time);
			    	row.put("clm08", k_plc);
			    	row.put("clm09", k_mem);
			    	row.put("clm11", esnn);
			    	row.put("clm12", "ij");			    	
			    	db4.insert(dbNameG, null, row);			    	
		 	        mHelper4.close();
			}
			mHelper.close();				
		}
		mHelper2.close();		

	}	//일정추가

	/**
	 * Puts recurring events from btable into F, tagged "ev" and without the "D " prefix;
	 * WriteCalendarData later copies the rows for each date into G. "wx" matches the nth or last
	 * weekday of every month, "wt" and "wc" the week-of-month and weekday ("wc" only in its listed
	 * month), and "wd" a fixed day of the lunar or solar month.
	 */
	private void AddEventData(){
		String ndayNum = (y4num)+"-"+(mnum)+"%";
		
		//--------------------------btable(flag=wx)---------------------------	
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		Cursor cursor12 = db.rawQuery("SELECT * FROM btable "		
			     +" WHERE flag = 'wx';",null);	
		startManagingCursor(cursor12);			
		while (cursor12.moveToNext()) {
			  String enme = cursor12.getString(1);	
			  String enth = cursor12.getString(2);	
			  String ewek = cursor12.getString(3);	  
			  
			  String mwth = null;
			  String nwth = null;
		   
			  // The ordinal word becomes a digit for the second character of ctable's option code;
			  // "마지막" instead sets "9" for the third character. An unrecognized word gives "????",
			  // which LIKE treats as literal characters.
			  if(enth.equals("오번째")){
			   	 mwth = "5";
			  }else if(enth.equals("네번째")){
			   	 mwth = "4";
			  }else if(enth.equals("세번째")){
			   	 mwth = "3";
			  }else if(enth.equals("두번째")){
			   	 mwth = "2";
			   }else if(enth.equals("첫번째")){
			   	 mwth = "1";
			   }else if(enth.equals("마지막")){
				nwth = "9";
			   }else{
			  	 mwth = "????";
			  	 nwth = "????";	
			   }
			   String wname;
			   // Full weekday names become the one-letter codes, which the query compares with
			   // ctable's lunar column.
			   if(ewek.equals("일요일")){
			   		wname = "s";
			   }else if(ewek.equals("월요일")){				
				 	wname = "m";	
			   }else if(ewek.equals("화요일")){				
				   	wname = "t";	   	
			   }else if(ewek.equals("수요일")){				
				   	wname = "d";       	
			   }else if(ewek.equals("목요일")){					   
			    	wname = "h";    	
			   }else if(ewek.equals("금요일")){		
				   	wname = "f";	
			   }else if (ewek.equals("토요일")){	
				  	wname = "r";	
			   }else{
			    	wname = "??";
			   }					
							
			   // Example: "두번째" with "화요일" gives wname "t", mmth "_2_" and nnth "__null", since
			   // the unset nwth joins as "null". For "마지막" it is mmth that reads "_null_", while
			   // nnth is "__9".
			   String mmth = "_"+mwth+"_";
			   String nnth = "__"+nwth;
								    
			   mHelper2 = new AV_dbHelper2(this);
			   db2 = mHelper2.getWritableDatabase();
			   // AND binds tighter than OR, so this reads as (month AND weekday AND ordinal in
			   // position 2) OR (month AND weekday AND "9" in position 3); the month and weekday
			   // are bound again in the second half for that reason.
			   Cursor cursor13 = db2.rawQuery("SELECT * FROM ctable "
					+" WHERE "+" week LIKE ?"					
					+" AND lunar = ?"	
					+" AND option LIKE ?"
					+" OR "+" week LIKE ?"					
					+" AND lunar = ?"	
					+" AND option LIKE ?"
				    +" ;",new String[]{ndayNum, wname, mmth, ndayNum, wname, nnth});				
				startManagingCursor(cursor13);
				while (cursor13.moveToNext()) {
					String esnn = cursor13.getString(1);		
				 	String ed = cursor13.getString(4);
				 	// edte keeps everything after "yyyy-", the "MM-dd" key that WriteCalendarData
				 	// matches against clm02.
				 	String edte = ed.substring(5);
				 	
				 	String dday;
				 	if(esnn != null){
			  			int aday = Integer.parseInt(esnn);
					   	if(aday > tdii){
					   		int cday = (aday -tdii);
					   		dday = "-"+String.format("%03d",cday);
					   	}else if(aday < tdii) {
					   		int cday = (tdii-aday);
					   		dday = "+"+String.format("%03d",cday);
					   	}else {
					   		dday = " "+"000";
					   	}
				    }else {
				   		dday = " "+"000";
				    }				
						    								
					mHelper4 = new AV_dbHelper4(this);
					db4 = mHelper4.getWritableDatabase();					
			    	row = new ContentValues();
			    	row.put("clm01", enme);
			    	row.put("clm02", edte);
			    	row.put("clm03", dday);
			    	row.put("clm04", ewek);
			    	row.put("clm05", "");
			    	row.put("clm06", esnn);
			    	row.put("clm07", " ");
			    	row.put("clm08", "매월 "+enth+"  "+ewek);
			    	row.put("clm09", "매월행사");
			    	row.put("clm12", "ev");	
			    	db4.insert(dbNameF, null, row);			    	
			        mHelper4.close();
				}
				
			    mHelper2.close();
				
		}
		mHelper.close();
		
		//--------------------------btable(flag=wt)---------------------------	
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		Cursor cursor14 = db.rawQuery("SELECT * FROM btable "		
			     +" WHERE flag = 'wt';",null);	
		startManagingCursor(cursor14);			
		while (cursor14.moveToNext()) {
			  String enme = cursor14.getString(1);	
			  String enth = cursor14.getString(2);	
			  String ewek = cursor14.getString(3);	  
			  
			  String mwth;
			  // "N번째주" maps to N, and the pattern "N__" matches it against the first character of
			  // the option code; 1 to 6 are recognized.
			  if(enth.equals("6번째주")){
			   	 mwth = "6";
			  }else if(enth.equals("5번째주")){
			   	 mwth = "5";
			  }else if(enth.equals("4번째주")){
			   	 mwth = "4";
			  }else if(enth.equals("3번째주")){
			   	 mwth = "3";
			   }else if(enth.equals("2번째주")){
			   	 mwth = "2";
			   }else if(enth.equals("1번째주")){
			   	 mwth = "1";
			   }else{
			  	 mwth = "????";
			   }
			   String wname;
			   if(ewek.equals("일요일")){
			   		wname = "s";
			   }else if(ewek.equals("월요일")){				
				 	wname = "m";	
			   }else if(ewek.equals("화요일")){				
				   	wname = "t";	   	
			   }else if(ewek.equals("수요일")){				
				   	wname = "d";       	
			   }else if(ewek.equals("목요일")){					   
			    	wname = "h";    	
			   }else if(ewek.equals("금요일")){		
				   	wname = "f";	
			   }else if (ewek.equals("토요일")){	
				  	wname = "r";	
			   }else{
			    	wname = "??";
			   }					
							
			   String mmth = mwth+"__";				    
						    								
			   mHelper2 = new AV_dbHelper2(this);
			   db2 = mHelper2.getWritableDatabase();
			   Cursor cursor18 = db2.rawQuery("SELECT * FROM ctable "
					+" WHERE "+" week LIKE ?"					
					+" AND lunar = ?"	
					+" AND option LIKE ?"
				    +" ;",new String[]{ndayNum, wname, mmth});				
				startManagingCursor(cursor18);
				while (cursor18.moveToNext()) {
					String esnn = cursor18.getString(1);	
				 	String ed = cursor18.getString(4);
				 	String edte = ed.substring(5);
						
				 	String dday;
				    if(esnn != null){
			  			int aday = Integer.parseInt(esnn);
					   	if(aday > tdii){
					   		int cday = (aday -tdii);
					   		dday = "-"+String.format("%03d",cday);
					   	}else if(aday < tdii) {
					   		int cday = (tdii-aday);
					   		dday = "+"+String.format("%03d",cday);
					   	}else {
					   		dday = " "+"000";
					   	}
				    }else {
				   		dday = " "+"000";
				    }				
												
					mHelper4 = new AV_dbHelper4(this);
					db4 = mHelper4.getWritableDatabase();					
			    	row = new ContentValues();
			    	row.put("clm01", enme);
			    	row.put("clm02", edte);
			    	row.put("clm03", dday);
			    	row.put("clm04", ewek);
			    	row.put("clm05", "");
			    	row.put("clm06", esnn);
			    	row.put("clm07", " ");
			    	row.put("clm08", "매월 "+enth+"  "+ewek);
			    	row.put("clm09", "매월행사");
			    	row.put("clm12", "ev");	
			    	db4.insert(dbNameF, null, row);			    	
			        mHelper4.close();
				}
				
			    mHelper2.close();
				
		}
		mHelper.close();
		
		// "wc" rows are limited to the viewed month by comparing btable's year column with the
		// month plus "월", for example "05월".
		String md = (mnum)+"월";
		
		//--------------------------btable(flag=wc)---------------------------	
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		Cursor cursor11 = db.rawQuery("SELECT * FROM btable "		
			     +" WHERE "+" flag = 'wc' AND "
			     +" year = ?"
				 +";",new String[]{md});	
		startManagingCursor(cursor11);			
		while (cursor11.moveToNext()) {
			  String enme = cursor11.getString(1);	
			  String emth = cursor11.getString(2);	
			  String enth = cursor11.getString(3);	
			  String ewek = cursor11.getString(4);	  
			  
			  String mwth;
			  if(enth.equals("6번째주")){
			   	 mwth = "6";
			  }else if(enth.equals("5번째주")){
			   	 mwth = "5";
			  }else if(enth.equals("4번째주")){
			   	 mwth = "4";
			  }else if(enth.equals("3번째주")){
			   	 mwth = "3";
			   }else if(enth.equals("2번째주")){
			   	 mwth = "2";
			   }else if(enth.equals("1번째주")){
			   	 mwth = "1";
			   }else{
			  	 mwth = "????";
			   }
			   String wname;
			   if(ewek.equals("일요일")){
			   		wname = "s";
			   }else if(ewek.equals("월요일")){				
				 	wname = "m";	
			   }else if(ewek.equals("화요일")){				
				   	wname = "t";	   	
			   }else if(ewek.equals("수요일")){				
				   	wname = "d";       	
			   }else if(ewek.equals("목요일")){					   
			    	wname = "h";    	
			   }else if(ewek.equals("금요일")){		
				   	wname = "f";	
			   }else if (ewek.equals("토요일")){	
				  	wname = "r";	
			   }else{
			    	wname = "??";
			   }					
							
			   String mmth = mwth+"__";				    
						    								
			   mHelper2 = new AV_dbHelper2(this);
			   db2 = mHelper2.getWritableDatabase();
			   Cursor cursor15 = db2.rawQuery("SELECT * FROM ctable "
					+" WHERE "+" week LIKE ?"					
					+" AND lunar = ?"	
					+" AND option LIKE ?"
				    +" ;",new String[]{ndayNum, wname, mmth});				
				startManagingCursor(cursor15);
				while (cursor15.moveToNext()) {
					String esnn = cursor15.getString(1);	
				 	String ed = cursor15.getString(4);
				 	String edte = ed.substring(5);
						    
				 	String dday;
				    if(esnn != null){
			  			int aday = Integer.parseInt(esnn);
					   	if(aday > tdii){
					   		int cday = (aday -tdii);
					   		dday = "-"+String.format("%03d",cday);
					   	}else if(aday < tdii) {
					   		int cday = (tdii-aday);
					   		dday = "+"+String.format("%03d",cday);
					   	}else {
					   		dday = " "+"000";
					   	}
				    }else {
				   		dday = " "+"000";
				    }				
												
					mHelper4 = new AV_dbHelper4(this);
					db4 = mHelper4.getWritableDatabase();					
			    	row = new ContentValues();
			    	row.put("clm01", enme);
			    	row.put("clm02", edte);
			    	row.put("clm03", dday);
			    	row.put("clm04", ewek);
			    	row.put("clm05", "");
			    	row.put("clm06", esnn);
			    	row.put("clm07", " ");
			    	// The yearly description also includes the month text from btable column 2.
			    	row.put("clm08", "매년 "+emth+"  "+enth+"  "+ewek);
			    	row.put("clm09", "매년행사");
			    	row.put("clm12", "ev");	
			    	db4.insert(dbNameF, null, row);			    	
			        mHelper4.close();
				}
				
			    mHelper2.close();
				
		}
		mHelper.close();

		//--------------------------btable(flag=wd)---------------------------	
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		Cursor cursor16 = db.rawQuery("SELECT * FROM btable "		
			+" WHERE "+" flag = 'wd';",null);	
		startManagingCursor(cursor16);	
		while(cursor16.moveToNext()) {	
			 String enme = cursor16.getString(1);		
			 String enth = cursor16.getString(3);
			 String edth = cursor16.getString(4);
			 String lun = cursor16.getString(6);
			 // "wd" rows take the first two characters of enth as a day, so "15" becomes "%15",
			 // matching values ending in 15. The match uses ctable's date column when lun is "음"
			 // and its week column otherwise, both limited to the viewed month.
			 if(lun.equals("음")){
				 String lwdd = "%"+enth.substring(0,2);
				 mHelper2 = new AV_dbHelper2(this);
				 db2 = mHelper2.getWritableDatabase();
				 Cursor cursor17 = db2.rawQuery("SELECT * FROM ctable "
							+" WHERE "+" date LIKE ?"	
							+" AND week LIKE ?"
							+" ;",new String[]{lwdd, ndayNum});				
					startManagingCursor(cursor17);
					while (cursor17.moveToNext()) {
						String esnn = cursor17.getString(1);	
					 	String ed = cursor17.getString(4);
					 	String edte = ed.substring(5);
					 	String ewk = cursor17.getString(5);
							    
					 	String dday;
					    if(esnn != null){
				  			int aday = Integer.parseInt(esnn);
						   	if(aday > tdii){
						   		int cday = (aday -tdii);
						   		dday = "-"+String.format("%03d",cday);
						   	}else if(aday < tdii) {
						   		int cday = (tdii-aday);
						   		dday = "+"+String.format("%03d",cday);
						   	}else {
						   		dday = " "+"000";
						   	}
					    }else {
					   		dday = " "+"000";
					    }				
						// nedten starts as "???", so a letter outside the mapping shows as
						// "???요일".
						String nedten = "???";						    
						if(ewk.equals("s")){
					    	nedten = "일";
					       	
						}else if(ewk.equals("m")){				
						   	nedten = "월";	
						   	
						}else if(ewk.equals("t")){				
						   	nedten = "화";	   	
						   	
						}else if(ewk.equals("d")){				
						   	nedten = "수";       	
						  	
						}else if(ewk.equals("h")){					   
							nedten = "목";    	
								
						}else if(ewk.equals("f")){		
						   	nedten = "금";	
						   	
						}else if (ewk.equals("r")){
						   	nedten = "토";	
						}
														
						mHelper4 = new AV_dbHelper4(this);
						db4 = mHelper4.getWritableDatabase();					
				    	row = new ContentValues();
				    	row.put("clm01", enme);
				    	row.put("clm02", edte);
				    	row.put("clm03", dday);
				    	row.put("clm04", nedten+"요일");
				    	row.put("clm05", "");
				    	row.put("clm06", esnn);
				    	row.put("clm07", " ");
				    	row.put("clm08", "매월 "+enth+"부터  "+edth+"  "+lun);
				    	row.put("clm09", "매월행사");
				    	row.put("clm12", "ev");
				    	db4.insert(dbNameF, null, row);			    	
				        mHelper4.close();
					}
					mHelper2.close();
			 }else{
				 String swdd = "%"+enth.substring(0,2);
				 mHelper2 = new AV_dbHelper2(this);
				 db2 = mHelper2.getWritableDatabase();
				 Cursor cursor17 = db2.rawQuery("SELECT * FROM ctable "
							+" WHERE "+" week LIKE ?"	
							+" AND week LIKE ?"
							+" ;",new String[]{swdd, ndayNum});				
					startManagingCursor(cursor17);
					while (cursor17.moveToNext()) {
						String esnn = cursor17.getString(1);	
					 	String ed = cursor17.getString(4);
					 	String edte = ed.substring(5);
					 	String ewk = cursor17.getString(5);
							    
					 	String dday;
					    if(esnn != null){
				  			int aday = Integer.parseInt(esnn);
						   	if(aday > tdii){
						   		int cday = (aday -tdii);
						   		dday = "-"+String.format("%03d",cday);
						   	}else if(aday < tdii) {
						   		int cday = (tdii-aday);
						   		dday = "+"+String.format("%03d",cday);
						   	}else {
						   		dday = " "+"000";
						   	}
					    }else {
					   		dday = " "+"000";
					    }				
						String nedten = "???";						    
						if(ewk.equals("s")){
					    	nedten = "일";
					       	
						}else if(ewk.equals("m")){				
						   	nedten = "월";	
						   	
						}else if(ewk.equals("t")){				
						   	nedten = "화";	   	
						   	
						}else if(ewk.equals("d")){				
						   	nedten = "수";       	
						  	
						}else if(ewk.equals("h")){					   
							nedten = "목";    	
								
						}else if(ewk.equals("f")){		
						   	nedten = "금";	
						   	
						}else if (ewk.equals("r")){
						   	nedten = "토";	
						}
														
						mHelper4 = new AV_dbHelper4(this);
						db4 = mHelper4.getWritableDatabase();					
				    	row = new ContentValues();
				    	row.put("clm01", enme);
				    	row.put("clm02", edte);
				    	row.put("clm03", dday);
				    	row.put("clm04", nedten+"요일");
				    	row.put("clm05", "");
				    	row.put("clm06", esnn);
				    	row.put("clm07", " ");
				    	row.put("clm08", "매월 "+enth+"부터  "+edth+"  "+lun);
				    	row.put("clm09", "매월행사");
				    	row.put("clm12", "ev");
				    	db4.insert(dbNameF, null, row);			    	
				        mHelper4.close();
					}
					mHelper2.close();
			 }
		}
		mHelper.close();
	}	//이벤트추가
	
	/**
	 * Reads the two-letter code at the start of ctable column 7 and adds G rows tagged "jg". The
	 * first letter picks one of five named days and the second one of the 24 terms, with "z"
	 * meaning none, so a day can get two rows. Column 7 needs at least two characters or substring
	 * throws.
	 */
	private void Add24JulgiData(){
		
	   	String wek = null;
	   	String jld = null;
	   	String julgi = null;
	   	
		String ndayNum = (y4num)+"-"+(mnum)+"%";

		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE "			
				+" week"+" LIKE ?"
			+";",new String[]{ndayNum});
		startManagingCursor(cursor2);   
		while (cursor2.moveToNext()) {
			String esnn = cursor2.getString(1);	
			String date_lun = cursor2.getString(3);
	 		String lun_date = date_lun.substring(5,10);	 	
	  		
	  		String date_sol = cursor2.getString(4);
	  		String sol_date = date_sol.substring(5,10);
	  		String wk = cursor2.getString(5);
	  		String c7 = cursor2.getString(7);
	  		String ld = c7.substring(0,1);
	  		String jg = c7.substring(1,2);
			 
			if(!ld.equals("z")){
				if(ld.equals("h")){
					jld = "한식";		

				}else if(ld.equals("d")){		
					jld = "단오";		
				
				}else if(ld.equals("f")){	
					jld = "초복";	
				  
				}else if(ld.equals("s")){	
					jld = "중복";		  
					  
				}else if(ld.equals("t")){
					jld = "말복";
				}			   

				String dday;
				if(esnn != null){
			  		int aday = Integer.parseInt(esnn);
			   		if(aday > tdii){
			   			int cday = (aday -tdii);
			   			dday = "-"+String.format("%03d",cday);
			   		}else if(aday < tdii) {
			   			int cday = (tdii-aday);
			  			dday = "+"+String.format("%03d",cday);
			   		}else {
			   			dday = " "+"000";
			   		}
				}else {
					dday = " "+"000";
				}
										
				if(wk.equals("s")){
				   	wek = "일";
				}else if(wk.equals("m")){				
				   	wek = "월";			   	
				}else if(wk.equals("t")){				
				   	wek = "화";			   	   	
				}else if(wk.equals("d")){				
				   	wek = "수";     	
				}else if(wk.equals("h")){					   
					wek = "목";    	
				}else if(wk.equals("f")){		
				   	wek = "금";			   	
				}else if (wk.equals("r")){
				   	wek = "토";			   	
				}	
						
				mHelper4 = new AV_dbHelper4(this);
				db4 = mHelper4.getWritableDatabase();					
			   	row = new ContentValues();
			  	row.put("clm01", jld);
			   	row.put("clm02", sol_date);
			   	row.put("clm03", "D "+dday);
			   	row.put("clm04", wek+"요일");
			  	row.put("clm05", "");
			   	row.put("clm07", "");
			   	// The lunar "MM-dd" goes into clm08 so the entry shows its lunar date.
			   	row.put("clm08", lun_date+"  음력");
			   	row.put("clm09", "음력 절기");
			   	row.put("clm11", esnn);
			   	row.put("clm12", "jg");		    	
			   	db4.insert(dbNameG, null, row);				
				mHelper4.close();
			}
			
			if(!(jg.equals("z"))){
				// Letters a through x name the 24 terms in order from 입춘, one letter per term.
				if("a".equals(jg)){
					julgi = "입춘";		
		  
				}else if("b".equals(jg)){		
					julgi = "우수";		
					
				}else if("c".equals(jg)){	
					julgi = "경칩";	
					
				}else if("d".equals(jg)){	
					julgi = "춘분";	
					
				}else if("e".equals(jg)){
					julgi = "청명";
					
				}else if("f".equals(jg)){
					julgi = "곡우";
					
				}else if("g".equals(jg)){
					julgi = "입하";
					
				}else if("h".equals(jg)){
					julgi = "소만";
					
				}else if("i".equals(jg)){
					julgi = "망종";
					
				}else if("j".equals(jg)){
					julgi = "하지";
					
				}else if("k".equals(jg)){
					julgi = "소서";
					
				}else if("l".equals(jg)){
					julgi = "대서";	
				}else if("m".equals(jg)){
					julgi = "입추";
					
				}else if("n".equals(jg)){
					julgi = "처서";
					
				}else if("o".equals(jg)){
					julgi = "백로";	
				}else if("p".equals(jg)){
					julgi = "추분";
					
				}else if("q".equals(jg)){
					julgi = "한로";
					
				}else if("r".equals(jg)){
					julgi = "상강";
					
				}else if("s".equals(jg)){
					julgi = "입동";
					
				}else if("t".equals(jg)){
					julgi = "소설";
					
				}else if("u".equals(jg)){
					julgi = "대설";	
					
				}else if("v".equals(jg)){
					julgi = "동지";
					
				}else if("w".equals(jg)){
					julgi = "소한";
					
				}else if("x".equals(jg)){
					julgi = "대한";
				}
				
				String dday;
				if(esnn != null){
			  		int aday = Integer.parseInt(esnn);
			   		if(aday > tdii){
			   			int cday = (aday -tdii);
			   			dday = "-"+String.format("%03d",cday);
			   		}else if(aday < tdii) {
			   			int cday = (tdii-aday);
			  			dday = "+"+String.format("%03d",cday);
			   		}else {
			   			dday = " "+"000";
			   		}
				}else {
					dday = " "+"000";
				}
										
				if(wk.equals("s")){
				   	wek = "일";
				}else if(wk.equals("m")){				
				   	wek = "월";			   	
				}else if(wk.equals("t")){				
				   	wek = "화";			   	   	
				}else if(wk.equals("d")){				
				   	wek = "수";     	
				}else if(wk.equals("h")){					   
					wek = "목";    	
				}else if(wk.equals("f")){		
				   	wek = "금";			   	
				}else if (wk.equals("r")){
				   	wek = "토";			   	
				}	
						
				mHelper4 = new AV_dbHelper4(this);
				db4 = mHelper4.getWritableDatabase();					
			   	row = new ContentValues();
			  	row.put("clm01", julgi);
			   	row.put("clm02", sol_date);
			   	row.put("clm03", "D "+dday);
			   	row.put("clm04", wek+"요일");
			  	row.put("clm05", "");
			   	row.put("clm07", "");
			   	row.put("clm08", lun_date+"  음력");
			   	row.put("clm09", "24절기");	
			   	row.put("clm11", esnn);
			   	row.put("clm12", "jg");
			   	db4.insert(dbNameG, null, row);				
				mHelper4.close();
			}
		}
		mHelper2.close();
		
	}  //음력 24절기		
	
	/**
	 * For each day, adds atable entries into G tagged "kn", then copies that day's F rows into G.
	 * The third character of column 7 selects the lunar match: "z" takes lunar entries not marked
	 * '윤', and "u" only those marked '윤'; solar entries match either way.
	 */
	private void WriteCalendarData(){
		String ndayNum = (y4num)+"-"+(mnum)+"%";
		
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE"			
				+" week"+" LIKE ?"
			+";",new String[]{ndayNum});
		startManagingCursor(cursor2); 
		
		while (cursor2.moveToNext()) {
			   String esnn = cursor2.getString(1);
				
			   String date_sol = cursor2.getString(4);
			   String sol_date = date_sol.substring(5,10);	
			   
			   String date_lun = cursor2.getString(3);
			   String lun_date = date_lun.substring(5,10);	
			   
			   String wk = cursor2.getString(5);
			   String c7 = cursor2.getString(7);
			   // yun is the third character of the same column 7 code that Add24JulgiData reads
			   // its first two letters from.
			   String yun = c7.substring(2,3);	
			   
				mHelper = new AV_dbHelper(this);
				db = mHelper.getWritableDatabase();
				if(yun.equals("z")){
					// NOT option = '윤' is not true when option is NULL, so the third OR group adds
					// lunar entries with no option at all; AND binds tighter than OR, so the three
					// groups stay separate.
					cursor3 = db.rawQuery("SELECT * FROM atable "
			                 +" WHERE date ="+"'"+sol_date+"'"
			                 +" AND lunar ="+"'"+"양"+"'"
			                 +" OR date ="+"'"+lun_date+"'"
			                 +" AND lunar ="+"'"+"음"+"'"
			                 +" AND NOT option ="+"'"+"윤"+"'"
			                 +" OR date ="+"'"+lun_date+"'"
			                 +" AND lunar ="+"'"+"음"+"'"
			                 +" AND option IS NULL "
			                 +";",null);	
					
				}else if(yun.equals("u")){
					cursor3 = db.rawQuery("SELECT * FROM atable "
			                 +" WHERE date ="+"'"+sol_date+"'"
			                 +" AND lunar ="+"'"+"양"+"'"
			                 +" OR date ="+"'"+lun_date+"'"
			                 +" AND lunar ="+"'"+"음"+"'"
			                 +" AND option ="+"'"+"윤"+"'"
			                 +";",null);
				}
				startManagingCursor(cursor3); 
			     while (cursor3.moveToNext()) {	  
			    		String k_name = cursor3.getString(1);
			    		String k_yea = cursor3.getString(2);
					    String k_mn = cursor3.getString(3);	
		
					    // The first four characters of column 2 are the stored year used for the
					    // elapsed-year count below.
					    String k_year = k_yea.substring(0,4); 	
					    
					    String phn = cursor3.getString(4);	
					    String ln = cursor3.getString(5);	
					    String yund = cursor3.getString(6);
					    String wek = null;
					    
					    String dday;
					    if(esnn != null){
				  		   int aday = Integer.parseInt(esnn);
						   if(aday > tdii){
							   int cday = (aday -tdii);
							   dday = "-"+String.format("%03d",cday);
						   }else if(aday < tdii) {
							   int cday = (tdii-aday);
							   dday = "+"+String.format("%03d",cday);
						   }else {
							    dday = " "+"000";
						   }
					    }else {
					    	dday = " "+"000";
					    }
										
						if(wk.equals("s")){
					    	wek = "일";
					       	
						}else if(wk.equals("m")){				
						   	wek = "월";	
						   	
						}else if(wk.equals("t")){				
						   	wek = "화";	   	
						   	
						}else if(wk.equals("d")){				
						   	wek = "수";       	
						  	
						}else if(wk.equals("h")){					   
							wek = "목";    	
								
						}else if(wk.equals("f")){		
						   	wek = "금";	
						   	
						}else if (wk.equals("r")){
						   	wek = "토";	
						}
						
						// Age is the viewed year minus the stored year, so years 5 apart give
						// "005". Results below 0 or above 999 show "000". Three names instead use
						// the viewed year plus a fixed offset. "주년" is appended once, when the
						// row is written.
						int thisyr =  Integer.parseInt(y4num);  
						int lastyr =  Integer.parseInt(k_year);
						
						String tage;
						if(k_name.equals("개천절")){  
							int yn =  Integer.parseInt(y4num);
							int yyyy = yn+2333;
							tage = String.format("%04d",yyyy);
							
						}else if(k_name.equals("성탄절(크리스마스)")){
							int yn =  Integer.parseInt(y4num);
							int yyyy = yn;
							tage = String.format("%04d",yyyy);
							
						}else if(k_name.equals("불탄일(석가탄신일)")){
							int yn =  Integer.parseInt(y4num);
							int yyyy = yn+563;
							tage = String.format("%04d",yyyy);
							
						}else{
							int yyyy = (thisyr -lastyr);
							if(yyyy > 999){
								tage = "000";
							}else if (yyyy < 0){
								tage = "000";
							}else{
								tage = String.format("%03d",yyyy);
							}
						}
					        mHelper4 = new AV_dbHelper4(this);
							db4 = mHelper4.getWritableDatabase();					
					    	row = new ContentValues();
					    	row.put("clm01", k_name);
					    	row.put("clm02", sol_date);
					    	row.put("clm03", "D "+dday);
					    	row.put("clm04", wek+"요일");
					    	row.put("clm05", tage+"주년");
					    	// clm08 joins the stored year and month text, ln followed by "력", and
					    	// the option value.
					    	row.put("clm08", k_yea+k_mn+"  "+ln+"력  "+yund);
					    	row.put("clm09", phn);	
					    	row.put("clm11", esnn);
					    	row.put("clm07", yund);	
					    	row.put("clm12", "kn");	
					    	db4.insert(dbNameG, null, row);				  						       
					        mHelper4.close();
			     } 
			   			        
				mHelper.close(); 

				 // Copies F rows whose clm02 equals this day's "MM-dd" key, so AddEventData must
				 // have filled F first; the stored D-day gets its "D " prefix here.
				 mHelper4 = new AV_dbHelper4(this);
				 db4 = mHelper4.getWritableDatabase();
				 Cursor cursor26 = db4.rawQuery("SELECT * FROM "
			   						 	+" '"+dbNameF+"'"
										+" WHERE clm02 = "								 	
										+"'"+sol_date+"'"
										+";",null);	
				 startManagingCursor(cursor26);						
				 while (cursor26.moveToNext()) {				
						String k_name = cursor26.getString(1);
						String edte = cursor26.getString(2);
						String dday = cursor26.getString(3);
						String wek = cursor26.getString(4);	 
						// Index 6 holds the value AddEventData stored as clm06; it goes to clm11,
						// where the other G rows keep the sequence number.
						String esnnt = cursor26.getString(6);	  
						String ew8 = cursor26.getString(8);	
						String ew9 = cursor26.getString(9);	
		 
							mHelper4 = new AV_dbHelper4(this);
							db4 = mHelper4.getWritableDatabase();					
					    	row = new ContentValues();
					    	row.put("clm01", k_name);
					    	row.put("clm02", edte);
					    	row.put("clm03", "D "+dday);
					    	row.put("clm04", wek);
					    	row.put("clm05", "");
					    	row.put("clm07", "");
					    	row.put("clm08", ew8);
					    	row.put("clm09", ew9);		    		
					    	row.put("clm11", esnnt);
					    	row.put("clm12", "ev");
					    	db4.insert(dbNameG, null, row);			    	
					        mHelper4.close();
					}
				 mHelper4.close();
		}
		mHelper2.close();
	    			
	}

   /**
    * Runs the rebuild for the chosen mode off the UI thread, then binds the grid on it; it reads
    * and writes the activity's fields directly rather than passing results.
    */
   private class MyNewTask extends AsyncTask<String, Integer, String>{
  	
        @Override
        protected void onPreExecute(){
           
           // The dialog cannot be cancelled, so the screen waits for the rebuild; onPostExecute
           // closes it.
           dialog = new ProgressDialog(AV_KialCalendar.this);	
       	   dialog.setIndeterminate(true);
       	   dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
       	   dialog.setCancelable(false);	           	
       	   dialog.setMessage(" ");
       	   dialog.show();
        }

		/**
		 * Every branch runs the same step order: clear the tables, put recurring events into F,
		 * put schedules and terms into G, copy anniversaries and that day's F rows into G, then
		 * build the grid rows in E from G. Each step reads what the earlier ones wrote, so the
		 * order cannot change. This method also sets swh and the table names that onPostExecute
		 * and the click handlers read. One rebuild runs at a time: a screen recreated on rotation
		 * waits for the old screen's task instead of clearing and filling the same tables beside it.
		 */
		@Override
		protected String doInBackground(String... params) {		
		   synchronized (AV_KialCalendar.class) {
		    if(msb != null && msb.equals("tmth")){	    	 
		    	swh = "th";	
		    	
				// Both inner branches run the same chain on the e/g/f set; the first also reads
				// posNum from the stored grid before the tables are cleared.
				if(kflag != null){
					if(kflag.equals(toDay)&&uflag.equals("uf")){	
						dbNameE = ("e_table");
						dbNameG = ("g_table");
						dbNameF = ("f_table");  

						FindFirstdayofMonth(); 

						DeleteDataOnTables();  
						AddEventData();
						AddIljungData();      
						Add24JulgiData();
						WriteCalendarData();
						MakeKialCalendarData();
					}else{ 
						dbNameE = ("e_table");
						dbNameG = ("g_table");
						dbNameF = ("f_table"); 

  		                DeleteDataOnTables();    	
    		            AddEventData();
       		            AddIljungData();
		                Add24JulgiData();
    	                WriteCalendarData();		
    	                MakeKialCalendarData();
					}    	    	
		    	}else{ 
		    		dbNameE = ("e_table");
		    		dbNameG = ("g_table");
		    		dbNameF = ("f_table"); 

   		            DeleteDataOnTables();    	
     		        AddEventData();
    		        AddIljungData();
    		        Add24JulgiData();  			
    	            WriteCalendarData();		
    	            MakeKialCalendarData();
		    	}   		    	
		    }else if(msb != null && msb.equals("other")){
		    	// "other" and every remaining mode rebuild the h/j/i set.
		    	swh = "om";
			    dbNameE = ("h_table");
		  		dbNameG = ("j_table");
		  		dbNameF = ("i_table");
		     	
		     	FindFirstdayofMonth();
		     	
		   		DeleteDataOnTables();              	
				AddEventData();
				AddIljungData();
		        Add24JulgiData(); 		
			   	WriteCalendarData();		
				MakeKialCalendarData();
		     	
		    }else{  
		    		swh = "om";
				    dbNameE = ("h_table");
					dbNameG = ("j_table");
					dbNameF = ("i_table");
					
					DeleteDataOnTables();              	
					AddEventData();
					AddIljungData();
					Add24JulgiData();   		
					WriteCalendarData();
				    MakeKialCalendarData();
		    }	
		   }

			return "Done!";
		}			

		@Override		
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			
		    // For "tmth", the grid is bound with the captured posNum and no stamp when kflag is
		    // null, or when kflag is today, uflag is "uf" and posNum is not 7. The remaining
		    // paths, every non-"tmth" mode included, bind with the field and record today's date
		    // through WriteUpdateFlag.
		    if(msb != null && msb.equals("tmth")){	    	 
		      	swh = "th";	
		      	
				if(kflag != null){
					if(kflag.equals(toDay)&&uflag.equals("uf")){	
						if(posNum == 7){
							BuildKialCalendar();
   			    			WriteUpdateFlag();
						}else{
						    BuildKialCalendar(posNum);	
						}
						
					}else{
				    	BuildKialCalendar();
				    	WriteUpdateFlag();
					}    	    	
		    	}else{  
		    		if(msb != null && msb.equals("other")){
		    			BuildKialCalendar();
		    			WriteUpdateFlag();
		    		}else{
		    			BuildKialCalendar(posNum);
		    		}
		    	}   		    	
		    }else{  		    	
				BuildKialCalendar();
				WriteUpdateFlag();
		    }	    

			// Dismissed last, so the dialog also covers the binding.
			dialog.dismiss();
		
		} 
	}  

	/**
	 * Closes the progress dialog when the screen goes before its task ends (a rotation), so that
	 * task's onPostExecute finds it dismissed instead of detached.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
	}

   /**
    * Coming back to this screen redoes the work on the UI thread, without the task or the dialog.
    * For "tmth" with kflag today and uflag "uf", and for "other", posNum is read back from the
    * stored grid, and a value other than 7 only rebinds that grid. Every other path clears and
    * rebuilds the tables, binds, and stamps today's date.
    */
   @Override
	protected void onRestart() {
		super.onRestart();
	     
	     if(msb != null && msb.equals("tmth")){	    	 
	      	swh = "th";	
	      	
			if(kflag != null){
				if(kflag.equals(toDay)&&uflag.equals("uf")){	
					
					dbNameE = ("e_table");
					dbNameG = ("g_table");
					dbNameF = ("f_table"); 

					FindFirstdayofMonth(); 
					
					if(posNum == 7){
						DeleteDataOnTables();
						AddEventData();
						AddIljungData();
						Add24JulgiData();
						WriteCalendarData();
						MakeKialCalendarData();
						BuildKialCalendar();
						WriteUpdateFlag();
						
					}else{
						BuildKialCalendar(posNum);						
					} 
				}else{
					dbNameE = ("e_table");
					dbNameG = ("g_table");
					dbNameF = ("f_table"); 

    		        DeleteDataOnTables();    	
    		        AddEventData();
    		        AddIljungData();
   			        Add24JulgiData();
   			        WriteCalendarData();		
   			        MakeKialCalendarData();
 				    BuildKialCalendar();
				    WriteUpdateFlag();
				}    	    	
	    	}else{ 
			    dbNameE = ("e_table");
				dbNameG = ("g_table");
				dbNameF = ("f_table"); 
				
				DeleteDataOnTables();    	
   		        AddEventData();
   		        AddIljungData();
  			    Add24JulgiData();
  			    WriteCalendarData();		
  			    MakeKialCalendarData();
				BuildKialCalendar();					
			    WriteUpdateFlag();
	    	}	    	
	    }else if(msb != null && msb.equals("other")){
	    	swh = "om";
		    dbNameE = ("h_table");
	  		dbNameG = ("j_table");
	  		dbNameF = ("i_table"); 	    	

	       	FindFirstdayofMonth();
	       	
			if(posNum == 7){
				DeleteDataOnTables();
				AddEventData();
				AddIljungData();
				Add24JulgiData();
				WriteCalendarData();
				MakeKialCalendarData();
				BuildKialCalendar();					
		        WriteUpdateFlag();
			}else{
				BuildKialCalendar(posNum);	
			}
	 	    
	    }else{
	    	swh = "om";
		    dbNameE = ("h_table");
	  		dbNameG = ("j_table");
	  		dbNameF = ("i_table");
	       	
	   		DeleteDataOnTables();
			AddEventData();
			AddIljungData();
			Add24JulgiData();
			WriteCalendarData();
	        MakeKialCalendarData();
	       	BuildKialCalendar();					
	        WriteUpdateFlag();       	
	       } 		
			
	}	
 
  	/**
  	 * Reads posNum back from E: column 8 of each row is parsed, so the last row's value wins, a
  	 * null gives 7, and an empty E leaves posNum unchanged. It needs dbNameE set first, and a
  	 * non-numeric value makes parseInt throw.
  	 */
  	private void FindFirstdayofMonth(){
  		mHelper4 = new AV_dbHelper4(this);
  		db4 = mHelper4.getWritableDatabase();
	  	Cursor cursor4 = db4.rawQuery("SELECT * FROM "
			+" '"+dbNameE+"'"
			+" ;",null);	
	  	startManagingCursor(cursor4);						
	  	while (cursor4.moveToNext()) {	  		
	  		String pos = cursor4.getString(8);
	  		if(pos != null){
	  			posNum = Integer.parseInt(pos);
	  		}else{
	  			posNum = 7;
	  		}
	  	}
	  	mHelper4.close();	    	
  	}
  	
  	/**
  	 * Loads kflag and uflag from columns 6 and 7 of the dtable rows flagged 'uf'; with several
  	 * rows the last wins, and with none both stay null.
  	 */
  	private void FindUpdateFlag(){
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM dtable "
			+" WHERE flag ='uf'"	
			+";",null);
		startManagingCursor(cursor);
		while (cursor.moveToNext()) {						
			kflag = cursor.getString(6);
			uflag = cursor.getString(7);
		}
		mHelper.close();		
  	}
  	
	/**
	 * Stamps toDay into the option column of every dtable row flagged 'uf'.
	 */
	protected void WriteUpdateFlag() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		db.execSQL("UPDATE dtable"
				+" SET option ="
				+"'"+toDay+"'"
				+" WHERE flag ='uf';");
		mHelper.close();		
	}
  	
	/**
	 * Inserts one blank grid cell into E with empty text columns; clm08 carries whatever posNum
	 * holds at the moment of the call.
	 */
	private void WriteNullData(){
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();		
    	row = new ContentValues();
    	row.put("clm01", "");
    	row.put("clm02", "");
    	row.put("clm03", "");
    	row.put("clm04", "");
    	row.put("clm05", "");
    	row.put("clm06", "");
    	row.put("clm07", "");
    	row.put("clm08", posNum);
    	db4.insert(dbNameE, null, row);			    	
        mHelper4.close();		
	}

	/**
	 * Back from the current-month view closes the screen; from any other mode it reopens this
	 * screen in "tmth" mode, so going back first returns to the current month.
	 */
	@Override	
	public void onBackPressed() {
		if(msb != null && msb.equals("tmth")){	
			finish();
    	}else{		
  	 	    Intent intent = new Intent(this, AV_KialCalendar.class);
	   	    intent.putExtra("msbKey",  "tmth");
	   	    startActivity(intent);
   			finish();
    	}
	}				

}
