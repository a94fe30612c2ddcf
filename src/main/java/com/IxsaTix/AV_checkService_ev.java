/*
 * Runs as a started service that, on the update action, checks today and each of the next six days
 * against stored events and raises a notification when one matches. onStartCommand walks each
 * enabled day offset and calls FindThisYearsNumber first, because it stores the target row number
 * in snm. The four checkers then read snm to fetch that day's ctable row. Each checker turns the
 * row's date, weekday letter and week code into the labels used in btable and queries it under its
 * own flag (wx, wt, wc, wd). Any match goes to NotifierIfAnyEvents, which posts the notification
 * and may ring and vibrate.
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

public class AV_checkService_ev extends Service {

	
	/**
	 * Every notification is posted under this one id, so a later match in the same pass replaces
	 * the earlier notification instead of adding another.
	 */
	private static final int IJ_NOTI_ID = 3;
	/**
	 * Target day number, written by FindThisYearsNumber and read by all four checkers; it starts
	 * at 0 and keeps its last value when no row for today is found.
	 */
	int snm=0;
	
	String mMsg;	
	String Kmsg;
	
    /**
     * Only an intent with exactly this action triggers the checks; any other start just returns
     * START_STICKY.
     */
    static String ACTION_UPDATE = "com.kial.action.EVENT_UPDATE";

    boolean mQuit;
    
    Intent intent;
        
     String phNum;
     String phKind;
     String pnbr;
     
 // SQLite 헬퍼와 이 헬퍼에서 가져오는 데이터 베이스.
     AV_dbHelper mHelper;
     /**
      * Reassigned for every ctable row a checker visits and closed again through mHelper at the
      * end of that iteration.
      */
     SQLiteDatabase db;
    
    public AV_checkService_ev() {
		
	}
    
	@Override
	public void onCreate(){
		super.onCreate();		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shows a short toast each time the service is stopped.
		Toast.makeText(this, "Service End", Toast.LENGTH_SHORT).show();		
		mQuit = true;
		
	}
	

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {       
        return null;
    }
    
	@Override
	public int onStartCommand(Intent intent,  int flags, int startId){
		super.onStartCommand(intent, flags, startId);
		
		// Any exception from the checks, such as a bad number or a short string, lands in the
		// empty catch, and the offsets not yet checked in this pass are skipped.
		try {	    		
		mQuit = false;
		
		SharedPreferences shardPre = PreferenceManager
				.getDefaultSharedPreferences(this);

		
        // Offsets run from 6 down to 0, each gated by its own evN preference that defaults to
        // true, so with no saved settings all seven days are checked; because all notifications
        // share one id, the last offset that matches decides what stays visible.
        if(ACTION_UPDATE .equals(intent.getAction())){
        	
        	boolean alim6 = shardPre.getBoolean("ev6", true);        	
        	if(alim6) {        		
        		int tdik=6; // 오늘이 며칠째냐?
        		// Must run before the checkers, because they read snm instead of computing the day
        		// themselves.
        		FindThisYearsNumber(tdik);
        		EventWXchecker(tdik);
        		EventWTchecker(tdik);
        		EventWKchecker(tdik);
        		EventWDchecker(tdik);        		
        	}
        	
        	
        	boolean alim5 = shardPre.getBoolean("ev5", true);        	
        	if(alim5) {        		
        		int tdik=5; // 몇일치냐?
        		FindThisYearsNumber(tdik);
        		EventWXchecker(tdik);
        		EventWTchecker(tdik);
        		EventWKchecker(tdik);
        		EventWDchecker(tdik);        		
        	}
        	
        
        	boolean alim4 = shardPre.getBoolean("ev4", true);        	
        	if(alim4) {        		
        		int tdik=4; // 몇일치냐?
        		FindThisYearsNumber(tdik);
        		EventWXchecker(tdik);
        		EventWTchecker(tdik);
        		EventWKchecker(tdik);
        		EventWDchecker(tdik);        		
        	}
        	
        
        	boolean alim3 = shardPre.getBoolean("ev3", true);        	
        	if(alim3) {        		
        		int tdik=3; // 몇일치냐?
        		FindThisYearsNumber(tdik);
        		EventWXchecker(tdik);
        		EventWTchecker(tdik);
        		EventWKchecker(tdik);
        		EventWDchecker(tdik);        		
        	}
        	
        	
        	boolean alim2 = shardPre.getBoolean("ev2", true);        	
        	if(alim2) {        		
        		int tdik=2; // 몇일치냐? 
        		FindThisYearsNumber(tdik);
        		EventWXchecker(tdik);
        		EventWTchecker(tdik);
        		EventWKchecker(tdik);
        		EventWDchecker(tdik);       		
        	}
        	
        	
        	boolean alim1 = shardPre.getBoolean("ev1", true);        	
        	if(alim1) {         		
        		int tdik=1; // 몇일치냐?
        		FindThisYearsNumber(tdik);
        		EventWXchecker(tdik);
        		EventWTchecker(tdik);
        		EventWKchecker(tdik);
        		EventWDchecker(tdik);       		
        	}
        	
        	
        	boolean alim0 = shardPre.getBoolean("ev0", true);        	
        	if(alim0) {       
        		
        		int tdik=0; // 오늘 봐야겠졍.
        		FindThisYearsNumber(tdik);
        		EventWXchecker(tdik);
        		EventWTchecker(tdik);
        		EventWKchecker(tdik);
        		EventWDchecker(tdik);        		        		        		
        	}
        	
        }
        
		} catch (Exception e) {

		}
        return START_STICKY;
	}
	

