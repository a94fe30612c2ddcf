/*
 * Screen for entering weekly recurring events, saved as "wc" rows in btable. On creation it moves
 * every btable row flagged "wk" into atable as an anniversary row, then deletes all "wk" rows.
 * Three spinners keep their current text in evt0 to evt2, and the input button checks them before
 * inserting a row. The list shows the "wc" rows, and tapping one opens an edit screen or deletes
 * the row. After a save or delete, WriteUpdateFlag marks the dtable "uf" row, and the screen
 * returns to AV_eventInput. mHelper and db are shared fields that each method reassigns.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class AV_evinputwc extends Activity {
	AV_dbHelper mHelper;
	private ListView _listLog;
	SQLiteDatabase db;
	ContentValues row;
	EditText mEdit; 
	TextView mText;
	ArrayAdapter<CharSequence> fs;
	ArrayAdapter<CharSequence> ls;
	ArrayAdapter<CharSequence> ms;
	InputMethodManager mImm;
	String ed_name, ed_lun, ed_evt0, ed_evt1, ed_evt2, ed_evt3, ed_evt4;
	/**
	 * evt0, evt1 and evt2 hold the current text of the month, week-number and weekday spinners;
	 * AddItemToTable copies them into ed_evt0 to ed_evt2 when saving.
	 */
	String evt0, evt1, evt2, evt3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_evinputwc); 
		// The migration runs on every creation of the screen, but because it ends by deleting the
		// "wk" rows, later runs find nothing left to move.
		MoveEvent_wk_to_Kinyumil();
		SelectMonth();
		SelectDay();
		SelectPeriod();
		// drawable 투명도조절
		EditText goton = (EditText) findViewById(R.id.name);
			Drawable dn = goton.getBackground(); 
			dn.setAlpha(200); 
		Button gotoInput = (Button) findViewById(R.id.btn_input);
			Drawable dl = gotoInput.getBackground(); 
			dl.setAlpha(200); 
			gotoInput.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AddItemToTable();
				
			}});
		Button gotoChdlist = (Button) findViewById(R.id.btn_cancel);
			Drawable dc = gotoChdlist.getBackground(); 
			dc.setAlpha(200); 
			gotoChdlist.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AV_evinputwc.this, AV_eventInput.class);
		 		startActivity(intent);
		 		finish();
			}});
		ListView_wc(); // 이벤트 정보 리스트
	}

	// 기존 wk 이벤트를 양력이라고 가정하고 atable(기념일)로 옮김
	private void MoveEvent_wk_to_Kinyumil() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		String flag = "wk";
		// Columns are read by position (1 for name, 2 for month, 3 for day), so this depends on
		// btable's column order.
		Cursor cursor = db.rawQuery("SELECT * FROM btable  WHERE flag = '" + flag + "';", null);
        startManagingCursor(cursor); //액티비티가 관리하도록 함
        while(cursor.moveToNext()) {
	        	 String ed_name = (cursor.getString(1)); 
	        	 String edm = (cursor.getString(2)); 
	        	 String edd = (cursor.getString(3)); 
	        	 // Rows with a null month or day are not copied, yet the DELETE below still
	        	 // removes them along with the copied rows.
	        	 if (edm != null && edd != null) {		
		        	 // Only the first two characters of each value are kept, so a month of "03"
		        	 // and a day of "15" give "03-15"; either value needs at least two characters
		        	 // or substring throws.
		        	 String ed_day = edm.substring(0, 2) + "-" + edd.substring(0, 2);
		         	 mHelper = new AV_dbHelper(this);
		         	 db = mHelper.getWritableDatabase();
		     		 row = new ContentValues();
		                row.put("name", ed_name);  			
		                // The moved rows get the fixed year text "0000-", the lunar value "양" and
		                // the flag "기".
		                row.put("year", "0000-"); 		
			        	row.put("date", ed_day);
			            row.put("lunar", "양");
			        	row.put("flag", "기");
			            db.insert("atable", null, row); 
		            mHelper.close();
		            }
        }
        stopManagingCursor(cursor);
        cursor.close();
        mHelper.close();
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		// This runs only after the copy loop and removes every "wk" row in one statement.
		db.execSQL("DELETE FROM btable WHERE flag = '" + flag + "';");
		mHelper.close();
	}

	// 월 선택
	private void SelectMonth() {
		Spinner fspin = (Spinner) findViewById(R.id.mth); 
		fspin.getBackground().setAlpha(200);
		fspin.setPrompt("몇월????");  
		ms = ArrayAdapter.createFromResource(this, R.array.month, 
		android.R.layout.simple_spinner_item);
		ms.setDropDownViewResource(	android.R.layout.simple_spinner_dropdown_item);
		fspin.setAdapter(ms);
		// Each selection overwrites evt0 with the chosen item's text, and the saved row uses
		// whatever text is current when the button is pressed.
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
				evt0 = String.valueOf(ms.getItem(position));
			} 
			public void onNothingSelected(AdapterView<?> arg0) {}
		}); 
	}
	
	// 몇번째 주 선택
	private void SelectDay() {
		Spinner fspin = (Spinner) findViewById(R.id.wth); 
		fspin.getBackground().setAlpha(200);
		fspin.setPrompt("몇번째주????");  
		fs = ArrayAdapter.createFromResource(this, R.array.weekth, 
		android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(	android.R.layout.simple_spinner_dropdown_item);
		fspin.setAdapter(fs);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
				evt1 = String.valueOf(fs.getItem(position));
			} 
			public void onNothingSelected(AdapterView<?> arg0) {}
		}); 
	}
	
	// 요일 선택
	private void SelectPeriod() {
		Spinner lspin = (Spinner) findViewById(R.id.wek); 
		lspin.getBackground().setAlpha(200);
		lspin.setPrompt("무슨요일????");  
		ls = ArrayAdapter.createFromResource(this, R.array.week, 
		android.R.layout.simple_spinner_item);
		ls.setDropDownViewResource(	android.R.layout.simple_spinner_dropdown_item);
		lspin.setAdapter(ls);
		lspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
				evt2 = String.valueOf(ls.getItem(position));
			} 
			public void onNothingSelected(AdapterView<?> arg0) {}
		}); 
	}
	
	// 데이터 테이블에 주기적인 이벤트 저장 -> 로그 화면 보여주기
	private void AddItemToTable() {
	    EditText arnb = (EditText) findViewById(R.id.name);
	    Editable evname = arnb.getText();
	    ed_name = String.valueOf(evname);
	    ed_evt0 = evt0;
	    ed_evt1 = evt1;
	    ed_evt2 = evt2;
	    ed_evt4 = "wc"; 
        // Only an empty name is rejected, so a name made of spaces passes this check.
        if(ed_name == null || "".equals(ed_name)) { 
        	AlertDialog.Builder alt = new AlertDialog.Builder(this);
    		alt.setTitle("아차차!!");
    		alt.setMessage("이벤트 이름이 빠졌네요.");
    		alt.setPositiveButton("확인", null);   
    		alt.show();
        } else {
        	// The spinner choices are checked by text length, not by position. A month longer than
        	// three characters, a week number longer than six or a weekday longer than four blocks
        	// the save and shows a dialog instead.
        	if(evt0.length() > 3) {
        	AlertDialog.Builder alt = new AlertDialog.Builder(this);
    		alt.setTitle("아차차!!");
    		alt.setMessage("몇 월 인까요???");
    		alt.setPositiveButton("확인", null);   
    		alt.show();
        	} else if (evt1.length() > 6) {
        	AlertDialog.Builder alt = new AlertDialog.Builder(this);
    		alt.setTitle("아차차!!");
    		alt.setMessage("몇 번째 주 인가요???");
    		alt.setPositiveButton("확인", null);   
    		alt.show();
        	} else if (evt2.length() > 4) {
        	AlertDialog.Builder alt = new AlertDialog.Builder(this);
    		alt.setTitle("아차차!!");
    		alt.setMessage("무슨 요일이죠???");
    		alt.setPositiveButton("확인", null);   
    		alt.show();
        	} else {
        		mHelper = new AV_dbHelper(this);
        		db = mHelper.getWritableDatabase();
        		row = new ContentValues();
        		row.put("name", ed_name);  			
        		// The column names do not match what is stored: year gets the month, date gets the
        		// week number and week gets the weekday.
        		row.put("year", ed_evt0); 		
        		row.put("date", ed_evt1);
        		row.put("week", ed_evt2);
        		row.put("flag", ed_evt4);
        		db.insert("btable", null, row); 
        		mHelper.close();
        		Toast.makeText(this, "등록완료!!", Toast.LENGTH_SHORT).show(); 
        		Intent intent = new Intent(this, AV_eventInput.class);
    	 		startActivity(intent);
    	 		// AV_eventInput is started before the flag is written, but WriteUpdateFlag still
    	 		// finishes before this screen closes.
    	 		WriteUpdateFlag();
    	 		finish();
        	}
        }
    	}
	
	/**
	 * Sets date, week and option to "changed" on the dtable rows flagged "uf". Both saving and
	 * deleting call it, so that table records that the event data was altered.
	 */
	protected void WriteUpdateFlag() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		db.execSQL("UPDATE dtable SET " +
				" date = 'changed' , " +
				" week = 'changed' , " +
				" option = 'changed' " +
				"WHERE flag = 'uf';"
				);
		mHelper.close();		
	}
	
	/// 셀렉션 쿼리문 -> 주기적 이벤트 리스트 보여주기
	private void ListView_wc(){
        mHelper = new AV_dbHelper(this);
    	db = mHelper.getWritableDatabase();
    	// The rows are sorted on the year column, which for "wc" rows holds the month text.
    	Cursor cursor = db.rawQuery("SELECT * FROM btable WHERE flag = 'wc' ORDER BY year ;", null);
        startManagingCursor(cursor); //액티비티가 관리하도록 함
		_listLog = (ListView)findViewById(R.id.listView_wc);
	   	_listLog.setAdapter( new AV_evLogAdapter(this, cursor) ); 
	    _listLog.setOnItemClickListener( new AdapterView.OnItemClickListener(){
	    	public void onItemClick(final AdapterView<?> parent, final View v, int position,final long id){     	   
		    	final long ssid = id;
	    	    new AlertDialog.Builder(AV_evinputwc.this)
	    	    .setTitle("   수정  -  삭제") 
	    	    .setMessage("          버튼을 선택 하세요.") 
	    	    .setIcon(R.drawable.icon_e) 
	    	    .setPositiveButton("  수  정  ", new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which) {
        	 		String pid = String.valueOf(ssid);
     	 			// The row id is turned into text and parsed back as an int, because the edit
     	 			// screen is given an int extra under the key "wc".
     	 			int iid = Integer.parseInt(pid); 
	    	    	Intent intnt = new Intent(AV_evinputwc.this , AV_evmodifierwc.class);
		 			intnt.putExtra("wc", iid);    
	    	    	startActivity(intnt);  
	    	    	finish();  
	            //수정 처리   
        	    }})    	    
	            .setNeutralButton("  삭  제  ", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
		         // mHelper still holds the list's open database; it is closed as the screen finishes.
		         db = mHelper.getWritableDatabase();   // 쓰기 작업
		         // Deletes only the btable row whose _id matches the id of the tapped list row.
		         db.execSQL("DELETE FROM btable WHERE _id = '" + ssid + "';");
		         mHelper.close(); 
    	    	Intent intnt = new Intent(AV_evinputwc.this , AV_eventInput.class);
	    	    startActivity(intnt); 
	    	    WriteUpdateFlag();
	    	    finish();
            }})
	        .setNegativeButton("  취  소  ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { 
	          }})
	        .show();    	     	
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
