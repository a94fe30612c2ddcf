/*
 * Edits one ctable row chosen by the caller, whose id arrives as the int extra "sk". onCreate
 * loads that row into the screen's fields and wires two spinners that copy short choices into the
 * lunar and flag fields. It also wires date and time pickers that write formatted text into the
 * two display views. On save, SetNewDataToCtable copies every field into the ed_* members and
 * checks them in a fixed order. When all checks pass, UpdateDataToAtable writes them back by rid,
 * marks dtable rows flagged 'uf' as changed, opens AV_iljungMaster and closes this screen.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Acts as the click listener for the date and time buttons only; onClick tells them apart by
 * comparing the view with the DP and TP fields.
 */
public class AV_iljungModifier extends Activity implements View.OnClickListener{
	Cursor cursor;
	SQLiteDatabase db;
	AV_dbHelper mHelper;
	
	RadioGroup rGroup;
	
	private Button DP;
	private Button TP;
	TextView dView;
	TextView tView;
	EditText gotoh;
	EditText gotod;
	EditText goton;
	EditText gotop;
	EditText gotot;
	EditText gotol;
	EditText gotom;
	EditText gotof;
	
	
	
	ContentValues row;
	
	/**
	 * The ed_* strings are filled by SetNewDataToCtable and read by UpdateDataToAtable, so an
	 * update only ever writes the values captured by the validation pass that triggered it.
	 */
	String ed_arn;
	String ed_yrd;
	String ed_ard;
	String ed_lun;
	String ed_pld;
	String ed_mem;
	String ed_frd;
	
	
	
	ArrayAdapter<CharSequence> xs;
	ArrayAdapter<CharSequence> ps;
	ArrayAdapter<CharSequence> ks;
	String name;
	String lunar;
	String yund;
	String date;
	String dtp;
	String dto;
	String dtf;
	/**
	 * Id of the row being edited, set from the intent extra in GetOriginalData; it is 0 when the
	 * extra is missing, and it is the only key used by the later UPDATE.
	 */
	int rid;
	