/**
 * Finds the ctable row whose week column equals today's date in yyyy-MM-dd form (the %tF format),
 * parses column 1 as an int and adds tdik. Example: a column value of "0120" with tdik 3 gives snm
 * 123. When several rows match, the last one wins.
 */
private void FindThisYearsNumber(int tdik) {

	Calendar crnd = Calendar.getInstance();
	String toDay = (String.format("%1$tF", crnd));
	
	AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	Cursor cursor1 = db2.rawQuery("SELECT * FROM ctable WHERE week = '"+toDay+"';", null);

	while (cursor1.moveToNext()) { // 오늘날짜에서의 numb를 찾는다.

		String snum = cursor1.getString(1);
		if (snum != null) {
			// numb에 tdik를 더하면 snm가 된다.
			snm = (Integer.parseInt(snum)) + tdik;
		}
	}
	mHelper2.close();
}
//**** wx
private void EventWXchecker(int tdik) {

	Cursor cursor3 = null;
	String kname = null;
	String kdate = null;
	String nlln = null;
	AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	// Zero-pads snm to four digits so it compares as text with ctable's name column; 123 becomes
	// "0123".
	String nnn = String.format("%04d", snm);
	
	Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = "+"'"+nnn+"'"+";", null);

	while (cursor2.moveToNext()) {
		
		String date_sol= cursor2.getString(4);                        //********해당날짜를 선언해줘용 ^*^
		// For a yyyy-MM-dd value, characters 5 to 10 give the MM-dd part shown in the
		// notification.
		String sol_date = date_sol.substring(5, 10);
		
		String ll = cursor2.getString(5);
		String wthn=cursor2.getString(6);
		// The second character of column 6 picks the ordinal label below, and a third character of
		// 9 selects the last-occurrence label; anything else leaves nwth as "?".
		String wth2 = wthn.substring(1,2);
		String wth3 = wthn.substring(2,3);
		
		String mwth="";
		
		if(wth2.equals("5")) {			
			mwth="오번째";
		} else if(wth2.equals("4")) {
			mwth="네번째";
		} else if(wth2.equals("3")) {
			mwth="세번째";
		} else if(wth2.equals("2")) {
			mwth="두번째";
		} else if(wth2.equals("1")) {
			mwth="첫번째";
		} else {
			mwth="????";
		}
		
		String nwth="?";
		
		if(wth3.equals("9")){
			nwth="마지막";
		}
		
		if (ll.equals("s"))
			nlln = "일요일";
		else if (ll.equals("m"))
			nlln = "월요일";

		else if (ll.equals("t"))
			nlln = "화요일";

		else if (ll.equals("d"))
			nlln = "수요일";

		else if (ll.equals("h"))
			nlln = "목요일";

		else if (ll.equals("f"))
			nlln = "금요일";
		else if (ll.equals("r"))
			nlln = "토요일";

		// A fresh helper and database for btable are opened for each ctable row and closed at the
		// end of the iteration, while mHelper2 for ctable stays open until the method returns.
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		// SQL binds AND tighter than OR, so this matches wx rows for the weekday whose year column
		// holds either the ordinal label or the nwth label.
		cursor3 = db.rawQuery("SELECT * FROM btable "+" WHERE year = "+"'"+mwth+"'"+" AND date = "+"'"+nlln+"'"+" AND flag = "+"'"+"wx"+"'"+" OR year = "+"'"+nwth+"'"+" AND date = "+"'"+nlln+"'"+" AND flag = "+"'"+"wx"+"'"+";", null);
		// Only the last matching row's name survives, paired with the date of the current ctable
		// row.
		while (cursor3.moveToNext()) {
			kname = cursor3.getString(1);
			kdate = sol_date;
		}
		
		mHelper.close();
	} 

	// cursor3 holds the btable result for the last ctable row visited, so that final query alone
	// decides whether a notification is sent, and it reports the last name found.
	if (cursor3 != null && cursor3.getCount() > 0) {
		NotifierIfAnyEvents(kdate + ", " + nlln, kname);
	}
	mHelper2.close();
}
	
