/*
 * Edits one btable row, chosen by the "wc" int extra of the launching Intent. onCreate loads the
 * row into four text fields, then sets up three spinners that copy a picked item into the month,
 * week and weekday fields. The save button checks the fields, writes them back with flag "wc",
 * marks dtable rows flagged "uf" as changed, and opens AV_eventInput. Cancel opens the same screen
 * without writing. GetOriginalData must run before a save, because it sets rid_wc, the row id the
 * update targets.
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

public class AV_evmodifierwc extends Activity 
{
	/**
	 * Reassigned by each method that opens the database. onDestroy closes whichever helper it
	 * refers to last.
	 */
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	EditText mEdit;
	TextView mText;
	InputMethodManager mImm;
	ContentValues row;
	/**
	 * Row id read from the Intent in GetOriginalData. UpdateItemToTable uses it in its WHERE
	 * clause.
	 */
	int rid_wc;
	String ed_name, ed_evt0, ed_evt1, ed_evt2, ed_flag, evt0, evt1, evt2, evt3;
	ArrayAdapter<CharSequence> ms,fs,ls;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_evmodifierwc);
        LinearLayout ll = (LinearLayout)View.inflate(this, R.layout.av_evmodifierwc, null);
        ll.setVerticalScrollBarEnabled(true);

        // The fields are filled before the spinners get adapters. A spinner reports its first
        // selection once laid out, and an item shorter than five characters would then overwrite
        // the loaded text.
        GetOriginalData();
        
        SelectMonth();
        SelectWeek();
        SelectWday();
        
		//입력버튼 설정
		Button gotoInput=(Button)findViewById(R.id.btn_input);
		Drawable dl = gotoInput.getBackground();
		dl.setAlpha(150);
		
		gotoInput.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				UpdateItemToTable();
			}
		});
		
		//취소버튼 설정
        Button gotoChdlist=(Button)findViewById(R.id.btn_cancel);
        Drawable dc = gotoChdlist.getBackground();
        dc.setAlpha(150);
		
        gotoChdlist.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {
            	CancelInput();
            	finish();
            }
        });
	}
    
    
    private void CancelInput() 
    {
    	Intent intent = new Intent(this, AV_eventInput.class);
    	startActivity(intent);
        finish();
    }
    
    
    private void GetOriginalData() 
    {
    	EditText arnb;
    	arnb = (EditText)findViewById(R.id.name);
    	EditText wmb;
    	wmb = (EditText)findViewById(R.id.wmonth);
    	EditText wwb;
    	wwb = (EditText)findViewById(R.id.wweek);
    	EditText wdb;
    	wdb = (EditText)findViewById(R.id.wday);
    	
    	Intent otintent = getIntent();
    	// A missing extra gives 0, so the query then looks for _id '0'.
    	int sid = otintent.getIntExtra("wc", 0);

    	rid_wc = sid;

    	mHelper = new AV_dbHelper(this);
		db=mHelper.getWritableDatabase();

		Cursor cursor=db.rawQuery("SELECT * FROM btable "+ " WHERE _id = '"+sid+"';" ,null);
		startManagingCursor(cursor);
		// The code expects the row to exist. If nothing matches, moveToNext returns false and the
		// getString calls below fail.
		cursor.moveToNext();
		
		// Columns are read by position from SELECT *, so indexes 1 to 4 follow btable's column
		// order.
		String arn = cursor.getString(1);
		String wmn = cursor.getString(2);
		String wwn = cursor.getString(3);
		String wdn = cursor.getString(4);
    	
		// The helper stays open for the managed cursor until onDestroy.
		
		arnb.setText(arn);
		wmb.setText(wmn);
		wwb.setText(wwn);
		wdb.setText(wdn);
    }


	//주기 설정 스피너
    private void SelectMonth()//spin
	{
		Spinner fspin=(Spinner)findViewById(R.id.mth);
		fspin.getBackground().setAlpha(150);
		fspin.setPrompt("몇월????");//스피너표시
		ms=ArrayAdapter.createFromResource(this,R.array.month, android.R.layout.simple_spinner_item);
		ms.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
		fspin.setAdapter(ms);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,View v,int position,long id)
			{
			    // Only items under five characters are copied. For example, a 3-character item
			    // replaces the month field, while a 7-character item leaves it as it was.
			    String evt0=String.valueOf(ms.getItem(position));
			    if(evt0.length()<5)
			    {
				Put_0_DataToEditText(evt0);
			    }
			}
			public void onNothingSelected(AdapterView<?> parent){}
		});
	}

    
    /**
     * Writes to the field that UpdateItemToTable later reads as the month value.
     */
    protected void Put_0_DataToEditText(String evt0) 
    {
		EditText evt;
		evt= (EditText)findViewById(R.id.wmonth);
		evt.setText(evt0);
	}
    
	//주기 설정 스피너
    private void SelectWeek()//spin
	{
		Spinner fspin=(Spinner)findViewById(R.id.wth);
		fspin.getBackground().setAlpha(150);
		fspin.setPrompt("몇째주????");//스피너표시
		fs=ArrayAdapter.createFromResource(this,R.array.weekth, android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
		fspin.setAdapter(fs);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,View v,int position,long id)
			{
			    String evt1=String.valueOf(fs.getItem(position));
			    if(evt1.length()<5)
			    {
				Put_1_DataToEditText(evt1);
			    }
			}
			public void onNothingSelected(AdapterView<?> parent){}
		});
	}
    
    protected void Put_1_DataToEditText(String evt1) 
    {
		EditText evt;
		evt= (EditText)findViewById(R.id.wweek);
		evt.setText(evt1);
	}
    

	//주기 설정 스피너
    private void SelectWday()//spin
	{
		Spinner lspin=(Spinner)findViewById(R.id.wek);
		lspin.getBackground().setAlpha(150);
		lspin.setPrompt("무슨요일????");//스피너표시
		ls=ArrayAdapter.createFromResource(this,R.array.week, android.R.layout.simple_spinner_item);
		ls.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		lspin.setAdapter(ls);

		lspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,View v,int position,long id)
			{
			    String evt2 =String.valueOf(ls.getItem(position));
			    if(evt2.length()<5)
			    {
				Put_2_DataToEditText(evt2);
			    }
			}
			public void onNothingSelected(AdapterView<?> parent){}
		});
	}
    
    protected void Put_2_DataToEditText(String evt2) 
    {
		EditText evt;
		evt= (EditText)findViewById(R.id.wday);
		evt.setText(evt2);
	}
    
    
	private void UpdateItemToTable() 
    {
		EditText mEdt;
		mEdt = (EditText)findViewById(R.id.name);
		Editable evn=mEdt.getText();
		
		EditText wmb = (EditText)findViewById(R.id.wmonth);
		Editable evm=wmb.getText();
		
		EditText wwb = (EditText)findViewById(R.id.wweek);
		Editable evw=wwb.getText();
		
		EditText wdb = (EditText)findViewById(R.id.wday);
		Editable evd=wdb.getText();
				
		// String.valueOf turns each Editable into a plain String, so the checks and the update
		// work on fixed values.
		ed_name = String.valueOf(evn);
		ed_evt0 = String.valueOf(evm);
		ed_evt1 = String.valueOf(evw);
		ed_evt2 = String.valueOf(evd);
		ed_flag = "wc";
		
		// A name is required first. With an empty name, only the name alert appears and the other
		// fields are not checked.
		if(ed_name!=null && !"".equals(ed_name))
		{
			// Values up to five characters pass. "12345" is saved, while "123456" raises this
			// alert and stops the save. Only the first failing field is reported.
			if(ed_evt0.length()>5)
			{
				AlertDialog.Builder alt = new AlertDialog.Builder(this);
				alt.setTitle("아차차!!");
				alt.setMessage("몇 월 인가요???");
				alt.setPositiveButton("확인",null);
				alt.show();
			}

			else if(ed_evt1.length()>5)
			{
				AlertDialog.Builder alt = new AlertDialog.Builder(this);
				alt.setTitle("아차차!!");
				alt.setMessage("몇째주 인가요???");
				alt.setPositiveButton("확인",null);
				alt.show();
			}
			
			else if(ed_evt2.length()>5)
			{
				AlertDialog.Builder alt = new AlertDialog.Builder(this);
				alt.setTitle("아차차!!");
				alt.setMessage("무슨 요일이죠???");
				alt.setPositiveButton("확인",null);
				alt.show();
			}
			else
			{
				mHelper = new AV_dbHelper(this);
		    	db=mHelper.getWritableDatabase();
		    	// The values are bound as arguments. The month text goes to the year column, the
		    	// week text to date, and the weekday text to week.
		    	db.execSQL(
		    			"UPDATE btable SET name = ?, "
		    					+ "year = ?, "
		    					+ "date = ?, "
		    					+ "week = ?, "
		    					+ "flag = ?"
		    					+ " WHERE _id = '" + rid_wc + "';",
		    			new Object[] { ed_name, ed_evt0, ed_evt1, ed_evt2, ed_flag });
		    	// Closed right after the write. A new helper is opened per write, not shared with
		    	// the one held for the loaded cursor.
		    	mHelper.close();
		    	Toast.makeText(this, "수정하였습니다.", Toast.LENGTH_SHORT).show();
		    					
				Intent intent = new Intent(this, AV_eventInput.class);
		        startActivity(intent);

		    	// The next screen only starts after this click handler returns, so the dtable
		    	// update below is done before it runs.
		    	WriteUpdateFlag();
		    	finish();
			}
		}
		else 
		{
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("이벤트 이름이 빠졌네요.");
			alt.setPositiveButton("확인",null);
			alt.show();
		}
    }
    
    protected void WriteUpdateFlag() 
    {
    	mHelper = new AV_dbHelper(this);
    	db=mHelper.getWritableDatabase();
    	// Every dtable row whose flag is 'uf' gets the literal 'changed' in date, week and option.
    	// No row id limits the update.
    	db.execSQL(
    			"UPDATE dtable SET "
    					+ " date = 'changed' , "
    					+ " week = 'changed' , "
    					+ " option = 'changed'"
    					+ " WHERE flag = 'uf';");
    	mHelper.close();
    }
    
    /**
     * Closes the helper that the loaded row's cursor reads through, once the screen is gone.
     */
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	mHelper.close();
    }
}
