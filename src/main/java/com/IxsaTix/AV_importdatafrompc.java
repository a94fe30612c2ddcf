package com.IxsaTix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads AVreminder35.txt from external storage and inserts one atable row per line, on a worker
 * thread behind a spinner.
 */
public class AV_importdatafrompc extends Activity implements Runnable {

	/**
	 * Read once, when the object is built, not at each check.
	 */
	String ext = Environment.getExternalStorageState();
	File sd = Environment.getExternalStorageDirectory();
	File data = Environment.getDataDirectory();

	String folder_name = "SampleWorks";
	String package_name = "com.IxsaTix";
	String file_name = "AVreminder35.txt";

	String currentDBPath = "/data/" + package_name + "/files/" + file_name;
	String backupDBdir = "/" + folder_name + "/" + package_name + "/";

	String importData;
	String flag;
	String name; 
	String year; 
	String date; 
	String lunar; 
	String option; 
	String week; 
	String result; 

	File currentDB = new File(data, currentDBPath);

	/**
	 * Resolves to the external storage root plus
	 * SampleWorks/com.IxsaTix/AVreminder35.txt.
	 */
	File backupDB = new File(sd + backupDBdir, file_name);

	AV_dbHelper mHelper;
	SQLiteDatabase db;
	ContentValues row;
	ProgressDialog progressDialog;
	private static final int DIALOG_PROGRESS = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!ext.equals(Environment.MEDIA_MOUNTED)) {// 외장메모리가 없으면 메시지 출력후 종료
			Toast.makeText(AV_importdatafrompc.this,
					"SDCARD(외부메모리)가 없습니다.", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			try {
				File folder = new File(sd + backupDBdir);// 폴더가 없으면 메시지
															// 출력후 종료
				if (!folder.exists()) {
					Toast.makeText(AV_importdatafrompc.this,
							"데이타 화일이 없어염!.", Toast.LENGTH_SHORT).show();
					finish();
				} else if (!backupDB.exists()) {// 데이타 화일이 없으면 메시지 출력후 종료
					Toast.makeText(AV_importdatafrompc.this,
							"데이타 화일이 없네그려!.", Toast.LENGTH_SHORT).show();
					finish();

				} else {
					showDialog(DIALOG_PROGRESS);
					new Thread(this).start();
				}

			} catch (Exception e) {

			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_PROGRESS:
			progressDialog = new ProgressDialog(AV_importdatafrompc.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("데이타 가져오는 중.\n잠시만 기다려 주세요.....");
			// Not cancelable, so it stays up until run() dismisses it.
			progressDialog.setCancelable(false);
			break;
		}
		return progressDialog;
	};

	/**
	 * DeleteSampleLine runs only if the import returns without an IOException. The result is
	 * told, and the screen closed, once the import has ended.
	 */
	public void run() {
		result = "데이타 가져오기 완료 !!";
		try {
			ImportDataFromPc(); // PC 입력화일에서 데이타를 가져온다.
			DeleteSampleLine();
		} catch (IOException ioe) {
			result = "데이타 가져오기 실패 !!";
		}
		progressDialog.dismiss();
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(AV_importdatafrompc.this, result, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	private void ImportDataFromPc() throws IOException {

		mHelper = new AV_dbHelper(AV_importdatafrompc.this);
		db = mHelper.getWritableDatabase();

		FileReader fr;
		try {
			fr = new FileReader(backupDB);
			BufferedReader br = new BufferedReader(fr);
			// Fixed-width parse: "2011-06-02양 축아버지 제사" gives year "2011-" with the dash kept, date
			// "06-02", lunar "양", option " ", flag "축", name "아버지 제사". Every line is inserted,
			// including the first sample line. A line shorter than 13 characters throws, which
			// ends the loop; rows inserted before it remain, and the import fails.
			while ((importData = br.readLine()) != null) { 
				// 입력 줄이 없을 때까지 반복

				year = importData.substring(0, 5);
				date = importData.substring(5, 10);
				lunar = importData.substring(10, 11);
				option = importData.substring(11, 12);
				flag = importData.substring(12, 13);
				name = importData.substring(13);

				row = new ContentValues();

				row.put("name", name);
				row.put("year", year);
				row.put("date", date);
				row.put("lunar", lunar);
				row.put("option", option);

				row.put("flag", flag);

				db.insert("atable", null, row);
			}
			br.close();

		} catch (Exception e) {
			mHelper.close();
			throw new IOException(e);
		}

		mHelper.close();
	}

	/**
	 * Deletes every row whose name equals this literal exactly, wherever the row came from.
	 */
	private void DeleteSampleLine() { // 임포트가 끝나면 샘플화일자료 한줄을 삭제한다.

		mHelper = new AV_dbHelper(AV_importdatafrompc.this);
		db = mHelper.getWritableDatabase();
		db.execSQL("DELETE FROM atable WHERE name = '축샘플 데이타';"); 
		mHelper.close();
	}
}