	// Initial setContentView, Put data, Event like buttons
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.av_iljungmodifier);
			
			mHelper = new AV_dbHelper(this);
			LinearLayout dv = (LinearLayout) View.inflate(this, R.layout.av_iljungmodifier, null);
			dv.setVerticalScrollBarEnabled(true);
			
			// Get data from selected list
			GetOriginalData();
			
			// Select lunar or 음력
			SelectLunar();
			
						
			// Select kind of date
			SelectKind();
			
			
		 // Set New Data To C table Button 
			Button gotoInput = (Button)findViewById(R.id.btn_input);
			
			// An alpha of 150 out of 255 makes the background partly transparent; the same value
			// is used for every button, spinner and text field on this screen.
			gotoInput.getBackground().setAlpha(150);
			gotoInput.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{	
					SetNewDataToCtable();
				}
			});	
			
		// Cancel button, closes this screen
			Button gotoChdlist = (Button)findViewById(R.id.btn_cancel);
			
			gotoChdlist.getBackground().setAlpha(150);
			gotoChdlist.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{	
					AV_iljungModifier.this.finish();
				}
			});		
		
			
		// Date picker
			DP = (Button)findViewById(R.id.datepick);
			// Both picker buttons share this activity's onClick, which opens the dialog registered
			// under the matching id.
			DP.setOnClickListener(this);
			DP.getBackground().setAlpha(150);
			
			
		// TimePicker
			TP = (Button)findViewById(R.id.timepick);
			TP.setOnClickListener(this);
			TP.getBackground().setAlpha(150);
		
			
		// All kind of EditTexts
			goton = (EditText) findViewById(R.id.arnb);	 
			goton.getBackground().setAlpha(150);
			gotol = (EditText) findViewById(R.id.lunb);
			gotol .getBackground().setAlpha(150);
			gotof = (EditText) findViewById(R.id.flab);
			gotof .getBackground().setAlpha(150);
			gotop = (EditText) findViewById(R.id.plcb);
			gotop .getBackground().setAlpha(150);
			gotom = (EditText) findViewById(R.id.memb);
			gotom .getBackground().setAlpha(150);
			
		}
	
		private void SelectLunar() 
		{
			// Every view lookup here depends on setContentView having already run in onCreate, so
			// SelectLunar and SelectKind must stay after it.
			Spinner xspin = (Spinner)findViewById(R.id.x);
			xspin.getBackground().setAlpha(150);
			xspin.setPrompt("양력.음력 선택");
			xs = ArrayAdapter.createFromResource(this, R.array.lunar, android.R.layout.simple_spinner_item);
			xs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			  xspin.setAdapter(xs);
			  xspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			  {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position,long id) 
				{
					// Only items shorter than 10 characters are copied into the lunar field;
					// longer items leave it as it is. The check on save takes exactly one
					// character, so a copied item of 2 to 9 characters is still refused on save.
					String dtx = String.valueOf(xs.getItem(position));
					if (dtx.length() < 10)
					{
						Put_x_DataToEditText(dtx);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {  }
	    	});
			  
					
		}


		/**
		 * Looks the field up again by id rather than using gotol, so it works even though gotol is
		 * only assigned later in onCreate.
		 */
		protected void Put_x_DataToEditText(String dtx) 
		{
			EditText lunb = (EditText) findViewById(R.id.lunb);	
			lunb.setText(dtx);
		}
		
		
		private void SelectKind() 
		{
			Spinner kspin = (Spinner)findViewById(R.id.p);
			kspin.getBackground().setAlpha(150);
			kspin.setPrompt("구분 선택");
			ks = ArrayAdapter.createFromResource(this, R.array.promise, android.R.layout.simple_spinner_item);
			ks.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			  kspin.setAdapter(ks);
			  kspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			  {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position,long id) 
				{
					// Only items shorter than 3 characters are copied into the flag field, so any
					// non-empty copied item passes the 1 to 2 character check on save.
					String dtk = String.valueOf(ks.getItem(position));
					if (dtk.length() < 3)
					Put_k_DataToEditText(dtk);		
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {  }
	    	});
			  
					
		}

		protected void Put_k_DataToEditText(String dtk) 
		{
			EditText ryub = (EditText) findViewById(R.id.flab);	
			ryub.setText(dtk);
		}

				
		 // TimePicker & DatePicker
		    static final int DATE_DIALOG_ID = 0;
		    static final int TIME_DIALOG_ID = 1;


		/**
		 * showDialog calls this the first time an id is requested, and the activity keeps the
		 * dialog it returns. The pickers therefore start at the date and time of that first
		 * request, not of later ones. Any id other than the two constants yields null.
		 */
		@Override
		protected Dialog onCreateDialog(int id) 
			{
				Dialog dialog = null;
				// For current time
				Calendar c = Calendar.getInstance();
			    int mYear = c.get(Calendar.YEAR);
			    // Calendar.MONTH is 0-based, which is the form DatePickerDialog expects, so no
			    // adjustment is needed here.
			    int mMonth = c.get(Calendar.MONTH);
			    int mDay = c.get(Calendar.DAY_OF_MONTH);
			    int mHour = c.get(Calendar.HOUR_OF_DAY);
			    int mMinute = c.get(Calendar.MINUTE);

				switch (id) 
				{
					 case DATE_DIALOG_ID:
						 dialog = new DatePickerDialog(
				                    this,
				                    mDL, mYear, mMonth, mDay);
				            break;
					 	
					 case TIME_DIALOG_ID:
						 dialog = new TimePickerDialog(
				                		this,
				                		mTL, mHour, mMinute, false);
				            break;
				            
	   	 
						
				}
				return dialog;
				}  
		    
		
		@Override
		public void onClick(View v)
		{
			if (v == DP) 	showDialog(DATE_DIALOG_ID);
			else if (v == TP) showDialog(TIME_DIALOG_ID);
		}
		   
		// from onDateSet
			private DatePickerDialog.OnDateSetListener mDL = new DatePickerDialog.OnDateSetListener() 
			{
				@Override
				public void onDateSet(DatePicker view, int yr, int mr, int dr)
				{
					// The month arrives 0-based, hence mr+1. For example, yr=7, mr=0, dr=5 shows
					// "0007-01-05". The result is always 10 characters for years up to 9999, which
					// matches the length check on save.
					dView = (TextView) findViewById(R.id.datedisplay);
					dView.setText
					(
						new StringBuilder()
						.append(String.format("%04d", yr)).append("-")
						.append(String.format("%02d", mr+1)).append("-")
						.append(String.format("%02d", dr))
					);
				}
		    };
		    
		    private TimePickerDialog.OnTimeSetListener mTL = new TimePickerDialog.OnTimeSetListener() 
		    {
		    	@Override
				public void onTimeSet(TimePicker view, int hr, int mr) 
				{
					// Zero-padded 24-hour "HH:mm", for example hr=9, mr=5 gives "09:05". This is
					// always 5 characters, which matches the check on save.
					tView = (TextView) findViewById(R.id.timedisplay);
					tView.setText
					(
						new StringBuilder()
						.append(String.format("%02d", hr)).append(":")
						.append(String.format("%02d", mr))
					);
					}		
		    };

		// Load the selected entry from ctable into the fields
		private void GetOriginalData() 
	    {
			EditText arnb = (EditText) findViewById(R.id.arnb);	
			TextView dtyb = (TextView) findViewById(R.id.datedisplay);
			TextView dttb = (TextView) findViewById(R.id.timedisplay);
			EditText lunb = (EditText) findViewById(R.id.lunb);	
			EditText flab = (EditText) findViewById(R.id.flab);	
			EditText plcb = (EditText) findViewById(R.id.plcb);
			EditText memb = (EditText) findViewById(R.id.memb);
			
			Intent intnt = getIntent(); 
			
	    	// Falls back to 0 when the caller sent no "sk" extra.
	    	int sid = intnt.getIntExtra("sk", 0);
	    	rid = sid;
	    	mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();
			
			// Fetches at most the edited row; the id is placed in quotes, which SQLite compares
			// against the integer _id through type affinity.
			cursor = db.rawQuery
			(
				"SELECT * FROM ctable "+
				" WHERE _id = '"+sid+"';"
			, null);
			startManagingCursor(cursor);
			
			// Moves onto the first result row; if no row has this id, the getString calls below
			// throw because the cursor stays before the first row.
			cursor.moveToNext();
			
			// Columns are read by position. UpdateDataToAtable writes the same fields back by name
			// in the order name, year, date, week, lunar, option, flag. Index 2 feeds the date
			// display, 3 the time display, 4 the place field and 6 the memo field, so both sides
			// must change together.
			String arn = cursor.getString(1);
			arnb.setText(arn);
			String yrn = cursor.getString(2);
			dtyb.setText(yrn);
			String yd = cursor.getString(3);
			dttb.setText(yd);
			
			String lun = cursor.getString(5);
			lunb.setText(lun);
			String plc = cursor.getString(4);
			plcb.setText(plc);
			String mem = cursor.getString(6);
			memb.setText(mem);
			String fla = cursor.getString(7);
			flab.setText(fla);	
			
			mHelper.close();
	    }
		    
		// Validate the input and save it to ctable
		private void SetNewDataToCtable() 
	    {
			EditText arnb = (EditText) findViewById(R.id.arnb);	
			Editable ed_arnb = arnb.getText();
			TextView dtyb = (TextView) findViewById(R.id.datedisplay);
			CharSequence ed_dtyb = dtyb.getText();
			TextView dttb = (TextView) findViewById(R.id.timedisplay);
			CharSequence ed_dttb = dttb.getText();
			EditText lunb = (EditText) findViewById(R.id.lunb);	
			Editable ed_lunb = lunb.getText();	
			EditText flab = (EditText) findViewById(R.id.flab);	
			Editable ed_flab = flab.getText();	
			EditText plcb = (EditText) findViewById(R.id.plcb);
			Editable ed_plcb = plcb.getText();
			EditText memb = (EditText) findViewById(R.id.memb);
			Editable ed_memb = memb.getText();
			
			ed_arn = String.valueOf(ed_arnb);	
			ed_yrd = String.valueOf(ed_dtyb);
			ed_ard = String.valueOf(ed_dttb);	
			ed_pld = String.valueOf(ed_plcb);	
			ed_mem = String.valueOf(ed_memb);	
			ed_lun = String.valueOf(ed_lunb);
			ed_frd = String.valueOf(ed_flab);	
		    	
	// The checks run top to bottom and only the first failing one shows its dialog; nothing is
	// saved until every check passes.
	if (
			(ed_arn == null) ||
			("" .equals(ed_arn))
		)
		
		{
		AlertDialog.Builder alt_builder2 = new AlertDialog.Builder(this);
    		alt_builder2.setTitle("아차차!!");
    		alt_builder2.setMessage("약속/모임 이름을 빼먹었네요.");
			alt_builder2.setPositiveButton("확인", null);
		  	alt_builder2.show();
		}	
			
	else if (
			(ed_yrd == null) ||
			(ed_yrd.length() < 10)
		)
	{
	AlertDialog.Builder alt_builder2 = new AlertDialog.Builder(this);
		alt_builder2.setTitle("아차차!!");
		alt_builder2.setMessage("날짜를 정확히 입력하세요.");
		alt_builder2.setPositiveButton("Close", null);
	  	alt_builder2.show();
	}
	else if (
				(ed_ard == null) ||
				(ed_ard.length() < 5)	
			)
	{	
		AlertDialog.Builder alt_builder2 = new AlertDialog.Builder(this);
		alt_builder2.setTitle("아차차!!");
		alt_builder2.setMessage("시간을 정확히 입력하세요.");
    		alt_builder2.setPositiveButton("Close", null);
		  	alt_builder2.show();
		}		
		
	else if (
				(ed_lun == null) ||
				("" .equals(ed_lun)) ||
				(ed_lun.length() > 1)
			)
	{	
		AlertDialog.Builder alt_builder2 = new AlertDialog.Builder(this);
		alt_builder2.setTitle("아차차!!");
		alt_builder2.setMessage("양력(양)?? 음력(음)??.");
    		alt_builder2.setPositiveButton("확인", null);
		  	alt_builder2.show();
		}	
	
		else if (
				(ed_frd == null) ||
				("" .equals(ed_frd)) ||
				(ed_frd.length() > 2)
			)
	{	
		AlertDialog.Builder alt_builder2 = new AlertDialog.Builder(this);
		alt_builder2.setTitle("아차차!!");
		alt_builder2.setMessage("모임종류??");
    		alt_builder2.setPositiveButton("확인", null);
		  	alt_builder2.show();
		}	
	
	else
		 {
		// Reached only when name, date, time, lunar and flag all passed; place and memo may be
		// empty.
		UpdateDataToAtable();
		}
	}
	
		protected void UpdateDataToAtable() 
	{
    	mHelper = new AV_dbHelper(this);
		// Opens its own helper instead of reusing the one from GetOriginalData.
		db = mHelper.getWritableDatabase();
		
		// User text is passed as bound arguments
		db.execSQL
		(
			"UPDATE ctable SET "+
			" name = ?, " +
			"year = ?, " +  
			"date = ?, " +
			"week = ?, " +
			"lunar = ?, " +
			"option = ?, " +
			"flag = ?" +
			" WHERE _id = '"+rid+"';",
			new Object[] { ed_arn, ed_yrd, ed_ard, ed_pld, ed_lun, ed_mem, ed_frd }
		);
		
		Toast.makeText(this, "수정하였습니다.", Toast.LENGTH_SHORT).show();
		
		// Starts the master screen before writing the dtable flag, then finish removes this screen
		// from the back stack.
		Intent intent = new Intent(this, AV_iljungMaster.class);
		startActivity(intent);
    	// WriteUpdateFlag reassigns mHelper and db to a fresh helper, so the close below acts on
    	// that helper.
    	WriteUpdateFlag();
    	mHelper.close();
    	finish();
		
	}
    	
    /**
     * Only dtable rows whose flag is 'uf' are touched.
     */
    protected void WriteUpdateFlag() 
	  {
		  // Uses a fresh helper of its own, so it does not depend on any connection the caller
		  // still has open.
		  mHelper = new AV_dbHelper(this);
		  db = mHelper.getWritableDatabase();
		  
		  // Sets the three columns to the literal 'changed' in every matching row, whichever
		  // ctable row was just edited.
		  db.execSQL
		  (
			  	"UPDATE dtable SET "+
			  	" year = 'changed' , " +
			  	" week = 'changed' , " +
			  	" option = 'changed' WHERE flag = 'uf';"
		  );
		  
		  mHelper.close();
	  }
		
}
