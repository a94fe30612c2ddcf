/*
 * Edits one existing row of atable in a form and writes it back. The row is picked by the "sk" int
 * extra. onCreate first loads that row into the form through GetOriginalData. It then wires two
 * spinners that copy their choice into text fields, a date picker, a contact picker that fills in
 * a formatted mobile number, and a dialog that puts a message letter from A to L into the type
 * field. The input button runs SetNewDataToAtable, which fills the ed_* fields from the form and
 * checks them in order. Only when every check passes does UpdateDataToAtable write the row under
 * rid, mark dtable rows flagged 'uf' and return to AV_kinyumil.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class AV_modifier extends Activity implements View.OnClickListener {
	
	/**
	 * Row id taken from the "sk" extra in GetOriginalData, or 0 when the extra is absent; the
	 * UPDATE in UpdateDataToAtable targets this id.
	 */
	int rid;
	Cursor cursor;
	String lunar, date;
	/**
	 * yund is the value written to the option column: the leap marker when the checkbox is ticked,
	 * otherwise a single space, so it is never empty.
	 */
	String name, yund;
	/**
	 * Filled by SetNewDataToAtable and read by UpdateDataToAtable as the name, year part, date
	 * part, combined type-and-phone text, calendar kind and category.
	 */
	String ed_arn, ed_yrd, ed_ard, ed_wek, ed_lun, ed_frd;
	String ed_opt, ed_flg;
	String msg_a, msg_b, msg_c, msg_d, msg_e, msg_f;
	String msg_g, msg_h, msg_i, msg_j, msg_k, msg_l;
	
	private Button DP;
	String dd, dm, dy;
	String dtd, dtm, dto;
	EditText gotoy;
	EditText mEdit;
	TextView mText;
	/**
	 * A new helper is created and closed for each database step instead of one being held for the
	 * activity's life.
	 */
	AV_dbHelper mHelper;
	ArrayAdapter<CharSequence> xs;
	ArrayAdapter<CharSequence> fs;
	ArrayAdapter<CharSequence> ks;
	ArrayAdapter<CharSequence> ls;
	ArrayAdapter<CharSequence> os;
	SQLiteDatabase db;
	InputMethodManager mImm;
	ContentValues row;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.av_modifier);
	    LinearLayout lv = (LinearLayout)View.inflate(this, R.layout.av_modifier, null);
	    lv.setVerticalScrollBarEnabled(true);
	    
	    DP = (Button)findViewById(R.id.datepick);
	    DP.setOnClickListener(this);
	    // Alpha 150 of 255 makes the background partly transparent; every field and button below
	    // gets the same treatment.
	    Drawable dz = DP.getBackground();
	    dz.setAlpha(150);
	    
	    // GetOriginalData must run after setContentView because it looks up the form views. The
	    // spinner setups that follow attach listeners, and Android's first selection callback can
	    // replace the loaded lunb and flab text with the spinner's first item if that item passes
	    // the length check.
	    GetOriginalData();
	    SelectLunar();
	    SelectFlag();
	
				EditText gotoy = (EditText) findViewById(R.id.arnb);
				Drawable dn = gotoy.getBackground();
				dn.setAlpha(150);
				gotoy = (EditText)findViewById(R.id.dteb);
				dn = gotoy.getBackground();
				dn.setAlpha(150);
				Button gotoAddr = (Button) findViewById(R.id.btn_addr);
				dn = gotoAddr.getBackground();
				dn.setAlpha(150);
				gotoAddr.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						// The chosen contact comes back through onActivityResult under
						// REQUEST_PICKCONTACT.
						Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);			
				startActivityForResult(intent, REQUEST_PICKCONTACT);
					}
				});
				gotoy = (EditText) findViewById(R.id.lunb);
				dn = gotoy.getBackground();
				dn.setAlpha(150);
				gotoy = (EditText) findViewById(R.id.flab);
				dn = gotoy.getBackground();
				dn.setAlpha(150);
				gotoy = (EditText) findViewById(R.id.ryub);
				dn = gotoy.getBackground();
				dn.setAlpha(150);
				Button gotoInput = (Button) findViewById(R.id.btn_input);
				dn = gotoInput.getBackground();
				dn.setAlpha(150);
				gotoInput.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SetNewDataToAtable();
					}
				});
				Button gotoChdlist = (Button) findViewById(R.id.btn_cancel);
				dn = gotoChdlist.getBackground();
				dn.setAlpha(150);
				gotoChdlist.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CancelInput();
						finish();
					}
				});
				Button gotoBackup = (Button) findViewById(R.id.msg);
				dn = gotoBackup.getBackground();
				dn.setAlpha(150);
				gotoBackup.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						// The labels are read from default shared preferences keys msg01 to msg12,
						// falling back to the letters A to L when a key is unset. They are read on
						// every click, so edits made in AV_SmsPreferences appear the next time the
						// dialog opens.
						SharedPreferences shardPre = PreferenceManager
								.getDefaultSharedPreferences(getBaseContext());
						String aa = shardPre
								.getString("msg01", "A");
						String ab = shardPre
								.getString("msg02", "B");
						String ac = shardPre
								.getString("msg03", "C");
						String ad = shardPre
								.getString("msg04", "D");
						String ae = shardPre
								.getString("msg05", "E");
						String af = shardPre
								.getString("msg06", "F");
						String ag = shardPre
								.getString("msg07", "G");
						String ah = shardPre
								.getString("msg08", "H");
						String ai = shardPre
								.getString("msg09", "I");
						String aj = shardPre
								.getString("msg10", "J");
						String ak = shardPre
								.getString("msg11", "K");
						String al = shardPre
								.getString("msg12", "L");
						
						new AlertDialog.Builder(AV_modifier.this)
						.setTitle("메시지(유형)를 선택하세요.")
						.setIcon(R.drawable.icon)
				      .setItems(new String[] {aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al},
     	                     new DialogInterface.OnClickListener() { 
       						public void onClick (DialogInterface dialog, int position) { 
      	   						String pos;
						      // Only the letter for the clicked index is stored, never the label:
						      // index 0 gives A and index 11 gives L, and any other index gives X.
						      if ( position == 0 ) { pos = "A"; }
						      else if ( position == 1 ) { pos = "B"; }
   						      else if ( position == 2 ) { pos = "C"; }
							  else if ( position == 3 ) { pos = "D"; }
			   				  else if ( position == 4 ) { pos = "E"; }
							  else if ( position == 5 ) { pos = "F"; }
							  else if ( position == 6 ) { pos = "G"; }
							  else if ( position == 7 ) { pos = "H"; }
							  else if ( position == 8 ) { pos = "I"; }
							  else if ( position == 9 ) { pos = "J"; }
							  else if ( position == 10 ) { pos = "K"; }
							  else if ( position == 11 ) { pos = "L"; }
							  else { pos = "X"; }
							  EditText ryub = (EditText) findViewById(R.id.ryub);
  				      	      Drawable dz = ryub.getBackground();
  				      	      dz.setAlpha(150);
  			    	      	   // A one-character ryub value is what SetNewDataToAtable treats as a
  			    	      	   // chosen type, which then requires a phone number.
  			    	      	   ryub.setText(pos);
 						 } }).setPositiveButton("메시지 편집", new DialogInterface.OnClickListener() {
	    		                        
  									public void onClick(DialogInterface dialog, int whichButton){ 
  										Intent intent = new Intent(AV_modifier.this, AV_SmsPreferences.class);
  										startActivity(intent);
  	} } ).setNegativeButton(" 취 소 ", null).show();			
						}
					});
	}
	/**
	 * Writes the picked date as a zero-padded year, month and day joined by dashes. DatePicker
	 * months are 0-based, hence mr + 1. For years below 10000 the text is exactly ten characters,
	 * the minimum length SetNewDataToAtable accepts.
	 */
	private DatePickerDialog.OnDateSetListener mDL = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int mr, int dr) {
			gotoy = (EditText) findViewById(R.id.dteb);
			gotoy.setText(	 
					String.format("%04d", yr)
					+ "-"  
					+ String.format("%02d", mr + 1)  
					+ "-"  
					+ String.format("%02d", dr)  ); 
		}
	};

	/**
	 * Called by the framework through showDialog and opened at today's date. The framework keeps
	 * the dialog per id, so later opens reuse it. Any id other than DATE_DIALOG_ID yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) { 
		Calendar c = Calendar.getInstance(); 
		int cyear = c.get(Calendar.YEAR); 
		int cmonth = c.get(Calendar.MONTH); 
		int cday = c.get(Calendar.DAY_OF_MONTH); 
		DatePickerDialog dialog = null; 
		
		switch (id) { 
		case DATE_DIALOG_ID: 
			dialog = new DatePickerDialog(this, mDL, cyear, cmonth, cday); 
		break; 
		} 
		
		return dialog; 
	} 
	
	static final int DATE_DIALOG_ID = 0; 
	
	/**
	 * Only the date button uses the activity itself as listener; the other buttons have their own
	 * anonymous listeners.
	 */
	public void onClick(View v) {
		if (v == DP) showDialog(DATE_DIALOG_ID ); 
	}

	private static final int REQUEST_PICKCONTACT = 1;
	private AutoCompleteTextView mPhonenumber;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICKCONTACT:	
			// Any result other than canceled is handled; HandleContactPicked itself returns early
			// on null data.
			if (resultCode != RESULT_CANCELED) {
				HandleContactPicked(data);
			}
			break;
		}
	}

		/**
		 * Formats the contact's mobile number by its digit count and prefix, then places it in the
		 * phone field. For example, 01011112222 (11 digits) splits 3-4-4 into 010-1111-2222. The
		 * length tests come before each substring, so short input never reaches an out-of-range
		 * index.
		 */
		private void HandleContactPicked(Intent data) {
		String ph1, ph2, ph3, phnNumber;		
		if (data != null) {
			String strNumber = getPhoneNumber(data.getData());
		if ( strNumber.length() == 11 ) {
				ph1 = strNumber.substring(0, 3);
				ph2 = strNumber.substring(3, 7);
				ph3 = strNumber.substring(7);
				phnNumber = ph1 + "-" + ph2 + "-" + ph3;
			} else if ( strNumber.length() == 10 && (strNumber.substring(0, 2).equals("01")) ) {
				ph1 = strNumber.substring(0, 3);
				ph2 = strNumber.substring(3, 6);
				ph3 = strNumber.substring(6);
				phnNumber = ph1 + "-" + ph2 + "-" + ph3;
			} else if ( strNumber.length() == 10 && (strNumber.substring(0, 2).equals("02")) ) {
				ph1 = strNumber.substring(0, 2);
				ph2 = strNumber.substring(2, 6);
				ph3 = strNumber.substring(6);
				phnNumber = ph1 + "-" + ph2 + "-" + ph3;
			} else if ( strNumber.length() == 9 ) {
				ph1 = strNumber.substring(0, 2);
				ph2 = strNumber.substring(2, 5);
				ph3 = strNumber.substring(5);
				phnNumber = ph1 + "-" + ph2 + "-" + ph3;
			} else if ( strNumber.length() == 8 && (strNumber.substring(0, 1).equals("1")) ) {
				ph1 = strNumber.substring(0, 4);
				ph2 = strNumber.substring(4);
				phnNumber = ph1 + "-" + ph2;
			} else {
				// Anything else stays as returned: a number already holding dashes or spaces, or
				// the empty string when no mobile number was found, which clears the field.
				phnNumber = strNumber;
			}
			setPhonenumber(phnNumber);
			}
	}

	/**
	 * Reads the picked contact's _ID, then queries phone data for that id limited to the mobile
	 * type and returns the first number as stored. It returns an empty string when either query
	 * finds no row.
	 */
	private String getPhoneNumber(Uri uriContact) {
		String strNumber = "", strContactId;	
		Cursor cContact = managedQuery(uriContact, null, null, null, null);
		
		if (!cContact.moveToFirst()) {
			return strNumber;
		}
	    	
  		int idxId = cContact.getColumnIndex(ContactsContract.Contacts._ID);
        strContactId = cContact.getString(idxId);
	    Cursor cPhones = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + strContactId + " AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "=" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null, null);
		if (!cPhones.moveToFirst()) {
			return strNumber;
		} 
	    int idxNumber = cPhones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		strNumber = cPhones.getString(idxNumber);
		return strNumber;
	}

	private void setPhonenumber(String strPhonenumber) {
		// The view is looked up and styled once on first use and reused afterwards.
		if (mPhonenumber == null) {
			mPhonenumber = (AutoCompleteTextView) findViewById(R.id.phnum);
			Drawable dz = mPhonenumber.getBackground();
			dz.setAlpha(150);
		}
		mPhonenumber.setText(strPhonenumber);
	}
	
	/**
	 * Fills spinner x from R.array.lunar. A selection shorter than 10 characters is copied into
	 * lunb; a longer one leaves lunb unchanged.
	 */
	private void SelectLunar() {
		Spinner xspin = (Spinner) findViewById(R.id.x);
		Drawable dz = xspin.getBackground();
		dz.setAlpha(150);
		xspin.setPrompt("양력.음력 선택");
		xs = ArrayAdapter.createFromResource(this, R.array.lunar, android.R.layout.simple_spinner_item);
		xs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		xspin.setAdapter(xs);
		xspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
				 String dtx = String.valueOf(xs.getItem(position));
				 if ( dtx.length() < 10 ) {   
					Put_x_DataToEditText(dtx);
				 } 
			 } 
				public void onNothingSelected(AdapterView<?> arg0) {
			 }
});
	}
	
	protected void Put_x_DataToEditText(String dtx) {
		EditText daf = (EditText) findViewById(R.id.lunb);
		daf.setText(dtx);
	}
	/**
	 * Same pattern for spinner f with R.array.flag, copying into flab only selections shorter than
	 * 20 characters.
	 */
	private void SelectFlag() {
		Spinner fspin = (Spinner) findViewById(R.id.f);
		Drawable dz = fspin.getBackground();
		dz.setAlpha(150);
		fspin.setPrompt("구분 선택");
		fs = ArrayAdapter.createFromResource(this, R.array.flag, android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fspin.setAdapter(fs);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
				 String dtf = String.valueOf(fs.getItem(position));
				 if ( dtf.length() < 20 ) {   
					Put_f_DataToEditText(dtf);
				 } 
			 } 
				public void onNothingSelected(AdapterView<?> arg0) {
			 }
});
	}
	
	protected void Put_f_DataToEditText(String dtf) {
		EditText daf = (EditText) findViewById(R.id.flab);
		daf.setText(dtf);
	}
	protected void Put_k_DataToEditText(String dtk) {
		EditText dary = (EditText) findViewById(R.id.ryub);
		dary.setText(dtk);
	}
	/**
	 * Loads the row whose _id equals the sk extra and fills the form. Columns are read by position
	 * (1 name, 2 and 3 year and date, 4 week, 5 lunar, 6 option, 7 flag), in the same order
	 * UpdateDataToAtable writes them back.
	 */
	private void GetOriginalData() {
		EditText ares = (EditText) findViewById(R.id.arnb);
		EditText dtes = (EditText) findViewById(R.id.dteb);
		EditText lunf = (EditText) findViewById(R.id.lunb);
		EditText flag = (EditText) findViewById(R.id.flab);
		EditText krud = (EditText) findViewById(R.id.ryub);
		AutoCompleteTextView phnm = (AutoCompleteTextView) findViewById(R.id.phnum);
		
		Intent intnt = getIntent();
	     int sid = intnt.getIntExtra("sk", 0);
		 rid = sid;
		 mHelper = new AV_dbHelper(this);
		 db = mHelper.getWritableDatabase();
		 cursor = db.rawQuery("SELECT * FROM atable  WHERE _id = '" + sid +"'"  + ";", null);
		 startManagingCursor(cursor);
		 // On a fresh cursor moveToNext lands on the first row; the getString calls below expect
		 // the id to exist.
		 cursor.moveToNext();
		 
		 	String arn = cursor.getString(1);
		 	ares.setText(arn);
			String yrn = cursor.getString(2);
			String dt = cursor.getString(3);
			// Year and date are joined again, undoing the split in SetNewDataToAtable.
			dtes.setText(yrn + dt);
			String ry = cursor.getString(4);
			String lun = cursor.getString(5);
			lunf.setText(lun);
			String fla = cursor.getString(7);
			flag.setText(fla);
			CheckBox yundal = (CheckBox) findViewById(R.id.yun);
			yundal.setChecked("윤".equals(cursor.getString(6)));
		// The week value is the type letter, three spaces, then the phone. A value of 12
		// characters or fewer clears both fields. Otherwise char 0 is the type and the text from
		// index 4 is the phone; "A   010-1111-2222" gives A and 010-1111-2222.
		if (ry == null || ry.length() <= 12) {
			krud.setText("");
			phnm.setText("");
		} else {
			String ryu = ry.substring(0, 1);
			krud.setText(ryu);
			String pha = ry.substring(4);
			phnm.setText(pha);
		}
		 mHelper.close();
	}

	private void CancelInput() {
		Intent intent = new Intent(this, AV_kinyumil.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Derives the ed_* values from the form, then runs the checks in order. The first failing
	 * check shows its dialog, and the update runs only when none applies.
	 */
	private void SetNewDataToAtable() {
		EditText ares = (EditText) findViewById(R.id.arnb);
		Editable ed_arnb = ares.getText();		
		EditText dtes = (EditText) findViewById(R.id.dteb);
		Editable ed_dtyb = dtes.getText();
		EditText lunf = (EditText) findViewById(R.id.lunb);
		Editable ed_lunb = lunf.getText();
		CheckBox yundal = (CheckBox) findViewById(R.id.yun);
		EditText flag = (EditText) findViewById(R.id.flab);
		Editable ed_flab = flag.getText();
		EditText krud = (EditText) findViewById(R.id.ryub);
		Editable ed_ryub = krud.getText();
		EditText phonm = (EditText) findViewById(R.id.phnum);
		Editable ed_phnb = phonm.getText();
		String ek, ry, pn;
		ed_arn = String.valueOf(ed_arnb);
		String yrd = String.valueOf(ed_dtyb);
		// a shorter date is rejected below
		if (yrd.length() >= 10) {
			// For text such as four year digits, dash, month, dash, day, the year part keeps the
			// four digits plus the first dash and the date part is the rest; GetOriginalData
			// simply concatenates them again.
			ed_yrd = yrd.substring(0,5);
			ed_ard = yrd.substring(5);
		}
		ry = String.valueOf(ed_ryub);
		pn = String.valueOf(ed_phnb);
		// With type A and a 7-character phone, ek is 1 + 3 + 7 = 11 characters and is kept; with
		// both fields empty it is three spaces and becomes an empty string.
		ek = ry + "   " + pn;
		if ( ek.length() < 11 ) {
			ed_wek = "";
		} else {
		    ed_wek = ek;
		}
		ed_lun = String.valueOf(ed_lunb);
		if ( yundal.isChecked()) { yund = "윤"; } else  { yund = " ";}
		ed_frd = String.valueOf(ed_flab);
		
		if (ed_arn == null || "".equals(ed_arn)) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("기념일 이름을 빼먹었네요.");
			alt.setPositiveButton("확인", null);
			alt.show();
		} else if (yrd == null || yrd.length() < 10) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("날짜를 정확히 입력하세요.");
			alt.setPositiveButton("Close", null);
			alt.show();
		} else if (ed_frd.length() > 1) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("기념일 구분을 선택하세요.");
			alt.setPositiveButton("Close", null);
			alt.show();
		} else if (ed_lun == null || ed_lun.length() > 1) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("양력?? 음력??.");
			alt.setPositiveButton("확인", null);
			alt.show();
		} else if (ed_frd.length() > 1) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("기념일 구분을 선택하세요.");
			alt.setPositiveButton("Close", null);
			alt.show();
		} else if ((ed_lun.equals("양")) && (yund.equals("윤"))) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("양력 윤달은 허용 안해요.!");
			alt.setPositiveButton("Close", null);
			alt.show();
		} else if ( ry.length() == 1 && pn.length() < 9) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("전화번호를 정확히 입력하세요.");
			alt.setPositiveButton("Close", null);
			alt.show();
		} else if ( ry.length() != 1 && pn.length() > 1) {
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("유형선택을 하거나 전화번호를 입력하지 마세요.");
			alt.setPositiveButton("Close", null);
			alt.show();
		} else {
			UpdateDataToAtable();
		}	
	}
	
	/**
	 * Writes the seven values that SetNewDataToAtable just prepared, using bind parameters, to row
	 * rid, so it must run after that method. It then opens AV_kinyumil, marks dtable and finishes.
	 */
	protected void UpdateDataToAtable() {
	  		mHelper = new AV_dbHelper(this);
	  		db = mHelper.getWritableDatabase();
	  		db.execSQL("UPDATE atable SET  name = ?, year = ?"
	  				+ ", date = ?, week = ?"
	  				+ ", lunar = ?"
	  				+ ", option = ?, flag = ? WHERE _id = '" + rid + "';",
	  				new Object[] { ed_arn, ed_yrd, ed_ard, ed_wek, ed_lun, yund, ed_frd });
	  		Toast.makeText(this, "수정하였습니다.", Toast.LENGTH_SHORT).show();
	  		Intent intent = new Intent(this, AV_kinyumil.class);
	  		startActivity(intent);
	  		WriteUpdateFlag();
	  		mHelper.close();
	  		finish();
	}
	
	/**
	 * Sets name, week and option to the literal 'changed' on every dtable row whose flag is 'uf'.
	 * No row id is involved, so all matching rows change.
	 */
	protected void WriteUpdateFlag() {
 		mHelper = new AV_dbHelper(this);
 		db = mHelper.getWritableDatabase();
 		db.execSQL(
 				"UPDATE dtable SET  name = 'changed' , " + " week = 'changed' , " + " option = 'changed' "
 				+ "WHERE flag = 'uf';"
 				);
 		mHelper.close();
	}
	
}