//****** Wt --- 체크!
private void EventWTchecker(int tdik) {

	Cursor cursor3 = null;
	String kname = null;
	String kdate = null;
	String nlln = null;
	AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	String nnn = String.format("%04d", snm);
	
	Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = "+"'"+nnn+"'"+";", null);

	while (cursor2.moveToNext()) {
		
		String date_sol= cursor2.getString(4);                        //********해당날짜를 선언해줘용 ^*^
		String sol_date = date_sol.substring(5, 10);
		
		String ll = cursor2.getString(5);
		String wth1=cursor2.getString(6);
		
		String wth= wth1.substring(0,1);
		// Takes the first character of column 6 and appends the week suffix; a leading 2 gives
		// "2번째주", which is matched against btable's year column.
		wth = wth +"번째주";
		
		if (ll.equals("s"))
			nlln = "일요일";
		else if (ll.equals("m"))
			nlln = "월요일";

		else if (ll.equals("t"))
			nlln = "화요일";

		else if (ll.equals("d"))
			nlln = "수요일";

		else if (ll.equals("h"))
			nlln = "목요일";

		else if (ll.equals("f"))
			nlln = "금요일";
		else if (ll.equals("r"))
			nlln = "토요일";

		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		// wt rows match only on the week label and the weekday, with no last-week alternative as
		// in the wx query.
		cursor3 = db.rawQuery("SELECT * FROM btable "+" WHERE year = "+"'"+wth+"'"+" AND date = "+"'"+nlln+"'"+" AND flag = "+"'"+"wt"+"'"+";", null);
		while (cursor3.moveToNext()) {
			kname = cursor3.getString(1);
			kdate = sol_date;
		}
		
		mHelper.close();
	} 

	if (cursor3 != null && cursor3.getCount() > 0) {
		NotifierIfAnyEvents(kdate + ", " + nlln, kname);
	}
	mHelper2.close();
}
//** wc



private void EventWKchecker(int tdik) {

	Cursor cursor3 = null;
	String kname = null;
	String kdate = null;
	String nlln = null;
	
	AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	String nnn = String.format("%04d", snm);
	
	Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = "+"'"+nnn+"'"+";", null);

	while (cursor2.moveToNext()) {
		
		String date_sol= cursor2.getString(4);                        //********해당날짜를 선언해줘용 ^*^
		String sol_date = date_sol.substring(5, 10);
		
		String wthn=cursor2.getString(6);
		
		String wth1 = wthn.substring(0,1);
		String wth = wth1 +"번째주";
		String ll = cursor2.getString(5);
		
		String dat = cursor2.getString(4);
		// For a yyyy-MM-dd value, characters 5 to 7 are the month, so "03" becomes "03월". The
		// query matches it against the year column, the week label against date and the weekday
		// against week.
		String sdm = dat.substring(5, 7);
		String wtm = sdm +"월";
		
		// Unlike the wx and wt checkers, an unrecognised letter maps to "?????" here instead of
		// keeping the previous weekday.
		if (ll.equals("s"))
			nlln = "일요일";
		else if (ll.equals("m"))
			nlln = "월요일";

		else if (ll.equals("t"))
			nlln = "화요일";

		else if (ll.equals("d"))
			nlln = "수요일";

		else if (ll.equals("h"))
			nlln = "목요일";

		else if (ll.equals("f"))
			nlln = "금요일";
		else if (ll.equals("r"))
			nlln = "토요일";  
		else
			nlln = "?????";

		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		cursor3 = db.rawQuery("SELECT * FROM btable "+" WHERE year = "+"'"+wtm+"'"+" AND date = "+"'"+wth+"'"+" AND week = "+"'"+nlln+"'"+" AND flag = "+"'"+"wc"+"'"+";", null);
		while (cursor3.moveToNext()) {
			kname = cursor3.getString(1);
			kdate = sol_date;
		}
		
		mHelper.close();
	} 

	if (cursor3 != null && cursor3.getCount() > 0) {
		NotifierIfAnyEvents(kdate + ", " + nlln, kname);
	}
	mHelper2.close();
}



