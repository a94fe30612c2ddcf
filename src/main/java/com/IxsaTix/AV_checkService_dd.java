/*
 * Checks the 100-, 200- and 300-step ctable days for each enabled offset from 7 down to 0, and
 * notifies the user for each match. FindTodaysNumber stores today's ctable number plus the offset
 * in snm. Each CheckDday method adds its step, takes that ctable row's column 4 and looks for
 * btable rows flagged 'dd' with that date. The work runs directly in onStartCommand on the
 * service's main thread, and any exception silently skips the remaining checks.
 */
package com.IxsaTix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;

public class AV_checkService_dd extends Service{
	/**
	 * Action the start intent must carry; with any other action onStartCommand returns without
	 * checking.
	 */
	static String ACTION_UPDATE = 
			"com.kial.action.DDAY_UPDATE"; 

	/**
	 * Fixed id 5, distinct from AV_checkService_av's id 1, so alerts from this service replace
	 * each other but not that service's.
	 */
	private static final int IJ_NOTI_ID = 5;
	
	/**
	 * Shared by the three CheckDday methods, each of which reopens and closes them;
	 * FindTodaysNumber uses locals instead.
	 */
	AV_dbHelper2 mHelper2;
	SQLiteDatabase db2;
	
	AV_dbHelper mHelper;
	SQLiteDatabase db;
		
	/**
	 * Today's ctable number plus the current offset, set by FindTodaysNumber and read by each
	 * CheckDday call; it keeps its prior value when today has no ctable row.
	 */
	int  snm = 0;	
	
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
	Intent intent;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// 업데이트 요청이면 설정된 날마다 100/200/300일 기념일을 확인하고 알린다.
		
