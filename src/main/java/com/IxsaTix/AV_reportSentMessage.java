/*
 * Shows the dtable rows flagged 'snt' in a list bound through AV_LogAdapter_msg, sorted by name
 * and then by year, both descending, and lets the user delete a row by tapping it. A tap opens a
 * dialog. Its delete button removes the row whose _id equals the id the list reports, then starts
 * a new copy of this screen and finishes the current one, so the new copy runs the query again
 * without the removed row. The helper opened in onCreate stays open while the list is shown.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class AV_reportSentMessage extends Activity {
	private ListView _listLog;
	Cursor cursor;
	SQLiteDatabase db ;
	AV_dbHelper mHelper ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.av_conviewyr);
	    // 로그 ListView
	    _listLog = (ListView)findViewById(R.id.listViewLog);
	    
	    TextView tt1 = (TextView)findViewById(R.id.TextView01);
		tt1.setText("*** 메시지 자동 전송 내역 ***" +
					"\n(삭제하려면 항목터치!!)");
	    mHelper = new AV_dbHelper(this);
	    db = mHelper.getWritableDatabase();
	    Cursor cursor = db.rawQuery("SELECT * FROM dtable  WHERE flag = 'snt' ORDER BY name DESC, year DESC ;", null);
	    // The activity manages this cursor, so the platform deactivates and closes it along with
	    // the screen's lifecycle.
	    startManagingCursor(cursor);
	    _listLog.setAdapter(new AV_LogAdapter_msg(this, cursor));
    
	    _listLog.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				final long ssid;
				ssid = id;
				new AlertDialog.Builder(AV_reportSentMessage.this)
					.setMessage("다 보셨으면 삭제 하세요.....")
				
					.setIcon(R.drawable.icon)
					
					.setNeutralButton("  삭  제  ", new DialogInterface.OnClickListener() {
			
						public void onClick(DialogInterface dialog, int which) {
							// The list's helper, still open; onDestroy closes it once this screen
							// finishes below.
							db = mHelper.getWritableDatabase();
							// The id is written as a quoted literal, so id 7 gives WHERE _id =
							// '7'.
							db.execSQL("DELETE FROM dtable WHERE _id = '"+ssid+"';");
							
							Intent intnt = new Intent(AV_reportSentMessage.this, AV_reportSentMessage.class);
							startActivity(intnt);
							
							finish();
							}
						})

                        .setNegativeButton("  취  소  ", new DialogInterface.OnClickListener() {      // set deny button
                            public void onClick(DialogInterface dialog, int whichButton) {                                  
                            }      
                            })
                      
					.show();
				
				
				
			}});

	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.close();
	}
}
