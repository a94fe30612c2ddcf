/*
 * Imports reminder entries from a text file on external storage into the atable table. onCreate
 * checks that storage is mounted and that the folder and the file exist; if any is missing it
 * shows a toast and closes. If all are present it shows a spinner and starts a worker thread on
 * this object. run() calls the import, which splits each line into date, lunar and name fields and
 * inserts one row per line. It then reports success or failure with a toast and closes the screen.
 */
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

public class AV_importdatafrompro extends Activity implements Runnable{

	/**
	 * These are read when the activity object is built, so onCreate tests the storage state as it
	 * was at construction.
	 */
	String ext = Environment.getExternalStorageState();
	File sd = Environment.getExternalStorageDirectory();
	File data = Environment.getDataDirectory();
	
	String folder_name = "SampleWorks";
    String package_name = "com.AV_reminder";
    String file_name = "AVreminder18.txt";
    
    String currentDBPath = "/data/" + package_name + "/files/" + file_name;
    String backupDBdir = "/" + folder_name + "/" + package_name + "/";
    
    File currentDB = new File(data, currentDBPath);
    /**
     * The file to import: sd's path string joined with the folder path, so it sits in a subfolder
     * of the external storage root.
     */
    File backupDB = new File(sd+backupDBdir, file_name);
    
	AV_dbHelper mHelper;
	ProgressDialog progressDialog; // 진행중 다이얼로그
	private static final int DIALOG_PROGRESS = 1; // 진행중 다이얼로그 번호
	SQLiteDatabase db;
	ContentValues row;
	String importData;
	String date;
	String lunar;
	String name;
	String result;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!ext.equals(Environment.MEDIA_MOUNTED)) { 
			Toast.makeText(this, "SDCARD(외부메모리)가 없습니다.", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
		
		try {
			File folder = new File(sd+backupDBdir);
	        if (!folder.exists()) {
	        	
	       	 Toast.makeText(AV_importdatafrompro.this, "데이타 화일이 없어염!.",Toast.LENGTH_SHORT).show();
	       	 finish();
		                
	                
	        } else {
	                
	        		if (!backupDB.exists()) {
		                    	            
		                    Toast.makeText(AV_importdatafrompro.this, "데이타 화일이 없네그려!.",Toast.LENGTH_SHORT).show();
		    	       	 	finish();
		                    
		                } else {
		                	
		                			// showDialog creates the dialog before the thread starts, so
		                			// progressDialog is already set when run() dismisses it.
		                			showDialog(DIALOG_PROGRESS);
							    	Thread thread = new Thread(this);
							    	thread.start(); // 스레드의 작업 시작
		                	
		                }
	        		
	        }
	    } catch (Exception e) {
	     
	    };
	}
	
	}
	
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_PROGRESS:
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog
					.setMessage("데이타 가져오는 중.\n잠시만 기다려 주세요.....");
			progressDialog.setCancelable(false);

			break;
		}
		return progressDialog;
	}
	
	public void run() {// 진행관련함수

		// Stays the success message unless the import throws.
		result = "데이타 가져오기 완료 !!";
		try {
			
			
			ImportDataFromKialPro();
			
		} catch (IOException e) {
			result = "데이타 가져오기 실패 !!";
		}
		progressDialog.dismiss();
		// The result is told, and the screen closed, once the import has ended.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(AV_importdatafrompro.this, result, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
	 
	// 파일을 읽어와 디비에 삽입하는 함수
		private void ImportDataFromKialPro() throws IOException {


			mHelper = new AV_dbHelper(this);
			db = mHelper.getWritableDatabase();
			
				try {

					FileReader fr = new FileReader(backupDB);
					BufferedReader br = new BufferedReader(fr);
					// Each line has a fixed-width layout: "ABCDEFGH" gives date "ABCDE", lunar "F"
					// and name "GH", and a line of exactly six characters gives an empty name.
					while (((importData = br.readLine()) != null)) {

						date = importData.substring(0, 5);
						lunar = importData.substring(5, 6);
						name = importData.substring(6);
						
						
						
						row = new ContentValues();
						row.put("name", name);
						// Every imported row gets the same year, an empty option and the same
						// flag; only date, lunar and name come from the file.
						row.put("year", "0000-");
						row.put("date", date);
						row.put("lunar", lunar);
						row.put("option", "");
						row.put("flag", "축");
						
						// insert returns -1 rather than throwing when a row is rejected, so that
						// line is skipped and the loop goes on.
						db.insert("atable", null, row);

					}

					br.close();

				} catch (Exception e) {
					// A line shorter than six characters or a read error ends the import; rows
					// inserted before it remain, and the import fails.
					mHelper.close();
					throw new IOException(e);
				}
			
			mHelper.close();

		}

}
