/*
 * Collects one anniversary entry on a single screen and stores it as a row of the atable table
 * through AV_dbHelper. onCreate wires the buttons, then takes one of two start paths: a plain
 * entry, or one whose date arrives in the todayKey intent extra. The date picker, the sol/lun
 * radio group, the flag spinner, the contact picker and the message-type dialog each leave their
 * result in a view or a field. AddItemToavtable reads them all back, checks them in a fixed order
 * and inserts. A successful insert starts a fresh copy of this screen, marks the uf rows of
 * dtable, and finishes.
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class AV_entry extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Request code for a result whose "ryu" extra onActivityResult copies into mText.
	 */
	static final int ACT_EDIT = 2;
	
	EditText mEdit;
	TextView mText;
	TextView dView;
	private Button DP;
	private AutoCompleteTextView mPhonenumber;
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	ContentValues row;
	ArrayAdapter<CharSequence> xs, fs;	
    Calendar crnd = Calendar.getInstance();
	/**
	 * Creation-time date, formatted by %tF as year-month-day with hyphens.
	 */
	String yymmdd = String.format("%1$tF", crnd);

	View popupview;
	protected PopupWindow popup;
	
	LinearLayout linear;
	
	InputMethodManager mImm;
	AutoCompleteTextView gotok;
			EditText gotoy;
			EditText gotom;
			EditText gotod;
			/**
			 * ed_lun is set by onCheckedChanged and dtf by the spinner listener; the rest are
			 * derived from the views when AddItemToavtable runs.
			 */
			String dtx,dd,dm,dtf,ed_lun,ed_arn,ed_frd,ed_yrd,phnk,ed_ard;
			private String yund;
    /**
     * Date string from the todayKey extra; a value longer than one character selects
     * GetDateFromCalendar.
     */
    private String ymd;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_entry);
        
  		mText = (TextView) findViewById(R.id.ryub);
 		// Alpha 150 out of 255 leaves the background partly see-through; each widget below gets
 		// the same treatment.
 		Drawable dcre = mText.getBackground();
				 dcre.setAlpha(150);
        	
		mHelper = new AV_dbHelper(this);

		dView = (TextView) findViewById(R.id.datedisplay);
		Drawable dzz = dView.getBackground();
				 dzz.setAlpha(150);	

		DP = (Button)findViewById(R.id.datepick);
		DP.setOnClickListener(this);
 		Drawable dz = DP.getBackground();
					 dz.setAlpha(150);
					 
		LinearLayout linear = (LinearLayout)View.inflate(this, R.layout.av_entry, null);
					 linear.setVerticalScrollBarEnabled(true);
					 
	    Button gotoAddr = (Button) findViewById(R.id.btn_addr);
 			   Drawable dsp = gotoAddr.getBackground();
			            		dsp.setAlpha(150);
		gotoAddr.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The picked contact's URI comes back through onActivityResult under
				// REQUEST_PICKCONTACT.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, REQUEST_PICKCONTACT);				
			}
		});
					 
	    		  gotok= (AutoCompleteTextView) findViewById(R.id.phnum);
 			    Drawable dka = gotok.getBackground();
			            			dka.setAlpha(150);
 								 
	    Button gotoInput = (Button) findViewById(R.id.btn_input);
	 	 Drawable dl = gotoInput.getBackground();
			            dl.setAlpha(150);
		gotoInput.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View v) {
				AddItemToavtable();
			}
		});

	    Button gotoChdlist = (Button) findViewById(R.id.btn_cancel);
	 	 Drawable dc = gotoChdlist.getBackground();
			            dc.setAlpha(150);
		gotoChdlist.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View v) {					
				// Starting a new instance and finishing this one gives a blank form.
				Intent intent = new Intent(AV_entry.this, AV_entry.class);
				startActivity(intent);
				finish();
			}
		});
		 	 
	    Button gotoBackup = (Button) findViewById(R.id.msg);
	 	 Drawable db = gotoBackup.getBackground();
			            db.setAlpha(150);
		gotoBackup.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View v) {
			    // The texts are read inside onClick, so edits made on the preferences screen show
			    // up the next time the button is pressed; each of the twelve keys falls back to
			    // its own letter.
			    final SharedPreferences shardPre = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			    String aa = shardPre.getString("msg01", "A");
			    String ab = shardPre.getString("msg02", "B");
			    String ac = shardPre.getString("msg03", "C");
			    String ad = shardPre.getString("msg04", "D");   
			    String ae = shardPre.getString("msg05", "E");
			    String af = shardPre.getString("msg06", "F");
			    String ag = shardPre.getString("msg07", "G");
			    String ah = shardPre.getString("msg08", "H");
			    String ai = shardPre.getString("msg09", "I");
			    String aj = shardPre.getString("msg10", "J");    
			    String ak = shardPre.getString("msg11", "K");
			    String al = shardPre.getString("msg12", "L");
				new AlertDialog.Builder(AV_entry.this)
					.setTitle("메시지(유형)를 선택하세오.")
					.setIcon(R.drawable.icon)
					.setItems(new String[] { aa,ab,ac,ad,ae,af,ag,ah,ai,aj,ak,al },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int position) {
						String pos;
							// Only the letter for the chosen row is written into ryub, not the
							// message text: row 2 writes "C". Any position outside 0 to 11 gives
							// "X".
							if(position==0){ pos = "A";
							}else if(position==1){ pos = "B";
							}else if(position==2){ pos = "C";
							}else if(position==3){ pos = "D";
							}else if(position==4){ pos = "E";
							}else if(position==5){ pos = "F";
							}else if(position==6){ pos = "G";
							}else if(position==7){ pos = "H";
							}else if(position==8){ pos = "I";
							}else if(position==9){ pos = "J";
							}else if(position==10){ pos = "K";
							}else if(position==11){ pos = "L";
							}else{ pos = "X";
							}
	              	         final EditText ryub = (EditText) findViewById(R.id.ryub);
	              	         				ryub.getBackground().setAlpha(150);
	       			                    ryub.setText(pos);			                    
							}				
						})
					.setPositiveButton("메시지 편집", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
		                      Intent intent = new Intent(AV_entry.this, AV_SmsPreferences.class);
		                                    startActivity(intent);
							}
						})					
					.setNegativeButton(" 취 소 ", null)
					.show();
						
				}
			});

		/////////////////////////////////////////////////////////////
		    // 이전 이벤트로 부터 날짜정보 주소를 가져온다.
		/////////////////////////////////////////////////////////////
		Intent intent = getIntent();
    			 ymd = intent.getStringExtra("todayKey");
    		
    	// A null or one-character extra means no date was handed over, so the user must pick one.
    	if( (ymd == null) || (ymd.length() <= 1)){ 
			    		StartNormalEntry(); 
			    	}else { GetDateFromCalendar();}
	    	}// end onCreate

		/////////////////////////////////////////////////////////
		// 전화번호부에서 읽어오기위한 required 블럭
		private static final int REQUEST_PICKCONTACT = 1;
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
				case REQUEST_PICKCONTACT:
					// Any result other than a cancel is passed on; HandleContactPicked itself
					// ignores a null intent.
					if (resultCode != RESULT_CANCELED) {
						HandleContactPicked(data);
					}
					break;
				case (ACT_EDIT):
					// The if covers only the setText below it, so for ACT_EDIT the break always
					// runs.
					if (resultCode == RESULT_OK)
					// 리턴 결과를 화면에 뿌려준다.
					mText.setText(data.getStringExtra("ryu"));
					break;
				}
			}

		private void HandleContactPicked(Intent data) {
			if(data != null) {
				String strNumber = getPhoneNumber(data.getData());
			/////////////////////////////////////////////// [ 이 구간이 번호를 임의로 수정하는 부분입니다.]
			if(strNumber.length() == 11) {   // [-]기호를 삽입하는 부분입니다.
			  String ph1 = strNumber.substring(0,3);
			  String ph2 = strNumber.substring(3,7);
			  String ph3 = strNumber.substring(7);
			  strNumber = ph1 + "-" + ph2 + "-" + ph3;				
			}else if(strNumber.length() == 10 && strNumber.substring(0,2).equals("01")) {
			  String ph1 = strNumber.substring(0,3);
			  String ph2 = strNumber.substring(3,6);
			  String ph3 = strNumber.substring(6);
			  strNumber = ph1 + "-" + ph2 + "-" + ph3;				
			}else if(strNumber.length() == 10 && strNumber.substring(0,2).equals("02")) {
			  String ph1 = strNumber.substring(0,2);
			  String ph2 = strNumber.substring(2,6);
			  String ph3 = strNumber.substring(6);
			  strNumber = ph1 + "-" + ph2 + "-" + ph3;				
			}else if(strNumber.length() == 9){
			  String ph1 = strNumber.substring(0,2);
			  String ph2 = strNumber.substring(2,5);
			  String ph3 = strNumber.substring(5);
			  strNumber = ph1 + "-" + ph2 + "-" + ph3;				
			}else if(strNumber.length() == 8 && strNumber.substring(0,1).equals("1")) {
			  String ph1 = strNumber.substring(0,4);
			  String ph2 = strNumber.substring(4);			  
			  strNumber = ph1 + "-" + ph2;				
			}
			//////////////////////////////////////////// 번호 수정 구간 끝
				setPhonenumber(strNumber);
			}
		}
		
		private String getPhoneNumber(Uri uriContact) {
			// First query reads the picked contact's row only to get its _ID. An empty cursor at
			// either step returns "".
			Cursor cContact = managedQuery(uriContact, null, null, null, null);

			String phonenumber = "";
			if(!cContact.moveToFirst()) return phonenumber;

			int idxId = cContact.getColumnIndex(ContactsContract.Contacts._ID);
			String idContact = cContact.getString(idxId);

			// Second query keeps only mobile-type numbers of that contact, and the first match
			// wins.
			Cursor cPhones = managedQuery(Phone.CONTENT_URI,
										  null, 
										  Phone.CONTACT_ID + "=" + idContact + " AND " +
										  Phone.TYPE + "=" + Phone.TYPE_MOBILE, 
										  null, 
										  null);
			if(!cPhones.moveToFirst()) return phonenumber;

			int idxNumber = cPhones.getColumnIndex(Phone.NUMBER);
			phonenumber = cPhones.getString(idxNumber);
			
			return phonenumber;
		}
		
		private void setPhonenumber(String strPhonenumber) {
				// Looks the view up on the first call only and reuses the field afterwards.
				if(mPhonenumber == null) {			
					 mPhonenumber = (AutoCompleteTextView) findViewById(R.id.phnum);
					  			Drawable dka = mPhonenumber.getBackground();
					  		               			  dka.setAlpha(150);
				  }
			mPhonenumber.setText(strPhonenumber);
		}

		/////////////////////////////////////////////////] 전화번호부 기능 구간 종료
		private void StartNormalEntry(){
			// Unlike GetDateFromCalendar, this path leaves the date display as the layout set it.
			RadioGroup rGroup = (RadioGroup)findViewById(R.id.rl);
			 		   rGroup.setOnCheckedChangeListener(this);
			 	  	SelectFlag();
				EditText goton = (EditText)findViewById(R.id.arnb);
			 			  Drawable dn = goton.getBackground();
							  		   dn.setAlpha(150);					  
			}	
		private void GetDateFromCalendar(){
			RadioGroup rGroup = (RadioGroup)findViewById(R.id.rl);
				 		   rGroup.setOnCheckedChangeListener(this);
				   	    SelectFlag();
					EditText goton = (EditText)findViewById(R.id.arnb);
				  			Drawable dn = goton.getBackground();
				  		          		 dn.setAlpha(150);	

		gotok= (AutoCompleteTextView) findViewById(R.id.phnum);
			    	Drawable dka = gotok.getBackground();
				    			 dka.setAlpha(150);
					// Takes the characters from index 8 onward, the day part of a yyyy-mm-dd
					// string. A day of "00" parses to 0 and opens a dialog whose button finishes
					// the screen; otherwise the string is shown as the chosen date.
					String yd = ymd.substring(8);       
					    		      	   int ydd = Integer.parseInt(yd);
   if((yd!=null) &&( ydd < 1)){ 
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
				    			alt.setTitle("   잠깐만요!!!");
				    			alt.setMessage(" 잘못된 날짜 선택입니다!!");
				    			alt.setNegativeButton("  알았음  ", new DialogInterface.OnClickListener() {	                    	
				    				public void onClick(DialogInterface dialog, int whichButton) {
				    	    			finish();
				    	        }}).show();    		    
		   				}else {dView.setText(ymd);}			
	}	// end GetDateFromCalendar

	public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (group.getId() == R.id.rl) {
				switch (checkedId) {
				// ed_lun stays null until a button is checked, and AddItemToavtable refuses to
				// save in that case.
				case R.id.sol: ed_lun = "양"; break;
				case R.id.lun: ed_lun = "음"; break;	
					}
				}
			}

			private DatePickerDialog.OnDateSetListener mDL = new DatePickerDialog.OnDateSetListener() {
			  @Override
			public void onDateSet(DatePicker view, int yr, int mr, int dr) {
				dView = (TextView) findViewById(R.id.datedisplay);
				// DatePicker months count from 0, so ++mr turns 0 into 01. Fields are zero-padded
				// to yyyy-mm-dd, which the length-10 check on save relies on.
				dView.setText( String.format("%04d", yr)+"-"+String.format("%02d", ++mr)+"-"+String.format("%02d", dr));
				}
		};

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		Calendar c = Calendar.getInstance();
			int cyear = c.get(Calendar.YEAR);
			int cmonth = c.get(Calendar.MONTH);
			int cday = c.get(Calendar.DAY_OF_MONTH);			
		 switch (id) {
		  case DATE_DIALOG_ID:
		    	// The dialog opens on today's date; showDialog keeps the dialog it created for an
		    	// id and reuses it on later calls.
		    	dialog = new DatePickerDialog(this, mDL, cyear, cmonth, cday);
			break;
		  default: dialog = null; break;
		 }
		return dialog;
		}

	public void onClick(View v) {		
    	     // DP is the only view registered with this listener, so other views never reach it.
    	     if(v == DP) {showDialog(DATE_DIALOG_ID); }				
		};

		static final int DATE_DIALOG_ID = 0;

		private void SelectFlag() {		
		Spinner fspin = (Spinner) findViewById(R.id.f);
		 	    Drawable cz = fspin.getBackground();
							 cz.setAlpha(150);
		fspin.setPrompt("기념일을 구분해 주세요.");
		fs = ArrayAdapter.createFromResource(this, R.array.flag, android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fspin.setAdapter(fs);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0,
					View v, int position,long id) {
				// dtf keeps the full text of the chosen item. On save only its first character is
				// stored as the flag, and text longer than 16 characters is refused.
				dtf = String.valueOf(fs.getItem(position));
						}
				public void onNothingSelected(AdapterView<?> parent) { }
		});
	}
		
