/*
 * Lists the schedule entries for today and lets the user edit or delete one. It first finds ctable
 * rows in the AV_dbHelper2 database whose week equals today's date. For each one, it queries
 * ctable in the AV_dbHelper database by that row's solar or lunar date, depending on one character
 * of column 7. The last cursor obtained feeds the list. A tap offers edit, which opens
 * AV_iljungModifier with the id as "sk", and delete, which removes the row, reopens this screen
 * and marks dtable rows flagged 'uf'. Back always goes to MainScreen.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class AV_iljungToday extends Activity{
	private ListView _listLog;
	
	Cursor cursor2;
	Cursor cursor3;
	SQLiteDatabase db;
	AV_dbHelper mHelper;
	Intent intent;
	
	ContentValues row;
	

	int tdii;
	int tdij;
	String tdsy;
	String snm;
	String nn;
	String sol_date;
	String lun_date;
	String kname;
	String ktime;
	int nm;
	

	/**
	 * These are evaluated once, when the activity object is built. %tF gives the year-month-day
	 * form that is matched against week, %tj the 3-digit day of the year and %tR a 24-hour "HH:mm"
	 * time.
	 */
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String hhmm = String.format("%1$tR", crnd);
	String toDay = String.format("%1$tF", crnd);
	
		
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_listview_iljung);
		
		_listLog = (ListView)findViewById(R.id.listViewLog);
		
		TextView topin = (TextView) findViewById(R.id.topinfo);
		topin.setText("** 오늘의 일정 내역 **\n(수정.삭제는 항목 터치)");
		
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);

		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		cursor2 = db2.rawQuery
		(
			"SELECT * FROM ctable WHERE week = '"+toDay+"';"
		, null);
		startManagingCursor(cursor2);

		while (cursor2.moveToNext())
		{
			sol_date = cursor2.getString(4);
			lun_date = cursor2.getString(3);
			// Takes the third character of column 7; a value shorter than 3 characters makes
			// substring throw. 'z' selects both solar and lunar matches, 'u' only solar matches,
			// and any other character leaves cursor3 as it was.
			String yun = cursor2.getString(7).substring(2,3);
			if (yun.equals("z"))
			{
				cursor3 = db.rawQuery
				(
					"SELECT * FROM ctable "+
					" WHERE year = '"+sol_date+"' AND lunar = '양' OR year = '"+lun_date+"' AND lunar = '음' " +
					"ORDER BY date ;"
				, null);

				}
			else if (yun.equals("u"))
			{
	
				cursor3 = db.rawQuery
				(
					"SELECT * FROM ctable "+
					" WHERE year = '"+sol_date+"' AND lunar = '양'" +
					" ORDER BY date ;"
				, null);
				
			}
			startManagingCursor(cursor3);
			
			while (cursor3.moveToNext())
			{
				kname = cursor3.getString(1);
				ktime = cursor3.getString(3);
				
			}
		}
		
		// cursor3 is replaced on every pass of the outer loop, so the adapter gets the result for
		// the last row read.
		_listLog.setAdapter(new AV_ijTodayAdapter(this, cursor3));
		
				_listLog.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    	{

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) 
					{
						// Copied into a final local so the button listeners created below can
						// still read the tapped row's id.
						final long ssid = id;
						new AlertDialog.Builder(AV_iljungToday.this)
						  .setTitle("   수정  -  삭제")
						  .setMessage("          버튼을 선택 하세요.")
						  .setIcon(R.drawable.icon) 
						  .setPositiveButton(
								  "  수  정  ",
								  new DialogInterface.OnClickListener()
								  {
							@Override
							public void onClick
							(
									DialogInterface dialog,
									int which)
									{
								String pid = String.valueOf(ssid);
								// The long id is turned into an int through its text; an id
								// outside the int range would make parseInt throw
								// NumberFormatException.
								int iid = Integer.parseInt(pid);
								Intent intnt = new Intent(AV_iljungToday.this, AV_iljungModifier.class);
								intnt.putExtra("sk", iid);
								startActivity(intnt);
								finish();
							}
						})
						.setNeutralButton("  삭  제  ",
								new DialogInterface.OnClickListener() 
								{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// mHelper stays open while the screen lives; it is closed here
								// because WriteUpdateFlag replaces it and the screen finishes.
								db = mHelper.getWritableDatabase();
								db.execSQL
								(
									"DELETE FROM ctable WHERE _id = '"+ssid+"';"
								);
								mHelper.close();
								Intent intnt = new Intent(AV_iljungToday.this, AV_iljungToday.class);
								startActivity(intnt);
								WriteUpdateFlag();
								finish();
							}
						})
						.setNegativeButton
						(
								"  취  소  ", 
								new DialogInterface.OnClickListener() 
								{
							@Override
							public void onClick(DialogInterface dialog, int whichButton) 
							{
								
							}
						})
						.show();
					}
		    	});
				
				
			
			
		// mHelper stays open while the screen lives: the list's cursor reads through it.
		mHelper2.close();
		
		}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.close();
	}
		
	
	 /**
	  * Opens and closes its own helper and marks every dtable row flagged 'uf' as changed,
	  * whichever row was deleted.
	  */
	 protected void WriteUpdateFlag() 
	 {
		  mHelper = new AV_dbHelper(this);
		  db = mHelper.getWritableDatabase();
		  
		  db.execSQL
		  (
			  	"UPDATE dtable SET "+
			  	" year = 'changed' , " +
			  	" week = 'changed' , " +
			  	" option = 'changed' WHERE flag = 'uf';"
		  );
		  
		  mHelper.close();
      }
	 
	@Override
    public void onBackPressed() 
    {
     	// Back goes to MainScreen and finishes this screen rather than returning to whatever
     	// screen opened it.
     	Intent intent = new Intent(this, MainScreen.class);
 		startActivity(intent);
    	this.finish();
    }
	 
	
	 }
