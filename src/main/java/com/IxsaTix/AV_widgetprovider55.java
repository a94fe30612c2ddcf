/*
 * Runs a home-screen widget that shows names tied to a day, read from several SQLite tables. The
 * provider callbacks start or stop UpdateService55. The service registers a minute-tick receiver
 * that starts it again, and each ACTION_UPDATE start runs updateAll for offsets 2, 1 and 0 on a
 * worker thread, calling showFeed after each. updateAll clears e_table, finds today's day number
 * in ctable, has ComposeWidgetB22Data look up that number plus the offset and insert one row, then
 * reads the row back into fields that showFeed draws. Those fields are shared between the steps,
 * so the steps must run in this order.
 */
package com.IxsaTix;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * The lifecycle callbacks only forward to UpdateService55. Enabling, updating or deleting an
 * instance all trigger the same full refresh, and removing the last instance stops the service.
 */
public class AV_widgetprovider55 extends AppWidgetProvider {
	static final String WIDGET_REFRESH = "com.kial.action.WIDGET_REFRESH55";
	static int tdii = 0;
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		context.stopService(new Intent(context, UpdateService55.class));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// setPackage keeps this action-based intent inside this app, because recent platform
		// versions refuse to start a service from an implicit intent.
		context.startService(new Intent(UpdateService55.ACTION_UPDATE).setPackage(context.getPackageName()));

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		context.startService(new Intent(UpdateService55.ACTION_UPDATE).setPackage(context.getPackageName()));

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Deleting one instance still refreshes, because showFeed updates every remaining instance
		// through one ComponentName.
		context.startService(new Intent(UpdateService55.ACTION_UPDATE).setPackage(context.getPackageName()));
	}

	/**
	 * Holds the result of one refresh in its fields: updateAll writes kname, iname, ename, jname
	 * and dday, and showFeed reads them, so each showFeed call shows whatever the latest updateAll
	 * left.
	 */
	public static final class UpdateService55 extends Service {
		/**
		 * Each helper is created again and closed around every group of queries, so these fields
		 * only hold the most recent connection.
		 */
		AV_dbHelper    mHelper;
		SQLiteDatabase db;
		AV_dbHelper2   mHelper2;
		SQLiteDatabase db2;
		AV_dbHelper3   mHelper3;
		SQLiteDatabase db3;
		AV_dbHelper4   mHelper4;
		SQLiteDatabase db4;

		static final String BROADCAST_MAIN_REFRESH = "com.kial.action.MAIN_REFRESH";
		static final String ACTION_UPDATE = "com.kial.action.WIDGET_UPDATE55";

		/**
		 * These values are computed once, when the service instance is created; the refresh
		 * methods take a fresh Calendar instead.
		 */
		Calendar    crnd = Calendar.getInstance();
	 	String      y4num = (String.format("%1$tY", crnd));
		String      ynum = (String.format("%1$tj", crnd));
		String      mnum = (String.format("%1$tm", crnd));
		String      dnum = (String.format("%1$td", crnd));
		String      toDay = (String.format("%1$tF", crnd));
		/**
		 * tdii is today's day number from ctable. It keeps the value from the last
		 * FindTodaysNumber that matched, and stays 0 until one does.
		 */
		int         tdii = 0, posNum;
		String      tage, lun_date, sol_date, offday, offwk, yrday, yrnum, snum, is, mhnum, wek ;
		String      mnm, wk, snm, sdate, dday;

		/**
		 * updateAll fills these from e_table and showFeed draws them; null means the day has no
		 * name of that kind.
		 */
		String      kname, iname, ename, jname ;
		String      jg ;
	            String  ld, cflag, i_name, k_name, uflag;
		       int 		ldjg;
		Cursor      cursor, cursor26, cursor3, cursor6;
		ContentValues row;

		private static final IntentFilter sIntentFilter = new IntentFilter();

		static {
			// Only TIME_TICK leads to work in brReceiver; date-change and screen-on broadcasts
			// arrive but are ignored.
			sIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
			sIntentFilter.addAction(Intent.ACTION_TIME_TICK);
			sIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		}

		/**
		 * TIME_TICK reaches only receivers registered in code, which is why registration happens
		 * in onCreate. It fires every minute, so while the service lives the widget is rebuilt
		 * every minute.
		 */
		private static final BroadcastReceiver brReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
					context.startService(new Intent(
							UpdateService55.ACTION_UPDATE).setPackage(context.getPackageName()));
				}
			}
		};

		@Override
		public void onCreate() {
			super.onCreate();
			// Registration lasts as long as this service does; onDestroy unregisters the same
			// static receiver so the registration does not outlive it.
			registerReceiver(brReceiver, sIntentFilter);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			unregisterReceiver(brReceiver);
		}

		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			// The default onStartCommand calls onStart, so every start first redraws on the main
			// thread with the fields the previous refresh left, before the worker thread
			// recomputes them.
			showFeed();
		}

		protected void onHandleIntent(Intent intent) {
			showFeed();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			super.onStartCommand(intent, flags, startId);
			try {
				// A null intent, which a sticky restart can deliver, throws here and is swallowed
				// by the outer catch, so that start does nothing more.
				if (ACTION_UPDATE.equals(intent.getAction())) {
					// Service Start Update Widget. The queries and pauses run on a worker thread, so
					// the main thread stays free; one update runs at a time.
					new Thread() {
						@Override
						public void run() {
							// Locking on the class serializes the threads started by repeated
							// minute ticks. Each step clears and rewrites e_table and the shared
							// fields, so interleaved runs could pair one day's names with another
							// day's label.
							synchronized (UpdateService55.class) {
								// Any exception, such as a failed parse or query, skips the
								// remaining steps, and the widget keeps the last view drawn.
								try {
									// Shows the day after tomorrow, then tomorrow, then today,
									// about 600 ms apart, so the widget always settles on today.
									updateAll(2);
									showFeed();
									Thread.sleep(600);

									updateAll(1);
									showFeed();
									Thread.sleep(600);

									updateAll(0);
									showFeed();
								} catch (Exception e) {
								}
							}
						}
					}.start();
				}
			} catch (Exception e) {
			}
			// START_STICKY asks the system to recreate the service after it is killed, which keeps
			// the tick receiver registered.
			return START_STICKY;
		}
		
		/**
		 * tdik is the offset in days from today (0 to 2 as called here). The compose step needs
		 * tdii, and it must insert into a freshly emptied e_table so that the read-back below sees
		 * only its row.
		 */
		private void updateAll(int tdik) {
			DeleteDataOnTables();  //e_table의 데이터를 삭제하고
			FindTodaysNumber();    //오늘의 계획번호 tdii를 찾아두고
			ComposeWidgetB22Data(tdik);//tdik의 계획번호 자료들을 구성
		 	
		    

	    	String enamex = null, enamet = null, enamec = null, enamed = null, jnameg = null, jnamed = null;
	    	
	    	mHelper3 = new AV_dbHelper3(this);     //e_table 내용 읽기
			db3 = mHelper3.getWritableDatabase();
			Cursor cursor = db3
            		.rawQuery("SELECT * FROM e_table ;", null);
	        // The table holds just the one inserted row, so this loop reads that row. If the
	        // insert failed, the locals stay null and every name below is cleared.
	        while(cursor.moveToNext()) {
	        	// Columns are read by position, so reordering e_table's columns would shift which
	        	// value lands in which field.
	        	sdate = cursor.getString(2);
	        	ld    = cursor.getString(3);
	        	wk    = cursor.getString(4);
	        	kname = cursor.getString(6);
	        	iname = cursor.getString(7);
	        	enamex = cursor.getString(8);
	        	enamet = cursor.getString(9);
	        	enamec = cursor.getString(10);
	        	enamed = cursor.getString(11);
	        	jnameg = cursor.getString(12);
	        	jnamed = cursor.getString(13);
	        }
			mHelper3.close();

            
		    // Only offsets 0 to 3 get a label; any other offset shows a single space.
		    if (String.valueOf(tdik).equals("0"))  dday = "<오늘의 계획>";
		    else if (String.valueOf(tdik).equals("1")) dday = "<내일의 계획>";
	       else if (String.valueOf(tdik).equals("2"))  dday = "<모레의 계획>";
	       else if (String.valueOf(tdik).equals("3"))  dday = "<글피의 계획>";
	       else dday = " ";
	       
		     // Only one event name is shown, chosen in the order wx, wt, wc, wd. For example, if
		     // enamex is null and both enamet and enamec are set, enamet wins.
		     if (enamex != null)       ename = enamex;
		     else if (enamet != null)  ename = enamet;
		     else if (enamec != null)  ename = enamec;
			 else if (enamed != null)  ename = enamed;
			 else ename = null;
						
			      // A solar term takes precedence over a seasonal day when both fall on the same
			      // day.
			      if (jnameg != null)       jname = jnameg;
			      else if (jnamed != null)  jname = jnamed;
			      else jname = null;

		}
		
		private void DeleteDataOnTables() {
			mHelper3 = new AV_dbHelper3(this);// e_table 데이터 삭제
			db3 = mHelper3.getWritableDatabase();
			// A null where-clause deletes every row, so each refresh starts from an empty table.
			db3.delete("e_table", null, null);
			mHelper3.close();	
		}
		
		private void FindTodaysNumber() {
			mHelper2 = new AV_dbHelper2(this);// "오늘" 날짜의 계획번호를 tdii에 받아두기
			db2 = mHelper2.getWritableDatabase();
			Calendar crnd      = Calendar.getInstance();
			String   yymmdd    = (String.format("%1$tF", crnd));
			// If no row carries today's date, tdii keeps its previous value; if several rows
			// match, the last one read wins.
			Cursor cursor1 = db2
	        		.rawQuery("SELECT * FROM ctable WHERE week = '"+yymmdd+"';", null);
	        while(cursor1.moveToNext()) {
	        	String snm = cursor1.getString(1);
	        	// A non-numeric value throws NumberFormatException, which aborts the whole
	        	// three-step refresh.
	        	tdii = Integer.parseInt(snm);    //  0420, ---> 420;
	          	}
			mHelper2.close();
				
		}
		
		/**
		 * Builds one e_table row for the day tdik days after today. The date, lunar date and
		 * weekday come from today's ctable row, while every name is looked up for day number tdii
		 * + tdik. kname, iname and the e/j names here are locals that shadow the fields, so only
		 * updateAll's read-back reaches showFeed.
		 */
		private void ComposeWidgetB22Data(int tdik) {
 			Calendar crnd = Calendar.getInstance();
			String   yymmdd = (String.format("%1$tF", crnd));
		    String   date_sol = null, date_lun = null, lundate = null,week = null,
		             kname = null, iname = null, enamex = null, enamet = null,
		             enamec = null, enamed = null, jnameg = null, jnamed = null;
		    Cursor   cursor3 = null;

            mHelper2 = new AV_dbHelper2(this);           //ctable에서 음력, 요일 얻기
            db2 = mHelper2.getWritableDatabase();
			Cursor cursor1 = db2
     				.rawQuery("SELECT * FROM ctable WHERE week = '"+ yymmdd + "'" +";", null);
	        while(cursor1.moveToNext()) {
	        	String da_lun = cursor1.getString(3);
	        	// substring(5, 10) takes characters 5 to 9, which is the MM-dd part of a
	        	// yyyy-MM-dd value; a value shorter than 10 characters throws.
	        	lundate = "음  " + da_lun.substring(5, 10);
	        	String wk = cursor1.getString(5) ;
	     		// The weekday letters s, m, t, d, h, f, r run from Sunday to Saturday; an unknown
	     		// letter leaves week null.
	     		if (wk.equals("s")) week = "일";
	     		else if (wk.equals("m")) week = "월";
	    		else if (wk.equals("t")) week = "화";
	    		else if (wk.equals("d")) week = "수";
	    		else if (wk.equals("h")) week = "목";
	    		else if (wk.equals("f")) week = "금";
	    		else if (wk.equals("r")) week = "토";
	        }
	        mHelper2.close();

			String  jld = null, julgi = null;

			//ctable에서 날짜번호 얻기
            mHelper2 = new AV_dbHelper2(this);
            db2 = mHelper2.getWritableDatabase();
            // The number is zero-padded to four digits to match ctable's name text; for example,
            // tdii 420 and tdik 2 give "0422".
            String alimiday = String.format("%04d",tdii+tdik);             

			Cursor cursor2               //계획번호로 ctable 조회
				= db2.rawQuery("SELECT * FROM ctable WHERE name = '"+ alimiday + "'" +";", null);
	        while(cursor2.moveToNext()) {	        	
	        	
	        	String da_lun = cursor2.getString(3);
	        	String lun_date = da_lun.substring(5, 10);
	        	date_lun = da_lun;

				String da_sol = cursor2.getString(4);
				String sol_date = da_sol.substring(5, 10);
				date_sol = da_sol;
				
				// Column 7 packs three one-letter codes: position 0 a seasonal-day code, 1 a
				// solar-term code and 2 a leap-month code. Here z means none, and u marks a leap
				// month. A value shorter than 3 characters throws.
				String c7 = cursor2.getString(7);
		        String ld = c7.substring(0, 1);
		        String jg = c7.substring(1, 2);
		        String yun = c7.substring(2, 3);
          
			     mHelper = new AV_dbHelper(this);  //atable에서 양력음력에 따라 하루를 얻어두기
		         db = mHelper.getWritableDatabase();
					// AND binds tighter than OR, so this matches a holiday on the solar date, a
					// lunar one whose option is not 윤, or a lunar one with no option. The third
					// clause is needed because NOT option = '윤' is not true when option is NULL.
					if (yun.equals("z")) {
						cursor3 = db
							 .rawQuery("SELECT * FROM atable "
										+ " WHERE"
										+ " date = '"+ sol_date + "'"+ " AND lunar = " + "'양'"
										+ " OR"
										+ " date = '"+ lun_date + "'"+ " AND lunar = " + "'음'"
										+ " AND NOT option = " +"'윤'"
										+ " OR"
										+ " date = " +"'"+ lun_date + "'"+ " AND lunar = " + "'음'"
										+ " AND option IS NULL " + ";", null);       	
					}    //아무것도 아닐수도 있고, --> 크리스마스, 설날 ,

					else if (yun.equals("u")) {
						// For a leap-month day, only solar-date entries and lunar entries marked 윤
						// match. If yun is neither z nor u on the first row, cursor3 stays null
						// and the loop below throws, ending the refresh.
						cursor3 = db
							 .rawQuery("SELECT * FROM atable "
										+ " WHERE"
										+ " date = '"+ sol_date + "'"+ " AND lunar = " + "'양'"
										+ " OR"
										+ " date = '"+ lun_date + "'"+ " AND lunar = " + "'음'"
										+ " AND option = " +"'윤'"
										+ ";", null);       	
					}    //윤달이 들어있으면.

					
			      // The last matching atable row supplies kname; with no match, kname keeps any
			      // earlier value.
			      while(cursor3.moveToNext()) {
			        kname = cursor3.getString(1);
			       }

			      mHelper.close();

			       
					// z marks no solar term. The letters a to x map in calendar order to the 24
					// terms from 입춘 to 대한. julgi is declared outside the loop, so an unknown
					// letter keeps an earlier row's term.
					if (jg.equals("z")) {
					} else {
						if ("a".equals(jg))      julgi = "입춘";
						else if ("b".equals(jg)) julgi = "우수";
						else if ("c".equals(jg)) julgi = "경칩";
						else if ("d".equals(jg)) julgi = "춘분";
						else if ("e".equals(jg)) julgi = "청명";
						else if ("f".equals(jg)) julgi = "곡우";
						else if ("g".equals(jg)) julgi = "입하";
						else if ("h".equals(jg)) julgi = "소만";
						else if ("i".equals(jg)) julgi = "망종";
						else if ("j".equals(jg)) julgi = "하지";
						else if ("k".equals(jg)) julgi = "소서";
						else if ("l".equals(jg)) julgi = "대서";
						else if ("m".equals(jg)) julgi = "입추";
						else if ("n".equals(jg)) julgi = "처서";
						else if ("o".equals(jg)) julgi = "백로";
						else if ("p".equals(jg)) julgi = "추분";
						else if ("q".equals(jg)) julgi = "한로";
						else if ("r".equals(jg)) julgi = "상강";
						else if ("s".equals(jg)) julgi = "입동";
						else if ("t".equals(jg)) julgi = "소설";
						else if ("u".equals(jg)) julgi = "대설";
						else if ("v".equals(jg)) julgi = "동지";
						else if ("w".equals(jg)) julgi = "소한";
						else if ("x".equals(jg)) julgi = "대한";
						jnameg = julgi;
					}   // jg 끝
					
				// z marks no seasonal day; the letters cover 한식, 단오 and the three 복 days.
				if (ld.equals("z")) {
				} else {   // ld가 "z"가 아니고 값이 있을때
					if (ld.equals("h"))      jld = "한식";
					else if (ld.equals("d")) jld = "단오";
					else if (ld.equals("f")) jld = "초복";
					else if (ld.equals("s")) jld = "중복";
					else if (ld.equals("t")) jld = "말복";
					jnamed = jld;
				
				}    // ld 끝 if
				
	        }   //ctable cursor 결과 while 끝

	        mHelper2.close();

			// This opens AV_dbHelper's database but queries a table named ctable, matching its
			// year column against the target day's full solar (양) or lunar (음) date. If no target
			// row was found, both dates are null and concatenate as the text null.
			mHelper = new AV_dbHelper(this);   //ctable에서 양력/음력 날짜로 이름 얻기
			db = mHelper.getWritableDatabase();
			Cursor cursor6 = db
					.rawQuery("SELECT * FROM ctable "
							+ " WHERE"
							+ " year = '" + date_sol + "'" + " AND lunar = " + "'양'"
							+ " OR"
							+ " year = '" + date_lun + "'" + " AND lunar = " + "'음'"
							+ ";", null);
			while(cursor6.moveToNext()) {
				iname = cursor6.getString(1);
			}
			mHelper.close();

			mHelper = new AV_dbHelper(this);   //btable 'wx' 항목: 몇번째(또는 마지막) 요일
			db = mHelper.getWritableDatabase();
			// wx rules name an ordinal weekday. Column 2 values 첫번째 to 오번째 become 1 to 5 in mwth,
			// while 마지막 becomes 9 in nwth and leaves mwth null.
			Cursor cursor12 = db
					.rawQuery("SELECT * FROM btable  WHERE flag = 'wx';", null);
			while(cursor12.moveToNext()) {
				String enth = cursor12.getString(2);
				String ewek = cursor12.getString(3);
				String mwth = null, nwth = null;
				if (enth.equals("오번째"))      mwth = "5";
				else if (enth.equals("네번째")) mwth = "4";
				else if (enth.equals("세번째")) mwth = "3";
				else if (enth.equals("두번째")) mwth = "2";
				else if (enth.equals("첫번째")) mwth = "1";
				else if (enth.equals("마지막")) nwth = "9";
				else {
					mwth = "????";
					nwth = "????";
				}
				String wname;
				if (ewek.equals("일요일"))      wname = "s";
				else if (ewek.equals("월요일")) wname = "m";
				else if (ewek.equals("화요일")) wname = "t";
				else if (ewek.equals("수요일")) wname = "d";
				else if (ewek.equals("목요일")) wname = "h";
				else if (ewek.equals("금요일")) wname = "f";
				else if (ewek.equals("토요일")) wname = "r";
				else wname = "??";
				// Each underscore in LIKE matches one character: '_3_' matches a three-character
				// option whose middle character is 3, and '__9' matches one whose third character
				// is 9. The pattern that was not set is built from null, giving text such as
				// _null_.
				String mmth = "_" + mwth + "_";
				String nnth = "__" + nwth;
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();
				// The query compares ctable's lunar column with the weekday letter in wname.
				Cursor cursor13 = db2
						.rawQuery("SELECT * FROM ctable  WHERE  name = '" + alimiday + "'"
								+ " AND lunar = " + "'" + wname + "'"
								+ " AND option LIKE " + "'" + mmth + "'"
								+ " OR " + " name = " + "'" + alimiday + "'"
								+ " AND lunar = " + "'" + wname + "'"
								+ " AND option LIKE " + "'" + nnth + "'"
								+ " ;", null);
				while(cursor13.moveToNext()) {}   // 끝까지 읽어 개수 확정
				mHelper2.close();
				// The last matching wx rule supplies enamex.
				if (cursor13.getCount() > 0) enamex = cursor12.getString(1);
			}
			mHelper.close();

			mHelper = new AV_dbHelper(this);   //btable 'wt' 항목: n번째주 요일
			db = mHelper.getWritableDatabase();
			Cursor cursor14 = db
					.rawQuery("SELECT * FROM btable  WHERE flag = 'wt';", null);
			// wt rules name a weekday in a numbered week, 1번째주 to 6번째주; a pattern such as 2__
			// matches an option whose first character is that week number.
			while(cursor14.moveToNext()) {
				String enth = cursor14.getString(2);
				String ewek = cursor14.getString(3);
				String mwth;
				if (enth.equals("6번째주"))      mwth = "6";
				else if (enth.equals("5번째주")) mwth = "5";
				else if (enth.equals("4번째주")) mwth = "4";
				else if (enth.equals("3번째주")) mwth = "3";
				else if (enth.equals("2번째주")) mwth = "2";
				else if (enth.equals("1번째주")) mwth = "1";
				else mwth = "????";
				String wname;
				if (ewek.equals("일요일"))      wname = "s";
				else if (ewek.equals("월요일")) wname = "m";
				else if (ewek.equals("화요일")) wname = "t";
				else if (ewek.equals("수요일")) wname = "d";
				else if (ewek.equals("목요일")) wname = "h";
				else if (ewek.equals("금요일")) wname = "f";
				else if (ewek.equals("토요일")) wname = "r";
				else wname = "??";
				String mmth = mwth + "__";
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();
				Cursor cursor18 = db2
						.rawQuery("SELECT * FROM ctable  WHERE  name = '" + alimiday + "'"
								+ " AND lunar = " + "'" + wname + "'"
								+ " AND option LIKE " + "'" + mmth + "'"
								+ " ;", null);
				while(cursor18.moveToNext()) {}   // 끝까지 읽어 개수 확정
				mHelper2.close();
				if (cursor18.getCount() > 0) enamet = cursor14.getString(1);
			}
			mHelper.close();

			mHelper = new AV_dbHelper(this);   //btable 'wc' 항목: n번째주 요일
			db = mHelper.getWritableDatabase();
			Cursor cursor11 = db
					.rawQuery("SELECT * FROM btable WHERE  flag = 'wc';", null);
			while(cursor11.moveToNext()) {
				// 'wc' rows are read from columns 3 and 4, while 'wt' rows use columns 2 and 3. Column
				// 2 holds the month ("08월"), which the day's solar month must equal.
				String enth = cursor11.getString(3);
				String ewek = cursor11.getString(4);
				String mwth;
				if (enth.equals("6번째주"))      mwth = "6";
				else if (enth.equals("5번째주")) mwth = "5";
				else if (enth.equals("4번째주")) mwth = "4";
				else if (enth.equals("3번째주")) mwth = "3";
				else if (enth.equals("2번째주")) mwth = "2";
				else if (enth.equals("1번째주")) mwth = "1";
				else mwth = "????";
				String wname;
				if (ewek.equals("일요일"))      wname = "s";
				else if (ewek.equals("월요일")) wname = "m";
				else if (ewek.equals("화요일")) wname = "t";
				else if (ewek.equals("수요일")) wname = "d";
				else if (ewek.equals("목요일")) wname = "h";
				else if (ewek.equals("금요일")) wname = "f";
				else if (ewek.equals("토요일")) wname = "r";
				else wname = "??";
				String mmth = mwth + "__";
				mHelper2 = new AV_dbHelper2(this);
				db2 = mHelper2.getWritableDatabase();
				// The month is passed as a bound argument. substr(week, 6, 2) takes characters 6
				// and 7, counting from 1, which is the MM of a yyyy-MM-dd value.
				Cursor cursor15 = db2
						.rawQuery("SELECT * FROM ctable  WHERE  name = '" + alimiday + "'"
								+ " AND lunar = " + "'" + wname + "'"
								+ " AND option LIKE " + "'" + mmth + "'"
								+ " AND substr(week, 6, 2) || '월' = ?"
								+ " ;", new String[] { cursor11.getString(2) });
				while(cursor15.moveToNext()) {}   // 끝까지 읽어 개수 확정
				mHelper2.close();
				if (cursor15.getCount() > 0) enamec = cursor11.getString(1);
			}
			mHelper.close();

			mHelper = new AV_dbHelper(this);   //btable 'wd' 항목: 음력/양력 날짜의 일자
			db = mHelper.getWritableDatabase();
			Cursor cursor16 = db
					.rawQuery("SELECT * FROM btable  WHERE flag = 'wd';", null);
			// wd rules give a day of the month taken from the first two characters of column 3; a
			// value starting 05 becomes %05 and matches any date text ending in 05. When column 6
			// is 음, ctable's date column is searched, otherwise its week column. A value shorter
			// than two characters throws.
			while(cursor16.moveToNext()) {
				String enth = cursor16.getString(3);
				String lun = cursor16.getString(6);
				if (lun.equals("음")) {
					String lwdd = "%" + enth.substring(0, 2);
					mHelper2 = new AV_dbHelper2(this);
					db2 = mHelper2.getWritableDatabase();
					Cursor cursor17 = db2
							.rawQuery("SELECT * FROM ctable  WHERE  date LIKE '" + lwdd + "'"
									+ " AND name = " + "'" + alimiday + "'"
									+ " ;", null);
					while(cursor17.moveToNext()) {}   // 끝까지 읽어 개수 확정
					mHelper2.close();
					if (cursor17.getCount() > 0) enamed = cursor16.getString(1);
				} else {
					String swdd = "%" + enth.substring(0, 2);
					mHelper2 = new AV_dbHelper2(this);
					db2 = mHelper2.getWritableDatabase();
					Cursor cursor17 = db2
							.rawQuery("SELECT * FROM ctable  WHERE  week LIKE '" + swdd + "'"
									+ " AND name = " + "'" + alimiday + "'"
									+ " ;", null);
					while(cursor17.moveToNext()) {}   // 끝까지 읽어 개수 확정
					mHelper2.close();
					if (cursor17.getCount() > 0) enamed = cursor16.getString(1);
				}
			}
			mHelper.close();

		// f marks a day with no name of any kind.
		String flag;
		if (kname == null && iname == null && 
			jnameg == null && jnamed == null &&
			enamex == null && enamet == null && 
			enamec == null && enamed == null) flag = "f";
		else  flag = "n";

			mHelper3 = new AV_dbHelper3(this);   //e_tabl에 insert하기
			db3 = mHelper3.getWritableDatabase();	
			// clm01 and clm05 are stored as empty strings, and clm02 to clm04 describe today even
			// when tdik is 1 or 2.
			row = new ContentValues();
	    	row.put("clm01", "");
	    	row.put("clm02", yymmdd);
	    	row.put("clm03", lundate);
	    	row.put("clm04", week);
	    	row.put("clm05", "");
	       	row.put("clm06", kname);
	    	row.put("clm07", iname);
	    	row.put("clm08", enamex);
	    	row.put("clm09", enamet);
	    	row.put("clm10", enamec);
	    	row.put("clm11", enamed);
	    	row.put("clm12", jnameg);
	    	row.put("clm13", jnamed);
	    	row.put("clm14", flag);

	    	db3.insert("e_table", null, row); 	  
			mHelper3.close();

		}
		
	
		@Override
		public IBinder onBind(Intent intent) {
			// This is a start-only service; returning null refuses binding.
			return null;
		}

		@SuppressWarnings("deprecation")
		private void showFeed() {
			// A fresh RemoteViews replaces the widget's whole state each time, so both branches
			// set visibility explicitly.
			RemoteViews remoteView = new RemoteViews(  getPackageName(), R.layout.av_widgetprovider55);

			//날자이름 보이기
			if (kname == null && iname == null && ename == null && (jname == null || jname.equals("z"))) {
				remoteView.setViewVisibility(R.id.mbg00, View.GONE);
				remoteView.setViewVisibility(R.id.mbg01, View.VISIBLE);

			} else {
				remoteView.setViewVisibility(R.id.mbg01, View.GONE);
				remoteView.setViewVisibility(R.id.mbg00, View.VISIBLE);
				remoteView.setTextViewText(R.id.dname, dday);
				remoteView.setTextViewText(R.id.kname, kname);
				remoteView.setTextViewText(R.id.iname, iname);
				remoteView.setTextViewText(R.id.ename, ename);
				remoteView.setTextViewText(R.id.jname, jname);

			}

			// Updating by ComponentName pushes the same views to every instance of this provider,
			// so no widget ids are needed.
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			//업데이트하고자 하는 Provider 클래스를지정
			ComponentName componentName = new ComponentName(this,
					AV_widgetprovider55.class);
			// Tapping ffrm opens AV_introScreen; the same intent, request code 0 and flags 0 give
			// back the same PendingIntent on each refresh.
			Intent intent = new Intent(this, AV_introScreen.class);
			PendingIntent pendingIntent = PendingIntent
					.getActivity(this, 0, intent, 0);
			remoteView.setOnClickPendingIntent(R.id.ffrm, pendingIntent);
		
			appWidgetManager.updateAppWidget(componentName, remoteView);
		}
		
	}
}