//////////////////////////////////////////////////////////////////////////		
	private void AddItemToavtable() {		
		final Editable ed_arnb;
		final CharSequence ed_dtyb;
		final Editable ed_phna;
	    final EditText arnb = (EditText) findViewById(R.id.arnb);
	    final CheckBox yundal = (CheckBox) findViewById(R.id.yun);
	    final EditText ryub = (EditText) findViewById(R.id.ryub);
	    ed_arnb = arnb.getText();
	    final TextView dtyb = (TextView) findViewById(R.id.datedisplay);
	    ed_dtyb = dtyb.getText();
	    final AutoCompleteTextView phna = (AutoCompleteTextView) findViewById(R.id.phnum);
	      ed_phna = phna.getText();
			 Editable ryb = ryub.getText();		  	

// 편의를 위해 통용성 확보 변수 초기화		  	
    ed_arn = String.valueOf(ed_arnb);
  String yrd = String.valueOf(ed_dtyb);
   // Splits a yyyy-mm-dd string into the year with its hyphen (first five characters) and the
   // mm-dd remainder.
   ed_yrd = yrd.substring(0,5);
   ed_ard = yrd.substring(5);
   ed_frd = dtf.substring(0,1);
   // A single space stands for "not checked", so the option column is never empty.
   yund = yundal.isChecked() ? "윤" : " ";
	 dtx = String.valueOf(ryb);		

// 전화번호 보정 모듈
String phnum;						
   // Thirteen characters starting with 01, or twelve with a hyphen at index 7 such as
   // 010-123-4567, count as already formatted. Bare digits get the same hyphen split as
   // HandleContactPicked.
   if(ed_phna.length() == 13 && (String.valueOf(ed_phna).substring(0,2).equals("01"))){ 
 		   phnum = String.valueOf(ed_phna);
 	  }else if(ed_phna.length() == 12 && (String.valueOf(ed_phna).substring(0,2).equals("01")) && (String.valueOf(ed_phna).substring(7,8).equals("-"))){ 
 		   phnum = String.valueOf(ed_phna);
 	  }else if(ed_phna.length() == 11 && (String.valueOf(ed_phna).substring(0,2).equals("01"))){ 
 		        String chpnum1 = String.valueOf(ed_phna).substring(0,3) ;
 		        String chpnum2 = String.valueOf(ed_phna).substring(3,7) ;
 		        String chpnum3 = String.valueOf(ed_phna).substring(7) ;    
 		   			  phnum = chpnum1 +"-"+ chpnum2 +"-"+ chpnum3;	     	   			  
 	  }else if(ed_phna.length() == 10 && (String.valueOf(ed_phna).substring(0,2).equals("01")) ){ 
 		       String chpnum1 = String.valueOf(ed_phna).substring(0,3) ;
 		       String chpnum2 = String.valueOf(ed_phna).substring(3,6) ;
 		       String chpnum3 = String.valueOf(ed_phna).substring(6) ;
 		   			 phnum = chpnum1 +"-"+ chpnum2 +"-"+ chpnum3;	   		   	 
 	  }else if(ed_phna.length() == 10 && (String.valueOf(ed_phna).substring(0,2).equals("02")) ){ 
	       String chpnum1 = String.valueOf(ed_phna).substring(0,2) ;
	       String chpnum2 = String.valueOf(ed_phna).substring(2,6) ;
	       String chpnum3 = String.valueOf(ed_phna).substring(6) ;
	          phnum = chpnum1 +"-"+ chpnum2 +"-"+ chpnum3;	   		   	 
 	  }else if(ed_phna.length() == 9){ 
 		       String chpnum1 = String.valueOf(ed_phna).substring(0,2) ;
 		       String chpnum2 = String.valueOf(ed_phna).substring(2,5) ;
 		       String chpnum3 = String.valueOf(ed_phna).substring(5) ;
 		   			 phnum = chpnum1 +"-"+ chpnum2 +"-"+ chpnum3;			   			 
 	  }else if(ed_phna.length() == 8 && (String.valueOf(ed_phna).substring(0,1).equals("1"))){ 
 		       String chpnum1 = String.valueOf(ed_phna).substring(0,4) ;
 		       String chpnum2 = String.valueOf(ed_phna).substring(4) ;
 		   			 phnum = chpnum1 +"-"+ chpnum2 ;			   		         		  
 	  }else{ phnum = String.valueOf(ed_phna);	 }
	  String hnk = dtx + "   " + phnum;
	     // The type letter, three spaces and the number form one string; below 11 characters it is
	     // dropped. For example "A" with no number gives "A   " (4 characters) and stores "",
	     // while "A" with 010-1234-5678 gives 17 characters and is kept.
	     if(hnk.length() < 11){phnk = "";
	  }else {phnk = hnk ;} 

 
//////////////////////////////// 기본 정보를 입력 받는 부분입니다.           
  if(ed_arn == null || "".equals(ed_arn)) {  
	   		AlertDialog.Builder alt = new AlertDialog.Builder(this);
         alt.setTitle("아차차!!");
         alt.setMessage("기념일 이름을 빼먹었네요.");
    	       alt.setPositiveButton("확인", null);	
    	       alt.show();   	       
		}else if((yrd == null) || (yrd.length() < 10) || (yrd.equals("yyyy-mm-dd"))){
		   		AlertDialog.Builder alt = new AlertDialog.Builder(this);
		         alt.setTitle("아차차!!");
		         alt.setMessage("날짜를 정확히 입력하세요.");
		    	       alt.setPositiveButton("Close", null);	
		    	       alt.show();	    	       
		 }else if(ed_lun == null){
		   		AlertDialog.Builder alt = new AlertDialog.Builder(this);
		         alt.setTitle("아차차!!");
		         alt.setMessage("양력.음력을 선택하세요.");
		    	       alt.setPositiveButton("Close", null);	
		    	       alt.show();	    	       
		}else if(dtf.length() > 16) {
		   		AlertDialog.Builder alt = new AlertDialog.Builder(this);
		           alt.setTitle("아차차!!");
		           alt.setMessage("기념일 구분을 선택하세요.");
		     		  alt.setPositiveButton("Close", null);	
		     		  alt .show();		     		  
		  }else if(ed_lun.equals("양")&&(yund.equals("윤"))) {
		   		AlertDialog.Builder alt = new AlertDialog.Builder(this);
		         alt.setTitle("아차차!!");
		         alt.setMessage("양력 윤달은 허용 안해요.!");
		    	       alt.setPositiveButton("Close", null);	
		    	       alt.show();	    	       
		 } else if(dtx.length() == 1 && (phnum.length() < 9)) {
		   		AlertDialog.Builder alt = new AlertDialog.Builder(this);
		         alt.setTitle("아차차!!");
		         alt.setMessage("전화번호를 정확히 입력하세요.");
		    	       alt.setPositiveButton("Close", null);	
		    	       alt.show();	    	       
	  }else if((dtx.length() < 1) && (phnum.length() > 1)) {
		   		AlertDialog.Builder alt = new AlertDialog.Builder(this);
		         alt.setTitle("아차차!!");
		         alt.setMessage("유형선택을 하거나 전화번호를 입력하지 마세요.");
		    	       alt.setPositiveButton("Close", null);	
		    	       alt.show();	    	       
		 }else {
    	                // Opens its own helper for the insert and closes it straight after, so no
    	                // database stays open across screens.
    	                mHelper = new AV_dbHelper(this);
	              db = mHelper.getWritableDatabase();		
			row = new ContentValues();
				    row.put("name", ed_arn);
			   		row.put("year", ed_yrd);
			   		row.put("date", ed_ard);
			   		row.put("week", phnk);// 회신번호 = 유형 + 공백 + 전화번호
			   		row.put("lunar", ed_lun);
			   		row.put("option", yund);
			   		row.put("flag", ed_frd);
			   		db.insert("atable", null, row);
			   		mHelper.close();//DB에 INSERT
			   		Toast.makeText(this, "등록하였습니다.", Toast.LENGTH_SHORT).show();// 완료 보여주고
           					
					// The fresh instance starts before this one finishes, so the user lands on an
					// empty form after saving.
					Intent intent = new Intent(AV_entry.this, AV_entry.class);
									 startActivity(intent);
									 
				   	WriteUpdateFlag();

				   		finish();		   		
					}
			}// end Item To avtable
					
/**
 * Sets name, week and option to 'changed' on every dtable row whose flag is 'uf'; runs after each
 * successful insert.
 */
protected void WriteUpdateFlag() {
	 mHelper = new AV_dbHelper(this);
				db = mHelper.getWritableDatabase();
      db.execSQL("UPDATE dtable SET  name = 'changed' ,  week = 'changed' ,  option = 'changed' WHERE flag = 'uf';");
			mHelper.close();
					}				  	  		
}// end of Entry Class ///EOF
