/*
 * Edits one stored event row in btable, reached with the row's _id in the int extra "wx". The name
 * and the values from columns 2 and 3 are loaded into three fields. The spinners backed by nweekth
 * and week can replace the two value fields. Saving checks the fields and updates name, year and
 * date for the same _id. It then marks the dtable rows flagged 'uf' as 'changed' and goes back to
 * AV_eventInput. rid_wx, set during loading, is the key every save uses.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class AV_evmodifierwx extends Activity {


	TextView mText;
	EditText mEdit;
	InputMethodManager mImm;
	/**
	 * Held as fields because the spinner listeners look up the selected entry through them.
	 */
	ArrayAdapter<CharSequence> fs, ls;
 
	
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	 ContentValues row;
	 /**
	  * Row key read from the "wx" extra; the UPDATE in UpdateItemToTable targets only this _id.
	  */
	 int rid_wx;
	 String  evt1, evt2,evt3;
	 String  ed_name, ed_evt1 ,ed_evt2,ed_evt3,ed_evt4,ed_evt0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        // Sets the layout first; all later lookups by id depend on it.
	        setContentView(R.layout.av_evmodifierwx);
	      
	       
            LinearLayout mine = (LinearLayout)View.inflate(this, R.layout.av_evmodifierwx, null);
            mine.setVerticalScrollBarEnabled(true);

	       // Loads before the spinners are attached, so any spinner selection writes over values
	       // already shown.
	       GetOriginalData();//DB에서 해당 DATA 읽어오기
	       
	       SelectWeekth();
	       
	       SelectWeek();

	      
	        //저장하기
	       Button gotoInput = (Button) findViewById(R.id.btn_input);
	        Drawable dl = gotoInput.getBackground(); 
	        dl.setAlpha(150);
	        gotoInput.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	           // When validation fails, only a dialog appears and this screen stays open.
	           UpdateItemToTable();//수정반영
	            }
	        });

	        //취소하기
	        Button gotoChdlist = (Button) findViewById(R.id.btn_cancel);
	        Drawable dc = gotoChdlist.getBackground(); 
	        dc.setAlpha(150);
	        gotoChdlist.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	CancelInput();
	            	finish();
	            }
	        });
	}
	


    
    
    private void CancelInput()// 이벤트 입력 화면으로 나가기
    {
        Intent intent;
        intent = new Intent(AV_evmodifierwx.this, AV_eventInput.class);
        startActivity(intent);
		finish();
    }  
    


    private void GetOriginalData(){//기존 데이터 전달하기
        EditText arnb = (EditText)findViewById(R.id.name);   
       EditText wwb = (EditText)findViewById(R.id.wweek);
        EditText wdb = (EditText)findViewById(R.id.wday);

        Intent swt = getIntent();
        // If the extra is absent the default 0 is used as the _id.
        int sid = swt.getIntExtra("wx",0);//인텐트에서 넘어온 sid 값은 _id에 해당함  
       rid_wx = sid;
       
	        mHelper = new AV_dbHelper(this);
	        db = mHelper.getWritableDatabase();
	        // The id is an int joined into the SQL text, selecting rows whose _id equals it.
	        Cursor cursor =db.rawQuery("SELECT * FROM btable  WHERE _id = '"+sid+"';", null);
	     	this.startManagingCursor(cursor);
	        
	     	// Positions the cursor on the first match; reading the columns requires that a row was
	     	// found.
	     	cursor.moveToNext();
	
	     	// Columns are read by index, 1 to 3, in the order of btable's columns: name, then the
	     	// week value, then the day value.
	     	String arn= cursor.getString(1);
	    	String wwn= cursor.getString(2);
	    	String wdn= cursor.getString(3);
	        // The helper stays open for the managed cursor until onDestroy.
        arnb.setText(arn);//해당 리스트 보여주기
        wwb.setText(wwn);
        wdb.setText(wdn);
 
    }
    
    
    private void SelectWeekth() {
        Spinner fspin = (Spinner)findViewById(R.id.nwth);
        fspin.getBackground().setAlpha(150);
        fspin.setPrompt("몇 번째 ????");
        
        // Uses the nweekth array, unlike the week spinner, which uses week.
        fs = ArrayAdapter.createFromResource(this,R.array.nweekth, android.R.layout.simple_spinner_item);
        fs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fspin.setAdapter(fs);	//Spinner의 adapter를 fs로 지정함
        fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){	
    			public void onItemSelected(AdapterView<?> arg0, View v,
    				int position, long id) {
    		     		
     				String evt1 =String.valueOf(fs.getItem(position));//선택된 아이템이 fs의 position 번째 아이템이다.
     				// Entries of 5 or more characters are ignored; a 4-character entry replaces
     				// the week field, a 5-character one does not.
     				if(evt1.length() < 5){    
     					Put_1_DataToEditText(evt1);
     					}
    		  	}
    			public void onNothingSelected(AdapterView<?> parent) {
      
    			}  	
        });	
    }

	/**
	 * Overwrites the week field, whatever was loaded or typed there before.
	 */
	protected void Put_1_DataToEditText(String evt1) {//몇번째 주에 데이터 보내기
		EditText evt = (EditText)findViewById(R.id.wweek); 
        evt.setText(evt1); 
	}



	private void SelectWeek() {
        Spinner lspin = (Spinner)findViewById(R.id.nwek);
        lspin.getBackground().setAlpha(150);
        lspin.setPrompt("무슨 요일????");
        
        ls = ArrayAdapter.createFromResource(this,R.array.week, android.R.layout.simple_spinner_item);
        ls.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lspin.setAdapter(ls);
        lspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){	
	  			public void onItemSelected(AdapterView<?> arg0, View v,
	  				int position, long id) {
	  			
	  				String evt2 =String.valueOf(ls.getItem(position));//선택된 아이템이 ls의 position 번째 아이템이다.
	  				// Copies only entries under 5 characters into the day field.
	  				if(evt2.length() < 5){   
	    				Put_2_DataToEditText(evt2);
	    				}
	  		  	}
	  			public void onNothingSelected(AdapterView<?> parent) {
	  			}
  	
        });	
	}
	protected void Put_2_DataToEditText(String evt2) {//무슨 요일을 데이터 보내기
		EditText evt = (EditText)findViewById(R.id.wday); 
        evt.setText(evt2); 
	}
    /**
     * Validates name, week and day in that order, shows a dialog for the first problem found, and
     * otherwise saves, flags, and returns to the event list.
     */
    private void UpdateItemToTable() {//수정한 단어 반영해서 저장해주는 부분
       
        EditText arnb = (EditText)findViewById(R.id.name);   
        Editable evname= arnb.getText();
        
       EditText wwb = (EditText)findViewById(R.id.wweek);
       Editable evw= wwb.getText();
        
        EditText wdb = (EditText)findViewById(R.id.wday);
        Editable evd= wdb.getText();
             
        ed_name=String.valueOf(evname);
        ed_evt1=String.valueOf(evw);
        ed_evt2=String.valueOf(evd);
        ed_evt0=" ";
        ed_evt3="매월";
        ed_evt4="wx";    
        
        // ed_name comes from String.valueOf and cannot be null, so an empty name is what shows
        // this dialog.
        if(ed_name == null || "".equals(ed_name)) {
        AlertDialog.Builder alt;
        	alt = new AlertDialog.Builder(AV_evmodifierwx.this);
        	alt.setTitle("아차차!!");
        	alt.setMessage("이벤트 이름이 빠졌네요.");	
        	alt.setPositiveButton("확인", null);	           
        	alt.show();    
        	    }
         else if(ed_evt1.length() > 5){
        	 AlertDialog.Builder alt;
         	alt = new AlertDialog.Builder(AV_evmodifierwx.this);
         	alt.setTitle("아차차!!");
         	alt.setMessage("몇 번째 주 인가요???");	
         	alt.setPositiveButton("확인", null);	           
         	alt.show();
        	   }
         else if(ed_evt2.length() > 5){
        	 AlertDialog.Builder alt;
           	alt = new AlertDialog.Builder(AV_evmodifierwx.this);
           	alt.setTitle("아차차!!");
           	alt.setMessage("무슨 요일이죠???");	
           	alt.setPositiveButton("확인", null);	           
           	alt.show();
        	   }
    	else{	
	        // Opens a new helper for the write and closes it straight after the UPDATE.
	        mHelper = new AV_dbHelper(this);
	        db = mHelper.getWritableDatabase();
	       
	        // Placeholders bind the values in order: name to name, the week text to year, the day
	        // text to date, and rid_wx, as a string, to _id.
	        db.execSQL("UPDATE btable SET name = ?" + 
	        		  ", year = ?" +
	        		  ", date = ?" +
	        		  " WHERE _id = ?;",
	        		  new Object[] { ed_name, ed_evt1, ed_evt2, String.valueOf(rid_wx) });
	        mHelper.close();//DB 닫기
	        
	        Toast.makeText(this,"수정하였습니다.",Toast.LENGTH_SHORT).show();     
			Intent intent = new Intent(AV_evmodifierwx.this, AV_eventInput.class);
			startActivity(intent);
			// Called before finish, so this activity is still valid as the helper's Context.
			WriteUpdateFlag();
	    	finish();
	        }        	
        }//함수 끝	
        

    protected void WriteUpdateFlag() {//업데이트 플래그 기록
        mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();
        
        // Writes the fixed text 'changed' into date, week and option of each dtable row flagged
        // 'uf', without using any edited value.
        db.execSQL("UPDATE dtable SET " + " date = 'changed' , "+" week = 'changed' , "+" option = 'changed' WHERE flag = 'uf';");

        mHelper.close();//DB 닫기
		}//함수 끝

	/** Closes the helper that the loaded row's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.close();
	}
}
