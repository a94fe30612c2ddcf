/*
 * Lists the memos stored in btable with flag 'mm', sorted by title, and opens an edit-or-delete
 * dialog when one is tapped. Edit hands the row id to the modifier screen as the int extra "sk"
 * and closes this screen. Delete removes the row by _id and also closes this screen, while cancel
 * only dismisses the dialog. The helper opened in onCreate backs the list's cursor and is closed
 * in onDestroy.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

public class AV_memoji_listview  extends Activity {

	private ListView _listLog;
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	EditText mEdit;
	ContentValues row;
	InputMethodManager mImm;


	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.av_ddaymanager);
		_listLog = (ListView)findViewById(R.id.listViewLog);
		mHelper = new AV_dbHelper(this); 
		db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM btable WHERE flag = 'mm' ORDER BY name ;", null); 
		startManagingCursor(cursor);
		_listLog.setAdapter(new AV_LogAdapter_dday(this, cursor));
		_listLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Captured as final so the dialog's button handlers can use it; the delete below
				// matches it against _id.
				final long ssid = id;   //선택한 항목의 id
				new AlertDialog.Builder(AV_memoji_listview.this)
				.setTitle("   " + "수정" + "  -  " + "삭제")
				.setMessage("          " + "버튼을 선택 하세요.")
				.setIcon(R.drawable.icon)

				.setPositiveButton("  " +"수  정"+ "  ", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						String pid = String.valueOf(ssid);
						// Going through a string turns the long id into an int; an id outside int
						// range would make parseInt throw.
						int iid = Integer.parseInt(pid);
						Intent intnt = new Intent(AV_memoji_listview.this, AV_memoji_modifier.class);
						intnt.putExtra("sk",iid);
						startActivity(intnt);
						finish();

					}
				})

				.setNeutralButton("  " +"삭  제"+ "  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						db = mHelper.getWritableDatabase();
						db.execSQL( "DELETE FROM btable WHERE _id = '" + ssid +"';");
						mHelper.close();
						// Finishing after the delete closes the screen instead of refreshing the
						// list.
						finish();
					}
				})

				.setNegativeButton("  " +"취  소"+ "  "  , new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}
						).show();
			}
		});


	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.close();
	}


}
