/*
 * Lets the user edit one row of btable, the one whose _id arrives as the "dd" intent extra. The
 * row's name and date are loaded into the form, and the date picker rewrites the date as
 * zero-padded text. Save checks the fields and updates name, date and flag through a bound UPDATE,
 * then opens AV_ddayEntry and finishes. The row id, the helper and the database are kept in fields
 * shared by the load, save and destroy steps.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class AV_ddayModifier extends Activity implements View.OnClickListener {
    /**
     * Filled by SetNewDataToAtable from the form just before UpdateDataToAtable binds them; flag
     * is always set to "dd".
     */
    String ed_name, ed_date, ed_flag;

	SQLiteDatabase db;
	Cursor cursor;
	private Button dDP;

	static final int D_DATE_DIALOG_ID = 1;
	EditText eEdit;
	TextView tView;
	ArrayAdapter<CharSequence> os;
	ArrayAdapter<CharSequence> fs;
	ArrayAdapter<CharSequence> ls;

	/**
	 * The _id of the row being edited, stored by GetOriginalData and used as the WHERE key of the
	 * update.
	 */
	int rid;

	AV_dbHelper mHelper;

	/**
	 * The picker's month is zero-based, hence mr+1, and padding keeps the text exactly 10
	 * characters: month 0, day 5 becomes "-01-05" after the four-digit year.
	 */
	private DatePickerDialog.OnDateSetListener dDL = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int yr, int mr, int dr) {
		String dyr = String.format("%04d", yr);
		String dmr = String.format("%02d", mr+1);
		String ddr = String.format("%02d", dr);
			tView.setText(dyr + "-" + dmr + "-" + ddr);
		}
	    };

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_ddaymodifier);
		
		eEdit = (EditText)findViewById(R.id.name);
	    Drawable dye = eEdit.getBackground();
	    dye.setAlpha(100);
	
	    LinearLayout dy1 = (LinearLayout)View.inflate(this, R.layout.av_ddaymodifier, null);
	    dy1.setVerticalScrollBarEnabled(true);
		tView = (TextView)findViewById(R.id.dateview);
	    Drawable dyy = tView.getBackground();
	    dyy.setAlpha(200);
		dDP = (Button)findViewById(R.id.datepick);
		dDP.setOnClickListener(this);
		Drawable dzd = dDP.getBackground();
	    dzd.setAlpha(200);
	
		// Must run after eEdit and tView are looked up, because it writes the stored values into
		// them.
		GetOriginalData();
	
		Button gotoInput = (Button)findViewById(R.id.btn_input);
		    Drawable di = gotoInput.getBackground();
		    di.setAlpha(200);
		gotoInput.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				SetNewDataToAtable();
			}
		});
		Button gotoChdlist = (Button)findViewById(R.id.btn_cancel);
		    Drawable dc = gotoChdlist.getBackground();
		    dc.setAlpha(200);
		gotoChdlist.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				finish();
			}
		});
	}

	private void GetOriginalData() {
		Intent iint = getIntent();
		// Falls back to 0 when the extra is absent.
		int sid = iint.getIntExtra("dd", 0);
		rid = sid;
		
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();

		// SELECT * is read by position below, so column 1 is taken as the name and column 3 as the
		// date; a change in btable's column order changes what is shown.
		cursor = db.rawQuery("SELECT * FROM btable  WHERE _id = '" + sid + "';", null);
		startManagingCursor(cursor);
		// Moves from before-first onto the first matching row before any getString call.
		cursor.moveToNext();
		
		String arn = cursor.getString(1);
		eEdit.setText(arn);
		
		String yrn = cursor.getString(3);
		tView.setText(yrn);

	    // The cursor is left to the activity through startManagingCursor, which requeries it when
	    // the screen comes back, so its helper stays open until onDestroy.
	 }

	private void SetNewDataToAtable() {
		Editable ed_arnb = eEdit.getText();
		CharSequence dte = tView.getText();
		
		ed_name = String.valueOf(ed_arnb);
		ed_date = String.valueOf(dte);
		ed_flag = "dd";
		// The name must be non-empty and the date at least 10 characters, the length the picker
		// writes; each failure shows its own alert instead of saving.
		if (ed_name != null && !"".equals(ed_name)) {
		    if (ed_date != null && ed_date.length() >= 10) {
			UpdateDataToAtable();
		       } 
		      else {
		    	   AlertDialog.Builder alt = new AlertDialog.Builder(this);
		    	   alt.setTitle("아차차!!");
		    	   alt.setMessage("날짜를 정확히 입력하세요.");
		    	   alt.setPositiveButton("Close", null);
		    	   alt.show();
		           }
		}
		else {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("D-Day 이름을 빼먹었네요.");
			alt.setPositiveButton("확인", null);
			alt.show();
		}
	}

	protected void UpdateDataToAtable() {
			mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();
			// values are bound so that quotes in the entered name cannot break the statement
			db.execSQL("UPDATE btable SET  name = ?, date = ?, flag = ? WHERE _id = ?;",
					new Object[] { ed_name, ed_date, ed_flag, String.valueOf(rid) });
			Toast.makeText(this, "수정하였습니다.", Toast.LENGTH_SHORT).show();

	    	// The entry screen is started before this one finishes, so the user lands there after
	    	// saving.
	    	Intent intnt = new Intent(this, AV_ddayEntry.class);
			startActivity(intnt);
			mHelper.close();
			finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
	    // The picker always opens on today's date, not on the date currently shown.
	    final Calendar c = Calendar.getInstance();
	    int cyear = c.get(Calendar.YEAR);
	    int cmonth = c.get(Calendar.MONTH);
	    int cday = c.get(Calendar.DAY_OF_MONTH);
	    Dialog dialog = null;
	
	    switch (id) {
	    case D_DATE_DIALOG_ID:
	       dialog = new DatePickerDialog(this, dDL, cyear, cmonth, cday);
		       break;
	    }
	    return dialog;
	}

	@Override
	public void onClick(View v) {
	    // Only the date button is wired to this listener; other views never reach it.
	    if (v == dDP) {
	        showDialog(D_DATE_DIALOG_ID);
	    }
	}

	/** Closes the helper that the managed cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    mHelper.close();
	}
}
