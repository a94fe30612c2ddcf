/*
 * Lets the user register monthly events by week of the month and weekday, and lists, edits or
 * deletes those events. onCreate sets up two spinners whose listeners copy the chosen text into
 * evt1 and evt2. The register button then runs AddItemToTable, which checks the name and both
 * selections and inserts a btable row flagged "wt". The list shows btable rows with that flag.
 * Tapping a row opens AV_evmodifierwt with its id, or deletes it. After an insert or delete,
 * WriteUpdateFlag marks dtable rows flagged "uf" as changed, and the screen returns to
 * AV_eventInput.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class AV_evinputwt extends Activity {

	SQLiteDatabase db;

	/**
	 * Shared by every database step: ListView_WT, AddItemToTable and WriteUpdateFlag each assign a
	 * new helper here, and onDestroy closes whichever one is current.
	 */
	AV_dbHelper mHelper;

	ContentValues row;

	InputMethodManager mImm;

	/**
	 * evt1 and evt2 hold the latest spinner text and are read by AddItemToTable; the ed_ fields
	 * are what it writes to the row.
	 */
	String ed_name, ed_evt0, ed_evt1, ed_evt2, ed_evt3, ed_evt4, evt1, evt2, evt3;

	TextView mText;

	EditText mEdit;

	ArrayAdapter<CharSequence> fs;

	ArrayAdapter<CharSequence> ls;

	private ListView _listLog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because every findViewById below, including those in the
		// spinner and list methods, looks up views in it.
		setContentView(R.layout.av_evinputwt);
		
		SelectWeekth(); // 스피너 메소드 1번째( 첫째주, 둘째주... 등등)
		SelectWeek(); // 스피너 메소드 2번째( 일요일, 월요일... 등등 )

		EditText goton = (EditText) findViewById(R.id.name); // 배경색 투명도
		Drawable dn = goton.getBackground();
		// An alpha of 200 out of 255 leaves the background about 78% opaque; the buttons and
		// spinners use the same value.
		dn.setAlpha(200);

		Button gotoInput = (Button) findViewById(R.id.btn_input); // 버튼1 버튼메소드
		Drawable dl = gotoInput.getBackground();
		dl.setAlpha(200);
		gotoInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddItemToTable();
			}
		});

		Button gotoChdlist = (Button) findViewById(R.id.btn_cancel); // 버튼2 버튼메소드
		Drawable dc = gotoChdlist.getBackground();
		dc.setAlpha(200);
		gotoChdlist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaves without saving; finish() ends this screen so Back does not return to it.
				Intent intent = new Intent(AV_evinputwt.this, AV_eventInput.class);
				startActivity(intent);
				finish();
			}
		});
		
		// Built last; the helper it opens stays in mHelper until another database step replaces
		// it.
		ListView_WT(); // 리스트뷰 메소드 1번째( 첫째주, 둘째주... 등등)
	}

	// 스피너 1
	private void SelectWeekth() {
		Spinner fspin = (Spinner) findViewById(R.id.wth);
		fspin.getBackground().setAlpha(200);
		fspin.setPrompt("몇 번째 주일????");
		fs = ArrayAdapter.createFromResource(this, R.array.weekth, 
				android.R.layout.simple_spinner_item);
		fs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fspin.setAdapter(fs);
		fspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View v, int position,
					long id) {
				// Turns the position into the entry's text; each new selection overwrites the
				// previous one.
				evt1 = String.valueOf(fs.getItem(position));
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	// 스피너 2
	private void SelectWeek() {
		Spinner lspin = (Spinner) findViewById(R.id.wek);
		lspin.getBackground().setAlpha(200);
		lspin.setPrompt("무슨 요일????");
		ls = ArrayAdapter.createFromResource(this, R.array.week, 
				android.R.layout.simple_spinner_item);
		ls.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lspin.setAdapter(ls);
		lspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View v, int position,
					long id) {
				evt2 = String.valueOf(ls.getItem(position));
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	// 등록 버튼 버튼 메소드 ( 첫째주, 둘째주... 등등)
	private void AddItemToTable() {

		EditText arnb = (EditText) findViewById(R.id.name);
		Editable evname = arnb.getText();
		// An empty field yields "", which the first check below rejects.
		ed_name = String.valueOf(evname);
		ed_evt0 = " ";
		ed_evt1 = evt1;
		ed_evt2 = evt2;
		ed_evt3 = "매월";
		ed_evt4 = "wt";

		if (ed_name == null || "".equals(ed_name)) { // 이벤트이름을 입력하지 않았을 경우
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("이벤트 이름이 빠졌네요." );
			alt.setPositiveButton("확인", null);
			alt.show();

		} else if (evt1.length() > 6) { // 몇 번째 날 선택 안했을 경우
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("몇 번째 주 인가요???");
			alt.setPositiveButton("확인", null);
			alt.show();

		} else if (evt2.length() > 4) { // 몇 요일인지 선택 안했을 경우
			AlertDialog.Builder alt = new AlertDialog.Builder(this);
			alt.setTitle("아차차!!");
			alt.setMessage("무슨 요일이죠???" );
			alt.setPositiveButton("확인", null);
			alt.show();

		} else { // 다 정상으로 인풋 했을 경우
			
			// A fresh helper replaces mHelper and is closed right after the insert.
			mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();
			row = new ContentValues();
			row.put("name", ed_name);
			// The week of the month is stored in the year column and the weekday in date, so
			// ListView_WT's ORDER BY year sorts by week of the month.
			row.put("year", ed_evt1);
			row.put("date", ed_evt2);
			row.put("week", " ");
			row.put("lunar", ed_evt3);
			row.put("option", " ");
			row.put("flag", ed_evt4);
			
			db.insert("btable", null, row);
			mHelper.close();
			
			Toast.makeText(this, "등록완료!!", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(this, AV_eventInput.class);
			startActivity(intent);
			
			// Runs after the next screen is started but before this one finishes, so dtable is
			// updated on every successful insert.
			WriteUpdateFlag();
			finish();
		}
	}
	
	// 테이블 업데이트 플래그
	protected void WriteUpdateFlag() {
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		// Sets date, week and option to 'changed' on each dtable row whose flag is 'uf'; rows with
		// other flags are untouched.
		db.execSQL("UPDATE dtable SET "
				+ " date" + " = 'changed' , " + " week" + " = 'changed' , "
				+ " option" + " = 'changed'" + " WHERE " + " flag" + " = 'uf';");
		mHelper.close();
	}
	
	/**
	 * Reads the btable rows flagged "wt" in year order and attaches a tap handler that offers
	 * edit, delete or cancel for the tapped row.
	 */
	private void ListView_WT() {
		// db 파일 불러오기
		mHelper = new AV_dbHelper(this);

		// 읽을 수 있도록 db를 연결
		db = mHelper.getWritableDatabase();

		// db의 db 가져오기
		Cursor cursor = db.rawQuery("SELECT * FROM " + "btable" +
									" WHERE " + " flag" + " = 'wt'" +
									" ORDER BY " + "year" + " ;", null);
		// The activity manages the cursor's lifecycle; its helper stays open until onDestroy.
		startManagingCursor(cursor);

		// 리스트 설정
		_listLog = (ListView) findViewById(R.id.listView_wt);
		// The adapter reads rows from the managed cursor, so the cursor must stay open while the
		// list is shown.
		_listLog.setAdapter(new AV_evLogAdapter(this, cursor));

		// 리스트 수정 - 삭제 메소드
		_listLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					final long id) {

				// The adapter's id for the tapped row is copied into a final local so the dialog
				// callbacks can use it after onItemClick returns.
				final long ssid = id;

				new AlertDialog.Builder(AV_evinputwt.this)
						.setTitle("   수정  -  삭제")
						.setMessage("          버튼을 선택 하세요.")
						.setIcon(R.drawable.icon_e)
						.setPositiveButton("  수  정  ", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String pid = String.valueOf(ssid);
								// The long id is converted to an int through its text, for example
								// 42 gives "42" and then 42; parseInt throws for an id outside the
								// int range.
								int iid = Integer.parseInt(pid);
								Intent intnt = new Intent(AV_evinputwt.this, AV_evmodifierwt.class);
								intnt.putExtra("wt", iid);
								startActivity(intnt);
								finish();
							}
						})
						.setNeutralButton("  삭  제  ", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								// The list's helper is still open; this closes it before the screen
								// finishes.
								db = mHelper.getWritableDatabase();
								// The id is placed in the SQL text, so id 42 gives WHERE _id =
								// '42'.
								db.execSQL("DELETE FROM " + "btable" 
										+ " WHERE " + "_id" + " = '" + ssid + "';");
								mHelper.close();
								
								Intent intnt = new Intent(AV_evinputwt.this,
										AV_eventInput.class);
								startActivity(intnt);
								// Flags dtable as changed after a delete, just as after an insert.
								WriteUpdateFlag();
								finish();
							}
						})
						.setNegativeButton("  취  소  ",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		});
	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever helper mHelper holds at this point, which is the one assigned by the
		// last database step.
		mHelper.close();
	}
}