private void EventWDchecker(int tdik) {

	Cursor cursor3 = null;
	String kname = null;
	String kdate = null;
	String wek = null;
	AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	SQLiteDatabase db2 = mHelper2.getWritableDatabase();
	String nnn = String.format("%04d", snm);
	
	Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = "+"'"+nnn+"'"+";", null);

	while (cursor2.moveToNext()) {
		
		String datl = cursor2.getString(3);
		// Column 3's day of month is matched against wd rows whose option is 음, and column 4's
		// against rows whose option is 양; for a yyyy-MM-dd value, characters 8 to 10 give the
		// two-digit day, so "07" becomes "07일".
		String ldd = datl.substring(8, 10);
		String lwdd = ldd +"일";
		
		String sol_date= cursor2.getString(4);                        //********해당날짜를 선언해줘용 ^*^
		String sdd = sol_date.substring(8, 10);
		String wdd = sdd +"일";
		
		String wk = cursor2.getString(5);
		
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		cursor3 = db.rawQuery("SELECT * FROM btable "+" WHERE date = "+"'"+wdd+"'"+" AND option = "+"'"+"양"+"'"+" AND flag = "+"'"+"wd"+"'"+" OR date = "+"'"+lwdd+"'"+" AND option = "+"'"+"음"+"'"+" AND flag = "+"'"+"wd"+"'"+";", null);
		while (cursor3.moveToNext()) {
			kname = cursor3.getString(1);
			kdate = sol_date;
		}
		
		mHelper.close();
		
		// The weekday label is worked out after the query and only feeds the notification text; an
		// unknown letter leaves wek as it was.
		if (wk.equals("s"))
			wek = "일요일";
		else if (wk.equals("m"))
			wek = "월요일";

		else if (wk.equals("t"))
			wek = "화요일";

		else if (wk.equals("d"))
			wek = "수요일";

		else if (wk.equals("h"))
			wek = "목요일";

		else if (wk.equals("f"))
			wek = "금요일";
		else if (wk.equals("r"))
			wek = "토요일";  
		
	} 

	if (cursor3 != null && cursor3.getCount() > 0) {
		// Unlike the other checkers, this shows the full column 4 value instead of its MM-dd part.
		NotifierIfAnyEvents(kdate + ", " + wek, kname);
	}
	mHelper2.close();
}

	/**
	 * Builds a legacy Notification whose ticker and custom av_notifier layout both show the date
	 * line above the event name; it cancels itself when tapped and opens AV_evchdview.
	 */
	private void NotifierIfAnyEvents(String kt, String kn) {

		SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(this);
		NotificationManager mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Vibrator Vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Sound and vibration each stay on unless their preference is saved as false.
		boolean dingdong = shardPre.getBoolean("띵동", true);
		boolean duldul = shardPre.getBoolean("daldal", true);

		String notimsg = kt+"\n" +kn;
        Notification noti = new Notification(R.drawable.icon_e,notimsg, System.currentTimeMillis());

        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        // noti바탕 누르면 눈팅 화면으로 넘어가게끔하기...
        Intent intent = new Intent(this,AV_evchdview.class);
                      

        // Request code 0 with no flags means repeated calls reuse the same PendingIntent for
        // AV_evchdview.
        PendingIntent content = PendingIntent.getActivity(this, 0, intent, 0);

        RemoteViews napView = new RemoteViews(getPackageName(), R.layout.av_notifier);

        napView.setTextViewText(R.id.text, notimsg);
        noti.contentView = napView;

        noti.contentIntent = content;
        // the Notifier
        mNotifManager.notify(IJ_NOTI_ID, noti);
        
        if(dingdong) { // 종 치는 부분
			String ringtoneKey = "ringtone";
			Uri ringtoneUri = getRingtone(ringtoneKey, shardPre);

			// Plays the ringtone saved under the ringtone key, or the system default notification
			// sound when none is saved.
			Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
			ringtone.play();
		}       
		
		if (duldul) {
			// Vibrates for 1000 ms, which is one second.
			Vibe.vibrate(1000);
		}	
        
	}
	public static Uri getRingtone(String ringtoneKey, SharedPreferences settings) {

		// A missing key gives null, which falls back to the system default notification URI
		// instead of being parsed.
		String ringtone = settings.getString(ringtoneKey, null); // default : null
		return (ringtone != null) ? Uri.parse(ringtone)
				: Settings.System.DEFAULT_NOTIFICATION_URI;
	}
	

}
