/*
 * Shows one month as a date grid plus a list of anniversaries, schedules, events and seasonal
 * days. onCreate sets the displayed year and month, from the "ymKey" extra or from today, and
 * starts MyNewTask. The task's background half clears and refills one set of working tables from
 * reference databases, and its UI half binds the grid and list to those tables. A normal start
 * uses j_table and i_table, browsing with "fKey" = "fg" uses h_table and g_table, and both share
 * f_table for events. A dated 'uf' row in dtable lets a same-day start reuse its tables. Fields
 * pass each day's values between steps, so call order matters.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One instance per displayed month: the prev/next buttons and the date dialog start a fresh screen
 * and finish this one instead of reloading in place.
 */
public class AV_CalViewer extends Activity {
	
		/**
		 * cflag and uflag hold values from the 'uf' dtable row read by FindUpdateFlag and decide
		 * whether to rebuild. fk is the launch mode ("fg" when browsing). wk is the current day's
		 * weekday letter and wek its one-character Korean name; wek lives in a field, so an
		 * unmatched letter leaves the previous row's name.
		 */
		String cflag,iflag,eflag,aflag,uflag,fk,wek,wk;
		
		/**
		 * Per-day scratch shared by the builders: sol_date and lun_date are the current day's
		 * solar and lunar dates cut to MM-DD, and sdate is its two-digit day. dday is the signed
		 * distance to today, k_name and tage are the anniversary name and age, and is is the cell
		 * marker. y4num, mnum, dnum, ysnum and yymmdd describe today, while yrnum and mhnum
		 * describe the displayed month.
		 */
		String dday,offday,offwk,mnum,y4num,ysnum
					,sol_date,lun_date,sdate,dnum
					,k_name,tage,snum,is,yrnum,mhnum,yymmdd;
		
		private ListView _listLog;
		
		/**
		 * Kept as fields so WriteCalendarData can still ask cursor3, cursor6 and cursor26 for
		 * their counts after their loops, when it sets the cell marker.
		 */
		Cursor cursor,cursor3,cursor6,cursor26;
	
		/**
		 * tdii is today's day serial (0 if today is not found in the day table). posNum is the
		 * grid offset of day 1, with 7 read as "not stored". lstNum is the number of days in the
		 * displayed month, which bounds grid clicks.
		 */
		int tdii=0,posNum,ldjg,lstNum=0;
		
		/**
		 * Replaced by a new ContentValues before each insert, so no column carries over from one
		 * row into the next.
		 */
		ContentValues row;
		String mnm,yrday,snm;
		
		/**
		 * AV_dbHelper opens the database holding dtable, btable, atable and a schedule table named
		 * ctable. AV_dbHelper2 opens the one whose ctable rows describe calendar days.
		 * AV_dbHelper3 opens the working tables the grid and list read. The two ctable names refer
		 * to different databases.
		 */
		AV_dbHelper mHelper;
	    AV_dbHelper2 mHelper2;
	    AV_dbHelper3 mHelper3;
	    SQLiteDatabase db,db2,db3;
	
	    /**
	     * ld and jg are the first and second characters of the current day's marker code, with 'z'
	     * meaning none. WriteCalendarData reads them after its loops to set the cell marker.
	     */
	    String ld,jg;
	    
	    private GridView gview;
	    
	    TextView txt;
	    
	    SharedPreferences shardPre;
	    
	    ProgressDialog dialog;
	    
	    /**
	     * Preference switches for schedules, events and solar terms. Each gates one builder, and
	     * ialim and jalim also take part in the cell-marker test.
	     */
	    boolean ialim,ealim,jalim;
	    
	    Intent intent;
	    
