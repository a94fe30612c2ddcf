/*
 * Records named anniversaries as rows of btable with flag "dd" and lists them sorted by date. The
 * date label starts as today in "yyyy-mm-dd" form, and the date picker can replace it. The input
 * button checks the name and the date, inserts a row, and then restarts this activity so the list
 * is rebuilt. Tapping a list item opens a dialog that either sends its row id to AV_ddayModifier
 * or deletes the row and restarts. The mHelper and db fields are shared: MakeListView opens them,
 * AddItemToBtable reassigns them, and onDestroy closes mHelper.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class AV_ddayEntry extends Activity implements View.OnClickListener {
	
	static final int D_DATE_DIALOG_ID = 1;
	
	private Button dDP;
	
	/**
	 * These are shared by the insert, the list and the delete handler.
	 */
	ContentValues row;
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	
	TextView tView;
	
	Calendar crnd = Calendar.getInstance();
	String   y4num = String.format("%1$tY",crnd);
	String   ysnum = String.format("%1$tj",crnd);
	String    mnum = String.format("%1$tm",crnd);
	String    dnum = String.format("%1$td",crnd);
	/**
	 * Built from the fields above when the activity object is created, for example "yyyy-mm-dd"
	 * with a zero-padded month and day.
	 */
	String today = y4num+"-"+mnum+"-"+dnum;
	
	int stdi;
	int vtdi;
	int dtdi;
	
	String ename;
	String ddate;
	String dname;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_ddayentry);
        
        // The label's text is what AddItemToBtable stores as the date, so it starts with today.
        tView = (TextView) findViewById(R.id.dateview);
		tView.setText(today);
		
        dDP = (Button)findViewById(R.id.datepick);
		dDP.setOnClickListener(this);
		Drawable dzd = dDP.getBackground();
		dzd.setAlpha(200);
		
		Button gotoInput = (Button)findViewById(R.id.btn_input);
		Drawable dl = gotoInput.getBackground();
		dl.setAlpha(200);
		gotoInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    
				AddItemToBtable();
				
			}
		});
		
		// This must follow setContentView, because it looks up the list view in the layout.
		MakeListView();
		
		Button gotocancel = (Button)findViewById(R.id.btn_cancel);
		Drawable cancel = gotocancel.getBackground();
		cancel.setAlpha(200);
		
    	gotocancel.setOnClickListener(new View.OnClickListener(){
			public void onClick (View v) {
				// Restarting the same activity throws away the typed name and the picked date.
				Intent intent = new Intent(AV_ddayEntry.this, com.IxsaTix.AV_ddayEntry.class);
				startActivity(intent);
				finish();
			}
		});
    } 
    
    private void AddItemToBtable() {
    	
    	EditText arn = (EditText) findViewById(R.id.name);
				// This local hides the ename field.
				Editable ename = arn.getText();
				
				String ed_name;
				ed_name = String.valueOf(ename);
				
				TextView tview = (TextView) findViewById(R.id.dateview);
				CharSequence ete = tview.getText();
				
				String ed_date;
				ed_date = String.valueOf(ete);
				
				String ed_flag;
				ed_flag = "dd";
				
				// Only an empty name is caught here; a name made of spaces is accepted.
				if(ed_name==null || "".equals(ed_name)) {
    				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
    				alt_bld.setTitle("아차차!!");
    				alt_bld.setMessage("기념일 이름을 빼먹었네요.");
     			        
     				alt_bld.setPositiveButton("확인", null);
     	    		alt_bld.show();
				} else if (ed_date.length()<10) {
    	    		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
    	    		alt_bld.setTitle("아차차!!");
    	    		alt_bld.setMessage("날짜를 정확히 입력하세요.");
     			        
    	    		alt_bld.setPositiveButton("확인", null);
    	    		alt_bld.show();
				} else {
					
					// This replaces the helper that MakeListView put in mHelper.
					mHelper = new AV_dbHelper(this);
					db = mHelper.getWritableDatabase();
					
					row = new ContentValues();
					row.put("name", ed_name);
					// Columns this screen does not use are filled with a single space.
					row.put("year", " ");
					row.put("date", ed_date);
					row.put("week", " ");
					row.put("lunar", " ");
					row.put("option", " ");
					row.put("flag", ed_flag);
					db.insert("btable", null, row);
				    // SQLite에 값을 입력하기(ContentValues 사용)
					
					mHelper.close();
					Toast.makeText(this, "등록완료!!", Toast.LENGTH_SHORT).show();
					// Restarting rebuilds the list so that the new row shows up.
					Intent intent = new Intent(this, AV_ddayEntry.class);
					startActivity(intent);
					finish();
					}
    }
    
    protected void MakeListView() {
    	
    	mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		
		// The dates are zero-padded, so sorting them as text gives calendar order.
		Cursor cursor = db.rawQuery("SELECT * FROM btable WHERE "
				+"flag = 'dd' ORDER BY date ;",null);
		
		startManagingCursor(cursor);
		 
		SimpleCursorAdapter Adapters;
		// SimpleCursorAdapter needs an _id column in the cursor, and SELECT * supplies it from
		// btable.
		Adapters = new SimpleCursorAdapter(this,
				R.layout.av_itemsetter_dday, cursor,
                new String[] {"name", "date"},
				new int[] {R.id.avn, R.id.avd});
		 
		ListView listm;
        listm = (ListView) findViewById(R.id.listView);
        listm.setAdapter(Adapters);

        listm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           	public void onItemClick(AdapterView<?> parent,
            		View v, int position, final long id) {

            	// The id here is the row's _id, taken from the adapter's cursor.
            	final long ssid = id;
    			
    			AlertDialog.Builder alt_bld = new AlertDialog.Builder(AV_ddayEntry.this);
    			alt_bld.setTitle("   수정  -  삭제")
    			.setMessage("          버튼을 선택 하세요.")
    			.setIcon(R.drawable.icon)
    			.setPositiveButton("  수  정  "
    					, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					String pid = String.valueOf(ssid);
    					// The long id is turned into an int through text; an id beyond int range
    					// would throw NumberFormatException.
    					int iid = Integer.parseInt(pid);
    					Intent intnt = new Intent(AV_ddayEntry.this, AV_ddayModifier.class);
    					intnt.putExtra("dd", iid);
    					startActivity(intnt);
    					finish();
    					}
    				})
    			.setNeutralButton("  삭  제  "
        				, new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				// The list's helper is still open here; it is closed after the delete, as
        				// this screen finishes.
        				db = mHelper.getWritableDatabase();
        				// Deletes the tapped row by its _id and then restarts the activity to
        				// refresh the list.
        				db.execSQL("DELETE FROM btable WHERE _id = '"+ssid+"';");
        				mHelper.close();
        				Intent intnt = new Intent(AV_ddayEntry.this, AV_ddayEntry.class);
        				startActivity(intnt);
                		finish();
                		}
            			})
                .setNegativeButton("  취  소  "
                    	, new DialogInterface.OnClickListener() {
                			// The cancel button only closes the dialog.
                			public void onClick(DialogInterface dialog, int whichButton) {

                    		}
                		}).show();
            }
        });
    }

    /** Closes the helper that the list's cursor reads through, once the screen is gone. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.close();
    }
    
/**
 * Only the date picker id is handled; any other id returns null.
 */
protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
	
		switch(id) {
		case D_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, dDL, cyear, cmonth, cday);
			break;
		}
		return dialog;
	}
    
private DatePickerDialog.OnDateSetListener dDL
		= new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int yr, int mr, int dr) {
				// The picker's month is zero-based. For example, month index 0 and day 9 become
				// "01" and "09" in the label.
				String deyr = String.format("%04d",yr);
				String demr = String.format("%02d",mr+1);
				String dedr = String.format("%02d",dr);
	           	
	           	
	           	tView.setText(deyr+"-"+demr+"-"+dedr);
			}
		};
    
	public void onClick(View v) {
		if (v == dDP) {
			showDialog(D_DATE_DIALOG_ID);
		}
	}
	
	/**
	 * Copies each change in the watched text into the date label.
	 */
	TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			tView.setText(s);	
		}
	};
	
}
