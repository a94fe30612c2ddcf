/*
 * Lists every ctable row sorted by the year column, which holds the yyyy-mm-dd date text, so
 * string order matches date order. Tapping a row opens a dialog. Its modify button hands the row
 * id to AV_iljungModifier, and its delete button removes the row, marks dtable as changed and
 * reloads this screen.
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

public class AV_iljungMaster extends Activity{
	
	private ListView _listLog;
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	TextView txt;
	Cursor cursor;
	ContentValues row;
	
	
	/** Called when the activity is first created. */
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.av_listview_iljung);
	    this._listLog = (ListView) this.findViewById(R.id.listViewLog);
	    TextView topMsg = (TextView) this.findViewById(R.id.topinfo);

	    String ss = "*** 일정 등록 원장 ***" + "\n" + "(수정.삭제는 항목 터치)";
	    topMsg.setText(ss);
	    
	    mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
	    cursor = db.rawQuery ("SELECT * FROM ctable" + " ORDER BY year ;", null);
		// startManagingCursor hands the cursor's deactivation and closing to the activity
		// lifecycle.
		startManagingCursor(cursor);
		this._listLog.setAdapter(new AV_LogAdapter_iljung(this, cursor));
		
		_listLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,final long ssid) {

				new AlertDialog.Builder(AV_iljungMaster.this)
				.setTitle("   수정  -  삭제")
			    .setMessage("          버튼을 선택 하세요.")
			    .setIcon(R.drawable.icon)			    
			    .setPositiveButton("  수  정  ", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int which) {
			        	 // 수정
			        	 String pid = String.valueOf(ssid);
			        	 // The long row id is narrowed to int through its string form for the sk
			        	 // extra; an id beyond int range would make parseInt throw
			        	 // NumberFormatException.
			        	 int iid = Integer.parseInt(pid);

			        	 Intent intnt = new Intent(AV_iljungMaster.this, AV_iljungModifier.class);
			        	 intnt.putExtra("sk", iid);
			        	 startActivity(intnt);
			             finish();
			         }
			    })
			    .setNeutralButton("  삭  제  ", new DialogInterface.OnClickListener() {
			      	 public void onClick(DialogInterface dialog, int which) {
			      		// 삭제
			      	   db = mHelper.getWritableDatabase();	
			      	   // The helper stays open while the screen lives; it is closed after this
			      	   // write, as the screen finishes.
			      	   db.execSQL("DELETE FROM ctable WHERE _id = '" + ssid + "';");
			      	   mHelper.close();
			      	   // Restarting the list screen shows the remaining rows, since this
			      	   // instance's cursor was read before the delete.
			      	   Intent intnt = new Intent(AV_iljungMaster.this, AV_iljungMaster.class);
			      	  startActivity(intnt);
			      	  // 캘린더 업데이트 플래그 써넣기
					  WriteUpdateFlag();
			      	  finish();
			      	 }
			     })
			     
			    .setNegativeButton("  취  소  ", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int whichButton) {
			      
			         }
			     })
	       .show();
							}
			
		});
		// mHelper stays open while the screen lives: the list's cursor reads through it.
		
		}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.close();
	}
	
	/**
	 * Replaces the shared mHelper and db fields with a fresh helper, writes changed into year,
	 * week and option of each dtable row flagged uf, then closes that helper; onDestroy later
	 * closes whichever helper the field then holds.
	 */
	protected void WriteUpdateFlag() {

		// 캘린더 업데이트 플래그 써넣기
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		db.execSQL("UPDATE dtable SET "
				+ " year = 'changed' ,  week = 'changed' ,  option = 'changed' WHERE flag = 'uf';");
		mHelper.close();

	}
}
