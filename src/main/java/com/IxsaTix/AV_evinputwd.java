/*
 * Screen for entering monthly recurring events, saved as "wd" rows in btable. Two spinners keep
 * the text for the start day and the length in evt1 and evt2, and a radio group sets ed_lun to "양"
 * or "음". The input button checks the name, both spinner texts and the radio choice before
 * inserting a row with fixed year text and fixed lunar text. After a save or delete,
 * WriteUpdateFlag marks the dtable "uf" row, and the screen returns to AV_eventInput. The list
 * shows the "wd" rows, and tapping one opens AV_evmodifierwd or deletes the row.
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class AV_evinputwd extends Activity implements RadioGroup.OnCheckedChangeListener{
	AV_dbHelper mHelper;
	private ListView _listLog;
	SQLiteDatabase db;
	ContentValues row;
	EditText mEdit;
	TextView mText;
	ArrayAdapter<CharSequence> fs;
	ArrayAdapter<CharSequence> ls;
	InputMethodManager mImm;
	String ed_name, ed_lun, ed_evt0, ed_evt1, ed_evt2, ed_evt3, ed_evt4;
	/**
	 * evt1 and evt2 hold the current text of the start-day and length spinners, and ed_lun holds
	 * the radio choice; ed_lun stays null until a radio button is checked.
	 */
	String evt1, evt2, evt3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_evinputwd); 
		SelectWeekth();
		SelectWeek();
		RadioGroup rGroup = (RadioGroup) findViewById( R.id.rl );
		rGroup.setOnCheckedChangeListener( this );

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
				Intent intent = new Intent(AV_evinputwd.this, AV_eventInput.class);
		 		startActivity(intent);
		 		finish();
			}});
		ListView_WD(); // 이벤트 정보 리스트
	}

	// 라디오버튼 클릭리스너 구현
		public void onCheckedChanged( RadioGroup group, int checkedId ) { 
		// Only the group with id rl is handled. Checking sol stores "양" and checking lun stores
		// "음", and any other id leaves ed_lun unchanged.
		if (group.getId() == R.id.rl ) {
			switch ( checkedId ) { 
			case R.id.sol :
				ed_lun = "양";
				break; 
			case R.id.lun:
				ed_lun = "음"; 
				break; }}
	}

	// 일 선택
	private void SelectWeekth() {
		Spinner fspin = (Spinner) findViewById(R.id.wth); 
		fspin.getBackground().setAlpha(200);
		fspin.setPrompt("몇일부터????");  
		fs = ArrayAdapter.createFromResource(this, R.array.day, 
		android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(	android.R.layout.simple_spinner_dropdown_item);
		fspin.setAdapter(fs);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
				// Each selection overwrites evt1, and the save uses whatever text is current when
				// the button is pressed.
				evt1 = String.valueOf(fs.getItem(position));
			} 
			public void onNothingSelected(AdapterView<?> arg0) {}
		}); 
	}
	
	// 주기 선택
	private void SelectWeek() {
		Spinner lspin = (Spinner) findViewById(R.id.wek); 
		lspin.getBackground().setAlpha(200);
		lspin.setPrompt("몇일간????");  
		ls = ArrayAdapter.createFromResource(this, R.array.period, 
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
	    // Every "wd" row gets the fixed year text "부터" and lunar text "매월", and only the name, the
	    // two spinner texts and ed_lun vary.
	    ed_evt0 = "부터";  
	    ed_evt1 = evt1;
	    ed_evt2 = evt2;
	    ed_evt3 = "매월";
	    ed_evt4 = "wd";
        // Only an empty name is rejected, so a name made of spaces passes this check.
        if(ed_name == null || "".equals(ed_name)) { 
        	AlertDialog.Builder alt = new AlertDialog.Builder(this);
    		alt.setTitle("아차차!!");
    		alt.setMessage("이벤트 이름이 빠졌네요.");
    		alt.setPositiveButton("확인", null);   
    		alt.show();
        } else {
			// Spinner choices are checked by text length: a start day or a length longer than four
			// characters blocks the save with a dialog.
			if(evt1.length() > 4) {
	        	AlertDialog.Builder alt = new AlertDialog.Builder(this);
	    		alt.setTitle("아차차!!");
	    		alt.setMessage("며칠부터죠???");
	    		alt.setPositiveButton("확인", null);   
	    		alt.show();
			} else if (evt2.length() > 4) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
	 		alt.setTitle("아차차!!");
	 		alt.setMessage("며칠간이죠???");
	 		alt.setPositiveButton("확인", null);   
	 		alt.show();
			} else if (ed_lun == null) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("양음력을 선택하셔야죠???");
			alt.setPositiveButton("확인", null);   
			alt.show();
			} else {
		        mHelper = new AV_dbHelper(this);
		    	   db = mHelper.getWritableDatabase();
		    	   row = new ContentValues();
		           row.put("name", ed_name);  			
		           // The columns hold different data than their names: date gets the start day,
		           // week gets the length, lunar gets the fixed "매월" text and option gets "양" or
		           // "음".
		           row.put("year", ed_evt0); 		
		           row.put("date", ed_evt1);
		           row.put("week", ed_evt2);
		           row.put("lunar", ed_evt3); 
				   row.put("option", ed_lun);  
		           row.put("flag", ed_evt4); 
			       db.insert("btable", null, row);  
			    mHelper.close();
			    Toast.makeText(this, "등록완료!!", Toast.LENGTH_SHORT).show(); 	 
				Intent intent = new Intent(this, AV_eventInput.class);
				startActivity(intent);
			   	// AV_eventInput is started first, but the dtable flag is still written before this
			   	// screen finishes.
			   	WriteUpdateFlag();
			   	finish();
			}
	   	} 
	}
	
	/**
	 * Sets date, week and option to "changed" on the dtable rows flagged "uf"; both saving and
	 * deleting call it.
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
	private void ListView_WD(){
        mHelper = new AV_dbHelper(this);
    	db = mHelper.getWritableDatabase();
    	// Only "wd" rows are listed, sorted on the date column, which holds the start-day text.
    	Cursor cursor = db.rawQuery("SELECT * FROM btable WHERE flag = 'wd' ORDER BY date ;", null);
        startManagingCursor(cursor); //액티비티가 관리하도록 함
		_listLog = (ListView)findViewById(R.id.listView_wd);
	   	_listLog.setAdapter( new AV_evLogAdapter(this, cursor) ); 
	    _listLog.setOnItemClickListener( new AdapterView.OnItemClickListener(){
	    	public void onItemClick(final AdapterView<?> parent, final View v, int position,final long id){     	   
		    	final long ssid = id;
	    	    new AlertDialog.Builder(AV_evinputwd.this)
	    	    .setTitle("   수정  -  삭제") 
	    	    .setMessage("          버튼을 선택 하세요.") 
	    	    .setIcon(R.drawable.icon_e) 
	    	    .setPositiveButton("  수  정  ", new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which) {
        	 		String pid = String.valueOf(ssid);
     	 			// The row id is turned into text and parsed back as an int, because the edit
     	 			// screen is given an int extra under the key "wd".
     	 			int iid = Integer.parseInt(pid); 
	    	    	Intent intnt = new Intent(AV_evinputwd.this , AV_evmodifierwd.class);
		 			intnt.putExtra("wd", iid);    
	    	    	startActivity(intnt);  
	    	    	finish();  
	            //수정 처리   
        	    }})    	    
	            .setNeutralButton("  삭  제  ", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
		         // The list's helper is still open here; it is closed as the screen finishes.
		         db = mHelper.getWritableDatabase();   // 쓰기 작업
		         // Deletes only the btable row whose _id matches the id of the tapped list row.
		         db.execSQL("DELETE FROM btable WHERE _id = '" + ssid + "';");
		         mHelper.close(); 
    	    	Intent intnt = new Intent(AV_evinputwd.this , AV_eventInput.class);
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
