/*
 * Runs a day-based reminder check: on an ILJUNG_UPDATE start it first prunes old events, then for
 * each enabled day offset from 7 down to 0 looks up the calendar day that lies that many days
 * ahead and posts a notification if events fall on it. Events live in the AV_dbHelper database,
 * and the day calendar lives in the AV_dbHelper2 database, where each day has a serial number, a
 * solar date and a lunar date. FindThisYearsNumber stores today's serial in tdii and the target
 * serial in snm, and CheckKinyumiAndNotify then reads snm, so each offset must call them in that
 * order. A match counts when an event's date equals the target day's solar date, or, for days
 * whose option allows it, its lunar date.
 */
package com.IxsaTix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;

public class AV_checkService_ij extends Service {
	
	String mMsg ;
	boolean mQuit ;
	AV_dbHelper mHelper;
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db ;
	SQLiteDatabase db2 ;
	Intent intent ;
	
	static String ACTION_UPDATE = "com.kial.action.ILJUNG_UPDATE"; 
	/**
	 * All notifications from this service share this id, so each notify replaces the one shown
	 * before it.
	 */
	private static final int IJ_NOTI_ID = 4;
	
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd); // yyyy 포맷 년 숫자 
	String ysnum = String.format("%1$tj", crnd); // ddd 포맷 1년 중의 날짜 숫자 
	String mnum  = String.format("%1$tm", crnd); // mm 포맷 월 01 ~ 12
	String toDay = String.format("%1$tF", crnd); // YYYY-MM-DD 포맷
	String Kmsg, phNum, phKind ;
	/**
	 * tdii is today's calendar serial and snm is tdii plus the current offset, both set by
	 * FindThisYearsNumber; when today's calendar row is missing they keep the values from earlier
	 * calls.
	 */
	int tdii = 0;
	int snm = 0;

	String pnbr;

	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	    Toast.makeText(this, "Service End", Toast.LENGTH_SHORT).show();
	    mQuit = true;
	}
	 
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		try {
			
			mQuit = false;
			SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(AV_checkService_ij.this); 
			
			// Pruning runs before any FindThisYearsNumber call in this pass, so it compares
			// against tdii as left by the previous pass; on a fresh instance tdii is 0, no serial
			// is below it, and nothing is deleted.
			DeleteOldDataIfAny();
			
			// All steps share one try block, so an exception in any offset skips the remaining
			// offsets, and the method still returns START_STICKY.
			if (ACTION_UPDATE.equals(intent.getAction())) {
				
				// The pr0 to pr7 switches default to on, and offsets run from 7 down to 0, so the
				// notification left showing comes from the smallest enabled offset that found an
				// event.
				boolean alim7 = shardPre.getBoolean("pr7", true);
				if(alim7) {
					int tdik = 7;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}
				
				boolean alim6 = shardPre.getBoolean("pr6", true);
				if(alim6) {
					int tdik = 6;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}
				
				boolean alim5 = shardPre.getBoolean("pr5", true);
				if(alim5) {
					int tdik = 5;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}

				boolean alim4 = shardPre.getBoolean("pr4", true);
				if(alim4) {
					int tdik = 4;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}
				
				boolean alim3 = shardPre.getBoolean("pr3", true);
				if(alim3) {
					int tdik = 3;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}

				
				boolean alim2 = shardPre.getBoolean("pr2", true);
				if(alim2) {
					int tdik = 2;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}
				
				boolean alim1 = shardPre.getBoolean("pr1", true);
				if(alim1) {
					int tdik = 1;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}

				
				boolean alim0 = shardPre.getBoolean("pr0", true);
				if(alim0) {
					int tdik = 0;
					FindThisYearsNumber(tdik);
					CheckKinyumiAndNotify(tdik);
				}

			}
		
		} catch (Exception e) {
		}
		return START_STICKY;
	}
	
	        
	
	  /**
	   * Finds the calendar row whose week column holds today's YYYY-MM-DD date and parses its
	   * serial; for example, serial "0150" with tdik 7 gives tdii 150 and snm 157. A non-numeric
	   * serial throws NumberFormatException, which reaches the catch in onStartCommand.
	   */
	  private void FindThisYearsNumber(int tdik) {
		Calendar crnd = Calendar.getInstance();
		String toDay = String.format("%1$tF", crnd); // YYYY-MM-DD 포맷
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(AV_checkService_ij.this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	    Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE week = '"+toDay+"';",null);
	    while(cursor1.moveToNext()) {    	  
	  	   String snum = cursor1.getString(1); // 달력일련번호 
	  	   if(snum != null) {
	  		   tdii = Integer.parseInt(snum);  // 오늘의일련번호 
	  		   snm = tdii + tdik;   // + xx 일의 일련번호
	  	   }
	   }
		mHelper2.close();
	}

	  /**
	   * The ijdel setting holds the retention in days and defaults to "60". Each event row
	   * supplies its name in column 1, its date in column 2 and its solar/lunar marker in column
	   * 5. The event's date is looked up in the calendar by solar date (week column) for "양" or by
	   * lunar date (date column) for "음". The event is deleted when today's serial exceeds that
	   * day's serial by more than the retention; for example, tdii 400, aday 330 and retention 60
	   * give 70 > 60, so the event goes.
	   */
	  private void DeleteOldDataIfAny() {
		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(AV_checkService_ij.this); 
	    String sd = shardPre.getString("ijdel", "60");
	    mHelper = new AV_dbHelper(AV_checkService_ij.this);
	    db = mHelper.getWritableDatabase();
    	   
	    if(sd.length() < 4) {  // 4자 이상의 설정값이면 제거하지 않음
	    	Cursor cursor13 = db.rawQuery("SELECT * FROM ctable "+";",null);
	 	    while(cursor13.moveToNext()) {
	  	    	String name = cursor13.getString(1);
	  	    	String fmth = cursor13.getString(2);
	  	    	String lun = cursor13.getString(5);
		    	// The calendar helper is reopened for every event row and closed at the end of
		    	// that row's iteration.
		    	mHelper2 = new AV_dbHelper2(AV_checkService_ij.this); 
		    	db2 = mHelper2.getWritableDatabase();

	  	    	if(cursor13.getCount() > 0) { 
	  	    		if(lun.equals("양")) { 
	  	        	   Cursor cursor12 = db2.rawQuery("SELECT * FROM ctable "+" WHERE week = '"+fmth+"';",null);
	  	        	   while(cursor12.moveToNext()) {	  		    	
	  	        		   String sn = cursor12.getString(1);
	  	        		   int aday = 0;
	  	        		   if(cursor12.getCount() > 0) { 
	  	        			   if(sn != null) aday = Integer.parseInt(sn);
	  	        			   if(aday < tdii) {
	  	        		    		mHelper = new AV_dbHelper(AV_checkService_ij.this); 
	  	        		    		db   = mHelper.getWritableDatabase();
	  	              				if((tdii - aday) > Integer.parseInt(sd)) {
	  	              					// Deletion is keyed by name and date rather than by row
	  	              					// id, so every duplicate of the event is removed at once.
	  	              					db.execSQL("DELETE FROM ctable"+" WHERE  name = ? AND year = ?;", new Object[]{name, fmth});  
	  	              					// Marks the flag row again after each deletion.
	  	              					WriteUpdateFlag();
	  	              				}
	  	              				mHelper.close(); 
	  	        		       }
	  	        		   }
	  	        	   }
	  		    } else if(lun.equals("음")) { 
		    	       Cursor cursor12 = db2.rawQuery("SELECT * FROM ctable "+" WHERE date = '"+fmth+"';",null);
	        		   while(cursor12.moveToNext()) {	  		    	
	        			   String sn = cursor12.getString(1);
	        			   int aday = 0; 
	        			   if(cursor12.getCount() > 0) { 
	        				   if(sn != null) aday = Integer.parseInt(sn);
	  	        			   if(aday < tdii) {
	  	        		    		mHelper = new AV_dbHelper(AV_checkService_ij.this); 
	  	        		    		db = mHelper.getWritableDatabase();
	  	              				if((tdii - aday) > Integer.parseInt(sd)) {
	  	              					db.execSQL("DELETE FROM ctable"+" WHERE  name = ? AND year = ?;", new Object[]{name, fmth});  
	  	              					WriteUpdateFlag();
	  	              				}
	  	              				mHelper.close(); 
	  	        		       }
	        			   }
	        		   }
	  	        }
	  	    	mHelper2.close();
	  	    }
	 	    }
	     }
	    mHelper.close();
	}
		
		 /**
		  * Sets year and week to 'changed' on the dtable row whose flag is 'uf', and opens and
		  * closes its own helper for this.
		  */
		 protected void WriteUpdateFlag() {
				mHelper = new AV_dbHelper(AV_checkService_ij.this); 
			    db = mHelper.getWritableDatabase();
			    db.execSQL("UPDATE dtable SET "+" year = 'changed' ,"+" week = 'changed'"+" WHERE flag = 'uf';");
			    mHelper.close(); 
		}
		
	    
	/**
	 * The calendar row is found by the four-digit serial; for example, snm 157 becomes "0157". It
	 * supplies the lunar date, the solar date, a one-letter weekday code and an option letter.
	 * Events are matched in the event database, and kname keeps the name of the last match. The
	 * notification text is the solar date's MM-DD part, the weekday name and that event name.
	 */
	private void CheckKinyumiAndNotify(int tdik) {
		
        String sol_date = null;
        String kname = null;
        String wek = null;
		mHelper = new AV_dbHelper(AV_checkService_ij.this); 
	    db = mHelper.getWritableDatabase();

		mHelper2 = new AV_dbHelper2(AV_checkService_ij.this); 
	    db2 = mHelper2.getWritableDatabase();

		String nnn = String.format("%04d", snm); // 0000 포맷 일련번호
	    Cursor cursor3 = null;
	    Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"+nnn+"';",null);
	    while(cursor2.moveToNext()) {    	  
	   	   String lun_date;
	   	   lun_date  = cursor2.getString(3); // 음력날짜
	   	   sol_date  = cursor2.getString(4); // 양력날짜  
 	   	   // Column 7 must be at least three characters long, or substring throws and the
 	   	   // remaining offsets are skipped.
 	   	   String yun  = cursor2.getString(7).substring(2, 3); // 'z': 양력·음력 모두 조회, 'u': 양력만 조회
	  	   String wk   = cursor2.getString(5);
	  	   // Maps the one-letter weekday code to a weekday name; an unknown code leaves wek at its
	  	   // previous value.
	  	   if(wk.equals("s"))      wek = "일요일"; 
	  	   else if(wk.equals("m")) wek = "월요일"; 
	  	   else if(wk.equals("t")) wek = "화요일"; 
	  	   else if(wk.equals("d")) wek = "수요일"; 
	  	   else if(wk.equals("h")) wek = "목요일"; 
	  	   else if(wk.equals("f")) wek = "금요일"; 
	  	   else if(wk.equals("r")) wek = "토요일"; 
	  	  		  
	  	    if(yun.equals("z")) {
	  		   // AND binds tighter than OR in SQL, so this reads as (solar date match with '양') OR
	  		   // (lunar date match with '음').
	  		   cursor3 = db.rawQuery("SELECT * FROM ctable "+" WHERE year = '"+sol_date+"' AND lunar = '양'"+" OR year = '"+lun_date+"' AND lunar = '음';",null);
	  	   }else if(yun.equals("u")){
	  		   cursor3 = db.rawQuery("SELECT * FROM ctable "+" WHERE year = '"+sol_date+"' AND lunar = '양';",null);
	  	   }
	  	   while(cursor3.moveToNext()) kname = cursor3.getString(1);
	    }
	   // If no calendar row matched, sol_date and cursor3 stay null: nothing is notified for this
	   // offset, and the remaining offsets still run.
	   String kdate = (sol_date != null) ? sol_date.substring(5) : null;  // MM-DD
	   if(cursor3 != null && cursor3.getCount() > 0) {
		   NotifierIfAnyEvents(kdate+", "+wek, kname);
	   }
	   mHelper.close(); 
	   mHelper2.close();
    } 
	
	
	 /**
	  * Builds a legacy Notification with a custom av_notifier layout showing the date line and the
	  * event name on separate lines; it clears when tapped, and the tap opens AV_ijchecked. Sound
	  * and vibration follow the "띵동" and "daldal" preferences, both on by default.
	  */
	 private void NotifierIfAnyEvents(String kt, String kn) {
		 
		 SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(AV_checkService_ij.this); 
		 NotificationManager mNotifManager;
	     mNotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	     Vibrator Vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
          
	     boolean dingdong = shardPre.getBoolean("띵동", true);
	     boolean duldul   = shardPre.getBoolean("daldal", true); 
               
	     String notimsg = (kt + "\n" + kn);
	     Notification noti = new Notification(R.drawable.icon, notimsg, System.currentTimeMillis());
	     noti.flags |= Notification.FLAG_AUTO_CANCEL;
	     	     
	     Intent intent = new Intent(AV_checkService_ij.this, AV_ijchecked.class);
	     PendingIntent content = PendingIntent.getActivity(AV_checkService_ij.this, 0, intent, 0);
	    
	     // RemoteViews  
	     RemoteViews napView = new RemoteViews(getPackageName(), R.layout.av_notifier);
	     napView.setTextViewText(R.id.text, notimsg);
	     noti.contentView = napView;
	     noti.contentIntent = content;
	    
      
	     mNotifManager.notify(IJ_NOTI_ID, noti);
	         
	     if(dingdong) { 
	    	 String ringtoneKey = "ringtone";
	    	 Uri ringtoneUri = getRingtone(ringtoneKey, shardPre); 
	 		 Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
	 		 // The ringtone is played directly and separately from the notification, so it sounds
	 		 // even though the notification itself sets no sound.
	 		 ringtone.play(); 
	     }
         if(duldul) Vibe.vibrate(1000); // 1 seconds 
		} 		
		
	    /**
	     * Returns the stored ringtone URI, or the system default notification sound when the key
	     * has never been set.
	     */
	    public static Uri getRingtone(String ringtoneKey, SharedPreferences settings) {
			String ringtone = settings.getString(ringtoneKey,null);
			return ringtone != null ? Uri.parse(ringtone) : Settings.System.DEFAULT_NOTIFICATION_URI;
		}
		
		
	 }
