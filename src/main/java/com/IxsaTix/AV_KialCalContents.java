/*
 * Shows the entries of one calendar day. The kcalKey extra carries the date as "MM-dd" followed by
 * a number whose remainder by 7 names the weekday in the heading, and wcalKey picks g_table or
 * j_table. The chosen table's rows whose clm02 equals that date are listed through
 * AV_LogAdapter_KCal. onBackPressed reopens AV_KialCalendar with the year and month passed in.
 */
package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class AV_KialCalContents extends Activity{

	AV_dbHelper4 mHelper4;
	SQLiteDatabase db4;
	ContentValues row;
	Cursor cursor;
	String yun;
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String yymmdd = String.format("%1$tF", crnd);
	int tdii = 0;
	String aflag;
	String uflag;
	String dbName;
	String wd;
	String oy;
	String om;
	String fmth;
	String lun_date;
	String wk;

	private ListView _listLog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_listview_kcal);

		_listLog = (ListView) findViewById(R.id.listViewLog);

		Intent intent = getIntent();
		String kd = intent.getStringExtra("kcalKey");
		wd = intent.getStringExtra("wcalKey");
		oy = intent.getStringExtra("oyKey");
		om = intent.getStringExtra("omKey");

		// For kd "01-153", k_date is "01-15", mm "01", dd "15" and ps 3, so the heading ends with
		// the weekday for remainder 3; remainder 0 names Sunday and 6 Saturday.
		String k_date=kd.substring(0,5); // 01-15 까지 나온다.
		String mm=kd.substring(0,2); // 01 까지만 나온다.
		String dd=kd.substring(3,5); // 15 까지 나온다.
		int ps=Integer.parseInt(kd.substring(5)); // 요일 계산용 값
		
		if (wd.equals("tmon")){
			dbName="g_table";
		}
		else if (wd.equals("omon")){
			dbName="j_table";
		}
		

		String wk = null;
		if ((ps%7) == 0){
			wk="일요일";
		}
		else if ((ps%7) == 1){
			wk="월요일";
		}
		else if ((ps%7) == 2){
			wk="화요일";
		}
		else if ((ps%7) == 3){
			wk="수요일";
		}
		else if ((ps%7) == 4){
			wk="목요일";		}
		else if ((ps%7) == 5){
			wk="금요일";	
		}
		else if ((ps%7) == 6){
			wk="토요일";	
		}
		
		TextView kk = (TextView) findViewById(R.id.wk);
		kk.setText(oy + "-" + mm + "-" + dd + "_" + wk);
		
		//cursor 초기화
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		// The table name is joined into the SQL from the two fixed choices above, while the date
		// is bound as a parameter.
		Cursor listCursor = db4.rawQuery("SELECT * FROM '"+dbName+"' WHERE clm02 = ?;", new String[] { k_date });
		startManagingCursor(listCursor);
		_listLog.setAdapter(new AV_LogAdapter_KCal(this, listCursor));
		
	}
	
	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper4.close();
	}
	
	@Override
	public void onBackPressed() {
		// "tmon" sends msbKey "tmth" and "omon" sends "other", each with the year and month this
		// screen received.
		if(wd.equals("tmon")){
			Intent intent = new Intent(this, AV_KialCalendar.class);
			intent.putExtra("msbKey","tmth");
			intent.putExtra("ymsbKey",oy);
			intent.putExtra("mmsbKey",om);
			startActivity(intent);
			finish();
		}
		else if(wd.equals("omon")){
			Intent intent = new Intent(this, AV_KialCalendar.class);
			intent.putExtra("msbKey","other");
			intent.putExtra("ymsbKey",oy);
			intent.putExtra("mmsbKey",om);
			startActivity(intent);
			finish();
		}
	}
	
}