	    Calendar crnd;
		
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.av_listview_cal);
	        
	        // All of today's fields are formatted from this one Calendar, so they agree with each
	        // other.
	        crnd = Calendar.getInstance();
	        y4num = String.format("%1$tY",crnd); // 년 4자리
	        ysnum = String.format("%1$tj",crnd); // 1년중 날수(005)
	        mnum = String.format("%1$tm",crnd); // 월 2자리
	        dnum = String.format("%1$td",crnd); // 일 2자리
	        yymmdd = String.format("%1$tF",crnd); // YYYY-MM-DD
	        
	        _listLog = (ListView) findViewById(R.id.listViewLog);
	        
	        gview = (GridView) findViewById(R.id.grid);
	        
	        intent = getIntent();
	  		// "ymKey" carries six digits, YYYYMM, as built by the prev/next buttons: "202403"
	  		// gives yrnum "2024" and mhnum "03". Two-digit months matter because every month query
	  		// matches the prefix "YYYY-MM".
	  		mnm = intent.getStringExtra("ymKey");
	  		
	  		if(mnm != null) {
		  		yrnum = mnm.substring(0, 4);
		  		mhnum = mnm.substring(4);
	  		}else {
	  			yrnum = y4num;
	  			mhnum = mnum;
	  		}
	  		
	  		// Must follow the yrnum/mhnum choice: lstNum is counted for the displayed month, while
	  		// tdii always comes from today.
	  		FindThisYearsNumber();
	  		
	  		String tx;
	  		
	  		txt = (TextView) findViewById(R.id.ym);
	  		
	  		// For the years on either side of the bundled day table (2011 to 2035) the header shows the
	  		// unsupported text instead of year and month; the data rebuild below still runs.
	  		if(yrnum.equals("2010") || yrnum.equals("2036")) {
	                tx = "지원하지 않음";
	                txt.setText(tx);
	            }else {
	            	tx = yrnum + "년  " + mhnum + "월";
	            	txt.setText(tx);
	            }
	  		
	  	// setAlpha(0) makes the home button's background fully transparent; alpha runs from 0 to
	  	// 255.
	  	ImageButton gotoBgr = (ImageButton)findViewById( R.id.home  );//홈
	    Drawable dchdr = gotoBgr.getBackground();
	    dchdr.setAlpha(0);//find색상 조정(알파값 클수록 진해짐)
	    gotoBgr.setOnClickListener( new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	    	  // Home starts the main screen and finishes this one.
	    	  Intent intent = new Intent(AV_CalViewer.this, MainScreen.class);
	          startActivity(intent);
	          finish();
	      }
	    });
	    
	    // The two month buttons keep their background at alpha 90 of 255, so it is partly
	    // see-through.
	    Button gotoFm = (Button)findViewById( R.id.findm  );//달력검색-전
	    Drawable dalm = gotoFm.getBackground();
	    dalm.setAlpha(90);//find색상 조정(알파값 클수록 진해짐)
	    gotoFm.setOnClickListener( new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	    	  // Steps back one month and wraps January to December of the previous year: "202401"
	    	  // gives mm 0, so the intent carries "202312". %04d and %02d restore the six-digit
	    	  // form that onCreate splits.
	    	  int y = Integer.valueOf(yrnum);
		  			int mm= Integer.valueOf(mhnum) - 1;
		  			
		  			if(mm < 1 ) {
		  				mm = 12;
		  				y = y - 1;
		  			}
		  			
		  			String yyy = String.format("%04d",y);
		  			String mmm = String.format("%02d",mm);
		  			String ym = yyy + mmm;
		  			
	    	  // Reopens this screen for the new month in browse mode ("fg"), which rebuilds
	    	  // h_table and g_table, and finishes the current instance.
	    	  Intent intent = new Intent(AV_CalViewer.this, AV_CalViewer.class);
	    	  intent.putExtra("ymKey", ym);//선택한년월
	    	  intent.putExtra("fKey", "fg");
	          startActivity(intent);
	          finish();
	      }
	    });
	    
	    Button gotoFp = (Button)findViewById( R.id.findp  );//달력검색-후
	    Drawable dalp = gotoFp.getBackground();
	    dalp.setAlpha(90);//find색상 조정(알파값 클수록 진해짐)
	    gotoFp.setOnClickListener( new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	    	  // Steps forward with the opposite wrap: "202412" gives mm 13, so the next screen
	    	  // opens on "202501".
	    	  int y = Integer.valueOf(yrnum);
	  			int mm= Integer.valueOf(mhnum) + 1;
	  			
	  			if(mm > 12 ) {
	  				mm = 1;
	  				y = y + 1;
	  			}
	  			
	  			String yyy = String.format("%04d",y);
	  			String mmm = String.format("%02d",mm);
	  			String ym = yyy + mmm;
	  			
	    	  Intent intent = new Intent(AV_CalViewer.this, AV_CalViewer.class);
	    	  intent.putExtra("ymKey", ym);//선택한년월
	    	  intent.putExtra("fKey", "fg");
	          startActivity(intent);
	          finish();
	      }
	    });
	    	  
	    	// Only the prev/next buttons set "fKey" to "fg" here. Any other launch leaves fk null
	    	// and takes the normal-start path.
	    	fk = intent.getStringExtra("fKey");
	    	
	    	shardPre = PreferenceManager.getDefaultSharedPreferences(this);
			// Missing keys read as true, so all three sections show until the settings turn them
			// off.
			ialim = shardPre.getBoolean("iprkey", true);
			ealim = shardPre.getBoolean("eprkey", true);
			jalim = shardPre.getBoolean("jprkey", true);
			
	    	// onCreate returns before the data is ready, so the grid and list stay empty until
	    	// onPostExecute binds them.
	    	new MyNewTask().execute(new String[] { "http://feeds.example/feed" });
	    }
	    
	    /**
	     * Runs the rebuild in doInBackground and the view binding in onPostExecute. Both halves
	     * walk the same decision tree so the display matches what was built.
	     */
	    private class MyNewTask extends AsyncTask<String, Integer, String> {

    		/**
    		 * 백그라운드 작업 수행 전에 호출되는 메소드
    		 */
    		@Override
    		protected void onPreExecute() {
    		    // Dismissed at the end of onPostExecute, or in onDestroy when the screen goes first;
    		    // setCancelable(false) keeps a back press from closing it while tables are half
    		    // written.
    		    dialog = new ProgressDialog(AV_CalViewer.this);
  			    dialog.setIndeterminate(true);
  			    dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
  			    dialog.setCancelable(false);
  			    dialog.setMessage(" ");
  			    dialog.show();
    		}

    		/**
    		 * 백그라운드 작업을 수행 할 메소드
    		 */
    		@Override
    		protected String doInBackground(String... params) {
    			
    			// Order matters. Tables are cleared first, and f_table events must exist before
    			// WriteCalendarData, which copies each date's events into the list table.
    			// WriteUpdateFlag comes last so the date is stamped only after a full rebuild.
    			// One rebuild at a time: a screen recreated on rotation waits here for the old
    			// screen's task instead of clearing and filling the same tables beside it.
    			synchronized (AV_CalViewer.class) {
    			// Browse mode always rebuilds, since h_table and g_table hold whichever month was
    			// browsed last.
    			if(fk != null && fk.equals("fg")) {//달력검색
    				DeleteDataOnTables(fk);//메소드를 호출(데이터 베이스 지우기)(fk(fg)=달력검색)
    				if(ialim)//설정에서 일정유무 가져온다.
    				AddIljungData(fk);//메소드를 호출(일정데이터 베이스에 넣기)(fk(fg)=달력검색)
    				if(ealim)//설정에서 이벤트 유무 가져온다.
    				MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
    				if(jalim)//설정에서 절기명 유무 가져온다.
    				Add24JulgiData(fk);//메소드를 호출(절기데이터 베이스에 넣기)(fk(fg)=달력검색)
    				WriteCalendarData(fk);//메소드를 호출(달력데이터 베이스에 넣기)
    				WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
    				
    			}else {//처음 시작하는경우
    				String ff="fk";
    				
    				// Sets cflag and uflag from the 'uf' row. With no such row, cflag stays null
    				// on a new screen and the last branch rebuilds.
    				FindUpdateFlag();//메소드를 호출(업데이트 플레그 찾기)
    				
    				if(cflag != null) {//처음 시작하는 경우 null이다.
    					
    					// Same-day start: the tables were built today, so they are kept unless the
    					// stored offset is absent.
    					if(cflag.equals(yymmdd) && uflag.equals("uf")) {
    	    				FindFirstdayofMonth();//메소드를 호출(이번달 첫날 위치를 찾는다=저장된 data에서 가져온다)
    	    				
    	    				// Today's tables are reused only when a first-day offset was read;
    	    				// otherwise the rebuild runs exactly as in the other branches.
    	    				if(posNum == 7) {//posNum == 7 이면 저장된 첫날 위치가 없으므로 데이터를 다시 만든다
    	    					
    	    					DeleteDataOnTables(ff);//메소드를 호출(데이터 베이스 지우기)
    	        				if(ialim)//설정에서 일정유무 가져온다.
    	        				AddIljungData(ff);//메소드를 호출(일정데이터 베이스에 넣기)
    	        				if(ealim)//설정에서 이벤트 유무 가져온다.
    	        				MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
    	        				if(jalim)//설정에서 절기명 유무 가져온다.
    	        				Add24JulgiData(ff);//메소드를 호출(절기데이터 베이스에 넣기)
    	        				WriteCalendarData(ff);//메소드를 호출(달력데이터 베이스에 넣기)
    	        				WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
    	    				}
    	    			}else {//날짜가 바뀌었을때
    	    				
    	    				// The stamp is from another day, so the stored D-day distances were
    	    				// measured from a different today and everything is rebuilt.
    	    				DeleteDataOnTables(ff);//메소드를 호출(데이터 베이스 지우기)(ff(fk)=처음 시작)
	        				if(ialim)//설정에서 일정유무 가져온다.
	        				AddIljungData(ff);//메소드를 호출(일정데이터 베이스에 넣기)(ff(fk)=처음 시작)
	        				if(ealim)//설정에서 이벤트 유무 가져온다.
	        				MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
	        				if(jalim)//설정에서 절기명 유무 가져온다.
	        				Add24JulgiData(ff);//메소드를 호출(절기데이터 베이스에 넣기)(ff(fk)=처음 시작)
	        				WriteCalendarData(ff);//메소드를 호출(달력데이터 베이스에 넣기)
	        				WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
	        				
    	    			}
    				}else {//처음시작(null)
    					
    					// No stamp was read, so a full rebuild runs.
    					DeleteDataOnTables(ff);//메소드를 호출(데이터 베이스 지우기)(ff(fk)=처음 시작)
        				if(ialim)//설정에서 일정유무 가져온다.
        				AddIljungData(ff);//메소드를 호출(일정데이터 베이스에 넣기)(ff(fk)=처음 시작)
        				if(ealim)//설정에서 이벤트 유무 가져온다.
        				MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
        				if(jalim)//설정에서 절기명 유무 가져온다.
        				Add24JulgiData(ff);//메소드를 호출(절기데이터 베이스에 넣기)(ff(fk)=처음 시작)
        				WriteCalendarData(ff);//메소드를 호출(달력데이터 베이스에 넣기)
        				WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
    				}
    				
    			}
    			}
    		    return "Done!";
    		}

    		/**
    		 * doInBackground(Params... params)가 작업을 마치면 호출되는 메소드
    		 */
    		@Override
    		protected void onPostExecute(String result) {
    			super.onPostExecute(result);
    			
    		    // Runs on the main thread after the rebuild, so the views can be bound here.
    		    if(fk != null && fk.equals("fg")) {//달력검색
    				DisplayContents(fk);//메소드를 호출(GridView출력)(fk(fg)=달력검색)
    				CheckedKinyumilListView(fk);//메소드를 호출(ListView-출력)
    			}else {//처음 시작하는경우
    				String ff="fk";
    				// Re-reads the stamp that doInBackground may just have written. After a
    				// rebuild this normally lands in the stored-offset branch, using the offset
    				// WriteCalendarData left in the last j_table row.
    				FindUpdateFlag();//메소드를 호출(업데이트 플레그 찾기)
    				
    				if(cflag != null) {//처음 시작하는 경우 null이다.
    					
    					if(cflag.equals(yymmdd) && uflag.equals("uf")) {
    	    				FindFirstdayofMonth();//메소드를 호출(이번달 첫날 위치를 찾는다=저장된 data에서 가져온다)
    	    				
    	    				// With no stored offset, the grid click handler falls back to the
    	    				// posNum field.
    	    				if(posNum == 7) {//posNum == 7 이면 저장된 첫날 위치가 없다
    	    					DisplayContents(ff);//메소드를 호출(GridView출력)
    	    				    CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
    	        				
    	    				}else {
    	    					// Passes the stored offset explicitly, so clicks map positions
    	    					// with the value read from j_table.
    	    					DisplayContents(ff,posNum);//메소드를 호출(GridView출력)(ff(fk)=처음 시작)
    	    				    CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
    	        				
    	    				}
    	    				
    	    			}else {//날짜가 바뀌었을때
    	    				
    	    				DisplayContents(ff);//메소드를 호출(GridView출력)(ff(fk)=처음 시작)
        				    CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
    	    			}
    				
    				}else {//처음시작(null)
    					
    					DisplayContents(ff);//메소드를 호출(GridView출력)(ff(fk)=처음 시작)
	    				CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
    				}
    				
    			}
    		    
    		    // Closes the spinner shown in onPreExecute once both adapters are set.
    		    dialog.dismiss();
    		}
	    }
	    
	    /**
	     * Reads today's serial into tdii and the day count of the displayed month (yrnum, mhnum)
	     * into lstNum, so it must run after those are set.
	     */
	    private void FindThisYearsNumber() {
	    	
	    	// Today's year and month as a LIKE prefix, e.g. "2024-03%".
	    	String tdsy = y4num + "-" + mnum + "%";
	    	
	    	// 오늘의 일련번호를 가져온다.
			AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
			SQLiteDatabase db2 = mHelper2.getWritableDatabase();

			// Finds today's row by its day-of-year value (ysnum, e.g. "075") within today's month.
			// The serial in the row's second column becomes tdii, the reference point for every
			// D-day text.
			Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable "
					+ "WHERE year = '" + ysnum +"'"+ " AND week LIKE "
					+"'" + tdsy +"'"
					+ ";", null);
			
			startManagingCursor(cursor1);
			while (cursor1.moveToNext()) {
				 String snum = cursor1.getString(1);
				 offday =cursor1.getString(4).substring(8);
				 offwk = cursor1.getString(5);
				
					// With no matching row, tdii keeps 0 and every day's distance is measured from
					// serial 0.
					if(snum != null) {
						tdii = Integer.parseInt(snum);
					}
				
			}
			mHelper2.close();

	    	// 달력 일자를 가져오기 위해 한 달의 갯수를 가져온다.
			  String ndayNum = yrnum + "-" + mhnum + "%";
			  
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();

				Cursor cursorf = db2.rawQuery("SELECT * FROM ctable "
						+ "WHERE week LIKE "
							+"'" + ndayNum +"'"
							+ ";", null);

		        
		        lstNum = cursorf.getCount();
				mHelper2.close();
	    }
	    
	    /**
	     * ff "fk" clears the normal-start pair and "fg" the browse pair. f_table is cleared in
	     * both cases because it only holds events for the month being built.
	     */
	    private void DeleteDataOnTables(String ff) {
	    	
	    	String dbNameC = null, dbNameL = null, dbNameF = null;
			
			if(ff.equals("fk")) {
				dbNameC = "j_table";
				dbNameL = "i_table";
				dbNameF = "f_table";
			}else if(ff.equals("fg")){
				dbNameC = "h_table";
				dbNameL = "g_table";
				dbNameF = "f_table";
			}
			
	    	mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 지운다.
			db3 = mHelper3.getWritableDatabase();

			// Clearing f_table also matters when events are switched off: it stays empty, so
			// WriteCalendarData copies and counts no events.
			db3.delete(dbNameF, null,null);
			db3.delete(dbNameC, null,null);
			db3.delete(dbNameL, null,null);

			mHelper3.close();
	    }
	    
	    /**
	     * Reads j_table only, so the stored offset is always the normal-start one. Without ORDER
	     * BY it keeps the last row the cursor returns, normally the last inserted: the month's
	     * final day, written after posNum was set on day 01. That row's column-8 value is
	     * therefore the month's offset. A null there gives 7, and an empty table leaves posNum
	     * unchanged.
	     */
	    private void FindFirstdayofMonth() {
	    	String dbNameC = "j_table";
	    	mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
			db3 = mHelper3.getWritableDatabase();

			Cursor cursor4 = db3.rawQuery("SELECT * FROM "+"'"+ dbNameC + "'"
					+ " ;", null);

			startManagingCursor(cursor4);
			while (cursor4.moveToNext()) {
				String pos = cursor4.getString(8);
				if(pos != null) {
					posNum = Integer.parseInt(pos);
				}else {
					posNum = 7;
				}
				
			}
			mHelper3.close();
	    }
	    
	    /**
	     * If several rows carry flag 'uf', the last one read wins. With none, the fields keep
	     * their earlier values, which are null on a new screen.
	     */
	    private void FindUpdateFlag() {//업데이트 플래그 가져오기
			
			// 업데이트 내용을 가져온다.
			mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();

			cursor = db.rawQuery("SELECT * FROM dtable "
					+ " WHERE flag = 'uf'" + ";", null);

			startManagingCursor(cursor);
			while (cursor.moveToNext()) {
				aflag = cursor.getString(1);
				iflag = cursor.getString(2);
			    eflag = cursor.getString(3);
			    cflag = cursor.getString(4);
			    uflag = cursor.getString(7);
				
			}
			mHelper.close();
					
		}
	    
	    /**
	     * Only updates an existing 'uf' row. If none exists, nothing is stamped and every normal
	     * start rebuilds.
	     */
	    protected void WriteUpdateFlag() {
			
			// 업데이트 플래그 쓰기
			mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();

			db.execSQL("UPDATE dtable"
			+ " SET week = " +"'"+ yymmdd + "'" + " WHERE flag = 'uf'" + ";");

			mHelper.close();

		}
	    
	    /**
	     * Makes two passes over the displayed month's days. The first matches solar schedules in
	     * the first database's ctable by full solar date, and the second matches lunar schedules
	     * by full lunar date. Each match becomes an "ij" row in i_table or g_table with its D-day
	     * text and weekday.
	     */
	    private void AddIljungData(String ff) {//일정데이터 베이스에 넣기
			
	    	String dbNameL = null;
 			
 			if(ff.equals("fk")) {
 				dbNameL = "i_table";
 			}else if(ff.equals("fg")){
 				dbNameL = "g_table";
 			}
	    	 
	    	 String ndayNum = yrnum + "-" + mhnum + "%";
			// ctable 전체 테이블에서 해당 연월 날짜 찾기
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();

			Cursor cursor2 = db2.rawQuery(
					"SELECT * FROM ctable WHERE " 
			+ " week LIKE "+"'" + ndayNum +"'" + ";", null);

			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				// Column 4 holds the solar date and column 3 the lunar date, and the offsets
				// assume YYYY-MM-DD. substring(5, 10) keeps MM-DD, so "2024-03-07" gives "03-07"
				// and sdate keeps "07".
				String esnn = cursor2.getString(1);
				 String date_sol = cursor2.getString(4);
				 sol_date = date_sol.substring(5, 10);
				 sdate = sol_date.substring(3);
				 String date_lun = cursor2.getString(3);
				 lun_date = date_lun.substring(5, 10);
				 wk = cursor2.getString(5);// W는 일~토요일까지 사용

				// .. 양력일정을 찾는다.
				mHelper = new AV_dbHelper(this);
				db = mHelper.getWritableDatabase();

				Cursor cursor16 = db.rawQuery(
						"SELECT * FROM ctable "
								+ " WHERE year = " + "'" + date_sol + "'"
								+ " AND lunar = "+"'"+"양"+"'"
								+ " ;", null);

				startManagingCursor(cursor16);
				while (cursor16.moveToNext()) {
                    String k_name = cursor16.getString(1);
					String k_time = cursor16.getString(3);

					// D-day text from the serial distance to today. With tdii 100, serial 105
					// gives "-005", 95 gives "+005", and equal serials give " 000"; the leading
					// space keeps all three four characters wide. A null serial also gives " 000",
					// and a gap above 999 prints four digits.
					if(esnn != null){
						int aday = Integer.parseInt(esnn);
						if (aday > tdii) {
							int cday = aday - tdii;
							dday ="-"+ String.format("%03d", cday);
						} else if(aday < tdii){
							int cday = tdii - aday;
							dday = "+"+String.format("%03d", cday);
						} else {
							dday = " 000";
						}
					}else {
						dday = " 000";
					}

					// Weekday letters s, m, t, d, h, f and r map to Sunday through Saturday. Any
					// other letter leaves wek as it was for the previous row.
					if (wk.equals("s")) {
						wek = "일";
					} else if (wk.equals("m")) {
						wek = "월";
					} else if (wk.equals("t")) {
						wek = "화";
					} else if (wk.equals("d")) {
						wek = "수";
					} else if (wk.equals("h")) {
						wek = "목";
					} else if (wk.equals("f")) {
						wek = "금";
					} else if (wk.equals("r")) {
						wek = "토";
					}
					

					
					mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
					db3 = mHelper3.getWritableDatabase();
					row = new ContentValues();
					row.put("clm01", k_name);
					row.put("clm02", sol_date);
					row.put("clm03", dday);
					row.put("clm04", wek);
					// clm05 "000" fills the age column that anniversary rows use. clm11 carries
					// the day serial that the list sorts by.
					row.put("clm05", "000");
					row.put("clm07", k_time);
					row.put("clm11", esnn);
					row.put("clm12", "ij");// CheckedKinyumilListView에서 필요한값

					db3.insert(dbNameL, null, row);

					mHelper3.close();
				}
				
				mHelper.close();
			}
			mHelper2.close();
			
			// .. 음력일정을 찾는다.
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();

			// Days whose flag ends in 'u' get no lunar schedules here, while the solar pass above
			// matched every day.
			Cursor cursor3 = db2
					.rawQuery(
							"SELECT * FROM ctable WHERE " 
							+ " week LIKE "+"'" + ndayNum +"'"
							  + " AND NOT flag LIKE "+"'%u'"+" "
							+ ";", null);

			startManagingCursor(cursor3);
			while (cursor3.moveToNext()) {
				String esnn = cursor3.getString(1);
				String date_sol = cursor3.getString(4);
				sol_date = date_sol.substring(5, 10);
				sdate = sol_date.substring(3);
				String date_lun = cursor3.getString(3);
				lun_date = date_lun.substring(5, 10);
				wk = cursor3.getString(5);// W는 일~토요일까지 사용

				mHelper = new AV_dbHelper(this);
				db = mHelper.getWritableDatabase();

				Cursor cursor17 = db
						.rawQuery(
								"SELECT * FROM ctable "
										+ " WHERE year = " + "'" + date_lun + "'"
										+ " AND lunar = "+"'"+"음"+"'"
										+ " ;", null);

				startManagingCursor(cursor17);
				while (cursor17.moveToNext()) {
					String k_name = cursor17.getString(1);
					String k_time = cursor17.getString(3);

					// Same D-day rule as the solar pass.
					if(esnn != null){
						int aday = Integer.parseInt(esnn);
						if (aday > tdii) {
							int cday = aday - tdii;
							dday ="-"+ String.format("%03d", cday);
						} else if(aday < tdii){
							int cday = tdii - aday;
							dday = "+"+String.format("%03d", cday);
						} else {
							dday = " 000";
						}
					}else {
						dday = " 000";
					}

					if (wk.equals("s")) {
						wek = "일";
					} else if (wk.equals("m")) {
						wek = "월";
					} else if (wk.equals("t")) {
						wek = "화";
					} else if (wk.equals("d")) {
						wek = "수";
					} else if (wk.equals("h")) {
						wek = "목";
					} else if (wk.equals("f")) {
						wek = "금";
					} else if (wk.equals("r")) {
						wek = "토";
					}
					

					mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
					db3 = mHelper3.getWritableDatabase();
					row = new ContentValues();
					row.put("clm01", k_name);
					row.put("clm02", sol_date);
					row.put("clm03", dday);
					row.put("clm04", wek);
					row.put("clm05", "000");
					row.put("clm07", k_time);
					row.put("clm11", esnn);
					row.put("clm12", "ij");// CheckedKinyumilListView에서 필요한값

					db3.insert(dbNameL, null, row);

					mHelper3.close();
				}
				
				mHelper.close();
			}
			mHelper2.close();
	    }
	    
	    /**
	     * Turns btable rules into concrete dates of the displayed month and stores them in f_table
	     * as "ev" rows. It handles four rule kinds in turn: 'wx' (nth weekday), 'wt' and 'wc'
	     * (weekday in the nth week, with 'wc' limited to one month) and 'wd' (fixed solar or lunar
	     * day). Each row keeps its date as MM-DD in clm02 and its serial in clm06.
	     */
	    private void MakeEventConversionDataDb() {
	    	String dbNameF = "f_table";
	    	String ndayNum = yrnum + "-" + mhnum + "%";
			
			String enme,enth,ewek;
			//wx-n번째 요일
			mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();

			Cursor cursor12 = db.rawQuery("SELECT * FROM btable "
					+ " WHERE flag = 'wx'" + ";", null);
			
			startManagingCursor(cursor12);
			while (cursor12.moveToNext()) {
				enme = cursor12.getString(1);
				enth = cursor12.getString(2);
				ewek = cursor12.getString(3);
				String nwth = null,mwth = null,mmth,wname,nnth;
				
				// Ordinals 첫번째 to 오번째 set mwth to "1" through "5", and 마지막 sets only nwth to "9".
				// Any other text sets both to "????", and '?' is a literal character in LIKE.
				if(enth.equals("오번째")) {
					mwth = "5";
				}else if(enth.equals("네번째")) {
					mwth = "4";
				}else if(enth.equals("세번째")) {
					mwth = "3";
				}else if(enth.equals("두번째")) {
					mwth = "2";
				}else if(enth.equals("첫번째")) {
					mwth = "1";
				}else if(enth.equals("마지막")) {
					nwth = "9";
				}else { mwth = "????"; nwth = "????";}
							
                 if (ewek.equals("일요일")) {
                 	wname = "s";
				} else if (ewek.equals("월요일")) {
					wname = "m";
				} else if (ewek.equals("화요일")) {
					wname = "t";
				} else if (ewek.equals("수요일")) {
					wname = "d";
				} else if (ewek.equals("목요일")) {
					wname = "h";
				} else if (ewek.equals("금요일")) {
					wname = "f";
				} else if (ewek.equals("토요일")) {
					wname = "r";
				}else{wname = "??";}

				// '_' matches any single character in LIKE, so mmth tests the middle character of
				// option and nnth tests the third: the second Monday gives "_2_" with wname "m".
				// Whichever of mwth and nwth is unset becomes the text "null" inside its pattern,
				// so each rule depends on the other pattern.
				mmth = "_"+mwth+"_";
				nnth = "__"+nwth;
				
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();
				
				// AND binds tighter than OR, which is why the month and weekday tests are repeated
				// in both halves. Without the repeat, the OR half would match days from any month.
				Cursor cursor13 = db2.rawQuery(
						"SELECT * FROM ctable "
						+ " WHERE " 
					    + " week LIKE "+"'" + ndayNum +"'"
					    + " AND lunar = "+"'"+wname+"'"
					    + " AND option LIKE "+"'"+mmth+"'"
					    + " OR "
					    + " week LIKE "+"'" + ndayNum +"'"
					    + " AND lunar = "+"'"+wname+"'"
					    + " AND option LIKE "+"'"+nnth+"'"
				        + " ;", null);

				startManagingCursor(cursor13);
				while (cursor13.moveToNext()) {
					String esnn = cursor13.getString(1);
					  String ed = cursor13.getString(4);
					  // substring(5) turns a full date such as "2024-03-11" into "03-11", the same
					  // MM-DD form as sol_date, which WriteCalendarData uses to find each day's
					  // events.
					  String edte = ed.substring(5);
					  
					  if(esnn != null){
							int aday = Integer.parseInt(esnn);
							if (aday > tdii) {
								int cday = aday - tdii;
								dday ="-"+ String.format("%03d", cday);
							} else if(aday < tdii){
								int cday = tdii - aday;
								dday = "+"+String.format("%03d", cday);
							} else {
								dday = " 000";
							}
						}else {
							dday = " 000";
						}

					// Keeps the first character of the weekday name, e.g. "월" from "월요일", to match
					// the one-character weekday of the other list rows.
					String eweek = ewek.substring(0,1);

					mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
					db3 = mHelper3.getWritableDatabase();
					row = new ContentValues();
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", eweek);
					row.put("clm05", "000");
					// Events keep their serial in clm06. WriteCalendarData copies it into clm11
					// when it moves the row into the list table.
					row.put("clm06", esnn);
					row.put("clm07", " ");
					row.put("clm12", "ev");// CheckedKinyumilListView에서 필요한값

					db3.insert(dbNameF, null, row);

					mHelper3.close();
				}
				
				mHelper2.close();
		}
		mHelper.close();
		//-----------------------------------------------------------------
		//wt-n번째주
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		// 'wt' rules: a weekday in the nth calendar week, written "1번째주" to "6번째주".
		Cursor cursor14 = db.rawQuery("SELECT * FROM btable "
				+ " WHERE flag = 'wt'" + ";", null);
		
		startManagingCursor(cursor14);
		while (cursor14.moveToNext()) {
			enme = cursor14.getString(1);
			enth = cursor14.getString(2);
			ewek = cursor14.getString(3);
			String mwth,wname,mmth;
			
			if(enth.equals("6번째주")) {
				mwth = "6";
			}else if(enth.equals("5번째주")) {
				mwth = "5";
			}else if(enth.equals("4번째주")) {
				mwth = "4";
			}else if(enth.equals("3번째주")) {
				mwth = "3";
			}else if(enth.equals("2번째주")) {
				mwth = "2";
			}else if(enth.equals("1번째주")) {
				mwth = "1";
			}else { mwth = "????";}
						
             if (ewek.equals("일요일")) {
              	wname = "s";
			} else if (ewek.equals("월요일")) {
				wname = "m";
			} else if (ewek.equals("화요일")) {
				wname = "t";
			} else if (ewek.equals("수요일")) {
				wname = "d";
			} else if (ewek.equals("목요일")) {
				wname = "h";
			} else if (ewek.equals("금요일")) {
				wname = "f";
			} else if (ewek.equals("토요일")) {
				wname = "r";
			}else{wname = "??";}
            
			// The week number is matched against the first character of option, so "3번째주" gives
			// "3__".
			mmth = mwth+"__";
			
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();
			
			Cursor cursor18 = db2.rawQuery(
					"SELECT * FROM ctable "
					+ " WHERE " 
				    + " week LIKE "+"'" + ndayNum +"'"
				    + " AND lunar = "+"'"+wname+"'"
				    + " AND option LIKE "+"'"+mmth+"'"
				    
			        + " ;", null);

			startManagingCursor(cursor18);
			while (cursor18.moveToNext()) {
				String esnn = cursor18.getString(1);
				  String ed = cursor18.getString(4);
				  String edte = ed.substring(5);
				  
				  if(esnn != null){
						int aday = Integer.parseInt(esnn);
						if (aday > tdii) {
							int cday = aday - tdii;
							dday ="-"+ String.format("%03d", cday);
						} else if(aday < tdii){
							int cday = tdii - aday;
							dday = "+"+String.format("%03d", cday);
						} else {
							dday = " 000";
						}
					}else {
						dday = " 000";
					}

				String eweek = ewek.substring(0,1);

				mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
				db3 = mHelper3.getWritableDatabase();
				row = new ContentValues();
				row.put("clm01", enme);
				row.put("clm02", edte);
				row.put("clm03", dday);
				row.put("clm04", eweek);
				row.put("clm05", "000");
				row.put("clm06", esnn);
				row.put("clm07", " ");
				row.put("clm12", "ev");// CheckedKinyumilListView에서 필요한값

				db3.insert(dbNameF, null, row);

				mHelper3.close();
			}
			
			mHelper2.close();
	}
	mHelper.close();
		 //---------------------------------------------------------
		//wc-양력 o월 m번째 n
		String md = mhnum + "월";
		
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		Cursor cursor11 = db.rawQuery("SELECT * FROM btable "
				+ " WHERE  flag = 'wc' AND  year = " +"'" + md + "'"+ ";", null);
		
		startManagingCursor(cursor11);
		while (cursor11.moveToNext()) {
			
			enme = cursor11.getString(1);
			enth = cursor11.getString(3);
			ewek = cursor11.getString(4);
			String mwth,wname,mmth;
			
			if(enth.equals("6번째주")) {
				mwth = "6";
			}else if(enth.equals("5번째주")) {
				mwth = "5";
			}else if(enth.equals("4번째주")) {
				mwth = "4";
			}else if(enth.equals("3번째주")) {
				mwth = "3";
			}else if(enth.equals("2번째주")) {
				mwth = "2";
			}else if(enth.equals("1번째주")) {
				mwth = "1";
			}else { mwth = "????";}
						
             if (ewek.equals("일요일")) {
              	wname = "s";
			} else if (ewek.equals("월요일")) {
				wname = "m";
			} else if (ewek.equals("화요일")) {
				wname = "t";
			} else if (ewek.equals("수요일")) {
				wname = "d";
			} else if (ewek.equals("목요일")) {
				wname = "h";
			} else if (ewek.equals("금요일")) {
				wname = "f";
			} else if (ewek.equals("토요일")) {
				wname = "r";
			}else{wname = "??";}
            
			mmth = mwth+"__";
			
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();
			
			Cursor cursor15 = db2.rawQuery(
					"SELECT * FROM ctable "
					+ " WHERE " 
				    + " week LIKE "+"'" + ndayNum +"'"
				    + " AND lunar = "+"'"+wname+"'"
				    + " AND option LIKE "+"'"+mmth+"'"
				    
			        + " ;", null);

			startManagingCursor(cursor15);
			while (cursor15.moveToNext()) {
				String esnn = cursor15.getString(1);
				  String ed = cursor15.getString(4);
				  String edte = ed.substring(5);
				  
				  if(esnn != null){
						int aday = Integer.parseInt(esnn);
						if (aday > tdii) {
							int cday = aday - tdii;
							dday ="-"+ String.format("%03d", cday);
						} else if(aday < tdii){
							int cday = tdii - aday;
							dday = "+"+String.format("%03d", cday);
						} else {
							dday = " 000";
						}
					}else {
						dday = " 000";
					}

				String eweek = ewek.substring(0,1);

				mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
				db3 = mHelper3.getWritableDatabase();
				row = new ContentValues();
				row.put("clm01", enme);
				row.put("clm02", edte);
				row.put("clm03", dday);
				row.put("clm04", eweek);
				row.put("clm05", "000");
				row.put("clm06", esnn);
				row.put("clm07", " ");
				row.put("clm12", "ev");// CheckedKinyumilListView에서 필요한값

				db3.insert(dbNameF, null, row);

				mHelper3.close();
			}
			
			mHelper2.close();
	}
	mHelper.close();
		 //---------------------------------------------------------
		//wd-음력/양력 d일
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		// 'wd' rules: a fixed day of the month, solar or lunar as column 6 says.
		Cursor cursor16 = db.rawQuery("SELECT * FROM btable "
				+ " WHERE  flag = 'wd'" + ";", null);
		
		startManagingCursor(cursor16);
		while (cursor16.moveToNext()) {
			
			String lwdd,swdd;
			
			enme = cursor16.getString(1);
			enth = cursor16.getString(3);
			String lun = cursor16.getString(6);
			
			// A lunar rule compares the first two characters of its day text with the end of the
			// date column: "15일" gives "%15". Combined with the displayed solar month, this
			// matches each day in that month whose date ends in 15.
			if(lun.equals("음")){
				lwdd = "%"+enth.substring(0,2);
				
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();
				Cursor cursor17 = db2.rawQuery(
						"SELECT * FROM ctable "
						+ " WHERE " 
					    + " date LIKE "+"'" + lwdd +"'"
					    + " AND week LIKE "+"'" + ndayNum +"'"
				        + " ;", null);
	
				startManagingCursor(cursor17);
				while (cursor17.moveToNext()) {
					
					  String esnn = cursor17.getString(1);
					  String ed = cursor17.getString(4);
					  String edte = ed.substring(5);
					  String ewk = cursor17.getString(5);
					  
					  if(esnn != null){
							int aday = Integer.parseInt(esnn);
							if (aday > tdii) {
								int cday = aday - tdii;
								dday ="-"+ String.format("%03d", cday);
							} else if(aday < tdii){
								int cday = tdii - aday;
								dday = "+"+String.format("%03d", cday);
							} else {
								dday = " 000";
							}
						}else {
							dday = " 000";
						}
					 String nedten;
					 
					 // Unlike the other builders, an unknown letter here gives "???" rather than
					 // keeping the previous name.
					 if (ewk.equals("s")) {
				        	nedten = "일";
				        } else if (ewk.equals("m")) {
				        	nedten = "월";
				        } else if (ewk.equals("t")) {
				        	nedten = "화";
				        } else if (ewk.equals("d")) {
				        	nedten = "수";
				        } else if (ewk.equals("h")) {
				        	nedten = "목";
				        } else if (ewk.equals("f")) {
				        	nedten = "금";
				        } else if (ewk.equals("r")) {
				        	nedten = "토";
				        } else{nedten = "???";}
				
					mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
					db3 = mHelper3.getWritableDatabase();
					row = new ContentValues();
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", nedten);
					row.put("clm05", "000");
					row.put("clm06", esnn);
					row.put("clm07", " ");
					row.put("clm12", "ev");// CheckedKinyumilListView에서 필요한값

					db3.insert(dbNameF, null, row);

					mHelper3.close();
				}
				
				mHelper2.close();
				
			}else {
				// A solar rule applies both patterns to the week column: "%07" together with
				// "2024-03%" selects the 7th of that month only.
				swdd = "%"+enth.substring(0,2);
				
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();
				Cursor cursor17 = db2.rawQuery(
						"SELECT * FROM ctable "
						+ " WHERE " 
					    + " week LIKE "+"'" + swdd +"'"
				        + " AND week LIKE "+"'" + ndayNum +"'"
				        + " ;", null);
	
				startManagingCursor(cursor17);
				while (cursor17.moveToNext()) {
					
					  String esnn = cursor17.getString(1);
					  String ed = cursor17.getString(4);
					  String edte = ed.substring(5);
					  String ewk = cursor17.getString(5);
					  
					  if(esnn != null){
							int aday = Integer.parseInt(esnn);
							if (aday > tdii) {
								int cday = aday - tdii;
								dday ="-"+ String.format("%03d", cday);
							} else if(aday < tdii){
								int cday = tdii - aday;
								dday = "+"+String.format("%03d", cday);
							} else {
								dday = " 000";
							}
						}else {
							dday = " 000";
						}
					 String nedten;
					 
                     if (ewk.equals("s")) {
				        	nedten = "일";
				        } else if (ewk.equals("m")) {
				        	nedten = "월";
				        } else if (ewk.equals("t")) {
				        	nedten = "화";
				        } else if (ewk.equals("d")) {
				        	nedten = "수";
				        } else if (ewk.equals("h")) {
				        	nedten = "목";
				        } else if (ewk.equals("f")) {
				        	nedten = "금";
				        } else if (ewk.equals("r")) {
				        	nedten = "토";
				        } else{nedten = "???";}
				
					mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
					db3 = mHelper3.getWritableDatabase();
					row = new ContentValues();
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", nedten);
					row.put("clm05", "000");
					row.put("clm06", esnn);
					row.put("clm07", " ");
					row.put("clm12", "ev");// CheckedKinyumilListView에서 필요한값

					db3.insert(dbNameF, null, row);

					mHelper3.close();
				}
				
				mHelper2.close();
			}
			
	}
	mHelper.close();
	    }
	    
	    /**
	     * The day table's column 7 holds a code for each day: the first character names a seasonal
	     * day, the second a solar term, and 'z' in either place means none. Each non-'z' character
	     * adds a "jg" row to the list table, so one day can produce two rows.
	     */
	    private void Add24JulgiData(String ff) {//24절기 데이터 베이스에 넣기
	    	 
	    	String dbNameL = null;
				
				if(ff.equals("fk")) {
					dbNameL = "i_table";
				}else if(ff.equals("fg")){
					dbNameL = "g_table";
				}
				
				String jld = null,julgi = null;
	    	 
	    	 String ndayNum = yrnum + "-" + mhnum + "%";
			// ctable 전체 테이블에서 해당 연월 날짜 찾기
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();

			Cursor cursor2 = db2.rawQuery(
					"SELECT * FROM ctable WHERE " 
			+ " week LIKE "+"'" + ndayNum +"'"
			+ ";", null);

			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1);
				 String date_sol = cursor2.getString(4);
				 sol_date = date_sol.substring(5, 10);
				 sdate = sol_date.substring(3);
				 String date_lun = cursor2.getString(3);
				 lun_date = date_lun.substring(5, 10);
				 wk = cursor2.getString(5);// W는 일~토요일까지 사용
				 // c7 needs at least two characters here, and three in WriteCalendarData, or
				 // substring throws.
				 String c7 = cursor2.getString(7); 
		         ld = c7.substring(0, 1);
				 jg = c7.substring(1, 2);
				 
				 if(!ld.equals("z")) {
					 
					 // h, d, f, s and t name the five seasonal days. Another letter leaves jld as
					 // set by an earlier match, or null at first.
					 if(ld.equals("h")) {
		    			    jld = "한식";
		    		 }else if(ld.equals("d")) {
		    			 jld = "단오";
		    		 }else if(ld.equals("f")) {
		    			 jld = "초복";
		    		 }else if(ld.equals("s")) {
		    			 jld = "중복";
		    		 }else if(ld.equals("t")) {
		    			 jld = "말복";
		    		 }
		    		 
		    		 if(esnn != null){
							int aday = Integer.parseInt(esnn);
							if (aday > tdii) {
								int cday = aday - tdii;
								dday ="-"+ String.format("%03d", cday);
							} else if(aday < tdii){
								int cday = tdii - aday;
								dday = "+"+String.format("%03d", cday);
							} else {
								dday = " 000";
							}
						}else {
							dday = " 000";
						}

					if (wk.equals("s")) {
						wek = "일";
					} else if (wk.equals("m")) {
						wek = "월";
					} else if (wk.equals("t")) {
						wek = "화";
					} else if (wk.equals("d")) {
						wek = "수";
					} else if (wk.equals("h")) {
						wek = "목";
					} else if (wk.equals("f")) {
						wek = "금";
					} else if (wk.equals("r")) {
						wek = "토";
					}
					
					mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
					db3 = mHelper3.getWritableDatabase();
					row = new ContentValues();
					row.put("clm01", jld);
					row.put("clm02", sol_date);
					row.put("clm03", dday);
					row.put("clm04", wek);
					row.put("clm05", "000");
					row.put("clm11", esnn);
					row.put("clm07", "");
					row.put("clm12", "jg");// CheckedKinyumilListView에서 필요한값

					db3.insert(dbNameL, null, row);

					mHelper3.close();
	                 }
				
				if(!jg.equals("z")) {
					 
					// Letters a to x map the 24 solar-term names in listed order. An unmatched
					// letter keeps the previous julgi.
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
	    		 
	    		 if(esnn != null){
						int aday = Integer.parseInt(esnn);
						if (aday > tdii) {
							int cday = aday - tdii;
							dday ="-"+ String.format("%03d", cday);
						} else if(aday < tdii){
							int cday = tdii - aday;
							dday = "+"+String.format("%03d", cday);
						} else {
							dday = " 000";
						}
					}else {
						dday = " 000";
					}

				if (wk.equals("s")) {
					wek = "일";
				} else if (wk.equals("m")) {
					wek = "월";
				} else if (wk.equals("t")) {
					wek = "화";
				} else if (wk.equals("d")) {
					wek = "수";
				} else if (wk.equals("h")) {
					wek = "목";
				} else if (wk.equals("f")) {
					wek = "금";
				} else if (wk.equals("r")) {
					wek = "토";
				}
				
				mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
				db3 = mHelper3.getWritableDatabase();
				row = new ContentValues();
				row.put("clm01", julgi);
				row.put("clm02", sol_date);
				row.put("clm03", dday);
				row.put("clm04", wek);
				row.put("clm05", "000");
				row.put("clm11", esnn);
				row.put("clm07", "");
				row.put("clm12", "jg");// CheckedKinyumilListView에서 필요한값

				db3.insert(dbNameL, null, row);

				mHelper3.close();
	                 }
				
	
				
			}
			mHelper2.close();
			
	    }
	    
	    /**
	     * For each day of the displayed month, writes the day's anniversaries and events into the
	     * list table and decides the cell marker. It then pads the grid before day 01 and inserts
	     * the day's grid cell. Days must arrive in date order, because posNum is set on day 01 and
	     * stamped on every later cell.
	     */
	    private void WriteCalendarData(String ff) {//달력데이터 베이스에 넣기
	    	 
	    	 String dbNameC = null, dbNameL = null;
			 
			 if(ff.equals("fk")) {
				 dbNameC = "j_table";
				 dbNameL = "i_table";
			 }else if(ff.equals("fg")){
				 dbNameC = "h_table";
				 dbNameL = "g_table";
			 }
	    	 
	    	 String ndayNum = yrnum + "-" + mhnum + "%";
			// ctable 전체 테이블에서 해당 연월 날짜 찾기
			mHelper2 = new AV_dbHelper2(this);
			db2 = mHelper2.getWritableDatabase();

			Cursor cursor2 = db2.rawQuery(
					"SELECT * FROM ctable WHERE " 
			+ " week LIKE "+"'" + ndayNum +"'"
			+ ";", null);

			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1);
				 String date_sol = cursor2.getString(4);
				 sol_date = date_sol.substring(5, 10);
				 sdate = sol_date.substring(3);
				 String date_lun = cursor2.getString(3);
				 lun_date = date_lun.substring(5, 10);
				 wk = cursor2.getString(5);// W는 일~토요일까지 사용
				 String c7 = cursor2.getString(7); 
		         ld = c7.substring(0, 1);
				 jg = c7.substring(1, 2);
				 // The third code character chooses the anniversary query: 'z' for an ordinary day
				 // and 'u' for a day that takes 윤 anniversaries. No other value picks a query.
				 String yun = c7.substring(2, 3);
				
				
				// .. 기념일을 찾는다(양력, 음력, 윤달).
				mHelper = new AV_dbHelper(this);
				db = mHelper.getWritableDatabase();
				
				// On an ordinary day, lunar anniversaries match only when their option is not 윤.
				// In SQL, NOT option = '윤' is not true for a NULL option, so a third OR branch
				// adds the rows whose option is NULL.
				if(yun.equals("z")) {

					cursor3 = db.rawQuery(
							"SELECT * FROM atable "
									+ " WHERE date = " + "'" + sol_date + "'"
									+ " AND lunar = " + "'" + "양" + "'"
									+ " OR date = " + "'" + lun_date + "'"
									+ " AND lunar = "+"'"+"음"+"'"
									+ " AND NOT option = "+"'"+"윤"+"'"
									+ " OR date = " + "'" + lun_date + "'"
									+ " AND lunar = "+"'"+"음"+"'"
									+ " AND option IS NULL "
									+ " ;", null);
				}else if(yun.equals("u")) {
					
					// On a 'u' day, only lunar anniversaries with option 윤 match, alongside the
					// usual solar ones.
					cursor3 = db.rawQuery(
							"SELECT * FROM atable "
									+ " WHERE date = " + "'" + sol_date + "'"
									+ " AND lunar = " + "'" + "양" + "'"
									+ " OR date = " + "'" + lun_date + "'"
									+ " AND lunar = "+"'"+"음"+"'"
									+ " AND option = "+"'"+"윤"+"'"
									+ ";", null);
				}

				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {
					k_name = cursor3.getString(1);
					String k_yea = cursor3.getString(2);
					
					// The first four characters of column 2 are the anniversary's base year, used
					// to compute its age.
					String k_year = k_yea.substring(0,4);
					
					String yund = cursor3.getString(6);
					
					if(esnn != null){
						int aday = Integer.parseInt(esnn);
						if (aday > tdii) {
							int cday = aday - tdii;
							dday ="-"+ String.format("%03d", cday);
						} else if(aday < tdii){
							int cday = tdii - aday;
							dday = "+"+String.format("%03d", cday);
						} else {
							dday = " 000";
						}
					}else {
						dday = " 000";
					}
					
					int thisyr = Integer.parseInt(yrnum);
                    int lastyr = Integer.parseInt(k_year);
                    
						// Three names get a fixed-offset count instead of an age: for 2024 these
						// give "4357주년", "2024주년" and "2587주년". Other rows get thisyr minus the
						// base year as three digits, e.g. 2024 − 1990 gives "034". A negative
						// result or one above 999 becomes "000".
						if(k_name.equals("개천절")) {
							int yn = Integer.parseInt(yrnum);
							int yyyy = yn + 2333;
							tage = String.format("%04d",yyyy) + "주년";
						}else if(k_name.equals("성탄절(크리스마스)")) {
							int yn = Integer.parseInt(yrnum);
							int yyyy = yn ;
							tage = String.format("%04d",yyyy) + "주년";
						}else if(k_name.equals("불탄일(석가탄신일)")) {
							int yn = Integer.parseInt(yrnum);
							int yyyy = yn + 563;
							tage = String.format("%04d",yyyy) + "주년";
						}else {
				    	      int yyyy = thisyr - lastyr;
				    	
				    	      if(yyyy > 999 ) {
				    	    	  tage = "000";
				    	      }else if(yyyy < 0) {
				    	    	  tage = "000";
				    	      }else {
				    	    	  tage = String.format("%03d",yyyy);
				    	      }
						}

					if (wk.equals("s")) {
						wek = "일";
					} else if (wk.equals("m")) {
						wek = "월";
					} else if (wk.equals("t")) {
						wek = "화";
					} else if (wk.equals("d")) {
						wek = "수";
					} else if (wk.equals("h")) {
						wek = "목";
					} else if (wk.equals("f")) {
						wek = "금";
					} else if (wk.equals("r")) {
						wek = "토";
					}

					mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
					db3 = mHelper3.getWritableDatabase();
					row = new ContentValues();
					row.put("clm01", k_name);
					row.put("clm02", sol_date);
					row.put("clm03", dday);
					row.put("clm04", wek);
					row.put("clm05", tage);
					row.put("clm11", esnn);
					// clm07 keeps atable's column 6 for the anniversary row.
					row.put("clm07", yund);
					row.put("clm12", "kn");// CheckedKinyumilListView에서 필요한값

					db3.insert(dbNameL, null, row);

					mHelper3.close();
				}
				
				mHelper.close();
				cursor3.close();
				
			 // .. 일정을 찾는다(양력, 음력).
				mHelper = new AV_dbHelper(this);
				db = mHelper.getWritableDatabase();
	              
				if(yun.equals("z")) {
					// Schedules are queried only to count them for the marker, and the loop below
					// keeps nothing it reads. On a 'u' day only solar schedules count.
					cursor6 = db
					.rawQuery(
							"SELECT * FROM ctable "
									+ " WHERE year = " + "'" + date_sol + "'"
									+ " AND lunar = "+"'"+"양"+"'"
									+ " OR year = " + "'" + date_lun + "'"
									+ " AND lunar = "+"'"+"음"+"'"
									+ ";", null);
				}else if(yun.equals("u")) {
					cursor6 = db
							.rawQuery(
									"SELECT * FROM ctable "
											+ " WHERE year = " + "'" + date_sol + "'"
											+ " AND lunar = "+"'"+"양"+"'"
											+ ";", null);
				}

				startManagingCursor(cursor6);
				while (cursor6.moveToNext()) {
					cursor6.getString(1);
				}
				mHelper.close();
				
				//.. 이벤트 찾기 위해서
				mHelper3 = new AV_dbHelper3(this);//데이터 베이스를 가져온다.
				db3 = mHelper3.getWritableDatabase();
				
				// Copies this day's events from f_table, matched by the MM-DD in clm02, into the
				// list table as "ev" rows with the serial moved to clm11.
				cursor26 = db3.rawQuery(
				    "SELECT * FROM f_table " 
				+ " WHERE clm02 = "+"'" + sol_date+"'"
				  + ";", null);
				
				startManagingCursor(cursor26);
				while (cursor26.moveToNext()) {
					
				  // These locals shadow the fields of the same name, so the event name does not
				  // become the cell's k_name.
				  String k_name  = cursor26.getString(1);
				  String edte    = cursor26.getString(2);
				  String dday    = cursor26.getString(3);
				  String wek    = cursor26.getString(4);
				  String esnnt    = cursor26.getString(6);

					row = new ContentValues();
					row.put("clm01", k_name);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", wek);
					row.put("clm05", "000");
					row.put("clm11", esnnt);
					row.put("clm07", "");
					row.put("clm12", "ev");// CheckedKinyumilListView에서 필요한값

				db3.insert(dbNameL, null, row);
				}
				
				mHelper3.close();

				//.. 이벤트 구분을 하기 위해서
				if(cursor3.getCount()>0 || ialim && cursor6.getCount()>0 || jalim && (ld != null && !ld.equals("z")) || jalim && (jg != null && !jg.equals("z")) || cursor26.getCount()>0) {
					is = "1";
				}else {
					is = "0";
				}
				
				// The number of blank cells before day 01 equals its weekday's index, counting
				// Sunday as 0: Monday gets 1 and Saturday 6. posNum is one less than the blank
				// count, so a grid position minus posNum gives the day. With a Wednesday start,
				// blanks sit at positions 0 to 2 and day 1 at position 3, and 3 − 2 = 1.
				if(sdate.equals("01") && wk.equals("m")) {
					// Blank cells are written before posNum is set, so they carry its previous
					// value. Only the cells written after them carry this month's offset.
					WriteNullData(dbNameC);
					posNum = 0;
				}else if(sdate.equals("01") && wk.equals("t")) {
					int b;
					for (b = 1; b < 3; b++) {
						WriteNullData(dbNameC);
					}
					posNum = 1;
				}else if(sdate.equals("01") && wk.equals("d")) {
					int b;
					for (b = 1; b < 4; b++) {
						WriteNullData(dbNameC);
					}
					posNum = 2;
				}else if(sdate.equals("01") && wk.equals("h")) {
					int b;
					for (b = 1; b < 5; b++) {
						WriteNullData(dbNameC);
					}
					posNum = 3;
				}else if(sdate.equals("01") && wk.equals("f")) {
					int b;
					for (b = 1; b < 6; b++) {
						WriteNullData(dbNameC);
					}
					posNum = 4;
				}else if(sdate.equals("01") && wk.equals("r")) {
					int b;
					for (b = 1; b < 7; b++) {
						WriteNullData(dbNameC);
					}
					posNum = 5;
				}else if(sdate.equals("01") && wk.equals("s")) {
					
					posNum = -1;
				}
				
				// Inserts the day's cell: clm04 gets dnum, today's day of month, while the cell's
				// own day goes in clm05 as sdate.
				UpdateCalendarData(dbNameC);
				// Reset so that a day without an atable match does not keep this day's name.
				k_name = null;
				
			}
			mHelper2.close();
	    }
	    
	    /**
	     * A blank grid cell: empty text in clm01 to clm07 and the current posNum in clm08.
	     */
	    private void WriteNullData(String dbN) {
	    	mHelper3 = new AV_dbHelper3(this);//데이터 베이스가져온다.
			db3 = mHelper3.getWritableDatabase();
			
			row = new ContentValues();
			row.put("clm01", "");
			row.put("clm02", "");
			row.put("clm03", "");
			row.put("clm04", "");
			row.put("clm05", "");
			row.put("clm06", "");
			row.put("clm07", "");
			row.put("clm08", posNum);

			db3.insert(dbN, null, row);

			mHelper3.close();
	    }
	    
	    /**
	     * k_name is the last anniversary matched for the day, or null. clm06 holds the lunar MM-DD
	     * and clm07 the marker.
	     */
	    private void UpdateCalendarData(String dbN) {
	    	mHelper3 = new AV_dbHelper3(this);//데이터 베이스가져온다.
			db3 = mHelper3.getWritableDatabase();

			row = new ContentValues();
			row.put("clm01", k_name);
			row.put("clm02", yrnum);
			row.put("clm03", mhnum);
			row.put("clm04", dnum);
			row.put("clm05", sdate);
			row.put("clm06", lun_date);
			row.put("clm07", is);
			row.put("clm08", posNum);

			db3.insert(dbN, null, row);

			mHelper3.close();
	    }
	    
	    /**
	     * Binds the grid to the mode's whole calendar table. Clicks read the posNum field at click
	     * time, not when the grid is bound.
	     */
	    private void DisplayContents(String ff) {
	    	
	    	String dbNameC=null;
	    	 
	    	 if(ff.equals("fk")) {
	    		 dbNameC = "j_table";
	    	 }else if(ff.equals("fg")){
	    		 dbNameC = "h_table";
	    	 }
	    	 
	        mHelper3 = new AV_dbHelper3(this);//데이터 베이스
			db3 = mHelper3.getWritableDatabase();
			Cursor cursor4 = db3.rawQuery("SELECT * FROM "+"'"+ dbNameC + "'"
					+ " ;", null);
			
			startManagingCursor(cursor4);//GridView출력
			
			gview.setAdapter(new AV_CalAdapter(this, cursor4));
			gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
					// position − posNum gives the day, following the blank-cell rule in
					// WriteCalendarData. Results below 1 are the leading blanks, results above
					// lstNum fall past the month's end, and both are ignored.
					int dateD = position - posNum;
					
					if(dateD < 1 || dateD > lstNum) {
						
					}else {
						// Two digits keep the key in the form "2024-03-07".
						String dtD = String.format("%02d", dateD);
					
				      new AlertDialog.Builder(AV_CalViewer.this).setTitle("기념일 또는 일정 등록").setMessage("선택하신 날자=  "+ yrnum + "-" + mhnum + "-"+dtD)

						.setIcon(R.drawable.icon)

		                .setPositiveButton("기념일 등록", new DialogInterface.OnClickListener()
		                { 
		                	@Override
		                     public void onClick(DialogInterface dialog, int which)
		                     {
		                            	          	// Each register button hands the chosen date as
		                            	          	// "todayKey" to its entry screen and finishes this
		                            	          	// one. Cancel only closes the dialog.
		                            	          	Intent t_intent = new Intent(AV_CalViewer.this, AV_entry.class);

		                            	          	t_intent.putExtra("todayKey", yrnum + "-" + mhnum + "-"+dtD);

		                            	          	startActivity(t_intent);
		                            	          	finish();
		                     }

		                 }).setNeutralButton("일정 등록", new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int which) {
		                    	 Intent t_intent = new Intent(AV_CalViewer.this, AV_iljungEntry.class);

	                         	          	t_intent.putExtra("todayKey", yrnum + "-" + mhnum + "-"+dtD);

	                         	          	startActivity(t_intent);
	                         	          	finish();
		                     }
		                 }).setNegativeButton("  취 소  ", new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int whichButton) {

		                     }
		                 }).show();
					}

	                 }
					
				
				});
			mHelper3.close();
	    }
	    
	    /**
	     * Same binding as the one-argument form, but clicks use the offset passed in, which
	     * shadows the field.
	     */
	    private void DisplayContents(String ff, final int posNum) {//인수 2개(첫날 위치 포함)
	    	
	    	String dbNameC=null;
	    	 
	    	 if(ff.equals("fk")) {
	    		 dbNameC = "j_table";
	    	 }else if(ff.equals("fg")){
	    		 dbNameC = "h_table";
	    	 }
	    	 
	        mHelper3 = new AV_dbHelper3(this);//데이터 베이스
			db3 = mHelper3.getWritableDatabase();
			Cursor cursor4 = db3.rawQuery("SELECT * FROM "+"'"+ dbNameC + "'"
					+ " ;", null);
			
			startManagingCursor(cursor4);//GridView출력
			
			gview.setAdapter(new AV_CalAdapter(this, cursor4));
			gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
					int dateD = position - posNum;
					
					if(dateD < 1 || dateD > lstNum) {
						
					}else {
						String dtD = String.format("%02d", dateD);
					
				      new AlertDialog.Builder(AV_CalViewer.this).setTitle("기념일 또는 일정 등록").setMessage("선택하신 날자=  "+ yrnum + "-" + mhnum + "-"+dtD)

						.setIcon(R.drawable.icon)

		                .setPositiveButton("기념일 등록", new DialogInterface.OnClickListener()
		                { 
		                	@Override
		                     public void onClick(DialogInterface dialog, int which)
		                     {
		                            	          	Intent t_intent = new Intent(AV_CalViewer.this, AV_entry.class);

		                            	          	t_intent.putExtra("todayKey", yrnum + "-" + mhnum + "-"+dtD);

		                            	          	startActivity(t_intent);
		                            	          	finish();
		                     }

		                 }).setNeutralButton("일정 등록", new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int which) {
		                    	 Intent t_intent = new Intent(AV_CalViewer.this, AV_iljungEntry.class);

	                         	          	t_intent.putExtra("todayKey", yrnum + "-" + mhnum + "-"+dtD);

	                         	          	startActivity(t_intent);
	                         	          	finish();
		                     }
		                 }).setNegativeButton("  취 소  ", new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int whichButton) {

		                     }
		                 }).show();
					}

	                 }
					
				
				});
			mHelper3.close();
	    }
	    
	    /**
	     * Lists every row of the mode's list table, ordered by clm11, which each builder fills
	     * with the day serial. clm12 tags each row's kind.
	     */
	    private void CheckedKinyumilListView(String ff) {
	    	
	    	String dbNameL = null;
			
			if(ff.equals("fk")) {
				dbNameL = "i_table";
			}else if(ff.equals("fg")){
				dbNameL = "g_table";
			}
	    	// DB에서 리스트들을 가져온 후 Adapter에 넣는다!!!
			mHelper3 = new AV_dbHelper3(this);//데이터 베이스
			db3 = mHelper3.getWritableDatabase();
			Cursor cursor5 = db3.rawQuery("SELECT * FROM "+"'"+ dbNameL + "'" 
					+ " ORDER BY clm11  ;", null);
			
			startManagingCursor(cursor5);//ListView 출력
			
			_listLog.setAdapter(new AV_LogAdapter_KialCal(this, cursor5));
			mHelper3.close();
	    }

	    /**
	     * Closes the progress dialog when the screen goes before its task ends (a rotation), so
	     * that task's onPostExecute finds it dismissed instead of detached.
	     */
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	dialog.dismiss();
	    }

	    @Override
		protected void onResume() {
			super.onResume();
			
			
		}
	    
	    @Override
	    protected void onRestart() {
	    	// Repeats both halves of MyNewTask's decision in one pass on the main thread, without
	    	// the progress dialog or the class lock. It uses the launch intent and the settings
	    	// and dates read in onCreate.
	    	super.onRestart();
	    	
	    	// Shadows the field with the same value read again from the launch intent.
	    	String fk = intent.getStringExtra("fKey");
	    	
    		if(fk != null && fk.equals("fg")) {//달력검색
    			DeleteDataOnTables(fk);//메소드를 호출(데이터 베이스 지우기)(fk(fg)=달력검색)
    			if(ialim)//설정에서 일정유무 가져온다.
    			AddIljungData(fk);//메소드를 호출(일정데이터 베이스에 넣기)(fk(fg)=달력검색)
    			if(ealim)//설정에서 이벤트 유무 가져온다.
    			MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
    			if(jalim)//설정에서 절기명 유무 가져온다.
    			Add24JulgiData(fk);//메소드를 호출(절기데이터 베이스에 넣기)(fk(fg)=달력검색)
    			WriteCalendarData(fk);//메소드를 호출(달력데이터 베이스에 넣기)
    			WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
    			
    			DisplayContents(fk);//메소드를 호출(GridView출력)(fk(fg)=달력검색)
				CheckedKinyumilListView(fk);//메소드를 호출(ListView-출력)
    			
    		}else {//처음 시작하는경우
    			String ff="fk";
    			
    			FindUpdateFlag();//메소드를 호출(업데이트 플레그 찾기)
    			
    			if(cflag != null) {//처음 시작하는 경우 null이다.
    				
    				if(cflag.equals(yymmdd) && uflag.equals("uf")) {
	    				FindFirstdayofMonth();//메소드를 호출(이번달 첫날 위치를 찾는다=저장된 data에서 가져온다)
	    				
	    				// Same rule as doInBackground, but the rebuilt tables are shown right away
	    				// using the posNum field that WriteCalendarData has just set.
	    				if(posNum == 7) {//posNum == 7 이면 저장된 첫날 위치가 없으므로 데이터를 다시 만든다
	    					
	    					DeleteDataOnTables(ff);//메소드를 호출(데이터 베이스 지우기)
	        				if(ialim)//설정에서 일정유무 가져온다.
	        				AddIljungData(ff);//메소드를 호출(일정데이터 베이스에 넣기)
	        				if(ealim)//설정에서 이벤트 유무 가져온다.
	        				MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
	        				if(jalim)//설정에서 절기명 유무 가져온다.
	        				Add24JulgiData(ff);//메소드를 호출(절기데이터 베이스에 넣기)
	        				WriteCalendarData(ff);//메소드를 호출(달력데이터 베이스에 넣기)
	        				WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
	        				
	        				DisplayContents(ff);//메소드를 호출(GridView출력)
	    				    CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
	        				
	    				}else {
	    					DisplayContents(ff,posNum);//메소드를 호출(GridView출력)(ff(fk)=처음 시작)
	    				    CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
	        				
	    				}
	    				
	    			}else {//날짜가 바뀌었을때
	    				
	    				DeleteDataOnTables(ff);//메소드를 호출(데이터 베이스 지우기)(ff(fk)=처음 시작)
        				if(ialim)//설정에서 일정유무 가져온다.
        				AddIljungData(ff);//메소드를 호출(일정데이터 베이스에 넣기)(ff(fk)=처음 시작)
        				if(ealim)//설정에서 이벤트 유무 가져온다.
        				MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
        				if(jalim)//설정에서 절기명 유무 가져온다.
        				Add24JulgiData(ff);//메소드를 호출(절기데이터 베이스에 넣기)(ff(fk)=처음 시작)
        				WriteCalendarData(ff);//메소드를 호출(달력데이터 베이스에 넣기)
        				WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
        				
        				DisplayContents(ff);//메소드를 호출(GridView출력)(ff(fk)=처음 시작)
        				CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
	    			}
    			}else {//처음시작(null)
    				
    				DeleteDataOnTables(ff);//메소드를 호출(데이터 베이스 지우기)(ff(fk)=처음 시작)
    				if(ialim)//설정에서 일정유무 가져온다.
    				AddIljungData(ff);//메소드를 호출(일정데이터 베이스에 넣기)(ff(fk)=처음 시작)
    				if(ealim)//설정에서 이벤트 유무 가져온다.
    				MakeEventConversionDataDb();//메소드를 호출(이벤트 데이터 베이스에 넣기)
    				if(jalim)//설정에서 절기명 유무 가져온다.
    				Add24JulgiData(ff);//메소드를 호출(절기데이터 베이스에 넣기)(ff(fk)=처음 시작)
    				WriteCalendarData(ff);//메소드를 호출(달력데이터 베이스에 넣기)
    				WriteUpdateFlag();//메소드를 호출(업데이트 플레그 쓰기)
    				
    				DisplayContents(ff);//메소드를 호출(GridView출력)(ff(fk)=처음 시작)
    				CheckedKinyumilListView(ff);//메소드를 호출(ListView-출력)
    				
    			}
    			
    		}
	    }
	    
}
