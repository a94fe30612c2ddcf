/*
 * Runs two date calculations over the lookup table ctable, whose rows link a "yyyy-mm-dd" key in
 * the week column to a day number in the second column, and a four-digit name to a result text in
 * the fifth column. For the offset calculation, a picked date is looked up to its day number, the
 * spinner's offset is added, and the zero-padded sum is looked up by name to get the text shown.
 * For the difference calculation, two picked dates are looked up and the absolute gap between
 * their day numbers is shown. The date pickers write zero-padded year, month and day into the
 * fields so the joined key can match a row. The steps share their results through instance fields,
 * so each button calls its methods in a fixed order.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class AV_ddayCalculator extends Activity implements View.OnClickListener {
    
	/**
	 * These are formatted once, when the activity object is built: a four-digit year, the day of
	 * the year as three digits, and the month and day as two digits each.
	 */
	Calendar crnd = Calendar.getInstance();
	String   y4num = String.format("%1$tY",crnd);
	String   ysnum = String.format("%1$tj",crnd);
	String    mnum = String.format("%1$tm",crnd);
	String    dnum = String.format("%1$td",crnd);
	
    EditText mEdit;
    EditText mEdita;
	EditText mEditb;
	
    /**
     * The gotos and gotod fields feed the difference calculation; the gotov fields feed the offset
     * calculation.
     */
    EditText gotosy;
	EditText gotosm;
	EditText gotosd;
	EditText gotovy;
	EditText gotovm;
	EditText gotovd;
	EditText gotody;
	EditText gotodm;
	EditText gotodd;
	
	/**
	 * The adapter holds the entries from R.array.dday; the text of the chosen entry becomes dtf.
	 */
	ArrayAdapter<CharSequence> fs;
	
	/**
	 * These hold raw field text copied by the GetPicked methods and joined with "-" into lookup
	 * keys.
	 */
	String vyyrd;
	String vmmrd;
	String vddrd;
	String syyrd;
	String smmrd;
	String sddrd;
	String dyyrd;
	String dmmrd;
	String dddrd;
	String dday;
	String dtf;
	String vday;
	
	/**
	 * These hold the last values set by each date picker, already padded, before they are written
	 * into the fields.
	 */
	String vedr;
	String vemr;
	String veyr;
	String vsnum;
	String sedr;
	String semr;
	String seyr;
	String demr;
	String deyr;
	String dedr;
	
	/**
	 * These are the day numbers read back by the lookups; 0 means no row matched.
	 */
	int stdi;
	int vtdi;
	int dtdi;
	
    /**
     * Each of these ids goes to showDialog and picks the listener in onCreateDialog.
     */
    static final int S_DATE_DIALOG_ID = 0;
    static final int D_DATE_DIALOG_ID = 1;
    static final int V_DATE_DIALOG_ID = 2;
    
    private Button dDP;
    private Button sDP;
    private Button vDP;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_ddaycalculator);
        
        View rootView;
        rootView = View.inflate(this, R.layout.av_ddaycalculator, null);
		
		LinearLayout linearLayout = (LinearLayout)rootView;
		linearLayout.setVerticalScrollBarEnabled(true);
        
        // Every lookup here runs against the content view set above, so these are the widgets on
        // screen.
        gotosy = (EditText)findViewById(R.id.styb);
        gotosm = (EditText)findViewById(R.id.stmb);
        gotosd = (EditText)findViewById(R.id.stdb);
        gotovy = (EditText)findViewById(R.id.vtyb);
		gotovm = (EditText)findViewById(R.id.vtmb);
		gotovd = (EditText)findViewById(R.id.vtdb);
		gotody = (EditText)findViewById(R.id.dtyb);
		gotodm = (EditText)findViewById(R.id.dtmb);
		gotodd = (EditText)findViewById(R.id.dtdb);
			
		vDP = (Button)findViewById(R.id.vdatepick);
		vDP.setOnClickListener(this);
		// Alpha 100 out of 255 leaves the button backgrounds partly see-through.
		Drawable dzv = vDP.getBackground();
		dzv.setAlpha(100);
		
		sDP = (Button)findViewById(R.id.sdatepick);
		sDP.setOnClickListener(this);
		Drawable dzs = sDP.getBackground();
		dzs.setAlpha(100);
		
		dDP = (Button)findViewById(R.id.ddatepick);
		dDP.setOnClickListener(this);
		Drawable dzd = dDP.getBackground();
		dzd.setAlpha(100);
		
        final Spinner fspin;
		fspin = (Spinner)findViewById(R.id.dd);
		fspin.getBackground().setAlpha(200);
		fspin.setPrompt("D-Day를 선택하세요.");
        
        fs = ArrayAdapter.createFromResource(
				this, R.array.dday, android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		fspin.setAdapter(fs); 
		
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// CalculateDdayDate parses this text as an integer, so each spinner entry is
				// expected to be a number.
				dtf = String.valueOf(fs.getItem(position));
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// This button runs the offset calculation.
		Button gotoFinda = (Button) findViewById(R.id.calv);
        gotoFinda.setText("계 산");
        Drawable dfab = gotoFinda.getBackground();
		dfab.setAlpha(20);
		gotoFinda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Only the year field is checked. A date with no row (an empty or unpadded month or
            	// day, or a day outside the table) gives an empty result. The steps must run in
            	// this order because each one fills the field the next one reads.
            	if (gotovy != null && gotovy.length()>=4 ) {
				    GetPickedVDates();
				    FindStartVYearsNumber();
				    CalculateDdayDate();
				    FindVdaysDate();
				    TextView mText = (TextView) findViewById(R.id.vday);
				    mText.setText(vsnum);
            	} else {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(AV_ddayCalculator.this);
       				alt_bld.setTitle("아차차!!");
       				alt_bld.setMessage("연도를 정확히 입력하세요.");
        			        
        			alt_bld.setPositiveButton("확인", null);
        	    	alt_bld.show();
                }
            }
        });
		
		// This button runs the difference calculation; only the start year is tested, not the
		// second date's year.
		Button gotoFindb = (Button) findViewById(R.id.calc);
        gotoFindb.setText("계 산");
        Drawable dfb = gotoFindb.getBackground();
		dfb.setAlpha(20);
		gotoFindb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (gotosy != null && gotosy.length()>=4 ) {
				    GetPickedSDDates();
				    FindStartYearsNumber();
				    // Both day numbers must be set before CalculateDday compares them.
				    FindDdayYearsNumber();
				    CalculateDday();
				    TextView mText = (TextView) findViewById(R.id.dday);
				    mText.setText(dday);
            	} else {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(AV_ddayCalculator.this);
       				alt_bld.setTitle("아차차!!");
       				alt_bld.setMessage("연도를 정확히 입력하세요.");
        			        
        			alt_bld.setPositiveButton("확인", null);
        	    	alt_bld.show();
                }
            }
        });

    }
    
    /**
     * String.valueOf on the field's Editable gives its current text, which may be empty.
     */
    protected void GetPickedVDates() {
    	
    	vyyrd = String.valueOf(gotovy.getText());
		vmmrd = String.valueOf(gotovm.getText());
		vddrd = String.valueOf(gotovd.getText());
    }
    
    /**
     * Reads both dates for the difference calculation in one pass.
     */
    protected void GetPickedSDDates() {
    	
    	syyrd = String.valueOf(gotosy.getText());
		smmrd = String.valueOf(gotosm.getText());
		sddrd = String.valueOf(gotosd.getText());
		
		dyyrd = String.valueOf(gotody.getText());
		dmmrd = String.valueOf(gotodm.getText());
		dddrd = String.valueOf(gotodd.getText());
    }
    
    protected void CalculateDdayDate() {
    	
    	// dtf is the selected spinner text; it must parse as an integer or this throws
    	// NumberFormatException. Example: vtdi 1200 plus offset 100 gives vday "1300"; a sum under
    	// 1000 is zero-padded, so 50 becomes "0050". With no start day (vtdi 0) vday is "0000",
    	// which no row has.
    	int vd = Integer.parseInt(dtf);
    	int vdd = vtdi > 0 ? vtdi + vd : 0;
    	vday = String.format("%04d",vdd);
    }
    
    /**
     * This takes the absolute difference, so the two dates may be entered in either order.
     * Example: stdi 300 and dtdi 250 give "50"; equal day numbers give "0". A date with no row
     * (day number 0) gives an empty result.
     */
    private void CalculateDday() {
    	
    	int ddday;
    	
    	if (dtdi > stdi) {
    		ddday = dtdi - stdi;
    	} else {
    		ddday = stdi - dtdi;
    	}
    	
    	dday = stdi > 0 && dtdi > 0 ? String.valueOf(ddday) : "";
    }
    
	/**
	 * showDialog calls this the first time each id is used, and the activity keeps the dialog for
	 * later shows. Calendar.MONTH is zero-based, like the month DatePickerDialog expects.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		
		switch(id) {
		case S_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, sDL, cyear, cmonth, cday);
			break;
		case D_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, dDL, cyear, cmonth, cday);
			break;
		case V_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, vDL, cyear, cmonth, cday);
			break;
		}
		// An unknown id returns null.
		return dialog;
	}
	
	public void onClick(View v) {
		// Buttons are told apart by identity, because all three share this listener.
		if (v == sDP) {
			showDialog(S_DATE_DIALOG_ID);
		} else if (v == dDP) {
			showDialog(D_DATE_DIALOG_ID);
		} else if (v == vDP) {
			showDialog(V_DATE_DIALOG_ID);
		}
	}
	
	private DatePickerDialog.OnDateSetListener vDL
	= new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int mr, int dr) {
           	veyr = String.format("%04d",yr);
           	// The picker's month is zero-based. For example, month index 2 and day 5 become "03"
           	// and "05", which matches the padded form of the table keys.
           	vemr = String.format("%02d",mr+1);
           	vedr = String.format("%02d",dr);

   			gotovy.setText(veyr);
   			gotovm.setText(vemr);
   			gotovd.setText(vedr);
		}
	};
	
	private DatePickerDialog.OnDateSetListener sDL
	= new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int mr, int dr) {
           	// Same padding as the offset picker, but this one writes to the start-date fields.
           	seyr = String.format("%04d",yr);
           	semr = String.format("%02d",mr+1);
           	sedr = String.format("%02d",dr);
           	
   			gotosy.setText(seyr);
   			gotosm.setText(semr);
   			gotosd.setText(sedr);
		}
	};
	
	private DatePickerDialog.OnDateSetListener dDL
	= new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int mr, int dr) {
           	// Same padding again, written to the second-date fields.
           	deyr = String.format("%04d",yr);
           	demr = String.format("%02d",mr+1);
           	dedr = String.format("%02d",dr);
           	
   			gotody.setText(deyr);
   			gotodm.setText(demr);
   			gotodd.setText(dedr);
		}
	};
    
    /**
     * Builds the key from the offset fields and runs a parameterised query on the week column. A
     * new helper is opened for each call and closed once the cursor has been read.
     */
    private void FindStartVYearsNumber() {
    	
    	// This local vday is separate from the field of the same name, which CalculateDdayDate
    	// sets afterwards and FindVdaysDate reads.
    	String vday;
		vday = vyyrd+"-"+vmmrd+"-"+vddrd;
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		Cursor cursor = db2.rawQuery("SELECT * FROM ctable WHERE "
				+"week = ?;", new String[] {vday});
		
		// Managing the cursor ties its lifecycle to this activity.
		startManagingCursor(cursor);
		// If several rows share the key, the last one wins. If none match, vtdi is 0, which no
		// row has (day numbers start at 1).
		vtdi = 0;
		while (cursor.moveToNext()) {
			vtdi = Integer.parseInt(cursor.getString(1));
		}
		mHelper2.close();
    }
    
    
    /**
     * This is the same lookup as for the offset date, keyed by the start fields, and it stores the
     * result in stdi.
     */
    private void FindStartYearsNumber() {
    	
		String sday;
		sday = syyrd+"-"+smmrd+"-"+sddrd;
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		Cursor cursor = db2.rawQuery("SELECT * FROM ctable WHERE "
				+"week = ?;", new String[] {sday});
		
		startManagingCursor(cursor);
		stdi = 0;
		while (cursor.moveToNext()) {
			stdi = Integer.parseInt(cursor.getString(1));
		}
		mHelper2.close();
    }
    
    private void FindDdayYearsNumber() {
    	
		// This local dday hides the result field; CalculateDday fills the field later.
		String dday;
		dday = dyyrd+"-"+dmmrd+"-"+dddrd;
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		Cursor cursor = db2.rawQuery("SELECT * FROM ctable WHERE "
				+"week = ?;", new String[] {dday});
		
		startManagingCursor(cursor);
		// The reset matters because stdi and dtdi keep their values from earlier presses.
		dtdi = 0;
		while (cursor.moveToNext()) {
			dtdi = Integer.parseInt(cursor.getString(1));
		}
		mHelper2.close();
    }
    
    /**
     * Reads the vday field built by CalculateDdayDate, not the local copy in
     * FindStartVYearsNumber.
     */
    protected void FindVdaysDate() {
    	
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		
		// Matches the name column against the four-digit text built in CalculateDdayDate and reads
		// the fifth column as the displayed result. With no match, vsnum is empty.
		Cursor cursor = db2.rawQuery("SELECT * FROM ctable WHERE "
				+"name = '"+vday + "';",null);
		
		startManagingCursor(cursor);
		vsnum = "";
		while (cursor.moveToNext()) {
			vsnum = cursor.getString(4);
		}
		mHelper2.close();
    }
}