		try
		{
			mQuit = false;
			
			SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
			
			// A null intent, as after a sticky restart, throws here and is caught, so that start
			// does nothing.
			if (ACTION_UPDATE.equals(intent.getAction()))
			{	int tdik = 0;				
				
				// Each ddN preference defaults to true. For offset N the three checks use snm
				// equal to today's number plus N; for example, number 500 with N = 2 gives 502,
				// and then ctable names "0602", "0702" and "0802".
				boolean alim7 = shardPre.getBoolean("dd7", true);
				if(alim7){tdik=7;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
				
				boolean alim6 = shardPre.getBoolean("dd6", true);
				if(alim6){tdik=6;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
				
				boolean alim5 = shardPre.getBoolean("dd5", true);
				if(alim5){tdik=5;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
				
				boolean alim4 = shardPre.getBoolean("dd4", true);
				if(alim4){tdik=4;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
				
				boolean alim3 = shardPre.getBoolean("dd3", true);
				if(alim3){tdik=3;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
				
				boolean alim2 = shardPre.getBoolean("dd2", true);
				if(alim2){tdik=2;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
				
				boolean alim1 = shardPre.getBoolean("dd1", true);
				if(alim1){tdik=1;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
				
				boolean alim0 = shardPre.getBoolean("dd0", true);
				if(alim0){tdik=0;
				FindTodaysNumber(tdik);
				CheckDday100(tdik);
				CheckDday200(tdik);
				CheckDday300(tdik);}
			}			
		} catch (Exception e) {
		}
		return START_STICKY;
	}
	
    
	/**
	 * Matches today's yyyy-MM-dd against ctable's week column and stores column 1 plus the offset
	 * in snm. The last non-null match wins, and a non-numeric value throws out of the whole run.
	 */
	private void FindTodaysNumber(int tdik) {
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
	 * Takes column 4 of the ctable row named snm + 100 padded to four digits, then reads btable
	 * rows with that date and flag 'dd'. The name (column 1) and date (column 3) come from the
	 * last such row, so one notification per ctable row shows only that row. A sum above 9999
	 * formats with five digits.
	 */
	private void CheckDday100(int tdik) 
	{	String kname=null;
	    String kdate=null;
	    	    
	    mHelper2 = new AV_dbHelper2(this);
	    db2 = mHelper2.getWritableDatabase();
	    
	    String dday = String.format("%04d", snm + 100);
	    
	    Cursor cursor6 = db2.rawQuery("SELECT * FROM ctable WHERE name = " 
				  					   + "'" + dday + "'" + ";", null);
	
			while(cursor6.moveToNext())
		   	{	String dp100 = cursor6.getString(4);
	    		
	    		// A fresh helper for each ctable row, closed at the end of the same iteration.
	    		mHelper = new AV_dbHelper(this);
	    	    db = mHelper.getWritableDatabase();

	    	    Cursor cursor2= db.rawQuery("SELECT * FROM btable " 
	    				 					 + " WHERE date = " 
	    				 			         + "'" + dp100 + "'" + " AND flag = " 
	    				 		             + "'" + "dd" + "'" + ";", null);
			
		    		while(cursor2.moveToNext())
		    		{   kname = cursor2.getString(1);
		    			kdate = cursor2.getString(3);	    			
		    		}
	    		// Notifies only when btable matched, so kdate and kname were read from a row.
	    		if(cursor2.getCount() > 0){
		    		NotifierIfAnyEvents(kdate, kname);}
		    		mHelper.close();
		   	}
			mHelper2.close();
    }
 
	/**
	 * Same steps as CheckDday100 with 200 added to snm; the local dp100 here holds the date from
	 * the 200-step row.
	 */
	private void CheckDday200(int tdik) 
	{	String kname=null;
	    String kdate=null;

	    mHelper2 = new AV_dbHelper2(this);
	    db2 = mHelper2.getWritableDatabase();
	    
	    String dday = String.format("%04d", snm + 200);
	    
	    Cursor cursor6 = db2.rawQuery("SELECT * FROM ctable WHERE name = " 
				  					   + "'" + dday + "'" + ";", null);
	  
			while(cursor6.moveToNext())
		   	{
				String dp100 = cursor6.getString(4);
	    		
	    		mHelper = new AV_dbHelper(this);
	    	    db = mHelper.getWritableDatabase();

	    	    Cursor cursor2= db.rawQuery("SELECT * FROM btable " 
	    				 					 + " WHERE date = " 
	    				 			     + "'" + dp100 + "'" + " AND flag = " 
	    				 		         + "'" + "dd" + "'" + ";", null);
			
		    		while(cursor2.moveToNext())
		    		{   kname = cursor2.getString(1);
		    			kdate = cursor2.getString(3);	    			
		    		}
	    		if(cursor2.getCount() > 0){
		    		NotifierIfAnyEvents(kdate, kname);}
		    		mHelper.close();
		   	}
			mHelper2.close();
    }
	
	/**
	 * Same steps with 300 added to snm; for example, snm 9800 gives 10100, which formats as five
	 * digits.
	 */
	private void CheckDday300(int tdik) 
	{	String kname=null;
	    String kdate=null;

	    mHelper2 = new AV_dbHelper2(this);
	    db2 = mHelper2.getWritableDatabase();
	    
	    String dday = String.format("%04d", snm + 300);
	    
	    Cursor cursor6 = db2.rawQuery("SELECT * FROM ctable WHERE name = "
				  					   + "'" + dday + "'" + ";", null);
	    
			while(cursor6.moveToNext())
		   	{	String dp100 = cursor6.getString(4);
	    		
	    		mHelper = new AV_dbHelper(this);
	    	    db = mHelper.getWritableDatabase();

	    	    Cursor cursor2= db.rawQuery("SELECT * FROM btable " 
					 					 + " WHERE date = " 
					 			         + "'" + dp100 + "'" + " AND flag = " 
					 		             + "'" + "dd" + "'" + ";", null);
	    	    
		    		while(cursor2.moveToNext())
		    		{   kname = cursor2.getString(1);
		    			kdate = cursor2.getString(3);	    			
		    		}
	    		if(cursor2.getCount() > 0){
	    		NotifierIfAnyEvents(kdate, kname);}
	    		mHelper.close();
		   	}
			mHelper2.close();
	} 
		
    
   /**
    * Same alert as in the other service, but a tap opens AV_ddayManager. The text is the btable
    * date above the name, and sound and a one-second vibration follow "띵동" and "daldal", both
    * defaulting to true.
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
		
		Intent intent = new Intent(this,AV_ddayManager.class);
		PendingIntent content = PendingIntent.getActivity(this, 0,intent,0);
		
		RemoteViews napView = new RemoteViews(getPackageName(),R.layout.av_notifier); 
		napView.setTextViewText(R.id.text, notimsg);
		
		noti.contentView = napView;
		noti.contentIntent = content;
		
		// Reusing id 5 replaces any earlier alert, so when several checks match in one run only
		// the last stays visible.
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
	 * Parses the ringtone URI saved under the key, or returns the default notification sound when
	 * the key has no value.
	 */
	public static Uri getRingtone(String ringtoneKey,
	        SharedPreferences settings) 
	{
	    String ringtone = settings.getString(ringtoneKey, null);
	    if (ringtone != null) {
	        return Uri.parse(ringtone);
	    } else {
	        return Settings.System.DEFAULT_NOTIFICATION_URI;
	    }
	}	
}
