/*
 * Entry form for a memo made of a title and a body, saved as one btable row flagged "mm". Both
 * fields must be non-empty, and a missing title is reported before a missing body. After a save,
 * the activity starts a new copy of itself and finishes, which leaves a blank form on screen.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class AV_memoji_entry extends Activity {

	EditText mEdit;

	AV_dbHelper mHelper;
	SQLiteDatabase db;
	ContentValues row;

	@Override 
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_memoji_entry);

		LinearLayout lymain = (LinearLayout)View.inflate(this, R.layout.av_memoji_entry, null);
		lymain.setVerticalScrollBarEnabled(true);  

		mEdit = (EditText)findViewById(R.id.name);
		Drawable dn = mEdit.getBackground();  
		// setAlpha(150) on the 0–255 scale makes the field and button backgrounds partly
		// see-through.
		dn.setAlpha(150);

		Button gotoInput = (Button)findViewById(R.id.btn_input);
		Drawable dl = gotoInput.getBackground(); 
		dl.setAlpha(150); 
		gotoInput.setOnClickListener(new android.view.View.OnClickListener() {   
			public void onClick(View v) {                         
				AddItemToBtable();        
			}                                                                          
		});

		Button gotocancel = (Button)findViewById(R.id.btn_cancel);
		Drawable cancel = gotocancel.getBackground();
		cancel.setAlpha(150);
		gotocancel.setOnClickListener(new android.view.View.OnClickListener() {  
			public void onClick(View v) {                        
				finish();      
			}                                                                          
		});

	}
	private void AddItemToBtable(){
		AlertDialog.Builder ald;
		EditText arn = (EditText) findViewById(R.id.name);
		Editable name = arn.getText();  
		String ed_name = String.valueOf(name);	

		EditText mem = (EditText) findViewById(R.id.memo);
		Editable memo = mem.getText();  
		String ed_memo = String.valueOf(memo);

		String ed_flag = "mm";

		// String.valueOf on the Editable gives its text, so an empty field yields "" and fails
		// this check; text made only of spaces still passes.
		if (ed_name !=null && !"".equals(ed_name)){

			if (ed_memo !=null && !"".equals(ed_memo)){

				mHelper = new AV_dbHelper(this); 
				db = mHelper.getWritableDatabase();
				row = new ContentValues(); 
				// The body is stored in the date column; year, week, lunar and option get a single
				// space rather than being left out.
				row.put("name",     ed_name);
				row.put("year",     " ");
				row.put("date",     ed_memo);
				row.put("week",   " ");
				row.put("lunar",      " ");
				row.put("option",   " ");
				row.put("flag",     ed_flag);
				db.insert("btable",  null, row);
				mHelper.close();

				Toast.makeText(this, "등록완료!!", Toast.LENGTH_SHORT).show();

				// Starting a new copy of this screen and finishing the current one clears both
				// fields for the next memo.
				Intent intent=new Intent(AV_memoji_entry.this, AV_memoji_entry.class);    
				startActivity(intent);
				finish();

			}else{
				ald = new AlertDialog.Builder(this);
				ald.setTitle("아차차!!");
				ald.setMessage("메모 내용을 입력하세요.");
				ald.setPositiveButton("확인", null);
				ald.show();
			}
		}else{
			ald = new AlertDialog.Builder(this);
			ald.setTitle("아차차!!");
			ald.setMessage("메모 제목이 빠졌네요.");
			ald.setPositiveButton("확인", null);
			ald.show();
		}

	}

}
