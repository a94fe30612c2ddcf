/*
 * Shows a form for entering a schedule item (title, date, time, solar/lunar choice, kind, place
 * and memo) and saves it as one row of ctable. onCreate wires the buttons and then takes one of
 * two setup paths. When the launching intent carries a todayKey date, GetDateFromCalendar prefills
 * the date; otherwise StartNormalEntry leaves it to the date picker. The pickers, radio group and
 * spinner write their choices into the date and time views and into the ed_lun and dtp fields,
 * which AddItemToavtable reads back, checks in a fixed order and inserts. After a save, dtable is
 * marked as changed and the screen replaces itself with a fresh copy.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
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

public class AV_iljungEntry extends Activity implements View.OnClickListener , 
RadioGroup.OnCheckedChangeListener {
	
	
	/**
	 * Strings shared between the listeners and the save step: dtp holds the spinner's chosen kind,
	 * ed_lun the solar/lunar marker, ymd the date from the launching intent, and the other ed_
	 * values the form text copied at save time.
	 */
	String dtp, apm, ed_arn, ed_yrd, ed_lun, ed_ard, ed_pld, ed_mem, ymd;

	TextView dView;
	TextView tView;
	EditText goton, gotop, gotoo, gotod, gotot, gotoh, gotom;
	String y4num;
	String ysnum;
	String mnum;
	String dnum;
	String yymmdd;
	RadioGroup rGroup;
	ArrayAdapter<CharSequence> ps;
	
	Calendar crnd = Calendar.getInstance();

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// %tY gives the four-digit year, %tj the three-digit day of year, and %tm and %td the
		// two-digit month and day, so yymmdd comes out as yyyy-mm-dd with zero padding.
		y4num = String.format("%1$tY", crnd);
		ysnum = String.format("%1$tj", crnd);
		mnum = String.format("%1$tm", crnd);
		dnum = String.format("%1$td", crnd);

		yymmdd = y4num + "-" + mnum + "-" + dnum;

		setContentView(R.layout.av_iljungentry);
		dView = (TextView) findViewById(R.id.datedisplay);

		LinearLayout linear1 = (LinearLayout) View.inflate(this,
				R.layout.av_iljungentry, null);
		linear1.setVerticalScrollBarEnabled(true);

		Button gotoInput = (Button) findViewById(R.id.btn_input);
		// An alpha of 150 out of 255 makes the background partly see-through; the same treatment
		// is applied to each input control below.
		Drawable yb1 = gotoInput.getBackground();
		yb1.setAlpha(150);

		gotoInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddItemToavtable();
			}

		});

		Button gotoChdlist = (Button) findViewById(R.id.btn_cancel);
		Drawable yb6 = gotoChdlist.getBackground();
		yb6.setAlpha(150);

		gotoChdlist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Starting a new instance of this same screen and finishing the current one
				// discards everything typed, acting as a form reset.
				Intent scint = new Intent(AV_iljungEntry.this,
						AV_iljungEntry.class);
				startActivity(scint);
				finish();
			}

		});


		DP = (Button) findViewById(R.id.datepick);
		DP.setOnClickListener(this);
		Drawable yb7 = DP.getBackground();
		yb7.setAlpha(150);

		TP = (Button) findViewById(R.id.timepick);
		TP.setOnClickListener(this);
		Drawable yb8 = TP.getBackground();
		yb8.setAlpha(150);

		ymd = this.getIntent().getStringExtra("todayKey");

		
		if (ymd != null && ymd.length() > 1) {
			// 캘린더에서 넘어온 경우
			GetDateFromCalendar();
		} else {
			// 일반 루틴
			StartNormalEntry();
		}
		
	}

	/**
	 * Registers this activity as the radio group listener, fills the kind spinner and dims the
	 * title, place and memo fields, keeping them in goton, gotop and gotoo.
	 */
	private void StartNormalEntry() {
	
		rGroup = (RadioGroup) findViewById(R.id.rl);
		rGroup.setOnCheckedChangeListener(this);
		SelectKind();
		
		 goton = (EditText) findViewById(R.id.arnb);
			Drawable yb9 = goton.getBackground();
			yb9.setAlpha(150);


			gotop = (EditText) findViewById(R.id.plcb);
			Drawable yb12 = gotop.getBackground();
			yb12.setAlpha(150);

			gotoo = (EditText) findViewById(R.id.memb);
			Drawable yb13 = gotoo.getBackground();
			yb13.setAlpha(150);
		
	} // startnormalentry

	private void GetDateFromCalendar() {
		
		// These locals shadow the fields of the same name, so on this path the goton and rGroup
		// fields stay unassigned, and the memo field is kept in gotom rather than gotoo.
		EditText goton;
		RadioGroup rGroup;
		
		rGroup = (RadioGroup) findViewById(R.id.rl);
		rGroup.setOnCheckedChangeListener(this);
		SelectKind();
		
		goton = (EditText) findViewById(R.id.arnb);
		Drawable yb10 = goton.getBackground();
		yb10.setAlpha(150);


		gotop = (EditText) findViewById(R.id.plcb);
		Drawable yb13 = gotop.getBackground();
		yb13.setAlpha(150);

		gotom = (EditText) findViewById(R.id.memb);
		Drawable yb16 = gotom.getBackground();
		yb16.setAlpha(150);

		// 넘어온 날짜 화면 설정---------------------------------------------------------------------------------------------------------------------------//

		String tmp1 = ymd.substring(8);
		// Reads the day digits from index 8 of yyyy-mm-dd; a day of 00 parses to 0 and triggers
		// the alert, while non-numeric text makes parseInt throw NumberFormatException.
		int tmp2 = Integer.parseInt(tmp1);

		if (tmp1 != null && tmp2 < 1) {

			// 잘못된 날짜로 넘어왔으면 메시지처리
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("   잠깐만요!!!");
			alt.setMessage(" 잘못된 날짜 선택입니다!!");
			alt.setNegativeButton("  알았음  ", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							// Closing the alert ends the screen, so a day below 1 never reaches
							// the form.
							finish();
									} // OnClickListener
					}) // negative
					.show();
		} else {

			dView.setText(ymd);

		}
		
	} // Get Date Function
	

	/**
	 * Until a radio button is checked, ed_lun stays null and the save step refuses to insert.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.rl) {
			switch ( checkedId ) {
			case R.id.sol:
				ed_lun = "양";
				break;
			case R.id.lun:
				ed_lun = "음";
				break;
			}
		}
	}

	private Button DP, TP;

	// constants
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	// Date Picker Dialog

	private DatePickerDialog.OnDateSetListener mDL = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int mr, int dr) {

			// The month arrives zero-based, so mr + 1 is shown; for mr 0 and dr 5 the parts are 01
			// and 05, giving the ten-character form the save check expects.
			dView = (TextView) findViewById(R.id.datedisplay);
			dView.setText(String.format("%04d", yr) + "-"
					+ String.format("%02d", (mr + 1)) + "-"
					+ String.format("%02d", dr));
		}
	};

	// Time Picker Dialog

	private TimePickerDialog.OnTimeSetListener mTL = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hr, int mr) {

			tView = (TextView) findViewById(R.id.timedisplay);
			// Hours arrive in 0-23 even though the dialog shows a 12-hour clock, so hr 9 and mr 5
			// become 09:05, the five-character form the save check needs.
			tView.setText(String.format("%02d", hr) + ":"
					+ String.format("%02d", mr));
		}
	};

	/**
	 * Android keeps a managed dialog after showDialog first creates it, so the initial date and
	 * time come from the first opening; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDL, mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTL, mHour, mMinute, false);
			break;
		}
		return dialog;
	}

	public void onClick(View v) {
		if (v == DP) {
			showDialog(DATE_DIALOG_ID);
		} else if (v == TP) {
			showDialog(TIME_DIALOG_ID);
		}

	}

	/**
	 * Fills the kind spinner from the promise string array; each selection copies the item's text
	 * into dtp, which AddItemToavtable both checks and stores in the flag column.
	 */
	private void SelectKind() {
		Spinner pspin = (Spinner) findViewById(R.id.p);
		
		Drawable yb003 = pspin.getBackground();
		yb003.setAlpha(150);

		pspin.setPrompt("일정 종류 선택");

		ps = ArrayAdapter.createFromResource(this, R.array.promise,
				android.R.layout.simple_spinner_item);
		ps.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		pspin.setAdapter(ps);
		pspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long id) {
				dtp = String.valueOf((ps.getItem(position)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * Copies every form value to a string, then checks title, date, solar/lunar, kind, time and
	 * place in that order, showing an alert for the first failure and writing nothing; the memo is
	 * not checked.
	 */
	private void AddItemToavtable() {

		EditText arnb = (EditText) findViewById(R.id.arnb);
		Editable ed_arnb = arnb.getText();

		TextView dtyb = (TextView) findViewById(R.id.datedisplay);
		CharSequence ed_dtyb = dtyb.getText();

		TextView dttb = (TextView) findViewById(R.id.timedisplay);
		CharSequence ed_dttb = dttb.getText();

		EditText plcb = (EditText) findViewById(R.id.plcb);
		Editable ed_plcb = plcb.getText();

		EditText memb = (EditText) findViewById(R.id.memb);
		Editable ed_memb = memb.getText();

		ed_arn = String.valueOf(ed_arnb);
		ed_yrd = String.valueOf(ed_dtyb);
		ed_ard = String.valueOf(ed_dttb);
		ed_pld = String.valueOf(ed_plcb);
		ed_mem = String.valueOf(ed_memb);

		if(ed_arn == null || "".equals(ed_arn)) {
			// 제목 입력요구
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle( "아차차!!").setMessage("일정 이름을 빼먹었네요.")
					.setPositiveButton("확인", null).show();
		} else if (ed_yrd == null || "".equals(ed_yrd) || ed_dtyb.length() < 10 || ed_dtyb.equals ("yyyy-mm-dd")) {
			// Reached when the date text is empty, shorter than ten characters or still the
			// yyyy-mm-dd placeholder.
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!").setMessage("날짜를 정확히 입력하세요.")
					.setPositiveButton("Close", null).show();
		} else if (ed_lun == null) {
			// 음양력 입력요구
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!").setMessage("양력.음력을 선택하세요.")
					.setPositiveButton("Close", null).show();
			// 카테고리 입력요구
		} else if (dtp.length() > 2) {
			// A kind whose text is longer than two characters is rejected, so only one- or
			// two-character items pass.
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!").setMessage("일정 구분을 선택하세요.")
					.setPositiveButton("Close", null).show();

			// 시간 설정
		} else if (ed_ard == null || ed_ard.length() < 5 || ed_ard.equals ("00:00")) {
			// Time must be at least five characters and not 00:00, so midnight cannot be saved.
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!")
					.setMessage("시간을 정확히 입력하세요.")
					.setPositiveButton("Close", null).show();

			// 장소 입력요구
		} else if (ed_pld == null || "".equals(ed_pld)) {

			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!").setMessage("장소를 입력하세요.")
					.setPositiveButton("Close", null).show();

		} else {
			// db 초기화
			AV_dbHelper mHelper = new AV_dbHelper(this);
			SQLiteDatabase db = mHelper.getWritableDatabase();

			ContentValues row = new ContentValues();

			// Column names differ from their contents: year takes the date text, date the time,
			// week the place, option the memo and flag the kind.
			row.put("name", ed_arn);
			row.put("year", ed_yrd);
			row.put("date", ed_ard);
			row.put("week", ed_pld);
			row.put("lunar", ed_lun);
			row.put("option", ed_mem);
			row.put("flag", dtp);

			db.insert("ctable", null, row);
			Toast.makeText(this, "등록하였습니다.", Toast.LENGTH_SHORT).show();
			// A fresh entry screen is started before this one finishes, so another item can be
			// added straight away.
			Intent intnt = new Intent(this, AV_iljungEntry.class);
            startActivity(intnt);
			// 캘린더 업데이트 플래그 써넣기
			WriteUpdateFlag();
			mHelper.close();
			finish();
		}

	}

	/**
	 * Opens its own helper and writes changed into the year, week and option columns of each
	 * dtable row whose flag is uf.
	 */
	protected void WriteUpdateFlag() {

		// 캘린더 업데이트 플래그 써넣기
		AV_dbHelper mHelper = new AV_dbHelper(this);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.execSQL("UPDATE dtable SET "
				+ " year = 'changed' ,  week = 'changed' ,  option = 'changed' WHERE flag = 'uf';");
		mHelper.close();

	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
