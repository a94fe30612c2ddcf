/*
 * Checks, for each day offset from 7 down to 0 that is enabled in preferences, whether atable
 * events match the dates of the ctable day numbered today plus that offset. It then alerts the
 * user. FindThisTodaysNumber stores that number in the snm field, and CheckKinyumiAndNotify reads
 * it to pick the ctable row, build the solar and lunar date keys and query atable. At offset 0 it
 * texts the stored numbers through SendSmsMessage, which also logs each text in dtable. The two
 * calls for an offset must stay in this order, because snm is the only link between them.
 */
package com.IxsaTix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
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
import android.telephony.SmsManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class AV_checkService_av extends Service{
	/**
	 * Action string that onStartCommand checks before doing any work; an intent with another
	 * action starts the service but runs no check.
	 */
	static String ACTION_UPDATE = 
			"com.kial.action.KINYUMIL_UPDATE"; 

	/**
	 * Fixed notification id, so each new alert from this service replaces the one still shown
	 * instead of stacking.
	 */
	private static final int IJ_NOTI_ID = 1;
	/**
	 * Used by SendSmsMessage to log sent texts; CheckKinyumiAndNotify declares locals with the
	 * same names, which hide these inside it.
	 */
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	ContentValues row;
    
	/**
	 * Day number being checked, written by FindThisTodaysNumber and read by CheckKinyumiAndNotify;
	 * when today has no ctable row it keeps the value from the previous offset, or 0.
	 */
	int  snm = 0;	
	/**
	 * Message body last chosen in SendSmsMessage and written into the log row; a kind letter with
	 * no matching branch leaves it unchanged.
	 */
	String Kmsg=null;
	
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
	
	boolean mQuit;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// 업데이트 요청이면 설정된 날마다 기념일을 확인하고 알린다.
		// The check runs on its own thread, since it waits 3 s after each match and each text.
		new Thread(new Runnable() { public void run() {
		try
		{
			mQuit = false;
			
			SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(AV_checkService_av.this);
			
			// Each preference avN defaults to true, so all eight offsets run unless turned off.
			// For example, with av3 on and today's ctable number 500, snm becomes 503 and the
			// check reads the ctable row named "0503".
			if (ACTION_UPDATE.equals(intent.getAction()))
			{	int tdik = 0;				
				boolean alim7 = shardPre.getBoolean("av7", true);
				if(alim7){tdik=7;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
									
				boolean alim6 = shardPre.getBoolean("av6", true);
				if(alim6){tdik=6;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
						
				boolean alim5 = shardPre.getBoolean("av5", true);
				if(alim5){tdik=5;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
									
				boolean alim4 = shardPre.getBoolean("av4", true);
				if(alim4){tdik=4;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
							
				boolean alim3 = shardPre.getBoolean("av3", true);
				if(alim3){tdik=3;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
							
				boolean alim2 = shardPre.getBoolean("av2", true);
				if(alim2){tdik=2;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
				
				boolean alim1 = shardPre.getBoolean("av1", true);
				if(alim1){tdik=1;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
						
				boolean alim0 = shardPre.getBoolean("av0", true);
				if(alim0){tdik=0;
				FindThisTodaysNumber(tdik);
				CheckKinyumiAndNotify(tdik);}
			}
		} 
		catch (Exception e) {
		}
		}}).start();
		// A restart after the process is killed may deliver a null intent,
		// which throws above and is swallowed.
		return START_STICKY;
	}
	
    
	/**
	 * Formats today as yyyy-MM-dd with %tF and finds the ctable rows whose week column holds that
	 * text. It parses column 1 as an integer and adds the offset. With several matches the last
	 * non-null one wins. A non-numeric value throws NumberFormatException, which ends the whole
	 * pass in onStartCommand's catch.
	 */
	private void FindThisTodaysNumber(int tdik) {
	    Calendar crnd = Calendar.getInstance();
	    String toDay = String.format("%1$tF", crnd);
	    
	    AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	    SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	    Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE week = " 
			                              + "'" + toDay + "'" + ";", null);
	    	while(cursor1.moveToNext())
	      	{	String snum = cursor1.getString(1);
	      		if(snum != null){
	    		snm = Integer.parseInt(snum)+tdik;
	    		}
	      	}
	    	mHelper2.close();
	}
	
	/**
	 * Pads snm to four digits (42 gives "0042") and reads the ctable rows with that name. Each row
	 * gives a solar date (column 4), a lunar date (column 3), a weekday code (column 5) and a
	 * marker in column 7 whose third character selects the atable query. Matching atable rows are
	 * texted when tdik is 0. One notification follows, built from the last rows seen.
	 */
	private void CheckKinyumiAndNotify(int tdik) 
	{	String sol_date=null;
		String wek=null;
		String kname=null;
		Cursor cursor3 = null;
		
		AV_dbHelper mHelper = new AV_dbHelper(this);
	    SQLiteDatabase db = mHelper.getWritableDatabase();
	    
	    AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	    SQLiteDatabase db2 = mHelper2.getWritableDatabase();

	    String nnn = String.format("%04d", snm);
	    
	    Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable "
	    		                        + "WHERE name = '" + nnn + "'" + ";", null);
	    
			while(cursor2.moveToNext())
	   	   {
	    		String date_sol = cursor2.getString(4);
	    		// Columns 4 and 3 are read as yyyy-MM-dd, and characters 5 to 9 keep only the
	    		// MM-dd part, so the atable match ignores the year. A value shorter than 10
	    		// characters throws and ends the pass.
	    		sol_date = date_sol.substring(5,10);
	    		
	    		String date_lun = cursor2.getString(3);
	    		String lun_date = date_lun.substring(5,10);
	    		
	    		String c7 = cursor2.getString(7);
	    		// Third character of column 7; 'z' and 'u' each select one of the queries below.
	    		String yun = c7.substring(2,3);
	    		
	    		String wk = cursor2.getString(5);
	    		// Maps the one-letter weekday code to its Korean day name for the notification; an
	    		// unknown code leaves wek as set by an earlier row, or null.
	    		if(wk.equals("s"))     {wek="일요일";}
	    		else if(wk.equals("m")){wek="월요일";}
	    		else if(wk.equals("t")){wek="화요일";}
	    		else if(wk.equals("d")){wek="수요일";}
	    		else if(wk.equals("h")){wek="목요일";}
	    		else if(wk.equals("f")){wek="금요일";}
	    		else if(wk.equals("r")){wek="토요일";}	    		
	    		
	    		// Because AND binds tighter than OR in SQL, the 'z' query has three alternatives:
	    		// a '양' row on the solar MM-dd, a '음' row on the lunar MM-dd whose option is not
	    		// '윤', or a '음' row on the lunar MM-dd whose option is NULL. The third is needed
	    		// because NOT option = '윤' is not true when option is NULL.
	    		if(yun.equals("z"))
	    		{	mHelper = new AV_dbHelper(this);
	    	        db = mHelper.getWritableDatabase();
	    	        
	    			cursor3 = db.rawQuery("SELECT * FROM atable  WHERE date = " 
			   			                   + "'" + sol_date + "'" + " AND lunar = " 
				                           + "'" + "양" + "'" + " OR date = " 
			   			                   + "'" + lun_date + "'" + " AND lunar = " 
				                           + "'" + "음" + "'" + " AND NOT option = " 
			   			                   + "'" + "윤" + "'" + " OR date = " 
			   			                   + "'" + lun_date + "'" + " AND lunar = " 
				                           + "'" + "음" + "'" + " AND option IS NULL " + ";", null);	    			
	    		}
	    		else if(yun.equals("u"))
	    		{	mHelper = new AV_dbHelper(this);
	    	        // For 'u', lunar rows match only when their option is '윤'; solar rows match
	    	        // the same way as in the 'z' query.
	    	        db = mHelper.getWritableDatabase();
	    	        
	    			cursor3 = db.rawQuery("SELECT * FROM atable  WHERE date = " 
			   			                   + "'" + sol_date + "'" + " AND lunar = " 
				                           + "'" + "양" + "'" + " OR date = " 
			   			                   + "'" + lun_date + "'" + " AND lunar = " 
				                           + "'" + "음" + "'" + " AND option = " 
			   			                   + "'" + "윤" + "'" + ";", null);
	    		}
	    		// Each matching atable row gives an event name (column 1) and a stored value
	    		// (column 4) holding the message kind and phone number.
	    		while(cursor3.moveToNext())
	    		{   kname = cursor3.getString(1);
	    			String pnbr = cursor3.getString(4);
	    			try {
						if(tdik == 0){
							// Texts go out only on the offset-0 pass and only when the stored
							// value is longer than 14 characters. The first character is the
							// message kind and everything from index 4 on is the number, so a
							// 15-character value yields an 11-character number.
							if (pnbr != null  && pnbr.length() > 14)
							{
								String phKind = pnbr.substring(0, 1);
								String phNum = pnbr.substring(4);
								SendSmsMessage(phKind, phNum, kname);
							}
						}
						// Sleeps on the check's own thread, so each matching row delays the rest
						// of the pass by 3 s.
						Thread.sleep(3000);    //"제 3.0 초간 동면합니다."						
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	    		}
	    		// mHelper was reassigned in the branch above, so this closes the helper opened for
	    		// this ctable row.
	    		mHelper.close();
	   	   }
			// After the loop, sol_date, wek and kname hold values from the last ctable and atable
			// rows, and cursor3 is the last query's cursor. A notification shows only if that
			// cursor found rows, with text such as "MM-dd, weekday" above the name.
			String kdate = sol_date;
			if(cursor3 != null && cursor3.getCount() > 0){
				NotifierIfAnyEvents(kdate + ", " + wek, kname);
			}
		mHelper2.close();
    }
		/**
		 * Kind letters A to L select preferences msg01 to msg12, each defaulting to its own
		 * letter. The text is split with divideMessage and sent as a multipart message with no
		 * sent or delivery callbacks. A sending exception is printed and does not stop the logging
		 * that follows. After a 3 s pause it inserts a dtable row flagged 'snt'.
		 */
		private void SendSmsMessage(String phKind2, String phNum2, String kname2) {
			
			SmsManager sms = SmsManager.getDefault();
			SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			
			try {
				if(phKind2.equals("A")){
					Kmsg = shardPre.getString("msg01", "A");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);					
				} else if(phKind2.equals("B")){
					Kmsg = shardPre.getString("msg02", "B");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);					
				} else if(phKind2.equals("C")){
				    Kmsg = shardPre.getString("msg03", "C");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("D")){
					Kmsg = shardPre.getString("msg04", "D");
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("E")){
					Kmsg = shardPre.getString("msg05", "E");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("F")){
					Kmsg = shardPre.getString("msg06", "F");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("G")){
					Kmsg = shardPre.getString("msg07", "G");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("H")){
					Kmsg = shardPre.getString("msg08", "H");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("I")){
					Kmsg = shardPre.getString("msg09", "I");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("J")){
					Kmsg = shardPre.getString("msg10", "J");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("K")){
					Kmsg = shardPre.getString("msg11", "K");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				} else if(phKind2.equals("L")){
					Kmsg = shardPre.getString("msg12", "L");	
					ArrayList<String> splitMsg = sms.divideMessage(Kmsg); 
					sms.sendMultipartTextMessage(phNum2, null, splitMsg, null, null);	
				}
				
			} catch (Exception e) {
				e.printStackTrace(); 
			}

			try {
				Thread.sleep(3000);    //"전송내용 기록"						
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			Calendar crnd = Calendar.getInstance();

			// The log date and time are taken after the pause, so they read about 3 s later than
			// the send.
			String ntoDay = String.format("%1$tF", crnd);
			String ntoTime = String.format("%1$tT", crnd);
			
		mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();
        
 			// dtable columns carry other meanings here: name holds the date, year the time, date
 			// the event name, week the kind, lunar the number and option the message text.
 			row = new ContentValues();
 			row.put("name", ntoDay);
 			row.put("year", ntoTime);
 			
 			row.put("date", kname2);
 			row.put("week", phKind2);
 			row.put("lunar", phNum2);
 			row.put("option", Kmsg);
 			row.put("flag", "snt");

 			db.insert("dtable", null, row);
 		mHelper.close();
	}
		
   /**
    * Builds an auto-cancelling notification whose custom view shows the date line above the name,
    * and whose tap opens AV_checked. Preference "띵동" (default true) plays the ringtone from
    * getRingtone, and "daldal" (default true) adds a one-second vibration.
    */
   private void NotifierIfAnyEvents( String kt, String kn ) 
	{ 
	    SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
		NotificationManager mNotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
		Vibrator Vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		boolean dingdong = shardPre.getBoolean("띵동", true);
		boolean duldul = shardPre.getBoolean("daldal", true);
		
		String notimsg = kt + "\n" + kn;
		
		Notification noti = new Notification(  
				R.drawable.icon, notimsg, System.currentTimeMillis());
		
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent intent = new Intent(this,AV_checked.class);
		// Request code 0 with no flags gives the same PendingIntent for every alert from this
		// service.
		PendingIntent content = PendingIntent.getActivity(this, 0,intent,0);
		
		RemoteViews napView = new RemoteViews(getPackageName(),R.layout.av_notifier); 
		napView.setTextViewText(R.id.text, notimsg);
		
		noti.contentView = napView;
		noti.contentIntent = content;
		
		mNotifManager.notify(IJ_NOTI_ID, noti); 

		// 소리 발생 & 진동 발생 알림
		if(dingdong){
		String ringtoneKey = "ringtone";
	    Uri ringtoneUri = getRingtone(ringtoneKey, shardPre);
	    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri); 
	    ringtone.play();}
	    
	    if(duldul)
	    Vibe.vibrate(1000); // 1초 동안 진동을 발동시킨다.    			
	}
    
	/**
	 * Parses the ringtone URI saved under the key, or returns the system default notification
	 * sound when the key has no value.
	 */
	public static Uri getRingtone(String ringtoneKey,
	        SharedPreferences settings) {
	    String ringtone = settings.getString(ringtoneKey, null);

	    if (ringtone != null) {
	        return Uri.parse(ringtone);
	    } else {
	        return Settings.System.DEFAULT_NOTIFICATION_URI;
	    }
	}	
}
