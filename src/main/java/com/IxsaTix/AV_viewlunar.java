/*
 * Lists the atable rows whose lunar column is '음' through AV_LogAdapter, sorted by name, and
 * offers edit, delete or cancel on a tapped row. Edit passes the row id to AV_modifier as the int
 * extra "sk". Delete removes the row, opens AV_kinyumil and marks dtable's 'uf' row as changed.
 * Both edit and delete finish this screen, while cancel only closes the dialog.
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

public class AV_viewlunar extends Activity {
	private ListView _listLog;
	Cursor cursor;
	SQLiteDatabase db ;
	AV_dbHelper mHelper ;
	ContentValues row ;
    String lsmm = null;
    String lsdd = null;
	String lsdt = null;
	int dt1i=0;
	int dt2i=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.av_listview);

  
		_listLog = (ListView)findViewById(R.id.listViewLog);

		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM atable WHERE lunar = '음' ORDER BY name;", null);
		startManagingCursor(cursor);
	    // The adapter reads through the cursor that the activity manages, so the cursor follows
	    // the screen's lifecycle.
	    _listLog.setAdapter(new AV_LogAdapter(this, cursor));

	    _listLog.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				final long ssid;
				ssid = id;
				
				new AlertDialog.Builder(AV_viewlunar.this)
				.setTitle("   수정  -  삭제")				
				.setMessage("          버튼을 선택 하세요.")
												
				.setIcon(R.drawable.icon)
				
				.setPositiveButton("  수  정  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String pid = String.valueOf(ssid);
						// The long id is turned into an int through a string: id 42 gives 42,
						// while an id above 2147483647 makes parseInt throw NumberFormatException.
						int iid = Integer.parseInt(pid);
				
						Intent intnt = new Intent(AV_viewlunar.this, AV_modifier.class);
						intnt.putExtra("sk", iid);
						startActivity(intnt);
						finish();
						}
					})
			
				.setNeutralButton("  삭  제  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The list's helper, still open; closed here as the screen finishes below.
						db = mHelper.getWritableDatabase();
						db.execSQL("DELETE FROM atable WHERE _id = '"+ssid+"';");
						mHelper.close();			
						Intent intnt = new Intent(AV_viewlunar.this, AV_kinyumil.class);
						startActivity(intnt);
						WriteUpdateFlag();
						finish();
					}
				})

				.setNegativeButton("  취  소  ", new DialogInterface.OnClickListener() {      // set deny button
				    public void onClick(DialogInterface dialog, int whichButton) {                                  
				    }      
					})
			          
				.show();
				
			}});

	} //onCreate 

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.close();
	}

	/**
	 * Sets name, week and option to 'changed' on the dtable rows flagged 'uf', and changes nothing
	 * when no such row exists. It replaces the shared mHelper and db fields with a new helper, so
	 * the close in onDestroy then acts on this helper.
	 */
	protected void WriteUpdateFlag() {
			
			mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();
			
		db.execSQL("UPDATE dtable SET " 
				+" name = 'changed' , "
				+" week = 'changed' , "
				+ " option = 'changed' "
				+"WHERE flag = 'uf';");
		
			mHelper.close();
	}
}
