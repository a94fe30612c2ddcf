/*
 * Edits one btable row, chosen by the "wd" int extra of the launching Intent. onCreate loads the
 * row's name, lunar value, start day and period into text fields, then sets up three spinners that
 * copy picked items into those fields. The save button checks the fields and writes them back,
 * with the fixed values "부터" and "매월" and flag "wd". It then marks dtable rows flagged "uf" as
 * changed and opens AV_eventInput. GetOriginalData sets rid_wd, the row id the save targets, so it
 * must run before a save.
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

public class AV_evmodifierwd extends Activity 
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
	 * Row id from the Intent, used as the target of the UPDATE in UpdateItemToTable.
	 */
	int rid_wd;
	String ed_name, ed_lun, ed_evt0, ed_evt1, ed_evt2, ed_evt3, ed_evt4, evt1, evt2, evt3;
	ArrayAdapter<CharSequence> fs,ls,xs;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_evmodifierwd);
        LinearLayout ll = (LinearLayout)View.inflate(this, R.layout.av_evmodifierwd, null);
        ll.setVerticalScrollBarEnabled(true);

        // The fields are filled before the spinner adapters are set. A spinner's first selection
        // callback can still replace loaded text with a short item.
        GetOriginalData();
        
        SelectWeekth();
        SelectWeek();
        SelectLunar();
        
		//입력버튼 설정
		Button gotoInput=(Button)findViewById(R.id.btn_mod);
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
    	EditText lunb;
    	lunb = (EditText)findViewById(R.id.lunb);
    	EditText wwb;
    	wwb = (EditText)findViewById(R.id.wweek);
    	EditText wdb;
    	wdb = (EditText)findViewById(R.id.wday);
    	
    	Intent otintent = getIntent();
    	// A missing extra gives 0, which looks up _id '0'.
    	int sid = otintent.getIntExtra("wd", 0);

    	rid_wd = sid;

    	mHelper = new AV_dbHelper(this);
		db=mHelper.getWritableDatabase();

		Cursor cursor=db.rawQuery("SELECT * FROM btable "+ " WHERE _id = '"+sid+"';" ,null);
		startManagingCursor(cursor);
		// The code expects a matching row. With an empty result, moveToNext returns false and the
		// getString calls fail.
		cursor.moveToNext();
		
		String arn = cursor.getString(1);
		// Position 6 of SELECT * fills the lunar field. Positions 3 and 4 fill the start-day and
		// period fields.
		String lun = cursor.getString(6);
		String wwn = cursor.getString(3);
		String wdn = cursor.getString(4);
    	
		// The helper stays open for the managed cursor until onDestroy.
		
		arnb.setText(arn);
		lunb.setText(lun);
		wwb.setText(wwn);
		wdb.setText(wdn);
    }


	//주기 설정 스피너
    private void SelectWeekth()//spin
	{
		Spinner fspin=(Spinner)findViewById(R.id.wth);
		fspin.getBackground().setAlpha(150);
		fspin.setPrompt("몇일부터????");//스피너표시
		fs=ArrayAdapter.createFromResource(this,R.array.day, android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
		fspin.setAdapter(fs);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,View v,int position,long id)
			{
			    // Only items shorter than five characters are copied into the start-day field.
			    // Longer items leave the field unchanged.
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
    private void SelectWeek()//spin
	{
		Spinner lspin=(Spinner)findViewById(R.id.wek);
		lspin.getBackground().setAlpha(150);
		lspin.setPrompt("몇일간????");//스피너표시
		ls = ArrayAdapter.createFromResource(this,R.array.period, android.R.layout.simple_spinner_item);
		ls.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		lspin.setAdapter(ls);

		lspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,View v,int position,long id)
			{
			    // Same five-character limit, here for the period field.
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
    

	private void SelectLunar()//spin
	{
		Spinner xspin=(Spinner)findViewById(R.id.x);
		xspin.getBackground().setAlpha(150);
		xspin.setPrompt("양력.음력 선택");//스피너표시
		xs=ArrayAdapter.createFromResource(this,R.array.lunar, android.R.layout.simple_spinner_item);
		xs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		xspin.setAdapter(xs);
		xspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,View v,int position,long id)	
			{
			    String dtx=String.valueOf(xs.getItem(position));
			    // This spinner uses a limit of ten characters instead of five. A 4-character item
			    // is copied; a 12-character item is not.
			    if(dtx.length()<10)
			    {
				Put_x_DataToEditText(dtx);
			    }
			}
			public void onNothingSelected(AdapterView<?> parent){}
		});
	}
	
	protected void Put_x_DataToEditText(String dtx)
	{
		EditText lunb;
		lunb = (EditText)findViewById(R.id.lunb);
		lunb.setText(dtx);
	}
	
	private void UpdateItemToTable() 
    {
		EditText mEdt;
		mEdt = (EditText)findViewById(R.id.name);
		Editable evn=mEdt.getText();
		
		EditText wmb = (EditText)findViewById(R.id.lunb);
		Editable evm=wmb.getText();
		
		EditText wwb = (EditText)findViewById(R.id.wweek);
		Editable evw=wwb.getText();
		
		EditText wdb = (EditText)findViewById(R.id.wday);
		Editable evd=wdb.getText();
				
		// String.valueOf turns each Editable into a plain String for the checks and the update.
		ed_name = String.valueOf(evn);
		ed_lun = String.valueOf(evm);
		ed_evt1 = String.valueOf(evw);
		ed_evt2 = String.valueOf(evd);
		// These two values and the flag are fixed. They do not come from any field on this screen.
		ed_evt0 = "부터";
		ed_evt3 = "매월";
		ed_evt4 = "wd";
		
		
		// A missing name stops the save before any other field is checked.
		if(ed_name!=null && !"".equals(ed_name))
		{
			// This screen rejects values over four characters. So "1234" passes, but "12345"
			// raises the alert here, unlike the five-character limit on the month screen.
			if(ed_evt1.length()>4)
			{
				AlertDialog.Builder alt = new AlertDialog.Builder(this);
				alt.setTitle("아차차!!");
				alt.setMessage("며칠부터죠???");
				alt.setPositiveButton("확인",null);
				alt.show();
			}
			
			else if(ed_evt2.length()>4)
			{
				AlertDialog.Builder alt = new AlertDialog.Builder(this);
				alt.setTitle("아차차!!");
				alt.setMessage("며칠간이죠???");
				alt.setPositiveButton("확인",null);
				alt.show();
			}
			
			else if(ed_lun==null ||ed_lun.length()<1 || "".equals(ed_lun))
			{
				AlertDialog.Builder alt = new AlertDialog.Builder(this);
				alt.setTitle("아차차!!");
				alt.setMessage("양음력을 입력하셔야죠???");
				alt.setPositiveButton("확인",null);
				alt.show();
			}
			
			else
			{
				mHelper = new AV_dbHelper(this);
		    	db=mHelper.getWritableDatabase();
		    	// The bound values map in order. The lunar column receives the fixed ed_evt3, and
		    	// option receives the text of the lunar field.
		    	db.execSQL(
		    			"UPDATE btable SET name = ?, "
		    					+ "year = ?, "
		    					+ "date = ?, "
		    					+ "week = ?, "
		    					+ "lunar = ?, "
		    					+ "option = ?, "
		    					+ "flag = ? " 
		    					+ " WHERE _id = '" + rid_wd + "';",
		    			new Object[] { ed_name, ed_evt0, ed_evt1, ed_evt2, ed_evt3, ed_lun, ed_evt4 });
		    	mHelper.close();
		    	Toast.makeText(this, "수정하였습니다.", Toast.LENGTH_SHORT).show();
		    	
				Intent intent = new Intent(this, AV_eventInput.class);
		    	startActivity(intent);
		    	// Runs before finish. The started screen only begins after this handler returns,
		    	// so the dtable change is already in place.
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
    	// Marks every dtable row flagged 'uf' by setting date, week and option to the literal
    	// 'changed'. No row id limits the update.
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
