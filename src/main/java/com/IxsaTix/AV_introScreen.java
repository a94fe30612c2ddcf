/*
 * Start-up screen that shows a spinner while a worker thread adjusts two ctable rows through
 * AV_dbHelper2. The thread then launches a chain of activities, ending with MainScreen. The dialog
 * is shown before the thread starts, and the thread dismisses it and finishes this screen after
 * the last launch.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class AV_introScreen extends Activity implements Runnable{

	ProgressDialog progressDialog; // 진행중 다이얼로그
	private static final int DIALOG_PROGRESS = 2; // 진행중 다이얼로그 번호
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showDialog(DIALOG_PROGRESS);
    	Thread thread = new Thread(this);
    	thread.start(); // 스레드의 작업 시작
	
    	
	}
	
	public void run() {// 진행관련함수

		String jlg = null;
		SQLiteDatabase db2;
		
		
		//업데이트 내용 추가용
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(AV_introScreen.this);
		db2 = mHelper2.getWritableDatabase(); // 읽고 쓰기용 디비 
		// Only the eighth column of the last matching row is kept in jlg; it stays null when no
		// row matches.
		Cursor cursor3 = db2.rawQuery("SELECT * FROM ctable WHERE week = '2012-08-07';", null);

			
		startManagingCursor(cursor3);
				
				// 커서를 움직여가며 flag 값을 읽어온다.
				while (cursor3.moveToNext()) 
				{
					//데이타를 읽어온다,
					jlg = cursor3.getString(7);
						
				}
		
	
		// Both updates run when no row matched or the value read is not "tmz"; a match that reads
		// "tmz" skips them.
		if (jlg == null || !jlg.equals("tmz")) {
				
				db2.execSQL("UPDATE ctable SET  flag = 'tmz' WHERE week = '2012-08-07';");
				db2.execSQL("UPDATE ctable SET  flag = 'zzz' WHERE week = '2012-08-17';");
			
		}
				mHelper2.close();// 디비 닫음
			
				//업데이트 내용 추가용
		
		Intent intentm = new Intent(this, AV_importdb2.class);
		startActivity(intentm);
		
		Intent intnta = new Intent(this, AV_alarmseta.class);
		startActivity(intnta);
		
		Intent intntb = new Intent(this, AV_alarmsetBuilder.class);
		startActivity(intntb);
		
		Intent intnth = new Intent(this, AV_alarmsetH.class);
		startActivity(intnth);
		
		Intent intentI = new Intent(this, AV_InitializeDB.class);
		startActivity(intentI);
		
		Intent intnts = new Intent(this, AV_SmsPreferences.class);
		intnts.putExtra("isKey", "isData");
		startActivity(intnts);
		
		Intent intent1 = new Intent(this, MainScreen.class);
		startActivity(intent1);
		
		progressDialog.dismiss();
		finish();

	}
	
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_PROGRESS:
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog
					.setMessage("앱자료 구축중.......\n잠시만 기다려 주세요.");
			progressDialog.setCancelable(false);

			break;
		}
		return progressDialog;
	}

}
