/*
 * Runs an hour-based reminder check: each start first rewrites event times stored with a Korean
 * AM/PM prefix into a two-digit 24-hour form. Then, on an ILJUNGH_UPDATE start, it checks each
 * enabled hour offset from 5 down to 1. Each offset's target hour is the current hour plus the
 * offset; past midnight it wraps around and moves to the next calendar day, which is found through
 * the day serials in the AV_dbHelper2 database. SeekTodaysIljungs finds events in the AV_dbHelper
 * database whose time starts with that hour and whose date matches the day's solar or lunar date,
 * then posts one notification.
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

public class AV_checkService_ijh extends Service {
	
	boolean mQuit ;
	AV_dbHelper mHelper;
	SQLiteDatabase db ;
	
	static String ACTION_UPDATE = "com.kial.action.ILJUNGH_UPDATE"; 
	/**
	 * Every notification from this service uses id 0, so each new one replaces the last.
	 */
	private static final int IJ_NOTI_ID = 0;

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
			// The conversion runs before the action check, so it happens on every start;
			// afterwards converted times begin with a two-digit hour, which lets the "HH%" pattern
			// in SeekTodaysIljungs match them.
			ModifyAmpmDataTo24HourFormat(); 
			
			mQuit = false;
			SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(AV_checkService_ijh.this); 
			
			if (ACTION_UPDATE.equals(intent.getAction())) {

	        // The prh1 to prh5 switches default to on, and offsets run from 5 down to 1, so the
	        // notification left showing comes from the smallest enabled offset that found an
	        // event.
	        boolean alim5 = shardPre.getBoolean("prh5", true);
				if(alim5) {
					int tdik = 5;
					CheckKinyumiAndNotify(tdik);
				}
				
				boolean alim4 = shardPre.getBoolean("prh4", true);
				if(alim4) {
					int tdik = 4;
					CheckKinyumiAndNotify(tdik);
				}
				
				boolean alim3 = shardPre.getBoolean("prh3", true);
				if(alim3) {
					int tdik = 3;
					CheckKinyumiAndNotify(tdik);
				}

				boolean alim2 = shardPre.getBoolean("prh2", true);
				if(alim2) {
					int tdik = 2;
					CheckKinyumiAndNotify(tdik);
				}
				
				boolean alim1 = shardPre.getBoolean("prh1", true);
				if(alim1) {
					int tdik = 1;
					CheckKinyumiAndNotify(tdik);
				}

			}
		
		} catch (Exception e) {
		}
		return START_STICKY;
	}


	/**
	 * Selects rows whose time column starts with "오" and rebuilds each time from the hour at
	 * positions 3 to 4 and the text from position 8 onward; the first two characters pick AM or
	 * PM.
	 */
	private void ModifyAmpmDataTo24HourFormat() {
		AV_dbHelper mHelper = new AV_dbHelper(AV_checkService_ijh.this);
	    SQLiteDatabase db = mHelper.getWritableDatabase();
	         
		String ampm = "오%";
		Cursor cursor = db.rawQuery("SELECT * FROM ctable "+" WHERE date LIKE '"+ampm+"'"+";",null);
		while(cursor.moveToNext()) {
    	  	String nm = cursor.getString(1);
        	String yr = cursor.getString(2);
    	  	String tm = cursor.getString(3);
        	String wk = cursor.getString(4);
        	String ln = cursor.getString(5);
        	String op = cursor.getString(6);
        	String fg = cursor.getString(7);
	
        	String am = tm.substring(0,2); // 오전 / 오후
        	// Characters 3-4 hold the hour. "오후" with 03 gives 15, and "오전" with 03 gives "03";
        	// 12 counts as 0, so "오후 12" gives 12 and "오전 12" gives "00".
        	int a = Integer.parseInt(tm.substring(3, 5));
        	
        	int pm = 0;
        	// If the first two characters are neither marker, pm stays 0 and the hour becomes
        	// "00".
        	if(am.equals("오전"))     pm = a % 12;
        	else if(am.equals("오후")) pm = a % 12 + 12;
        	// For example, a PM time with hour 03 gives "15:" followed by everything from
        	// character 8.
        	String dt = String.format("%02d",pm) + ":" + tm.substring(8);
        	
        	// The row is matched by its _id, so other rows sharing its name keep their values.
        	db.execSQL("UPDATE ctable SET "+ " name = ?," +" year = ?," +" date = ?," +
                " week = ?," +" lunar = ?," +" option = ?," +" flag = ?"+
                " WHERE _id = ?;", new Object[]{nm, yr, dt, wk, ln, op, fg, cursor.getInt(0)});
        }
	    mHelper.close(); 
	}
	
	
	/**
	 * Reads the current hour from the HH:mm string and adds the offset to get the target hour.
	 */
	private void CheckKinyumiAndNotify(int tdik) {
		Calendar crnd = Calendar.getInstance();
		String hhmm  = String.format("%1$tR", crnd); // HH:mm 포맷 16:08
		String toDay = String.format("%1$tF", crnd); // YYYY-MM-DD 포맷
		
		int hh;
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(AV_checkService_ijh.this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		String snm = null;
		String foDay = null;
		
        if(hhmm.substring(0, 2).equals("00")) {
      	   hh = 0;
        } else {
      	   hh = Integer.parseInt(hhmm.substring(0, 2));  // 시간 
        }
        // Example: hour 22 plus 5 gives 27, which becomes 3 on the next day; 24 becomes 0.
        int hm = hh + tdik;
        if(hm >= 24){    // 다음날 시간으로 넘어감
      	   hm = hm - 24;
     	   // Finds today's serial by date, adds one and formats it to four digits; for example,
     	   // "0150" becomes "0151". The solar date of that row becomes the next day's date.
     	   Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE week = '"+toDay+"';",null);
  	       while(cursor1.moveToNext()) {    	  
  	  	      snm = cursor1.getString(1);    // 달력일련번호
  	       }  
  	       
  	       if(snm != null) {
  		      int nshm = Integer.parseInt(snm) + 1;  
  		      String nsnm = String.format("%04d", nshm); // 0000 포맷, 일련번호를 1 일 증가
   		      Cursor cursor4 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"+nsnm+"';",null);
  		      while(cursor4.moveToNext()) {    	  
  	  	         foDay = cursor4.getString(4); // 양력날짜      
  		      } 
  	       } else {
  	    	   // Without today's calendar row, foDay stays null and SeekTodaysIljungs is still
  	    	   // called for the wrapped hour.
  	    	   mQuit = true;
  	       }
  		   
  	       SeekTodaysIljungs(hm, foDay); //  다음날 시간(ex 01시 02시 03시 ..)에 해당되는 이벤트 체크하여 노티하기
        } else {
           SeekTodaysIljungs(hm, toDay); //  오늘 시간(ex 09시 10시 11시 ..)에 해당되는 이벤트 체크하여 노티하기
        }
		mHelper2.close(); 

	} 
	    
	
	/**
	 * The hour is turned into a prefix pattern; for example, hm 3 gives "03%". The calendar row
	 * for roDay supplies the solar date from column 4, the lunar date from column 3 and the option
	 * letter from column 7. Events must match both the date and the hour prefix, and ktime and
	 * kname keep the last match.
	 */
	private void SeekTodaysIljungs(int hm, String roDay) {
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(AV_checkService_ijh.this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	    
		mHelper = new AV_dbHelper(AV_checkService_ijh.this); 
	    db = mHelper.getWritableDatabase();
	    
	    String ktime = null;
        String kname = null;
        
	    Cursor cursor3 = null;
	    String shm = (String.format("%02d", hm) + "%"); // 01% 02% ...
	    Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE week = '"+roDay+"';",null);
	    while(cursor2.moveToNext()) {    	  
	       String date_sol  = cursor2.getString(4); // 양력날짜  
	       String date_lun  = cursor2.getString(3); // 음력날짜
		   String yun  = cursor2.getString(7).substring(2, 3); // 'z': 양력·음력 모두 조회, 'u': 양력만 조회
	       if(yun.equals("z")) { 
	    	   // AND binds tighter than OR, so each half pairs its own date, hour pattern and
	    	   // solar/lunar marker.
	    	   cursor3 = db.rawQuery("SELECT * FROM ctable "+" WHERE year = '"+date_sol+"' AND date LIKE '"+shm+"' AND lunar = '양'"+" OR year = '"+date_lun+"' AND date LIKE '"+shm+"' AND lunar = '음';",null);
		   } else if(yun.equals("u")) {
			   cursor3 = db.rawQuery("SELECT * FROM ctable "+" WHERE year = '"+date_sol+"' AND date LIKE '"+shm+"' AND lunar = '양';",null);
		   }
		   while(cursor3.moveToNext()) {   
			   kname = cursor3.getString(1);
			   ktime = cursor3.getString(3);
		   }
		}
	    
		// If no calendar row matched roDay, cursor3 stays null and nothing is notified for this
		// offset; the remaining offsets still run. Only the last matching event is notified.
		if(cursor3 != null && cursor3.getCount() > 0 && ktime != null && kname != null) {
			NotifierIfAnyEvents(ktime, kname);
		}
	    
	    
	   mHelper.close(); 
       mHelper2.close();
		
	}

	 /**
	  * Same notification path as the day check, but it uses the icon_e icon, and tapping it opens
	  * AV_iljungToday; the first text line is the event's time.
	  */
	 private void NotifierIfAnyEvents(String kt, String kn) {
	  
		 SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(AV_checkService_ijh.this); 
		 NotificationManager mNotifManager;
	     mNotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	     Vibrator Vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
          
	     boolean dingdong = shardPre.getBoolean("띵동", true);
	     boolean duldul   = shardPre.getBoolean("daldal", true); 
               
	     String notimsg = (kt + "\n" + kn);
	     Notification noti = new Notification(R.drawable.icon_e, notimsg, System.currentTimeMillis());
	     noti.flags |= Notification.FLAG_AUTO_CANCEL;
	     	     
	     Intent intent = new Intent(AV_checkService_ijh.this, AV_iljungToday.class);
	     PendingIntent content = PendingIntent.getActivity(AV_checkService_ijh.this, 0, intent, 0);
	    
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
	 		 ringtone.play(); 
	     }
         if(duldul) Vibe.vibrate(1000); // 1 seconds 
		} 		
		
	 /**
	  * Returns the stored ringtone URI, or the system default notification sound when none is
	  * stored.
	  */
	 public static Uri getRingtone(String ringtoneKey, SharedPreferences settings) {
			String ringtone = settings.getString(ringtoneKey,null);
			return ringtone != null ? Uri.parse(ringtone) : Settings.System.DEFAULT_NOTIFICATION_URI;
		}

	 }
